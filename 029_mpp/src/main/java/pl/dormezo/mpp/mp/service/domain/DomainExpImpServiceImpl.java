/*
 * Turns a profile's stored domain types and its element configuration into the exchange objects of
 * the imports.xml.domain package. findTypes walks each type returned for the profile and nests
 * under it the attributes and collections found by that type's id. findElements converts each
 * element returned by findGlobalHeads through DomainElementServiceImpl.toDto and rebuilds the
 * parent-child tree by path. Both run in read-only transactions.
 */
package pl.dormezo.mpp.mp.service.domain;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import org.apache.commons.lang3.StringUtils;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

import pl.dormezo.mpp.dao.domain.DomainElementDao;
import pl.dormezo.mpp.dao.domain.DomainTypeAttributeDao;
import pl.dormezo.mpp.dao.domain.DomainTypeCollectionDao;
import pl.dormezo.mpp.dao.domain.DomainTypeDao;
import pl.dormezo.mpp.domain.objects.DomainType;
import pl.dormezo.mpp.domain.objects.DomainTypeAttribute;
import pl.dormezo.mpp.imports.xml.domain.DomainElement;
import pl.dormezo.mpp.imports.xml.domain.DomainElementAttribute;
import pl.dormezo.mpp.imports.xml.domain.DomainElementReference;
import pl.dormezo.mpp.imports.xml.domain.DomainTypeCollection;
import pl.dormezo.mpp.imports.xml.domain.DomainTypes;
import pl.dormezo.mpp.mp.api.dto.domain.DomainElementDto;
import pl.dormezo.mpp.mp.api.dto.domain.DomainTypeCollectionDto;

/**
 * Reads the domain definition of a profile from the domain type tables, and its configuration
 * from the domain element tables.
 */
@Service
public class DomainExpImpServiceImpl implements DomainExpImpService {

    private final DomainTypeDao typeDao;

    private final DomainTypeCollectionDao collectionDao;

    private final DomainTypeAttributeDao attributeDao;

    private final DomainElementDao elementDao;

    /**
     * Passed to DomainElementServiceImpl.toDto for each element, inside the same read-only
     * transaction as findElements.
     */
    @PersistenceContext
    private EntityManager entityManager;

    public DomainExpImpServiceImpl(DomainTypeDao typeDao, DomainTypeCollectionDao collectionDao, DomainTypeAttributeDao attributeDao,
                                   DomainElementDao elementDao) {
        this.typeDao = typeDao;
        this.collectionDao = collectionDao;
        this.attributeDao = attributeDao;
        this.elementDao = elementDao;
    }

    @Override
    @Transactional(readOnly = true)
    public DomainTypes findTypes(String profileCode) {
        // Types, attributes and collections keep the order the DAOs return them in; a profile with
        // no types yields an empty DomainTypes.
        DomainTypes types = new DomainTypes();
        for (DomainType type : typeDao.findAllEntityByProfile(profileCode)) {
            pl.dormezo.mpp.imports.xml.domain.DomainType xmlType = new pl.dormezo.mpp.imports.xml.domain.DomainType();
            xmlType.setCode(type.getCode());
            xmlType.setName(type.getName());
            xmlType.setDescription(type.getDescription());
            // Enums are written by constant name, and a missing nature stays null rather than
            // becoming an empty string.
            xmlType.setNature(type.getTypeNature() == null ? null : type.getTypeNature().name());
            // Root is stored as a number: only 1 gives true, so 0 or any other value exports as a
            // non-root type.
            xmlType.setRoot(type.getRootType() == 1);
            for (DomainTypeAttribute attribute : attributeDao.findAllByTypeId(type.getId())) {
                pl.dormezo.mpp.imports.xml.domain.DomainTypeAttribute xmlAttribute = new pl.dormezo.mpp.imports.xml.domain.DomainTypeAttribute();
                xmlAttribute.setCode(attribute.getCode());
                xmlAttribute.setName(attribute.getName());
                xmlAttribute.setDescription(attribute.getDescription());
                xmlAttribute.setGroup(attribute.getGroupName());
                xmlAttribute.setOrder(attribute.getAttrOrder());
                xmlAttribute.setGroupOrder(attribute.getGroupOrder());
                xmlAttribute.setDefaultValue(attribute.getDefaultValue());
                xmlAttribute.setDefaultValueType(attribute.getDefaultValueType() == null ? null : attribute.getDefaultValueType().name());
                xmlType.getAttributes().add(xmlAttribute);
            }
            // Collections arrive as DTOs, so the target type is exported as its code.
            for (DomainTypeCollectionDto collection : collectionDao.findAllByTypeId(type.getId())) {
                DomainTypeCollection xmlCollection = new DomainTypeCollection();
                xmlCollection.setCode(collection.getCode());
                xmlCollection.setName(collection.getName());
                xmlCollection.setType(collection.getTypeCode());
                xmlCollection.setMultiple(collection.isMultiple());
                xmlCollection.setVisible(collection.isVisible());
                xmlCollection.setOrder(collection.getCollOrder());
                xmlType.getCollections().add(xmlCollection);
            }
            types.getDomainType().add(xmlType);
        }
        return types;
    }

    @Override
    @Transactional(readOnly = true)
    public List<DomainElement> findElements(String profileCode) {
        // Holds only parentless elements; all others are reached through getElements() of these
        // roots.
        List<DomainElement> topLevel = new ArrayList<>();
        // Maps each path to its exchange object so a later child can find its parent; if two rows
        // share a path, the later one becomes the parent for children that follow.
        Map<String, DomainElement> byPath = new HashMap<>();
        List<pl.dormezo.mpp.domain.objects.DomainElement> elements = elementDao.findGlobalHeads(profileCode);
        // sorted by path, a parent comes before the elements it holds
        elements.sort(Comparator.comparing(pl.dormezo.mpp.domain.objects.DomainElement::getPath));
        for (pl.dormezo.mpp.domain.objects.DomainElement element : elements) {
            // Values are copied from the DTO built by the element service, not from the entity
            // directly.
            DomainElementDto dto = DomainElementServiceImpl.toDto(element, entityManager);
            DomainElement xmlElement = new DomainElement();
            xmlElement.setCode(dto.getCode());
            xmlElement.setName(dto.getName());
            xmlElement.setDescription(dto.getDescription());
            xmlElement.setCollection(dto.getCollectionCode());
            // Plain attributes with a null or empty value are skipped, and kept ones carry only
            // code and value; dynamic attributes are copied in full even when empty.
            dto.getAttributes().stream().filter(a -> StringUtils.isNotEmpty(a.getValue()))
                    .forEach(a -> xmlElement.getAttributes().add(new DomainElementAttribute(a.getCode(), null, null, a.getValue())));
            dto.getExtraAttributes().forEach(a -> xmlElement.getDynamicAttributes()
                    .add(new DomainElementAttribute(a.getCode(), a.getName(), a.getType(), a.getValue())));
            // References are exported by collection code and referenced path, not by ids.
            dto.getReferences().forEach(r -> xmlElement.getReferences().add(new DomainElementReference(r.getCollectionCode(), r.getPath())));
            byPath.put(element.getPath(), xmlElement);
            // An element whose parent path was never seen is neither a root nor attached, so it
            // and any children attached to it are left out of the result.
            if (element.getParent() == null) {
                topLevel.add(xmlElement);
            } else if (byPath.containsKey(element.getParent().getPath())) {
                byPath.get(element.getParent().getPath()).getElements().add(xmlElement);
            }
        }
        return topLevel;
    }
}
