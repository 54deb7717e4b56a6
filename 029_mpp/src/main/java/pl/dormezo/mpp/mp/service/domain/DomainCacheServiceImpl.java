/*
 * Serves the domain screens of a profile by combining three sources: element rows read through the
 * DAO and JPA queries, domain objects and attributes from the engine's domain cache, and the
 * current work session. Tree reads pass through getDomainForUser. It first asks the refresh
 * controller whether the user's view changed and reloads the profile in the cache if so. It then
 * serves the user's session tree when one exists, else the head tree. The code treats stored
 * element paths as lacking the leading "/" of tree paths: toReference adds it and
 * findElementsToReference strips it. The engine is looked up on each use, and its absence is an
 * error.
 */
package pl.dormezo.mpp.mp.service.domain;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Collectors;

import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.sql.DataSource;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.ObjectProvider;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

import pl.dormezo.hyperon.common.utils.LoginHelper;
import pl.dormezo.hyperon.runtime.cache.UserRegionVersionCache;
import pl.dormezo.hyperon.runtime.cache.UserRegionVersionProvider;
import pl.dormezo.hyperon.runtime.core.HyperonEngine;
import pl.dormezo.hyperon.runtime.core.domain.DomainCacheManager;
import pl.dormezo.hyperon.runtime.core.versioninterceptor.EffectiveVersionConfiguration;
import pl.dormezo.hyperon.runtime.dao.DomainCacheJdbcDao;
import pl.dormezo.hyperon.runtime.dao.VersionJdbcDao;
import pl.dormezo.hyperon.runtime.dao.util.ProfilingConnectionInterceptor;
import pl.dormezo.hyperon.runtime.model.HyperonDomainAttribute;
import pl.dormezo.hyperon.runtime.model.HyperonDomainObject;
import pl.dormezo.hyperon.runtime.model.HyperonDomainObjectImpl;
import pl.dormezo.mpp.cache.domain.GUIMpDomainRefreshController;
import pl.dormezo.mpp.dao.domain.DomainElementDao;
import pl.dormezo.mpp.domain.objects.DomainElement;
import pl.dormezo.mpp.domain.objects.DomainTypeCollection;
import pl.dormezo.mpp.mp.api.dto.domain.DomainElementBasicDto;
import pl.dormezo.mpp.mp.api.dto.domain.DomainElementDto;
import pl.dormezo.mpp.mp.api.dto.domain.DomainReferenceDto;
import pl.dormezo.mpp.mp.api.dto.domain.DomainTreeElementDto;
import pl.dormezo.mpp.mp.api.dto.region.RegionVersionIdentifier;
import pl.dormezo.mpp.mp.manager.VersionCacheManager;
import pl.dormezo.mpp.mp.service.worksession.WorkSessionService;

/**
 * Domain elements are read from the database; the domain objects and their attributes come from
 * the engine's domain cache. A user with an open work session reads the session's view: its
 * copies over the published elements.
 */
@Service
public class DomainCacheServiceImpl implements DomainCacheService {

    /**
     * Root of a tree path; a path starting with it is resolved in the domain tree rather than
     * among stored head rows.
     */
    private static final String ROOT_PATH = "/";

    /**
     * Separates the element path from the attribute code in a full attribute code; only the last
     * occurrence counts.
     */
    private static final String ATTRIBUTE_SEPARATOR = ".";

    private final DomainElementDao elementDao;

    private final VersionCacheManager versionCacheManager;

    /**
     * Resolved on each use through engine(), so the service can be built without an engine being
     * available.
     */
    private final ObjectProvider<HyperonEngine> engine;

    /**
     * Built in the constructor rather than injected. getDomainForUser asks it whether to refresh
     * the profile and syncs it after the reload.
     */
    private final GUIMpDomainRefreshController refreshController;

    private final WorkSessionService workSessionService;

    /**
     * Used for the queries the DAO does not offer and passed on when element DTOs are built.
     */
    @PersistenceContext
    private EntityManager entityManager;

    public DomainCacheServiceImpl(DomainElementDao elementDao, VersionCacheManager versionCacheManager, ObjectProvider<HyperonEngine> engine,
                                  DataSource dataSource, WorkSessionService workSessionService) {
        this.elementDao = elementDao;
        this.versionCacheManager = versionCacheManager;
        this.engine = engine;
        this.workSessionService = workSessionService;
        // One profiling interceptor is shared by both JDBC DAOs of the refresh controller.
        ProfilingConnectionInterceptor interceptor = new ProfilingConnectionInterceptor();
        this.refreshController = new GUIMpDomainRefreshController(new DomainCacheJdbcDao(dataSource, interceptor),
                new UserRegionVersionProvider(new VersionJdbcDao(dataSource, interceptor), new UserRegionVersionCache()),
                GUIMpDomainRefreshController.DEFAULT_COALESCING_ENABLED);
    }

    /**
     * Of the published copies at the path, the one in the given version; without a version, the
     * one in the version the user works on in its region, else the global one. A path of the
     * domain tree ("/collection[code]/...") names the element as the user sees it, its work
     * session's copy included.
     */
    @Override
    @Transactional(readOnly = true)
    public DomainElementDto getHead(String profileCode, String userName, String path, RegionVersionIdentifier versionIdentifier) {
        // A tree path is resolved in the user's view, the session copy included, and the element
        // row is then loaded by the object's id. The version identifier is ignored on this branch.
        if (path != null && path.startsWith(ROOT_PATH)) {
            HyperonDomainObjectImpl seen = getDomainForUser(profileCode, userName, path);
            return seen == null ? null
                    : elementDao.findById(seen.getId()).map(e -> DomainElementServiceImpl.toDto(e, entityManager)).orElse(null);
        }
        // All head rows stored at the path: possibly one per region version, plus a global one
        // with no version.
        List<DomainElement> heads = elementDao.findHeadsByPath(profileCode, path);
        Optional<DomainElement> head;
        // With a version, the head whose region code and version number both match; the global
        // head is no fallback here.
        if (versionIdentifier != null) {
            head = heads.stream()
                    .filter(e -> e.getRegionVersion() != null)
                    .filter(e -> Objects.equals(e.getRegionVersion().getRegionCode(), versionIdentifier.getRegionCode()))
                    .filter(e -> Objects.equals(e.getRegionVersion().getNumber(), versionIdentifier.getVersion()))
                    .findFirst();
        } else {
            // Without a version, the first head whose number equals the version the user has
            // active in that head's region, else the global head. For example, heads in region R
            // at versions 1 and 2 with the user on version 2 give the version-2 head. With no
            // active version in R, the result is the global head, or null when there is none.
            head = heads.stream()
                    .filter(e -> e.getRegionVersion() != null)
                    .filter(e -> versionCacheManager.getActiveVersion(e.getRegionVersion().getRegionCode(), userName, profileCode)
                            .map(number -> number.equals(e.getRegionVersion().getNumber()))
                            .orElse(false))
                    .findFirst()
                    .or(() -> heads.stream().filter(e -> e.getRegionVersion() == null).findFirst());
        }
        return head.map(e -> DomainElementServiceImpl.toDto(e, entityManager)).orElse(null);
    }

    /**
     * The object in the current user's view: the tree of the user's work session when there is
     * one (reloaded when the user's view changed), else the head tree.
     */
    @Override
    public HyperonDomainObjectImpl getDomainForProfile(String profileCode, String path) {
        return getDomainForUser(profileCode, LoginHelper.getCurrentUserName(), path);
    }

    /**
     * The refresh check comes before the session lookup, so a changed view is reloaded before it
     * is read. The controller is synced only after the reload.
     */
    private HyperonDomainObjectImpl getDomainForUser(String profileCode, String user, String path) {
        DomainCacheManager cache = engine().getDomainCacheManager();
        if (user != null) {
            if (refreshController.wasSomethingChange(profileCode, user)) {
                cache.refreshProfile(profileCode);
                refreshController.synchronizeStateCheckers(profileCode, user);
            }
            // A session root marks an open session tree for the user. The path is then looked up
            // only in that tree, so an element missing there gives null rather than the head
            // object.
            if (cache.getSessionElementByPath(profileCode, user, ROOT_PATH) != null) {
                return (HyperonDomainObjectImpl) cache.getSessionElementByPath(profileCode, user, path);
            }
        }
        // Without a user or a session tree, the head tree is used; the cast fails with
        // ClassCastException if the cache returns another implementation.
        HyperonDomainObject domain = cache.getByPath(profileCode, path);
        return (HyperonDomainObjectImpl) domain;
    }

    @Override
    public HyperonDomainAttribute findAttribute(String code, String profileCode) {
        if (StringUtils.isBlank(code)) {
            return null;
        }
        // Splits at the last separator: "a.b.c" gives path "a.b" and attribute "c", and "c" alone
        // gives the root path and "c". Only the head tree is read, never a session tree.
        int separator = code.lastIndexOf(ATTRIBUTE_SEPARATOR);
        String path = separator < 0 ? ROOT_PATH : code.substring(0, separator);
        String attributeCode = code.substring(separator + 1);
        HyperonDomainObject domain = engine().getDomainCacheManager().getByPath(profileCode, path);
        return domain == null ? null : domain.getAttribute(attributeCode);
    }

    /**
     * A copy of the head object at the path whose children are the union of its children in the
     * head tree and in the tree of each region version used in the profile.
     */
    @Override
    @Transactional(readOnly = true)
    public HyperonDomainObjectImpl getDomainWithAllVersions(String profileCode, String path) {
        // Starts from the current user's view, so the id, attributes and own children are those of
        // the session tree when one is open.
        HyperonDomainObjectImpl head = getDomainForProfile(profileCode, path);
        if (head == null) {
            return null;
        }
        // A new object rather than the cached one, so the children merged from other versions are
        // attached to this copy.
        HyperonDomainObjectImpl all = new HyperonDomainObjectImpl(head.getId(), head.getCode(), head.getName(), head.getCollection(),
                head.getParentId(), head.isTemporary());
        all.setPath(head.getPath());
        all.setRegion(head.getRegion());
        if (head.getParent() instanceof HyperonDomainObjectImpl) {
            all.setParent((HyperonDomainObjectImpl) head.getParent());
        }
        head.getAttributes().forEach(all::addAttribute);
        // Child ids already added, shared across every tree merged. A child present in several
        // trees is taken once, from the first tree that has it: the user's view first, then the
        // versions in query order.
        Map<Integer, HyperonDomainObjectImpl> seen = new LinkedHashMap<>();
        addChildren(all, head, seen);
        // Every distinct pair of region code and version number that has a live head element in
        // the profile.
        List<Object[]> versions = entityManager.createQuery("select distinct e.regionVersion.region.code, e.regionVersion.number from DomainElement e "
                + "where e.collection.type.profile.code = :profile and e.regionVersion is not null and e.head = 1 and e.archive = 0", Object[].class)
                .setParameter("profile", profileCode)
                .getResultList();
        for (Object[] version : versions) {
            // A configuration with a single entry keyed by profile and region code; for example,
            // profile P, region R and version 3 give the key "P/R" and the value "3".
            EffectiveVersionConfiguration configuration = new EffectiveVersionConfiguration(null, Map.of(profileCode + "/" + version[0], String.valueOf(version[1])));
            HyperonDomainObject inVersion = engine().getDomainCacheManager().getByPath(profileCode, path, configuration);
            // A version whose tree has nothing at the path adds no children.
            if (inVersion instanceof HyperonDomainObjectImpl) {
                addChildren(all, (HyperonDomainObjectImpl) inVersion, seen);
            }
        }
        return all;
    }

    /**
     * A child held through a reference collection is added again as a reference under that
     * collection's code; any other child is added as an own child. Ids already in seen are
     * skipped.
     */
    private static void addChildren(HyperonDomainObjectImpl target, HyperonDomainObjectImpl source, Map<Integer, HyperonDomainObjectImpl> seen) {
        for (HyperonDomainObjectImpl child : source.getChildren()) {
            if (seen.putIfAbsent(child.getId(), child) != null) {
                continue;
            }
            Optional<String> referenceCollection = source.getReferenceCollectionCode(child.getId());
            if (referenceCollection.isPresent()) {
                target.addReference(child, referenceCollection.get());
            } else {
                target.addChild(child);
            }
        }
    }

    @Override
    public List<HyperonDomainAttribute> findAttributes(String profileCode) {
        // Walks the current user's view depth first from the root. Referenced children are
        // skipped, and visited ids stop repeats and cycles, so each object's attributes are listed
        // once.
        HyperonDomainObject root = getDomainForProfile(profileCode, ROOT_PATH);
        List<HyperonDomainAttribute> attributes = new ArrayList<>();
        if (root instanceof HyperonDomainObjectImpl) {
            collectAttributes((HyperonDomainObjectImpl) root, attributes, new java.util.HashSet<>());
        }
        return attributes;
    }

    private static void collectAttributes(HyperonDomainObjectImpl domain, List<HyperonDomainAttribute> attributes, Set<Integer> visited) {
        // add returns false for an id met before.
        if (!visited.add(domain.getId())) {
            return;
        }
        attributes.addAll(domain.getAttributes());
        for (HyperonDomainObjectImpl child : domain.getChildren()) {
            if (!domain.getReferenceCollectionCode(child.getId()).isPresent()) {
                collectAttributes(child, attributes, visited);
            }
        }
    }

    @Override
    @Transactional(readOnly = true)
    public List<DomainTreeElementDto> findCollectionOfRootType(boolean root, String profileCode) {
        // Only live collections of live types, ordered by collection order and then code; the root
        // flag is bound as 1 or 0.
        List<DomainTypeCollection> collections = entityManager.createQuery("select c from DomainTypeCollection c join fetch c.type t "
                + "where t.profile.code = :profile and c.archive = 0 and t.archive = 0 and t.rootType = :root order by c.collOrder, c.code",
                DomainTypeCollection.class)
                .setParameter("profile", profileCode)
                .setParameter("root", root ? 1 : 0)
                .getResultList();
        return collections.stream().map(DomainCacheServiceImpl::toTreeElement).collect(Collectors.toList());
    }

    /**
     * The collections of the type of the object's elements; for the root object, those of the
     * type its children are held by.
     */
    @Override
    @Transactional(readOnly = true)
    public List<DomainTreeElementDto> findSubCollections(HyperonDomainObjectImpl domainObject) {
        // The type whose collections are listed: for an object in a collection, that collection's
        // element type. For an object without one, the owning type of its first own child's
        // collection. Referenced children are passed over there, because their collection belongs
        // to another parent.
        Integer typeId;
        if (domainObject.getCollection() != null) {
            typeId = entityManager.createQuery("select c.collectionType.id from DomainTypeCollection c where c.id = :id", Integer.class)
                    .setParameter("id", domainObject.getCollection().getId())
                    .getResultStream().findFirst().orElse(null);
        } else {
            typeId = domainObject.getChildren().stream()
                    .filter(child -> child.getCollection() != null && !domainObject.getReferenceCollectionCode(child.getId()).isPresent())
                    .findFirst()
                    .flatMap(child -> entityManager.createQuery("select c.type.id from DomainTypeCollection c where c.id = :id", Integer.class)
                            .setParameter("id", child.getCollection().getId())
                            .getResultStream().findFirst())
                    .orElse(null);
        }
        // An object with no collection and no own child in a collection has no type to look up and
        // yields an empty list.
        if (typeId == null) {
            return new ArrayList<>();
        }
        return entityManager.createQuery("select c from DomainTypeCollection c join fetch c.type t where t.id = :typeId and c.archive = 0 "
                + "order by c.collOrder, c.code", DomainTypeCollection.class)
                .setParameter("typeId", typeId)
                .getResultList().stream()
                .map(DomainCacheServiceImpl::toTreeElement)
                .collect(Collectors.toList());
    }

    @Override
    @Transactional(readOnly = true)
    public List<DomainElementBasicDto> findCollectionElements(HyperonDomainObjectImpl domainObject, String collectionCode,
                                                              String collectionParentTypeCode, String profileCode) {
        List<DomainElementBasicDto> result = new ArrayList<>();
        // References in the requested collection become reference DTOs built from the tree object.
        // References in other collections are dropped and never reach the own-child checks below.
        for (HyperonDomainObjectImpl child : domainObject.getChildren()) {
            Optional<String> referenceCollection = domainObject.getReferenceCollectionCode(child.getId());
            if (referenceCollection.isPresent()) {
                if (Objects.equals(referenceCollection.get(), collectionCode)) {
                    result.add(toReference(child, domainObject.getId()));
                }
                continue;
            }
            if (child.getCollection() == null || !Objects.equals(child.getCollection().getCode(), collectionCode)) {
                continue;
            }
            // The type filter applies only when both the given parent type code and the child's
            // collection type code are known; if either is null, the child passes.
            if (collectionParentTypeCode != null && child.getCollection().getTypeCode() != null
                    && !Objects.equals(child.getCollection().getTypeCode(), collectionParentTypeCode)) {
                continue;
            }
            // An own child is loaded as a full element DTO; a child with no stored row falls back
            // to a reference DTO.
            DomainElementBasicDto dto = elementDao.findById(child.getId())
                    .<DomainElementBasicDto>map(e -> DomainElementServiceImpl.toDto(e, entityManager))
                    .orElseGet(() -> toReference(child, domainObject.getId()));
            // Both kinds of DTO end up carrying the child's tree path.
            dto.setPath(child.getPath());
            result.add(dto);
        }
        return result;
    }

    @Override
    @Transactional(readOnly = true)
    public DomainTreeElementDto getCollection(String collectionCode, String typeCode, String profileCode) {
        // A null type code means the profile's root type, not any type; only the first match is
        // returned.
        String typeCondition = typeCode == null ? "t.rootType = 1" : "t.code = :typeCode";
        javax.persistence.TypedQuery<DomainTypeCollection> query = entityManager.createQuery("select c from DomainTypeCollection c join fetch c.type t "
                + "where t.profile.code = :profile and c.code = :code and c.archive = 0 and t.archive = 0 and " + typeCondition, DomainTypeCollection.class)
                .setParameter("profile", profileCode)
                .setParameter("code", collectionCode);
        // The placeholder is bound only when the condition contains it, since JPA rejects a
        // parameter missing from the query.
        if (typeCode != null) {
            query.setParameter("typeCode", typeCode);
        }
        return query.getResultStream().findFirst().map(DomainCacheServiceImpl::toTreeElement).orElse(null);
    }

    @Override
    @Transactional(readOnly = true)
    public List<DomainReferenceDto> findElementsToCopy(String parentPath, String collectionCode, String collectionParentTypeCode,
                                                       String profileCode) {
        // Every candidate is offered, the parent's own elements included; parentPath plays no part
        // in copying.
        return candidates(collectionCode, collectionParentTypeCode, profileCode).stream()
                .map(DomainCacheServiceImpl::toReference)
                .collect(Collectors.toList());
    }

    /**
     * The candidates less the parent itself, its ancestors, the elements it holds in the
     * collection and those it already references there.
     */
    @Override
    @Transactional(readOnly = true)
    public Collection<DomainReferenceDto> findElementsToReference(String parentPath, String collectionCode, String collectionParentTypeCode,
                                                                  String profileCode) {
        // Strips slashes at both ends to match the stored path form: "/a/b/" becomes "a/b", and
        // "/" becomes empty, which stands for the root.
        String storedParentPath = StringUtils.strip(parentPath, ROOT_PATH);
        boolean rootParent = StringUtils.isEmpty(storedParentPath);
        // For the root no query is run and the list stays empty; otherwise it holds the element
        // paths already referenced from this parent in this collection.
        List<String> referenced = rootParent ? new ArrayList<>()
                : entityManager.createQuery("select r.elementPath from DomainReference r where r.parent.path = :parentPath "
                        + "and r.parent.collection.type.profile.code = :profile and r.collection.code = :code and r.archive = 0", String.class)
                        .setParameter("parentPath", storedParentPath)
                        .setParameter("profile", profileCode)
                        .setParameter("code", collectionCode)
                        .getResultList();
        Map<String, DomainReferenceDto> result = new LinkedHashMap<>();
        for (DomainElement element : candidates(collectionCode, collectionParentTypeCode, profileCode)) {
            String path = element.getPath();
            String elementParentPath = element.getParent() == null ? null : element.getParent().getPath();
            // Held there means in the same collection and under this parent; for the root, in that
            // collection with no parent element.
            boolean heldThere = Objects.equals(element.getCollection().getCode(), collectionCode)
                    && (rootParent ? elementParentPath == null : Objects.equals(elementParentPath, storedParentPath));
            // Keeps the parent from referencing itself or an ancestor: parent "a/b/c" excludes
            // "a/b/c", "a/b" and "a", but not "a/bc".
            boolean ancestor = !rootParent && (storedParentPath.equals(path) || storedParentPath.startsWith(path + "/"));
            // Existing references are compared in the form referencePath gives the candidate's
            // path.
            if (!heldThere && !ancestor && !referenced.contains(DomainElementServiceImpl.referencePath(path))) {
                // Keyed by path, so only the first candidate at a path, in path order, is kept.
                result.putIfAbsent(path, toReference(element));
            }
        }
        return new ArrayList<>(result.values());
    }

    /**
     * The live elements of the element type of the collection with the code in the type, as the
     * user sees them: the open work session's copies over the published elements.
     */
    private List<DomainElement> candidates(String collectionCode, String collectionParentTypeCode, String profileCode) {
        // First finds the element type held by the collection with this code in the parent type,
        // or in the root type when that is null. An unknown collection gives an empty list.
        String typeCondition = collectionParentTypeCode == null ? "t.rootType = 1" : "t.code = :typeCode";
        javax.persistence.TypedQuery<Integer> typeQuery = entityManager.createQuery("select c.collectionType.id from DomainTypeCollection c join c.type t "
                + "where t.profile.code = :profile and c.code = :code and c.archive = 0 and t.archive = 0 and " + typeCondition, Integer.class)
                .setParameter("profile", profileCode)
                .setParameter("code", collectionCode);
        if (collectionParentTypeCode != null) {
            typeQuery.setParameter("typeCode", collectionParentTypeCode);
        }
        Integer elementTypeId = typeQuery.getResultStream().findFirst().orElse(null);
        if (elementTypeId == null) {
            return new ArrayList<>();
        }
        // Live elements of that type in the profile: the current work session's own rows, plus
        // each head the session has no live copy of, ordered by path.
        return entityManager.createQuery("select e from DomainElement e where e.collection.collectionType.id = :typeId "
                + "and e.collection.type.profile.code = :profile and e.archive = 0 and (e.workSessionId = :sid or e.head = 1 and not exists "
                + "(select s from DomainElement s where s.baseElementId = e.id and s.workSessionId = :sid and s.archive = 0)) order by e.path",
                DomainElement.class)
                .setParameter("typeId", elementTypeId)
                .setParameter("profile", profileCode)
                .setParameter("sid", workSessionService.getWorkSessionId())
                .getResultList();
    }

    private static DomainTreeElementDto toTreeElement(DomainTypeCollection collection) {
        DomainTreeElementDto dto = new DomainTreeElementDto(collection.getId(), collection.getCode(), collection.getName(),
                collection.isVisible(), collection.isMultiple(), collection.getCode(), collection.getType().getCode());
        dto.setOrder(collection.getCollOrder());
        return dto;
    }

    /**
     * The stored path gets the leading "/" of tree paths; a global element has a null version id,
     * region code and version number.
     */
    private static DomainReferenceDto toReference(DomainElement element) {
        Integer versionId = element.getRegionVersion() == null ? null : element.getRegionVersion().getId();
        String regionCode = element.getRegionVersion() == null ? null : element.getRegionVersion().getRegionCode();
        DomainReferenceDto dto = new DomainReferenceDto(element.getId(), element.getCode(), element.getName(), element.isHead(), versionId, regionCode);
        dto.setRegionVersionNumber(element.getRegionVersion() == null ? null : element.getRegionVersion().getNumber());
        dto.setDescription(element.getDescription());
        dto.setPath(ROOT_PATH + element.getPath());
        dto.setParentId(element.getParent() == null ? null : element.getParent().getId());
        dto.setCollectionId(element.getCollection().getId());
        dto.setCollectionCode(element.getCollection().getCode());
        return dto;
    }

    /**
     * Always marked as head, and the parent id is that of the holding object, not the referenced
     * element's own parent.
     */
    private static DomainReferenceDto toReference(HyperonDomainObjectImpl referenced, Integer parentId) {
        Integer versionId = referenced.getRegion() == null ? null : referenced.getRegion().getVersionId();
        String regionCode = referenced.getRegion() == null ? null : referenced.getRegion().getRegionCode();
        DomainReferenceDto dto = new DomainReferenceDto(referenced.getId(), referenced.getCode(), referenced.getName(), true, versionId, regionCode);
        dto.setPath(referenced.getPath());
        dto.setParentId(parentId);
        return dto;
    }

    /**
     * Throws IllegalStateException on each call that needs the cache while no engine bean is
     * available.
     */
    private HyperonEngine engine() {
        HyperonEngine hyperonEngine = engine.getIfAvailable();
        if (hyperonEngine == null) {
            throw new IllegalStateException("no engine is configured to read the domain");
        }
        return hyperonEngine;
    }
}
