/*
 * Keeps one profile's domain tree in memory: the root objects, the object types keyed by full
 * code, and scratch maps that are filled while the tree is built. initObjectIdsAndPath and
 * addNewParents fill those scratch maps, and setRoots empties them as its last step, so their data
 * can be read only before setRoots runs. setRoots links each object to its parent, computes its
 * path from the parent's path, records attribute load times and regions, and attaches references
 * found by path. Lookups by path start from a synthetic root that is built over the root elements
 * on each call. Any recorded inconsistency or duplicate makes isValid false.
 */
package pl.dormezo.hyperon.runtime.model;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;

import pl.dormezo.hyperon.runtime.dao.DomainCacheJdbcDao;
import pl.dormezo.hyperon.runtime.profiler.attribute.AttributeKey;
import pl.dormezo.hyperon.runtime.profiler.engine.AttributeEngineProfiler;

public class MpTreeDomain {

    public static final String PATH_SEPARATOR = "/";
    public static final String ELEMENT_PREFIX = "[";
    public static final String ELEMENT_SUFFIX = "]";

    private final String profile;
    /**
     * Filled by updateElements with the region of every object in the tree; this class only reads
     * it in toString.
     */
    private Set<RegionCached> cachedRegions = new HashSet<>();
    private List<HyperonDomainObjectImpl> rootElements = new ArrayList<>();

    /**
     * Keyed by each type's getFullCode, which getType matches against the output of
     * fullTokenResolver.
     */
    private Map<String, HyperonDomainObjectTypeImpl> typesByCodes = new HashMap<>();
    private List<HyperonDomainObjectType> rootTypes = new ArrayList<>();

    //only for creating
    private Map<String, String> pathById = new HashMap<>();
    /**
     * Maps a parent id string to its child id strings, in the order they were added; cleared by
     * clearTempElements.
     */
    private Map<String, List<String>> childrenIds = new HashMap<>();
    private Map<String, String> objectsCode = new HashMap<>();
    /**
     * Maps a copy-from id string to a new parent id; read by isChangeCopyFrom and getNewParentId.
     */
    private Map<String, Integer> newCopyFromId = new HashMap<>();
    /**
     * Neither this set nor duplicated is cleared by setRoots, so an entry keeps isValid false
     * until this instance is discarded.
     */
    private Set<String> inconsistency = new HashSet<>();
    private Set<String> duplicated = new HashSet<>();

    public MpTreeDomain(String profile) {
        this.profile = profile;
    }

    /**
     * A blank path or "/" returns the synthetic root itself. Any other path is resolved from that
     * root through getDomain.
     */
    public HyperonDomainObject getObjectsByPath(String path) {
        if (isRootPath(path)) {
            return processRoot();
        }
        return this.processRoot().getDomain(path);
    }

    public HyperonDomainObjectType getType(String typeCode, String collectionCode) {
        return typesByCodes.get(fullTokenResolver(typeCode, collectionCode));
    }

    /**
     * Builds the key for a type and element, e.g. type "A" and element "x" give "A[x]".
     */
    public static String fullTokenResolver(String typeCode, String elementCode) {
        return typeCode + ELEMENT_PREFIX + elementCode + ELEMENT_SUFFIX;
    }

    public List<HyperonDomainObjectType> getRootType() {
        return rootTypes;
    }

    public boolean isAnyRoot() {
        return !rootElements.isEmpty();
    }

    public void initObjectIdsAndPath(HyperonDomainObjectImpl domainObj) {
        // Ids are stored as decimal strings, e.g. 7 becomes "7". The code is recorded even for
        // roots, before the parent check returns.
        objectsCode.put(domainObj.getId() + "", domainObj.getCode()); 

        if (domainObj.getParentId() == null) {
            return;
        }

        String parentId = domainObj.getParentId() + "";
        List<String> childrens = childrenIds.get(parentId);

        if (childrens == null) {
            childrens = new ArrayList<>();
        }
        childrens.add(domainObj.getId() + "");

        childrenIds.put(parentId, childrens);
    }

    public void setRoots(List<HyperonDomainObjectImpl> roots, Map<String, HyperonDomainObjectTypeImpl> types, Map<String, List<MpReferenceDto>> parentReference, Map<String, List<DomainCacheJdbcDao.DomainAttributeLoadWrapper>> objectIdToAllAttributes) {
        // pathById is cleared before updateElements because setFullPath reads each parent's path
        // from it. Scratch maps are cleared last, so getChildrenIds returns an empty list once
        // setRoots finishes.
        typesByCodes = getTypesByCode(types);
        // A copy is kept, so reloadRootElement changes this list and not the caller's.
        rootElements = new ArrayList<>(roots);
        pathById.clear();
        cachedRegions.clear();

        updateElements(roots, null, objectIdToAllAttributes);
        processReferences(roots, parentReference, new HashSet<>());

        findRootType();
        clearTempElements();
    }

    public void addInconsistency(String value) {
        inconsistency.add(value);
    }

    public void addDuplicated(String value) {
        duplicated.add(value);
    }

    /**
     * Walks the tree depth first. The processed set of ids makes sure references are attached once
     * per id, even when the same id appears again deeper in the tree.
     */
    private void processReferences(Collection<HyperonDomainObjectImpl> parents, Map<String, List<MpReferenceDto>> parentReference,
            Set<Integer> processed) {

        for (HyperonDomainObjectImpl object : parents) {
            String id = Integer.toString(object.getId());

            if (parentReference.containsKey(id)) {
                if (processed.contains(object.getId())) {
                    continue;
                }
                processed.add(object.getId());

                List<MpReferenceDto> paths = parentReference.get(id);

                for (MpReferenceDto path : paths) {

                    // The last character of the stored path is dropped before lookup, e.g. "/a/b/"
                    // is looked up as "/a/b".
                    HyperonDomainObject referenced = this.getObjectsByPath(path.getPath().substring(0, path.getPath().length() - 1));

                    // When the path resolves to nothing, a placeholder is attached instead. It
                    // gets a temporary id, code "!!", the full path, a type built from the
                    // reference's collection data, the referencing object's id as parent, and a
                    // fresh RegionCached.
                    if (referenced == null) {
                        //create temporary object
                        HyperonDomainObjectTypeImpl collection = new HyperonDomainObjectTypeImpl(path.getCollectionId(), path.getParentCollectionCode(), "");
                        referenced = new HyperonDomainObjectImpl(HyperonDomainObjectImpl.getTmpId(), "!!", path.getPath(), collection, object.getId(), true);
                        ((HyperonDomainObjectImpl) referenced).setRegion(new RegionCached());
                    }

                    object.addReference((HyperonDomainObjectImpl) referenced, path.getParentCollectionCode());
                }
            }

            // The walk descends into children whether or not this object had references.
            processReferences(object.getChildren(), parentReference, processed);
        }
    }

    /**
     * The keys of the incoming map are ignored and types are keyed by full code; if two types
     * share a full code, only one survives.
     */
    private Map<String, HyperonDomainObjectTypeImpl> getTypesByCode(Map<String, HyperonDomainObjectTypeImpl> types) {
        Map<String, HyperonDomainObjectTypeImpl> result = new HashMap<>();

        for (Map.Entry<String, HyperonDomainObjectTypeImpl> type : types.entrySet()) {
            result.put(type.getValue().getFullCode(), type.getValue());
        }

        return result;
    }

    /**
     * The list is rebuilt from scratch on each call, and its order follows HashMap iteration.
     */
    private void findRootType() {
        rootTypes = new ArrayList<>();
        for (Map.Entry<String, HyperonDomainObjectTypeImpl> typeByCode : typesByCodes.entrySet()) {
            if (typeByCode.getValue().isRootCollection()) {
                rootTypes.add(typeByCode.getValue());
            }
        }
    }

    /**
     * Returns a copy, so callers may change it; an unknown parent gives an empty list.
     */
    public List<String> getChildrenIds(String parentId) {
        if (childrenIds.get(parentId) != null) {
            return new ArrayList<>(childrenIds.get(parentId));
        } else {
            return new ArrayList<>();
        }
    }

    /**
     * Works in pre-order: each object's path is set before its children are visited, so a child
     * always finds its parent's path in pathById.
     */
    private void updateElements(Collection<HyperonDomainObjectImpl> roots, HyperonDomainObjectImpl parent, Map<String, List<DomainCacheJdbcDao.DomainAttributeLoadWrapper>> objectIdToAllAttributes) {
        for (HyperonDomainObjectImpl obj : roots) {
            obj.setParent(parent);
            setFullPath(obj);


            updateAttributeProfilerLoadTime(objectIdToAllAttributes, obj);

            cachedRegions.add(obj.getRegion());
            updateElements(obj.getChildren(), obj, objectIdToAllAttributes);
        }
    }

    /**
     * A root gets "/" plus its element code. A child gets its parent's path plus a separator,
     * unless that path already ends with one, e.g. "/A[x]" and "B[y]" give "/A[x]/B[y]".
     */
    private void setFullPath(HyperonDomainObjectImpl domainObj) {
        String path;
        if (domainObj.getParentId() == null) {
            path = PATH_SEPARATOR + domainObj.getFullELementCode();
        } else {
            StringBuilder parentPath = new StringBuilder(pathById.get(Integer.toString(domainObj.getParentId())));

            if (!StringUtils.endsWith(parentPath, PATH_SEPARATOR)) {
                parentPath.append(PATH_SEPARATOR);
            }

            path = parentPath.append(domainObj.getFullELementCode()).toString();
        }

        domainObj.setPath(path);
        // The path is stored under getIdToSelectChildren and also under getId when the two differ,
        // so children referring to either id find it.
        pathById.put(Integer.toString(domainObj.getIdToSelectChildren()), path);

        if (!domainObj.getIdToSelectChildren().equals(domainObj.getId())) {
            pathById.put(Integer.toString(domainObj.getId()), path);
        }
    }

    /**
     * Each loaded attribute is recorded under the object's path, so this must run after
     * setFullPath. An object with no entry records nothing.
     */
    private void updateAttributeProfilerLoadTime(Map<String, List<DomainCacheJdbcDao.DomainAttributeLoadWrapper>> objectIdToAllAttributes, HyperonDomainObjectImpl obj) {
        objectIdToAllAttributes
                .getOrDefault(Integer.toString(obj.getId()), Collections.emptyList())
                .forEach(wrapper ->
                        AttributeEngineProfiler.DOMAIN.addLoadMeasure(
                                new AttributeKey(obj.getPath(), wrapper.getDto().getCode()),
                                wrapper.getLoadTime().getStart(), wrapper.getLoadTime().getEnd()
                        )
                );
    }

    private void clearTempElements() {
        childrenIds.clear();
        objectsCode.clear();
        pathById.clear();
        newCopyFromId.clear();
    }

    public boolean isRootPath(String path) {
        return StringUtils.isBlank(path) || path.equals(PATH_SEPARATOR);
    }

    /**
     * A new parentless root is built on each call over the current rootElements.
     */
    private HyperonDomainObject processRoot() {
        HyperonDomainObjectImpl rootObject = new HyperonDomainObjectImpl();
        rootObject.setChildren(rootElements);

        return rootObject;
    }

    @Override
    public String toString() {
        return "MpTreeDomain [cachedRegions=" + cachedRegions + ", rootElements=" + rootElements + "]";
    }

    public boolean isValid() {
        return inconsistency.isEmpty() && duplicated.isEmpty();
    }

    public void reloadRootElement(String childPath, HyperonDomainObjectImpl childNew) {
        // One trailing separator is stripped, e.g. "/A[x]/" becomes "/A[x]", and both forms are
        // compared below.
        String fullChildPath = childPath.endsWith(PATH_SEPARATOR) ? StringUtils.substringBeforeLast(childPath, PATH_SEPARATOR) : childPath; 

        Iterator<HyperonDomainObjectImpl> it = rootElements.iterator();

        while (it.hasNext()) {
            HyperonDomainObjectImpl element = it.next();

            String elementPath;

            // Elements of multiple collections are compared by getPath, all others by getFullPath.
            if (((HyperonDomainObjectTypeImpl) element.getCollection()).isMultiple()) {
                elementPath = element.getPath();
            } else {
                elementPath = element.getFullPath();
            }

            if (fullChildPath.equals(elementPath) || childPath.equals(elementPath)) {
                it.remove();
                // Only the first match is removed.
                break;
            }

        }

        // A null childNew only removes the old element; a new one is appended at the end, not at
        // the old position.
        if (childNew != null) {
            rootElements.add(childNew);
        }
    }

    public String getProfile() {
        return profile;
    }

    public boolean isChangeCopyFrom(Integer copyFrom) {
        // A null copyFrom gives false.
        return copyFrom != null && newCopyFromId.containsKey(Integer.toString(copyFrom));
    }

    public String getNewParentId(Integer copyFrom) {
        // Call only when isChangeCopyFrom is true for the same id; otherwise the missing value is
        // unboxed and throws NullPointerException.
        return Integer.toString(newCopyFromId.get(Integer.toString(copyFrom)));
    }

    public void addNewParents(Map<String, Integer> newParents) {
        newCopyFromId.putAll(newParents);
    }
}
