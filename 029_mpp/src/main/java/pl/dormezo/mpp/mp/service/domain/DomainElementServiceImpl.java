/*
 * Keeps a profile's domain elements under work sessions. Field edits never change a head row (head
 * = 1) in place. They go to a session copy (head = 0) that stores its base element id, while new
 * and cloned elements are new session rows recorded as CREATE. Each change is registered with the
 * work session service under a code built from profile and path. That service calls
 * performOperation back, through the listener registered after construction, when the session is
 * published or rejected. Elements form a tree by parent links, and references name their target by
 * stored path plus a trailing "/", so archiving finds references by path.
 */
package pl.dormezo.mpp.mp.service.domain;

import java.util.Arrays;
import java.util.Date;
import java.util.Objects;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.stream.Collectors;

import javax.annotation.PostConstruct;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import org.apache.commons.lang3.StringUtils;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

import pl.dormezo.mpp.dao.domain.DomainElementDao;
import pl.dormezo.mpp.domain.mp.worksession.WorkSessionStatus;
import pl.dormezo.mpp.domain.objects.DomainElement;
import pl.dormezo.mpp.domain.objects.DomainElementAttribute;
import pl.dormezo.mpp.domain.objects.DomainElementExtraAttr;
import pl.dormezo.mpp.domain.objects.DomainObjectTypeAttributeValueType;
import pl.dormezo.mpp.domain.objects.DomainReference;
import pl.dormezo.mpp.domain.objects.DomainTypeAttribute;
import pl.dormezo.mpp.domain.objects.DomainTypeCollection;
import pl.dormezo.mpp.domain.region.RegionVersion;
import pl.dormezo.mpp.mp.api.dto.domain.DomainTypeAttributeDto;
import pl.dormezo.mpp.exception.domain.DomainElementNotFoundException;
import pl.dormezo.mpp.mp.api.dto.domain.DomainElementBasicDto;
import pl.dormezo.mpp.mp.api.dto.domain.DomainElementDto;
import pl.dormezo.mpp.mp.api.dto.domain.DomainElementExtraAttrDto;
import pl.dormezo.mpp.mp.api.dto.domain.DomainReferenceDto;
import pl.dormezo.mpp.mp.api.dto.worksession.MpElementType;
import pl.dormezo.mpp.mp.api.dto.worksession.MpOperation;
import pl.dormezo.mpp.mp.api.dto.worksession.WorkSessionElement;
import pl.dormezo.mpp.mp.service.worksession.WorkSessionElementListener;
import pl.dormezo.mpp.mp.service.worksession.WorkSessionService;
import pl.dormezo.mpp.mp.service.worksession.WorkSessionUtil;

/**
 * Domain elements changed through work sessions. A removal is recorded in the session under the
 * code "PROFILE:path" and carried out when the session is published: the element, everything
 * under it and the references to it are archived. Session copies of changed elements become head
 * on publish and are dropped on reject.
 */
@Service
public class DomainElementServiceImpl implements DomainElementService, WorkSessionElementListener {

    /**
     * Splits the value-type initial from the value in the studio form, e.g. "P code".
     */
    private static final String VALUE_TYPE_SEPARATOR = " ";

    private final DomainElementDao elementDao;

    private final WorkSessionService workSessionService;

    /**
     * Used for entity lookups and bulk JPQL queries beside the DAO; bulk updates and deletes
     * bypass loaded entities.
     */
    @PersistenceContext
    private EntityManager entityManager;

    public DomainElementServiceImpl(DomainElementDao elementDao, WorkSessionService workSessionService) {
        this.elementDao = elementDao;
        this.workSessionService = workSessionService;
    }

    /**
     * Runs once the bean is built, so the work session service hands DOMAIN_OBJECT records of this
     * class to performOperation on publish or reject.
     */
    @PostConstruct
    public void registerAsListener() {
        workSessionService.registerElementListener(MpElementType.DOMAIN_OBJECT, this);
    }

    @Override
    @Transactional(readOnly = true)
    public List<DomainElementDto> findAllChildren(String profileCode, String parentPath) {
        // Passes the current session id without opening one, so which session rows are visible is
        // decided by the DAO query; each row is mapped by toDto, which runs its own attribute
        // queries.
        return elementDao.findChildren(profileCode, parentPath, workSessionService.getWorkSessionId()).stream()
                .map(e -> toDto(e, entityManager))
                .collect(Collectors.toList());
    }

    @Override
    @Transactional
    public void remove(DomainElementBasicDto element, Integer parentId, String profileCode) {
        // A reference is a row in the parent's collection, not an element: removing it archives
        // only that row, and the element it points at stays.
        if (element instanceof DomainReferenceDto) {
            archiveReference((DomainReferenceDto) element, parentId);
            return;
        }
        DomainElement stored = elementDao.findById(element.getId())
                .orElseThrow(() -> new DomainElementNotFoundException(element.getPath(), profileCode));
        // head 0 marks a session row: either created in the session (no base id) or a session copy
        // of a head (base id set).
        if (stored.getHead() == 0) {
            // a session copy is dropped with its record; a changed head is removed instead
            WorkSessionElement record = workSessionService.findElement(MpElementType.DOMAIN_OBJECT, stored.getId());
            Integer base = stored.getBaseElementId();
            // Records of descendants go first, since drop deletes rows but leaves session records
            // alone.
            removeSubtreeRecords(stored);
            drop(stored);
            // Null when no session has this id registered, in which case only the rows are
            // deleted.
            if (record != null) {
                workSessionService.removeElement(record.getSessionId(), MpElementType.DOMAIN_OBJECT, stored.getId());
            }
            // Dropping a copy alone would bring the head back into view, so a DELETE is recorded
            // for the base. Example: copy 42 with base 7 loses its rows and record, and 7 gets a
            // DELETE record.
            if (base != null) {
                elementDao.findById(base).ifPresent(head -> recordDeletion(head, profileCode));
            }
            return;
        }
        // A head element keeps its rows until publish, where performOperation archives its
        // subtree.
        recordDeletion(stored, profileCode);
    }

    @Override
    @Transactional
    public void removeElementAndReferences(DomainElementBasicDto element, List<DomainReferenceDto> references, String profileCode) {
        // References are archived before the element, each under the parent id it carries; a null
        // list means there are none.
        if (references != null) {
            for (DomainReferenceDto reference : references) {
                archiveReference(reference, reference.getParentId());
            }
        }
        // The dto's parent id is used by remove only when the element itself is a
        // DomainReferenceDto.
        remove(element, element.getParentId(), profileCode);
    }

    @Override
    @Transactional
    public void revertDomainElementModification(Integer elementId, MpOperation operation, String profileCode) {
        WorkSessionElement record = workSessionService.findElement(MpElementType.DOMAIN_OBJECT, elementId);
        // Without a record there is nothing to revert, and no rows are touched.
        if (record == null) {
            return;
        }
        // The record is removed for every operation, so reverting a DELETE leaves the head row as
        // it was.
        workSessionService.removeElement(record.getSessionId(), MpElementType.DOMAIN_OBJECT, elementId);
        if (operation.isChange()) {
            // The head filter keeps head rows from being deleted; only a session row and its
            // subtree are dropped, with its descendants' records removed first.
            elementDao.findById(elementId).filter(e -> e.getHead() == 0).ifPresent(e -> {
                removeSubtreeRecords(e);
                drop(e);
            });
        }
    }

    /**
     * On publish a recorded deletion archives the element's subtree and a session copy becomes
     * head; on reject the session copies are dropped.
     */
    @Override
    @Transactional
    public void performOperation(int workSessionId, int id, WorkSessionStatus status) {
        DomainElement element = elementDao.findById(id).orElse(null);
        // The row may already be gone, e.g. after remove dropped a session row.
        if (element == null) {
            return;
        }
        // The record is read from the given session rather than the current one.
        WorkSessionElement record = workSessionService.get(workSessionId).findElement(MpElementType.DOMAIN_OBJECT, id);
        // recordDeletion keys a DELETE by the element's own id, so here the element is the row to
        // archive.
        boolean deletion = record != null && record.getOperation() == MpOperation.DELETE;
        if (status == WorkSessionStatus.PUBLISHED) {
            if (deletion) {
                archiveSubtree(element);
            } else if (element.getHead() == 0) {
                // A session copy takes the place of its base: the base is archived and the copy
                // becomes head. A row created in the session has no base and simply becomes head.
                if (element.getBaseElementId() != null) {
                    elementDao.findById(element.getBaseElementId()).ifPresent(base -> base.setArchive(1));
                }
                element.setHead(1);
                element.setModifiedDate(new Date());
            }
        } else if (status == WorkSessionStatus.REJECTED && !deletion && element.getHead() == 0) {
            drop(element);
        }
    }

    @Override
    @Transactional
    public DomainElementBasicDto create(DomainElementBasicDto element, String profileCode) {
        // The collection is required, since its code forms the element's own path segment.
        DomainTypeCollection collection = entityManager.find(DomainTypeCollection.class, element.getCollectionId());
        if (collection == null) {
            throw new IllegalArgumentException("no domain collection with id " + element.getCollectionId());
        }
        // A null parent id makes a top-level element, whose path is just its own segment.
        DomainElement parent = element.getParentId() == null ? null
                : elementDao.findById(element.getParentId())
                        .orElseThrow(() -> new DomainElementNotFoundException(element.getPath(), profileCode));
        DomainElement created = new DomainElement();
        created.setCode(element.getCode());
        created.setName(element.getName());
        created.setDescription(element.getDescription());
        created.setCollection(collection);
        created.setParent(parent);
        // E.g. parent path "a[b]", collection "c", code "X1" gives "a[b]/c[X1]".
        created.setPath(buildPath(parent == null ? null : parent.getPath(), collection.getCode(), element.getCode()));
        created.setRegionVersion(element.getRegionVersionId() == null ? null
                : entityManager.find(RegionVersion.class, element.getRegionVersionId()));
        created.setHead(0);
        // Opens a session when none is open, so every created row belongs to one; its owner
        // becomes createdBy.
        created.setWorkSessionId(openSessionId());
        created.setCreatedBy(workSessionService.getOwner(created.getWorkSessionId()));
        created.setCreatedDate(new Date());
        created.setModifiedDate(created.getCreatedDate());
        // Saved before the record is added, because the record needs created.getId().
        elementDao.save(created);
        // A CREATE record has no base id; its code is built from profile and the new path.
        workSessionService.addElement(MpElementType.DOMAIN_OBJECT, MpOperation.CREATE, created.getId(), null,
                WorkSessionUtil.buildDomainElementCode(profileCode, created.getPath()), element.getRegionVersionId());
        // The incoming dto is filled in and returned, rather than a new object.
        element.setId(created.getId());
        element.setPath(created.getPath());
        element.setHead(false);
        element.setSessionId(created.getWorkSessionId());
        element.setCollectionCode(collection.getCode());
        return element;
    }

    @Override
    @Transactional
    public DomainElementDto update(DomainElementDto element, String profileCode) {
        DomainElement stored = elementDao.findById(element.getId())
                .orElseThrow(() -> new DomainElementNotFoundException(element.getPath(), profileCode));
        // Within one session, repeated updates reuse the same copy; otherwise a copy of the head
        // is made and recorded as UPDATE.
        DomainElement copy = sessionCopy(stored, profileCode);
        copy.setCode(element.getCode());
        copy.setName(element.getName());
        copy.setDescription(element.getDescription());
        // The path is rebuilt from the new code under the copy's parent, e.g. code "X1" to "X2"
        // turns "a[b]/c[X1]" into "a[b]/c[X2]".
        copy.setPath(buildPath(copy.getParent() == null ? null : copy.getParent().getPath(), copy.getCollection().getCode(), element.getCode()));
        // Values are rewritten only when the dto flags them as modified; otherwise the copy keeps
        // the values taken from the head.
        if (element.isAttributesModified()) {
            for (DomainTypeAttributeDto attribute : element.getAttributes()) {
                setAttributeValue(copy, attribute);
            }
        }
        if (element.isExtraAttrModified()) {
            setExtraAttributes(copy, element.getExtraAttributes());
        }
        copy.setModifiedDate(new Date());
        // Built from the copy, so the caller sees the copy's id and head false when a copy was
        // made.
        return toDto(copy, entityManager);
    }

    @Override
    @Transactional
    public DomainElementDto updateHeader(DomainElementDto element, String profileCode) {
        // A null id or missing row returns null instead of throwing, unlike update.
        DomainElement stored = element.getId() == null ? null : elementDao.findById(element.getId()).orElse(null);
        // An archived element is left alone: no copy and no record are made.
        if (stored == null || stored.getArchive() == 1) {
            return null;
        }
        DomainElement copy = sessionCopy(stored, profileCode);
        copy.setCode(element.getCode());
        copy.setName(element.getName());
        copy.setDescription(element.getDescription());
        copy.setPath(buildPath(copy.getParent() == null ? null : copy.getParent().getPath(), copy.getCollection().getCode(), element.getCode()));
        copy.setModifiedDate(new Date());
        return toDto(copy, entityManager);
    }

    @Override
    @Transactional
    public void clone(String targetParentPath, String sourcePath, DomainElementDto element, String profileCode) {
        // liveAtPath prefers this session's row over the head at the same path.
        DomainElement source = liveAtPath(profileCode, sourcePath)
                .orElseThrow(() -> new DomainElementNotFoundException(sourcePath, profileCode));
        // A null or "/" target puts the clone at top level.
        DomainElement parent = targetParentPath == null || "/".equals(targetParentPath) ? null
                : liveAtPath(profileCode, targetParentPath)
                        .orElseThrow(() -> new DomainElementNotFoundException(targetParentPath, profileCode));
        // Only the top copy takes the new code, name and description; its descendants keep their
        // own, and all copies keep the source's region version.
        copySubtree(source, parent, element.getCode(), element.getName(), element.getDescription(), source.getRegionVersion(), profileCode);
    }

    @Override
    @Transactional
    public void createReference(Integer referencedId, Integer parentId, Integer collectionId, String profileCode) {
        // Missing ids throw with the id given in place of a path.
        DomainElement referenced = elementDao.findById(referencedId)
                .orElseThrow(() -> new DomainElementNotFoundException(String.valueOf(referencedId), profileCode));
        DomainElement parent = elementDao.findById(parentId)
                .orElseThrow(() -> new DomainElementNotFoundException(String.valueOf(parentId), profileCode));
        DomainReference reference = new DomainReference();
        reference.setParent(parent);
        reference.setCollection(entityManager.find(DomainTypeCollection.class, collectionId));
        // E.g. "a[b]/c[X1]" is stored as "a[b]/c[X1]/", the form archiveSubtree and
        // archiveReference match on.
        reference.setElementPath(referencePath(referenced.getPath()));
        // The reference is persisted on the given parent row itself, with no work session record.
        entityManager.persist(reference);
        parent.setModifiedDate(new Date());
    }

    @Override
    @Transactional
    public void removeAll(String profileCode) {
        // These are the top-level elements (null parent path) as seen with the current session id.
        for (DomainElement top : elementDao.findChildren(profileCode, null, workSessionService.getWorkSessionId())) {
            // A row created in this session is deleted outright through remove. A head row or a
            // session copy gets a DELETE record and is archived at publish.
            if (top.getHead() == 0 && top.getBaseElementId() == null) {
                // toDto builds a DomainElementDto, not a reference dto, so remove takes its
                // element branch and ignores the null parent id.
                remove(toDto(top, entityManager), null, profileCode);
            } else {
                recordDeletion(top, profileCode);
            }
        }
    }

    @Override
    @Transactional(readOnly = true)
    public String getPath(Integer elementId) {
        // Throws with the id as path and a null profile code.
        return elementDao.findById(elementId).map(DomainElement::getPath)
                .orElseThrow(() -> new DomainElementNotFoundException(String.valueOf(elementId), null));
    }

    @Override
    @Transactional
    public void detachRegion(Integer elementId, String profileCode) {
        DomainElement stored = elementDao.findById(elementId)
                .orElseThrow(() -> new DomainElementNotFoundException(String.valueOf(elementId), profileCode));
        // An element that is already global needs no copy and no record.
        if (stored.getRegionVersion() == null) {
            return;
        }
        // The region is cleared on the session copy; the head keeps its region until publish
        // archives it.
        DomainElement copy = sessionCopy(stored, profileCode);
        copy.setRegionVersion(null);
        copy.setModifiedDate(new Date());
    }

    @Override
    @Transactional(readOnly = true)
    public long countByRegionVersion(Integer regionVersionId) {
        // Counts every non-archived row in the version, whatever its head flag, so session rows
        // count too.
        return entityManager.createQuery("select count(e) from DomainElement e where e.regionVersion.id = :versionId and e.archive = 0", Long.class)
                .setParameter("versionId", regionVersionId)
                .getSingleResult();
    }

    /**
     * Attaches the global element to the region versions: the session gets a copy of the element
     * (with its subtree) in each version, based on the global one, which publishing archives.
     */
    @Override
    @Transactional
    public void attachToRegionVersions(Integer elementId, List<Integer> versionIds, String profileCode) {
        DomainElement stored = elementDao.findById(elementId)
                .orElseThrow(() -> new DomainElementNotFoundException(String.valueOf(elementId), profileCode));
        // Each id gets its own full subtree copy. An unknown id throws a runtime exception, which
        // by Spring's default rolls back the copies made for earlier ids.
        for (Integer versionId : versionIds) {
            RegionVersion version = entityManager.find(RegionVersion.class, versionId);
            if (version == null) {
                throw new IllegalArgumentException("no region version with id " + versionId);
            }
            // Same parent and code, so the copy's path equals the original's; only the region
            // version differs.
            DomainElement copy = copySubtree(stored, stored.getParent(), stored.getCode(), stored.getName(), stored.getDescription(), version, profileCode);
            // Set only on the top copy, after its CREATE record was added with a null base; at
            // publish, performOperation archives this base when the copy becomes head.
            copy.setBaseElementId(stored.getId());
        }
    }

    /** The session's copy of the element: the element itself when it is one, else a new copy of the head. */
    private DomainElement sessionCopy(DomainElement stored, String profileCode) {
        int sessionId = openSessionId();
        // Only a head-0 row of this same session is edited in place; a head row or another
        // session's row gets a new copy.
        if (stored.getHead() == 0 && Objects.equals(stored.getWorkSessionId(), sessionId)) {
            return stored;
        }
        DomainElement copy = new DomainElement();
        copy.setCode(stored.getCode());
        copy.setName(stored.getName());
        copy.setDescription(stored.getDescription());
        copy.setPath(stored.getPath());
        copy.setCollection(stored.getCollection());
        copy.setParent(stored.getParent());
        copy.setRegionVersion(stored.getRegionVersion());
        copy.setHead(0);
        copy.setWorkSessionId(sessionId);
        // The base id tells performOperation which head to archive when this copy is published.
        copy.setBaseElementId(stored.getId());
        copy.setCreatedBy(stored.getCreatedBy());
        copy.setCreatedDate(stored.getCreatedDate());
        // createdBy and createdDate stay as in the head; modifiedBy becomes the session owner.
        copy.setModifiedBy(workSessionService.getOwner(sessionId));
        copy.setModifiedDate(new Date());
        // Saved first so the copied attribute, extra-attribute and reference rows can point at its
        // id.
        elementDao.save(copy);
        for (DomainElementAttribute value : attributeValues(stored.getId())) {
            DomainElementAttribute copied = new DomainElementAttribute();
            copied.setElement(copy);
            copied.setAttribute(value.getAttribute());
            copied.setValueType(value.getValueType());
            copied.setValue(value.getValue());
            entityManager.persist(copied);
        }
        copyExtraAttributes(stored, copy);
        copyReferences(stored, copy);
        // The UPDATE record carries the copy's id, the head's id as base, and a code from the
        // head's path as it was before any rename by the caller.
        Integer versionId = stored.getRegionVersion() == null ? null : stored.getRegionVersion().getId();
        workSessionService.addElement(MpElementType.DOMAIN_OBJECT, MpOperation.UPDATE, copy.getId(), stored.getId(),
                WorkSessionUtil.buildDomainElementCode(profileCode, stored.getPath()), versionId);
        return copy;
    }

    private void copyReferences(DomainElement source, DomainElement copy) {
        // Only non-archived references are copied; each is also added to the copy's list, so toDto
        // in the same transaction sees it.
        for (DomainReference reference : source.getReferences()) {
            if (reference.getArchive() == 0) {
                DomainReference copied = new DomainReference();
                copied.setParent(copy);
                copied.setCollection(reference.getCollection());
                copied.setElementPath(reference.getElementPath());
                entityManager.persist(copied);
                copy.getReferences().add(copied);
            }
        }
    }

    private List<DomainElementAttribute> attributeValues(int elementId) {
        // Returns every value row of the element, with no archive filter.
        return entityManager.createQuery("select a from DomainElementAttribute a where a.element.id = :id", DomainElementAttribute.class)
                .setParameter("id", elementId)
                .getResultList();
    }

    private void setAttributeValue(DomainElement element, DomainTypeAttributeDto attribute) {
        // Matched by attribute code, so the first stored value for that code is rewritten.
        DomainElementAttribute value = attributeValues(element.getId()).stream()
                .filter(a -> a.getAttribute() != null && Objects.equals(a.getAttribute().getCode(), attribute.getCode()))
                .findFirst().orElse(null);
        if (value == null) {
            // With no stored value and no attribute id there is nothing to attach a new row to, so
            // the value is skipped.
            if (attribute.getId() == null) {
                return;
            }
            value = new DomainElementAttribute();
            value.setElement(element);
            value.setAttribute(entityManager.find(DomainTypeAttribute.class, attribute.getId()));
            entityManager.persist(value);
        }
        // E.g. "P code" is stored as the type with initial P and value "code"; a value without a
        // space is stored whole with a null type.
        value.setValueType(valueType(attribute.getValue()));
        value.setValue(plainValue(attribute.getValue()));
    }

    private static List<DomainElementExtraAttr> extraAttributes(EntityManager entityManager, int elementId) {
        // Ordered by id, so extras are listed and copied in creation order.
        return entityManager.createQuery("select x from DomainElementExtraAttr x where x.element.id = :id order by x.id", DomainElementExtraAttr.class)
                .setParameter("id", elementId)
                .getResultList();
    }

    /** The element's extra attributes become the given ones: a kept code keeps its row, a missing one goes. */
    private void setExtraAttributes(DomainElement element, List<DomainElementExtraAttrDto> attributes) {
        // Keyed by code; two stored rows with one code make Collectors.toMap throw
        // IllegalStateException.
        Map<String, DomainElementExtraAttr> existing = extraAttributes(entityManager, element.getId()).stream()
                .collect(Collectors.toMap(DomainElementExtraAttr::getCode, Function.identity()));
        for (DomainElementExtraAttrDto attribute : attributes) {
            // Taking the row out of the map leaves only codes that are absent from the input.
            DomainElementExtraAttr stored = existing.remove(attribute.getCode());
            if (stored == null) {
                stored = new DomainElementExtraAttr();
                stored.setElement(element);
                stored.setCode(attribute.getCode());
                entityManager.persist(stored);
            }
            stored.setName(attribute.getName());
            stored.setType(attribute.getType());
            stored.setValueType(valueType(attribute.getValue()));
            stored.setValue(plainValue(attribute.getValue()));
        }
        // The rows left over are deleted, so an empty input list deletes all of the element's
        // extra attributes.
        existing.values().forEach(entityManager::remove);
    }

    private void copyExtraAttributes(DomainElement source, DomainElement copy) {
        // Copies every extra row as stored, keeping its value type beside the value.
        for (DomainElementExtraAttr attribute : extraAttributes(entityManager, source.getId())) {
            DomainElementExtraAttr copied = new DomainElementExtraAttr();
            copied.setElement(copy);
            copied.setCode(attribute.getCode());
            copied.setName(attribute.getName());
            copied.setType(attribute.getType());
            copied.setValueType(attribute.getValueType());
            copied.setValue(attribute.getValue());
            entityManager.persist(copied);
        }
    }

    /**
     * The value type whose initial leads the value as the studio gives it ("L 5" a literal, "P code"
     * a parameter, "F code" a function), or null for a value without one.
     */
    static DomainObjectTypeAttributeValueType valueType(String value) {
        // StringUtils.contains is false for null, so a null value or one without a space, e.g.
        // "5", has no type.
        if (!StringUtils.contains(value, VALUE_TYPE_SEPARATOR)) {
            return null;
        }
        // The whole text before the first space must equal one initial, so "ab c" gives "ab",
        // matches no type and returns null. When several types share an initial, the first in
        // declaration order wins.
        String initial = StringUtils.substringBefore(value, VALUE_TYPE_SEPARATOR);
        return Arrays.stream(DomainObjectTypeAttributeValueType.values())
                .filter(type -> type.name().substring(0, 1).equals(initial))
                .findFirst().orElse(null);
    }

    /** The value without the initial of its type, as it is stored beside the type. */
    static String plainValue(String value) {
        // Uses the same test, so a value whose initial matches no type keeps its initial, e.g. "x
        // y" stays "x y".
        return valueType(value) == null ? value : StringUtils.substringAfter(value, VALUE_TYPE_SEPARATOR);
    }

    /** The stored value led by the initial of its type, as the studio reads it. */
    static String typedValue(DomainObjectTypeAttributeValueType type, String value) {
        // A null type returns the stored value unchanged; a null value with a type gives the
        // initial followed by a space.
        return type == null ? value : type.name().charAt(0) + VALUE_TYPE_SEPARATOR + StringUtils.defaultString(value);
    }

    /**
     * The path a reference stores for the element at the path (stored or as the studio gives it,
     * "/a[b]/c[X1]"): the element's stored path with a closing separator, "a[b]/c[X1]/", which the
     * engine drops when it resolves the reference.
     */
    static String referencePath(String path) {
        // strip removes every leading and trailing "/", so "/a[b]/c[X1]" and "a[b]/c[X1]/" both
        // become "a[b]/c[X1]/".
        return StringUtils.strip(path, "/") + "/";
    }

    private java.util.Optional<DomainElement> liveAtPath(String profileCode, String path) {
        // Uses the current session id without opening a session.
        int sessionId = workSessionService.getWorkSessionId();
        // Ordering by head puts this session's head-0 row before the head row at the same path, so
        // findFirst takes the session's version.
        List<DomainElement> found = entityManager.createQuery("select e from DomainElement e where e.collection.type.profile.code = :profile "
                + "and e.path = :path and e.archive = 0 and (e.head = 1 or e.workSessionId = :sid) order by e.head", DomainElement.class)
                .setParameter("profile", profileCode)
                .setParameter("path", StringUtils.strip(path, "/"))
                .setParameter("sid", sessionId)
                .getResultList();
        return found.stream().findFirst();
    }

    private DomainElement copySubtree(DomainElement source, DomainElement parent, String code, String name, String description,
                                      RegionVersion version, String profileCode) {
        // A fresh row with no base id, recorded as CREATE rather than as a copy of the source.
        DomainElement copy = new DomainElement();
        copy.setCode(code);
        copy.setName(name);
        copy.setDescription(description);
        copy.setCollection(source.getCollection());
        copy.setParent(parent);
        // The path is built from the new parent and code, so the descendants' paths are rebuilt
        // under the copy.
        copy.setPath(buildPath(parent == null ? null : parent.getPath(), source.getCollection().getCode(), code));
        copy.setRegionVersion(version);
        copy.setHead(0);
        copy.setWorkSessionId(openSessionId());
        copy.setCreatedBy(workSessionService.getOwner(copy.getWorkSessionId()));
        copy.setCreatedDate(new Date());
        copy.setModifiedDate(copy.getCreatedDate());
        elementDao.save(copy);
        for (DomainElementAttribute value : attributeValues(source.getId())) {
            DomainElementAttribute copied = new DomainElementAttribute();
            copied.setElement(copy);
            copied.setAttribute(value.getAttribute());
            copied.setValueType(value.getValueType());
            copied.setValue(value.getValue());
            entityManager.persist(copied);
        }
        copyExtraAttributes(source, copy);
        // Copied references keep the same target paths as the source's.
        copyReferences(source, copy);
        Integer versionId = copy.getRegionVersion() == null ? null : copy.getRegionVersion().getId();
        // Every copied node, not only the top one, gets its own CREATE record.
        workSessionService.addElement(MpElementType.DOMAIN_OBJECT, MpOperation.CREATE, copy.getId(), null,
                WorkSessionUtil.buildDomainElementCode(profileCode, copy.getPath()), versionId);
        // Recurses depth-first over the source's children; each child keeps its code, name and
        // description but takes the given version.
        for (DomainElement child : elementDao.findByParent(source.getId())) {
            copySubtree(child, copy, child.getCode(), child.getName(), child.getDescription(), version, profileCode);
        }
        return copy;
    }

    /** The id of the current work session, opened when there is none. */
    private int openSessionId() {
        return workSessionService.getWorkSession(true).getId();
    }

    /** "collection[code]" under the parent's path, e.g. "a[b]/c[X1]". */
    private static String buildPath(String parentPath, String collectionCode, String code) {
        String own = collectionCode + "[" + code + "]";
        // A null, empty or "/" parent gives a top-level path, e.g. collection "c" and code "X1"
        // give "c[X1]".
        return parentPath == null || parentPath.isEmpty() || "/".equals(parentPath) ? own : parentPath + "/" + own;
    }

    private void recordDeletion(DomainElement element, String profileCode) {
        Integer versionId = element.getRegionVersion() == null ? null : element.getRegionVersion().getId();
        // The element's own id is both id and base, which performOperation reads as a deletion of
        // this row.
        workSessionService.addElement(MpElementType.DOMAIN_OBJECT, MpOperation.DELETE, element.getId(), element.getId(),
                WorkSessionUtil.buildDomainElementCode(profileCode, element.getPath()), versionId);
    }

    private void archiveSubtree(DomainElement element) {
        // Children are archived before the element; children are found by parent link, whatever
        // their head flag.
        for (DomainElement child : elementDao.findByParent(element.getId())) {
            archiveSubtree(child);
        }
        element.setArchive(1);
        element.setModifiedDate(new Date());
        // A bulk update over all parents: every reference to this node's path is archived, and
        // loaded reference entities are not refreshed by it.
        entityManager.createQuery("update DomainReference r set r.archive = 1 where r.elementPath = :path")
                .setParameter("path", referencePath(element.getPath()))
                .executeUpdate();
    }

    private void archiveReference(DomainReferenceDto reference, Integer parentId) {
        // Archives only the matching row in the given parent; toDto strips the trailing "/", and
        // referencePath puts it back so the match holds.
        entityManager.createQuery("update DomainReference r set r.archive = 1 where r.parent.id = :parentId and r.elementPath = :path")
                .setParameter("parentId", parentId)
                .setParameter("path", referencePath(reference.getPath()))
                .executeUpdate();
        // A missing parent is skipped; otherwise its modified date is refreshed.
        elementDao.findById(parentId).ifPresent(parent -> parent.setModifiedDate(new Date()));
    }

    /** Deletes the session's element with the elements made under it, and the attribute values and references they hold. */
    /** Takes the elements made in the session under the element out of its records. */
    private void removeSubtreeRecords(DomainElement element) {
        // Depth-first over the descendants; the element's own record is left to the caller.
        for (DomainElement child : elementDao.findByParent(element.getId())) {
            removeSubtreeRecords(child);
            WorkSessionElement record = workSessionService.findElement(MpElementType.DOMAIN_OBJECT, child.getId());
            if (record != null) {
                workSessionService.removeElement(record.getSessionId(), MpElementType.DOMAIN_OBJECT, child.getId());
            }
        }
    }

    private void drop(DomainElement element) {
        // Children go first, so rows are deleted from the leaves up. Each node's attribute,
        // extra-attribute and reference rows are bulk-deleted before the node itself.
        elementDao.findByParent(element.getId()).forEach(this::drop);
        entityManager.createQuery("delete from DomainElementAttribute a where a.element.id = :id")
                .setParameter("id", element.getId()).executeUpdate();
        entityManager.createQuery("delete from DomainElementExtraAttr x where x.element.id = :id")
                .setParameter("id", element.getId()).executeUpdate();
        entityManager.createQuery("delete from DomainReference r where r.parent.id = :id")
                .setParameter("id", element.getId()).executeUpdate();
        elementDao.delete(element);
    }

    /** The element with the attributes of its type (each with the element's value) and its own extra attributes. */
    static DomainElementDto toDto(DomainElement element, EntityManager entityManager) {
        // Region id, code and number are null for a global element.
        Integer versionId = element.getRegionVersion() == null ? null : element.getRegionVersion().getId();
        String regionCode = element.getRegionVersion() == null ? null : element.getRegionVersion().getRegionCode();
        // The dto's head flag is true only for head 1.
        DomainElementDto dto = new DomainElementDto(element.getId(), element.getCode(), element.getName(), element.getHead() == 1, versionId, regionCode);
        dto.setRegionVersionNumber(element.getRegionVersion() == null ? null : element.getRegionVersion().getNumber());
        dto.setDescription(element.getDescription());
        dto.setPath(element.getPath());
        dto.setSessionId(element.getWorkSessionId());
        dto.setParentId(element.getParent() == null ? null : element.getParent().getId());
        // Without a collection no type attributes are listed, but extras and references still are.
        if (element.getCollection() != null) {
            dto.setCollectionId(element.getCollection().getId());
            dto.setCollectionCode(element.getCollection().getCode());
            dto.setCollectionTypeCode(element.getCollection().getCollectionType().getCode());
            dto.setTypeNature(element.getCollection().getCollectionType().getTypeNature());
            // Stored values are keyed by type attribute id and led by their type's initial; a
            // stored row with a null value shows as an empty string.
            Map<Integer, String> values = entityManager.createQuery("select a from DomainElementAttribute a where a.element.id = :id",
                    DomainElementAttribute.class).setParameter("id", element.getId()).getResultStream()
                    .collect(Collectors.toMap(a -> a.getAttribute().getId(), a -> StringUtils.defaultString(typedValue(a.getValueType(), a.getValue()))));
            // Every non-archived attribute of the type is listed in group order, then attribute
            // order; an attribute with no stored value gets a null value.
            for (DomainTypeAttribute attribute : entityManager.createQuery("select a from DomainTypeAttribute a where a.type.id = :typeId "
                    + "and a.archive = 0 order by a.groupOrder, a.attrOrder", DomainTypeAttribute.class)
                    .setParameter("typeId", element.getCollection().getCollectionType().getId()).getResultList()) {
                DomainTypeAttributeDto attributeDto = new DomainTypeAttributeDto();
                attributeDto.setId(attribute.getId());
                attributeDto.setCode(attribute.getCode());
                attributeDto.setName(attribute.getName());
                attributeDto.setDescription(attribute.getDescription());
                attributeDto.setGroupName(attribute.getGroupName());
                attributeDto.setGroupOrder(attribute.getGroupOrder());
                attributeDto.setAttrOrder(attribute.getAttrOrder());
                attributeDto.setValue(values.get(attribute.getId()));
                dto.getAttributes().add(attributeDto);
            }
        }
        for (DomainElementExtraAttr attribute : extraAttributes(entityManager, element.getId())) {
            dto.getExtraAttributes().add(new DomainElementExtraAttrDto(attribute.getId(), attribute.getCode(), attribute.getName(),
                    attribute.getType(), typedValue(attribute.getValueType(), attribute.getValue())));
        }
        // Only non-archived references are listed; the path loses its trailing "/", and the code
        // is read back from the dto after the path is set.
        for (DomainReference reference : element.getReferences()) {
            if (reference.getArchive() == 0) {
                DomainReferenceDto ref = new DomainReferenceDto();
                ref.setPath(StringUtils.removeEnd(reference.getElementPath(), "/"));
                ref.setCode(ref.getElementCode());
                ref.setParentId(element.getId());
                ref.setCollectionId(reference.getCollection() == null ? null : reference.getCollection().getId());
                ref.setCollectionCode(reference.getCollection() == null ? null : reference.getCollection().getCode());
                dto.getReferences().add(ref);
            }
        }
        return dto;
    }
}
