/*
 * Manages a profile's domain types, the collections that link one type to another, and the
 * attributes of each type, all through JPA DAOs inside Spring transactions (read-only for
 * lookups). Each save method loads the entity by id or creates a new one, copies the DTO fields,
 * stamps the current user and time, saves, and returns a DTO. Each removal except removeAll only
 * flags rows as archived. Saving an attribute then pushes its new default into existing element
 * values according to a chosen action. The ordering methods rewrite order numbers from list
 * positions, starting at 1.
 */
package pl.dormezo.mpp.mp.service.domain;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;

import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.validation.constraints.NotNull;

import org.apache.commons.lang3.StringUtils;
import org.springframework.security.core.Authentication;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

import pl.dormezo.mpp.SecurityHelper;
import pl.dormezo.mpp.dao.domain.DomainElementAttributeDao;
import pl.dormezo.mpp.dao.domain.DomainElementDao;
import pl.dormezo.mpp.dao.domain.DomainTypeAttributeDao;
import pl.dormezo.mpp.dao.domain.DomainTypeCollectionDao;
import pl.dormezo.mpp.dao.domain.DomainTypeDao;
import pl.dormezo.mpp.domain.DomainProfile;
import pl.dormezo.mpp.domain.objects.DomainElement;
import pl.dormezo.mpp.domain.objects.DomainElementAttribute;
import pl.dormezo.mpp.domain.objects.DomainType;
import pl.dormezo.mpp.domain.objects.DomainTypeAttribute;
import pl.dormezo.mpp.domain.objects.DomainTypeCollection;
import pl.dormezo.mpp.mp.api.dto.domain.DomainTypeAttributeActions;
import pl.dormezo.mpp.mp.api.dto.domain.DomainTypeAttributeDto;
import pl.dormezo.mpp.mp.api.dto.domain.DomainTypeCollectionDto;
import pl.dormezo.mpp.mp.api.dto.domain.DomainTypeDto;
import pl.dormezo.mpp.mp.api.dto.domain.DomainTypeValueDto;

/**
 * Domain types, their collections and attributes kept through JPA. Removed types, collections and
 * attributes are archived: their code gets a time suffix, which frees it for new ones.
 */
@Service
public class DomainTypeServiceImpl implements DomainTypeService {

    /**
     * The quoted underscore is a literal, so the suffix is "_" followed by 17 digits: 4 for the
     * year, 2 each for month, day, hour, minute and second, then 3 for milliseconds.
     */
    private static final String ARCHIVE_SUFFIX_PATTERN = "'_'yyyyMMddHHmmssSSS";

    private final DomainTypeDao typeDao;

    private final DomainTypeCollectionDao collectionDao;

    private final DomainTypeAttributeDao attributeDao;

    private final DomainElementDao elementDao;

    private final DomainElementAttributeDao valueDao;

    /**
     * Used for profile references in saveHeader and for the bulk delete queries in removeAll.
     */
    @PersistenceContext
    private EntityManager entityManager;

    public DomainTypeServiceImpl(DomainTypeDao typeDao, DomainTypeCollectionDao collectionDao, DomainTypeAttributeDao attributeDao,
                                 DomainElementDao elementDao, DomainElementAttributeDao valueDao) {
        this.typeDao = typeDao;
        this.collectionDao = collectionDao;
        this.attributeDao = attributeDao;
        this.elementDao = elementDao;
        this.valueDao = valueDao;
    }

    @Override
    @Transactional
    public DomainTypeDto saveHeader(DomainTypeDto dto, String profileCode) {
        // A null id, or an id with no row, leads to a new type.
        DomainType type = dto.getId() == null ? null : typeDao.findById(dto.getId()).orElse(null);
        Date now = new Date();
        if (type == null) {
            type = new DomainType();
            // getReference gives a profile proxy without loading it; the profile is set only on
            // creation, so an existing type keeps its profile whatever profileCode is passed.
            type.setProfile(entityManager.getReference(DomainProfile.class, profileCode));
            type.setCreatedBy(currentUserName());
            type.setCreatedDate(now);
        }
        type.setCode(dto.getCode());
        type.setName(dto.getName());
        type.setDescription(dto.getDescription());
        type.setTypeNature(dto.getTypeNature());
        type.setModifiedBy(currentUserName());
        type.setModifiedDate(now);
        typeDao.save(type);
        // A type is promoted only when it is not already root; a DTO without the root flag does
        // not clear an existing flag here.
        if (dto.isRootType() && type.getRootType() != 1) {
            setAsRoot(type.getId(), profileCode);
        }
        // The id assigned by save is written back into the caller's DTO, which is the object
        // returned.
        dto.setId(type.getId());
        return dto;
    }

    @Override
    @Transactional(readOnly = true)
    public List<DomainTypeDto> getTypesForProfile(String profileCode) {
        return typeDao.findAllByProfile(profileCode);
    }

    @Override
    @Transactional(readOnly = true)
    public List<DomainTypeDto> getTypes(String profileCode) {
        return typeDao.findAllByProfile(profileCode);
    }

    @Override
    @Transactional(readOnly = true)
    public DomainTypeDto getType(String profileCode, String typeCode) {
        return typeDao.findByCodeAndProfile(typeCode, profileCode);
    }

    @Override
    @Transactional
    public void remove(DomainTypeDto domainType) {
        // The type's collections are archived in one bulk call, skipped when there are none, and
        // share the type's timestamp, so type and collections get the same suffix.
        List<Integer> collections = collectionDao.findAllByTypeId(domainType.getId()).stream()
                .map(DomainTypeCollectionDto::getId)
                .collect(Collectors.toList());
        Date now = new Date();
        if (!collections.isEmpty()) {
            collectionDao.markAllAsArchive(collections, now, suffix(now));
        }
        typeDao.markAsArchive(domainType.getId(), now, suffix(now));
    }

    @Override
    @Transactional
    public void setAsRoot(Integer typeId, String profileCode) {
        // The profile's previous root is cleared before the new one is flagged, so the clear
        // cannot undo the flag just set.
        typeDao.removePreviousRoot(profileCode);
        typeDao.setRoot(typeId);
    }

    @Override
    @Transactional(readOnly = true)
    public DomainTypeCollectionDto getCollection(String profileCode, int id) {
        // Returns null when no collection has this id.
        return collectionDao.findById(id).map(this::toDto).orElse(null);
    }

    @Override
    @Transactional(readOnly = true)
    public List<DomainTypeCollectionDto> getCollectionList(Integer typeId) {
        return collectionDao.findAllByTypeId(typeId);
    }

    @Override
    @Transactional
    public DomainTypeCollectionDto save(DomainTypeCollectionDto dto) {
        // New collections go to the end of the list: with 3 active collections on the type, the
        // new one gets order 4. Existing ones take the order from the DTO.
        DomainTypeCollection collection = dto.getId() == null ? null : collectionDao.findById(dto.getId()).orElse(null);
        Date now = new Date();
        if (collection == null) {
            collection = new DomainTypeCollection();
            collection.setCreatedBy(currentUserName());
            collection.setCreatedDate(now);
            collection.setCollOrder(collectionDao.countActiveSubTypes(dto.getTypeId()) + 1);
        } else {
            collection.setCollOrder(dto.getCollOrder());
        }
        // An unknown owner type throws, which rolls the transaction back.
        DomainType owner = typeDao.findById(dto.getTypeId()).orElseThrow(() -> new IllegalArgumentException("no domain type " + dto.getTypeId()));
        collection.setType(owner);
        // The element type is found by collectionTypeId first, then by typeCode within the owner's
        // profile; if both fail, the save is refused.
        DomainType elementType = dto.getCollectionTypeId() != null ? typeDao.findById(dto.getCollectionTypeId()).orElse(null) : null;
        if (elementType == null && dto.getTypeCode() != null) {
            DomainTypeDto byCode = typeDao.findByCodeAndProfile(dto.getTypeCode(), owner.getProfile().getCode());
            elementType = byCode == null ? null : typeDao.findById(byCode.getId()).orElse(null);
        }
        if (elementType == null) {
            throw new IllegalArgumentException("no element type for collection " + dto.getCode());
        }
        collection.setCollectionType(elementType);
        collection.setCode(dto.getCode());
        collection.setName(dto.getName());
        collection.setMultiple(dto.isMultiple());
        collection.setVisible(dto.isVisible());
        collection.setModifiedBy(currentUserName());
        collection.setModifiedDate(now);
        collectionDao.save(collection);
        return toDto(collection);
    }

    @Override
    @Transactional
    public void remove(DomainTypeCollectionDto domainTypeCollection) {
        Date now = new Date();
        collectionDao.markAsArchive(domainTypeCollection.getId(), now, suffix(now));
    }

    @Override
    @Transactional(readOnly = true)
    public TypeCollectionContainer getAllTypeCollectionsByPath(String profileCode) {
        // The graph is built from every collection in the profile and walked from the root type;
        // with no root the result is an empty container.
        DomainType root = typeDao.findRoot(profileCode);
        List<DomainTypeCollectionDto> all = collectionDao.findCollectionInProfile(profileCode).stream().map(this::toDto).collect(Collectors.toList());
        DomainTypeCollectionGraph graph = new DomainTypeCollectionGraph(all);
        return root == null ? new TypeCollectionContainer() : graph.collectDomainTypeCollectionByPath(root.getId());
    }

    @Override
    @Transactional(readOnly = true)
    public DomainTypeAttributeDto getAttribute(String profileCode, int id) {
        return attributeDao.findById(id).map(this::toDto).orElse(null);
    }

    @Override
    @Transactional(readOnly = true)
    public List<DomainTypeAttributeDto> getAttributeList(Integer typeId) {
        return attributeDao.findAllByTypeId(typeId).stream().map(this::toDto).collect(Collectors.toList());
    }

    /**
     * Keys are "TYPE.ATTRIBUTE" (type code, attribute code).
     */
    @Override
    @Transactional(readOnly = true)
    public Map<String, DomainTypeAttributeDto> getAllAttributesByTypeIdAndCode(String profileCode) {
        // Types are kept in DAO order, and attributes in DAO order within each type; a type ROAD
        // with attribute WIDTH gives the key "ROAD.WIDTH", and a repeated key keeps the last
        // attribute.
        Map<String, DomainTypeAttributeDto> all = new LinkedHashMap<>();
        for (DomainType type : typeDao.findAllEntityByProfile(profileCode)) {
            for (DomainTypeAttribute attribute : attributeDao.findAllByTypeId(type.getId())) {
                all.put(type.getCode() + "." + attribute.getCode(), toDto(attribute));
            }
        }
        return all;
    }

    @Override
    @Transactional
    public int clearAttribute(DomainTypeAttributeDto domainTypeAttribute, String profileCode) {
        // Returns the count reported by clearValues; the attribute itself is left unchanged.
        return valueDao.clearValues(domainTypeAttribute.getId());
    }

    @Override
    @Transactional
    public void remove(DomainTypeAttributeDto domainTypeAttribute) {
        // An unknown id is ignored. The entity is managed, so the changes reach the database at
        // commit without a save call; a code WIDTH becomes WIDTH followed by the 18-character
        // suffix.
        attributeDao.findById(domainTypeAttribute.getId()).ifPresent(attribute -> {
            Date now = new Date();
            attribute.setCode(attribute.getCode() + suffix(now));
            attribute.setArchive(1);
            attribute.setModifiedDate(now);
            attribute.setModifiedBy(currentUserName());
        });
    }

    @Override
    @Transactional
    public DomainTypeAttributeDto save(DomainTypeAttributeDto data, DomainTypeAttributeActions attributeActions, DomainTypeValueDto value,
                                       String profileCode) {
        // A null id, or an id with no row, creates a new attribute bound to data's type, which
        // must exist.
        DomainTypeAttribute attribute = data.getId() == null ? null : attributeDao.findById(data.getId()).orElse(null);
        boolean created = attribute == null;
        Date now = new Date();
        if (created) {
            attribute = new DomainTypeAttribute();
            attribute.setType(typeDao.findById(data.getTypeId()).orElseThrow(() -> new IllegalArgumentException("no domain type " + data.getTypeId())));
            attribute.setCreatedBy(currentUserName());
            attribute.setCreatedDate(now);
        }
        // The previous default is read before it is overwritten, because applyDefault compares
        // element values with it; it is null for a new attribute.
        String oldDefault = attribute.getDefaultValue();
        // An explicitly passed value takes precedence over the default carried in data.
        DomainTypeValueDto newDefault = value != null ? value : data.getDefaultValue();
        attribute.setCode(data.getCode());
        attribute.setName(data.getName());
        attribute.setDescription(data.getDescription());
        attribute.setGroupName(data.getGroupName());
        attribute.setGroupOrder(data.getGroupOrder());
        attribute.setAttrOrder(data.getAttrOrder());
        attribute.setDefaultValue(newDefault == null ? null : newDefault.getValue());
        attribute.setDefaultValueType(newDefault == null ? null : newDefault.getRefType());
        attribute.setModifiedBy(currentUserName());
        attribute.setModifiedDate(now);
        attributeDao.save(attribute);
        // A null action becomes NO_CHANGES, which adds no element values for a new attribute and
        // changes none for an existing one.
        applyDefault(attribute, created, oldDefault, attributeActions == null ? DomainTypeAttributeActions.NO_CHANGES : attributeActions);
        return toDto(attribute);
    }

    @Override
    @Transactional(readOnly = true)
    public boolean isUniqueCodeInCollection(int id, String code, int parent) {
        // The record's own id is excluded, so saving an unchanged code does not count as a clash.
        return collectionDao.countBy(parent, code, id) == 0;
    }

    @Override
    @Transactional(readOnly = true)
    public boolean isUniqueCodeInAttribute(Integer id, String code, int parent) {
        // Codes are compared case-insensitively in memory. For a new attribute the id is null, so
        // every existing attribute with a matching code counts as a clash.
        return attributeDao.findAllByTypeId(parent).stream()
                .noneMatch(a -> a.getCode().equalsIgnoreCase(code) && !Objects.equals(a.getId(), id));
    }

    @Override
    @Transactional(readOnly = true)
    public boolean isUniqueCode(String profileCode, String code, int typeId) {
        return typeDao.countByCode(profileCode, code, typeId) == 0;
    }

    @Override
    @Transactional
    public void saveCollectionOrder(Integer typeId, List<Integer> order) {
        // Positions come from list indexes starting at 1: order [7, 3] gives collection 7 order 1
        // and collection 3 order 2. Ids with no row are skipped, and the managed entities are
        // written at commit.
        for (int i = 0; i < order.size(); i++) {
            int position = i + 1;
            collectionDao.findById(order.get(i)).ifPresent(c -> c.setCollOrder(position));
        }
    }

    @Override
    @Transactional
    public void saveAttributeOrder(Integer typeId, List<Integer> order) {
        // Same numbering as for collections: the first id in the list gets attrOrder 1, and ids
        // with no row are skipped.
        for (int i = 0; i < order.size(); i++) {
            int position = i + 1;
            attributeDao.findById(order.get(i)).ifPresent(a -> a.setAttrOrder(position));
        }
    }

    @Override
    @Transactional(readOnly = true)
    public DomainTypeValidationResultHolder isTypeValidToRemove(@NotNull DomainTypeDto domainType, String profileCode) {
        // Every failing check adds its reason, so the caller sees all problems at once rather than
        // just the first.
        DomainTypeValidationResultHolder result = new DomainTypeValidationResultHolder();
        // Root status is read from the DTO, not from the database.
        if (domainType.isRootType()) {
            result.addError("domain type " + domainType.getCode() + " is the root type");
        }
        if (collectionDao.countByCollectionType(domainType.getId()) > 0) {
            result.addError("collections of other types hold elements of type " + domainType.getCode());
        }
        if (elementDao.countByType(domainType.getId()) > 0) {
            result.addError("elements of type " + domainType.getCode() + " exist");
        }
        return result;
    }

    @Override
    @Transactional(readOnly = true)
    public boolean isNoRootSet(String profileCode) {
        return typeDao.countRoot(profileCode) == 0;
    }

    /**
     * Group name to the codes of its attributes, groups and attributes in order.
     */
    @Override
    @Transactional(readOnly = true)
    public Map<String, List<String>> getAttributeOrder(Integer typeId) {
        // Groups appear in the order their first attribute comes from the DAO, and a null group
        // name is collected under the empty string.
        Map<String, List<String>> groups = new LinkedHashMap<>();
        for (DomainTypeAttribute attribute : attributeDao.findAllByTypeId(typeId)) {
            groups.computeIfAbsent(StringUtils.defaultString(attribute.getGroupName()), g -> new ArrayList<>()).add(attribute.getCode());
        }
        return groups;
    }

    /**
     * order lists the group names; groups maps each group to its attribute codes in order.
     */
    @Override
    @Transactional
    public void saveAttributeOrder(Integer typeId, List<String> order, Map<String, List<String>> groups) {
        // Attributes are indexed by code; if two share a code, the first one is kept.
        Map<String, DomainTypeAttribute> byCode = attributeDao.findAllByTypeId(typeId).stream()
                .collect(Collectors.toMap(DomainTypeAttribute::getCode, a -> a, (a, b) -> a, LinkedHashMap::new));
        for (int g = 0; g < order.size(); g++) {
            String group = order.get(g);
            List<String> codes = groups.getOrDefault(group, List.of());
            for (int i = 0; i < codes.size(); i++) {
                DomainTypeAttribute attribute = byCode.get(codes.get(i));
                if (attribute != null) {
                    // The empty group name maps back to null, undoing getAttributeOrder. With
                    // order ["", "Size"] and groups {"": [A], "Size": [B, C]}, A gets group null,
                    // group order 1 and attribute order 1; B gets group order 2 and attribute
                    // order 1; C gets 2 and 2. Codes with no attribute are skipped, and attributes
                    // that are not listed keep their old values.
                    attribute.setGroupName(StringUtils.isEmpty(group) ? null : group);
                    attribute.setGroupOrder(g + 1);
                    attribute.setAttrOrder(i + 1);
                }
            }
        }
    }

    @Override
    @Transactional
    public void archive(List<Integer> toArchiveTypes) {
        // One timestamp is shared, so every type archived in this call gets the same suffix.
        Date now = new Date();
        for (Integer id : toArchiveTypes) {
            typeDao.markAsArchive(id, now, suffix(now));
        }
    }

    /**
     * Deletes every type of the profile with its collections and attributes, after the elements
     * that published removals archived (with their attribute values, extra attributes and
     * references), whose rows still point at the collections and type attributes.
     */
    @Override
    @Transactional
    public void removeAll(String profileCode) {
        // The same subquery on archived elements of the profile closes each delete. Rows that
        // reference elements go first and the elements last, so no remaining row points at a
        // deleted element.
        String archived = " in (select e.id from DomainElement e where e.collection.type.profile.code = :profile and e.archive = 1)";
        for (String rows : List.of("DomainElementAttribute x where x.element.id", "DomainElementExtraAttr x where x.element.id",
                "DomainReference x where x.parent.id", "DomainElement x where x.id")) {
            entityManager.createQuery("delete from " + rows + archived).setParameter("profile", profileCode).executeUpdate();
        }
        // Attributes and collections are deleted before the types they belong to.
        attributeDao.deleteAllInProfile(profileCode);
        collectionDao.deleteAllInProfile(profileCode);
        typeDao.deleteAllInProfile(profileCode);
    }

    @Override
    @Transactional
    public void removeAllWithoutRoot(String profileCode) {
        // With no root, every type of the profile is archived.
        DomainType root = typeDao.findRoot(profileCode);
        List<Integer> others = typeDao.findAllEntityByProfile(profileCode).stream()
                .filter(t -> root == null || t.getId() != root.getId())
                .map(DomainType::getId)
                .collect(Collectors.toList());
        // Every collection in the profile is archived, including those owned by the root, each
        // with a timestamp taken in its own iteration.
        for (DomainTypeCollection collection : collectionDao.findCollectionInProfile(profileCode)) {
            Date now = new Date();
            collectionDao.markAsArchive(collection.getId(), now, suffix(now));
        }
        archive(others);
    }

    /**
     * For a new attribute, an element value with the new default is added to each element of the
     * type when the action is ADD_NEW_DEFAULT or SET_TO_ALL. For an existing attribute, each
     * stored value is tested against the action. With old default "A", new default "B" and values
     * "A", "" and "C": SET_ONLY_EQUAL_TO_OLD changes the first, SET_ONLY_FOR_EMPTY the second,
     * SET_NOT_EQUAL_TO_OLD the second and third, and SET_EMPTY_OR_EQUAL_TO_OLD the first two. Any
     * other action, ADD_NEW_DEFAULT included, changes nothing.
     */
    private void applyDefault(DomainTypeAttribute attribute, boolean created, String oldDefault, DomainTypeAttributeActions action) {
        String newDefault = attribute.getDefaultValue();
        if (created) {
            if (action == DomainTypeAttributeActions.ADD_NEW_DEFAULT || action == DomainTypeAttributeActions.SET_TO_ALL) {
                for (DomainElement element : elementDao.findByType(attribute.getType().getId())) {
                    DomainElementAttribute value = new DomainElementAttribute();
                    value.setElement(element);
                    value.setAttribute(attribute);
                    value.setValue(newDefault);
                    value.setValueType(attribute.getDefaultValueType());
                    valueDao.save(value);
                }
            }
            return;
        }
        for (DomainElementAttribute value : valueDao.findByAttribute(attribute.getId())) {
            String current = value.getValue();
            // Both null and "" count as empty.
            boolean empty = StringUtils.isEmpty(current);
            // Objects.equals makes a null value match a null old default.
            boolean equalsOld = Objects.equals(current, oldDefault);
            boolean set;
            switch (action) {
                case SET_TO_ALL:
                    set = true;
                    break;
                case SET_ONLY_FOR_EMPTY:
                    set = empty;
                    break;
                case SET_NOT_EQUAL_TO_OLD:
                    set = !equalsOld;
                    break;
                case SET_ONLY_EQUAL_TO_OLD:
                    set = equalsOld;
                    break;
                case SET_EMPTY_OR_EQUAL_TO_OLD:
                    set = empty || equalsOld;
                    break;
                default:
                    set = false;
            }
            if (set) {
                // The values are managed rows, so the update is written at commit without a save
                // call.
                value.setValue(newDefault);
                value.setValueType(attribute.getDefaultValueType());
            }
        }
    }

    /**
     * A new formatter is made on each call because SimpleDateFormat is not thread-safe.
     */
    private static String suffix(Date now) {
        return new SimpleDateFormat(ARCHIVE_SUFFIX_PATTERN).format(now);
    }

    /**
     * Requires a collection type. The element type's code, name, nature and id go into the DTO
     * alongside the owning type's id.
     */
    private DomainTypeCollectionDto toDto(DomainTypeCollection c) {
        DomainType element = c.getCollectionType();
        return new DomainTypeCollectionDto(c.getId(), c.getCode(), c.getName(), c.isMultiple(), c.isVisible(), c.getCollOrder(),
                c.getCreatedDate(), c.getCreatedBy(), c.getModifiedDate(), c.getModifiedBy(),
                element.getCode(), element.getName(), element.getTypeNature(), c.getType().getId(), element.getId());
    }

    private DomainTypeAttributeDto toDto(DomainTypeAttribute a) {
        DomainTypeAttributeDto dto = new DomainTypeAttributeDto();
        dto.setId(a.getId());
        dto.setTypeId(a.getType().getId());
        dto.setCode(a.getCode());
        dto.setName(a.getName());
        dto.setDescription(a.getDescription());
        dto.setGroupName(a.getGroupName());
        dto.setGroupOrder(a.getGroupOrder());
        dto.setAttrOrder(a.getAttrOrder());
        // The default is carried twice: as a typed value DTO and as the plain value string.
        dto.setDefaultValue(new DomainTypeValueDto(a.getDefaultValueType(), a.getDefaultValue()));
        dto.setValue(a.getDefaultValue());
        dto.setCreatedBy(a.getCreatedBy());
        dto.setCreatedDate(a.getCreatedDate());
        dto.setModifiedBy(a.getModifiedBy());
        dto.setModifiedDate(a.getModifiedDate());
        return dto;
    }

    private String currentUserName() {
        Authentication authentication = SecurityHelper.getSecurityContext().getAuthentication();
        // Without authentication, the created and modified user fields are set to null.
        return authentication == null ? null : authentication.getName();
    }
}
