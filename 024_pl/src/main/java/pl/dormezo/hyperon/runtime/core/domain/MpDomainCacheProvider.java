/*
 * Builds in-memory domain trees of a profile from the rows of DomainCacheJdbcDao. createDomainTree
 * resolves the effective version ids and builds the head tree, passing null session ids.
 * createTrees builds one tree over all of the user's open work sessions and keys it by
 * "user@profile" plus the resolved version ids. build runs in two passes: it first creates every
 * element object with its attributes, then links children to parents, so a child can be read
 * before its parent. Every call reads the database again; nothing is cached here.
 */
package pl.dormezo.hyperon.runtime.core.domain;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import pl.dormezo.hyperon.runtime.core.versioninterceptor.EffectiveVersionConfiguration;
import pl.dormezo.hyperon.runtime.core.versioninterceptor.EffectiveVersionResolver;
import pl.dormezo.hyperon.runtime.dao.DomainCacheJdbcDao;
import pl.dormezo.hyperon.runtime.model.DomainAttributeDto;
import pl.dormezo.hyperon.runtime.model.HyperonAttributeDefinition;
import pl.dormezo.hyperon.runtime.model.HyperonDomainAttribute;
import pl.dormezo.hyperon.runtime.model.HyperonDomainObjectImpl;
import pl.dormezo.hyperon.runtime.model.HyperonDomainObjectTypeImpl;
import pl.dormezo.hyperon.runtime.model.RegionCached;
import pl.dormezo.hyperon.runtime.model.TreeDomain;

/**
 * Builds the domain trees of a profile from the database: the head tree in the effective
 * versions, and the trees of a user's work sessions.
 */
public class MpDomainCacheProvider {

    private static final Logger log = LoggerFactory.getLogger(MpDomainCacheProvider.class);

    private final DomainCacheJdbcDao dao;

    private final EffectiveVersionResolver effectiveVersionResolver;

    private final AttributeValueProvider valueProvider;

    public MpDomainCacheProvider(DomainCacheJdbcDao dao, EffectiveVersionResolver effectiveVersionResolver,
                                 AttributeValueProvider valueProvider) {
        this.dao = dao;
        this.effectiveVersionResolver = effectiveVersionResolver;
        this.valueProvider = valueProvider;
    }

    /**
     * With a null or empty configuration the resolver returns an empty set, and the DAO then keeps
     * only elements of active region versions or with no version.
     */
    public TreeDomain createDomainTree(String profileCode, EffectiveVersionConfiguration version) {
        Set<Integer> versionIds = effectiveVersionResolver.getEffectiveVersionIds(profileCode, version);
        return build(profileCode, versionIds, null);
    }

    /**
     * The tree of the user's open work sessions in the profile (the copies of all of them), by its
     * key.
     */
    public Map<CacheKey, TreeDomain> createTrees(String profileCode, String user, EffectiveVersionConfiguration version) {
        // Holds at most one entry, because all of the user's sessions are merged into a single
        // tree.
        Map<CacheKey, TreeDomain> result = new LinkedHashMap<>();
        Set<Integer> versionIds = effectiveVersionResolver.getEffectiveVersionIds(profileCode, version);
        List<Integer> sessionIds = dao.getUserSessionIds(user);
        // When the user has no open session nothing is built and the map stays empty, so build
        // never gets an empty session list.
        if (!sessionIds.isEmpty()) {
            TreeDomain tree = build(profileCode, versionIds, sessionIds);
            // A tree with no root is left out of the map.
            if (tree.isAnyRoot()) {
                result.put(createCacheKeyByConfiguration(user, profileCode, version), tree);
            }
        }
        return result;
    }

    public CacheKey createCacheKeyByConfiguration(String user, String profileCode, EffectiveVersionConfiguration version) {
        // Resolves the version ids a second time, so two calls with equal configurations give
        // equal keys only while the resolver returns the same ids.
        return new CacheKey(user + "@" + profileCode, effectiveVersionResolver.getEffectiveVersionIds(profileCode, version));
    }

    private TreeDomain build(String profileCode, Set<Integer> versionIds, List<Integer> sessionIds) {
        // Start time, used only for the duration in the debug log.
        long t = System.currentTimeMillis();
        Map<String, HyperonDomainObjectTypeImpl> types = dao.getTypes(profileCode);
        List<DomainCacheJdbcDao.ElementRow> rows = dao.getElements(profileCode, versionIds, sessionIds);
        Map<String, List<DomainCacheJdbcDao.DomainAttributeLoadWrapper>> attributes = dao.getAttributes(profileCode);
        Map<String, List<DomainCacheJdbcDao.DomainAttributeLoadWrapper>> dynamic = dao.getDynamicAttributes(profileCode);

        TreeDomain tree = new TreeDomain(profileCode);
        Map<Integer, HyperonDomainObjectImpl> byId = new HashMap<>();
        for (DomainCacheJdbcDao.ElementRow row : rows) {
            // Collections are keyed by the string form of their id. A row whose collection was not
            // read gets a null collection, and addAttributes then adds no type defaults for it.
            HyperonDomainObjectTypeImpl collection = types.get(String.valueOf(row.getCollectionId()));
            HyperonDomainObjectImpl obj = new HyperonDomainObjectImpl(row.getId(), row.getCode(), row.getName(), collection,
                row.getParentId(), false);
            obj.setBaseElementId(row.getBaseElementId());
            // Only rows joined to a region version get a region. Elements with no version keep
            // none.
            if (row.getVersionId() != null) {
                obj.setRegion(new RegionCached(row.getRegionCode(), row.getVersionNumber(), row.getVersionId()));
            }
            addAttributes(obj, collection, attributes.getOrDefault(String.valueOf(row.getId()), Collections.emptyList()));
            for (DomainCacheJdbcDao.DomainAttributeLoadWrapper w : dynamic.getOrDefault(String.valueOf(row.getId()), Collections.emptyList())) {
                obj.addDynamicAttribute(new HyperonDomainAttribute(withType(w.getDto(), collection), obj, valueProvider));
            }
            // An object is registered under its own id and, when it is a session copy, under its
            // base element's id too. For example, copy 57 of head 12 is also found as 12, so
            // children whose parent_id is 12 attach to the copy. putIfAbsent never replaces an
            // object already stored under that id, while put for a row's own id always does.
            byId.put(row.getId(), obj);
            if (row.getBaseElementId() != null) {
                byId.putIfAbsent(row.getBaseElementId(), obj);
            }
        }

        List<HyperonDomainObjectImpl> roots = new ArrayList<>();
        // This second pass starts only after every object exists, because rows come ordered by id
        // and a parent may come after its child.
        for (DomainCacheJdbcDao.ElementRow row : rows) {
            // Always the row's own object, since put under its own id overrides any earlier
            // base-id entry.
            HyperonDomainObjectImpl obj = byId.get(row.getId());
            tree.initObjectIdsAndPath(obj);
            if (row.getParentId() == null) {
                roots.add(obj);
            } else {
                HyperonDomainObjectImpl parent = byId.get(row.getParentId());
                if (parent != null) {
                    parent.addChild(obj);
                } else {
                    // Such an element is neither added to the roots nor to any parent; the tree
                    // only records the problem.
                    tree.addInconsistency("element " + row.getId() + " without parent " + row.getParentId());
                }
            }
        }
        // The attribute map is handed on as it is, still keyed by element id strings.
        tree.setRoots(roots, types, dao.getReferences(profileCode), attributes);
        log.debug("built domain tree of {} (versions {}, sessions {}): {} elements, {} ms", profileCode, versionIds, sessionIds,
            rows.size(), System.currentTimeMillis() - t);
        return tree;
    }

    /**
     * The element's own attribute values, and the type's default for each declared attribute the
     * element does not value.
     */
    private void addAttributes(HyperonDomainObjectImpl obj, HyperonDomainObjectTypeImpl collection,
                               List<DomainCacheJdbcDao.DomainAttributeLoadWrapper> own) {
        // Own values are added first so that the default check below sees them and skips those
        // codes.
        for (DomainCacheJdbcDao.DomainAttributeLoadWrapper w : own) {
            obj.addAttribute(new HyperonDomainAttribute(withType(w.getDto(), collection), obj, valueProvider));
        }
        // Without a collection there are no attribute definitions, so there are no defaults.
        if (collection == null) {
            return;
        }
        for (HyperonAttributeDefinition d : collection.getAttributeDefinitions()) {
            // A default is added only when the element has no value for that code and the
            // definition has a non-null default.
            if (obj.getAttribute(d.getCode()) == null && d.getDefaultValue() != null) {
                // The default gets id 0 and element id 0 because no attribute row backs it.
                DomainAttributeDto dto = new DomainAttributeDto(0, d.getCode(), d.getName(), d.getAttrType(), d.getDefaultValue(),
                    d.getDefaultType(), 0, collection);
                obj.addAttribute(new HyperonDomainAttribute(dto, obj, valueProvider));
            }
        }
    }

    private DomainAttributeDto withType(DomainAttributeDto dto, HyperonDomainObjectTypeImpl collection) {
        // The DAO builds DTOs with a null collection. This copy carries the same fields plus the
        // element's collection.
        return new DomainAttributeDto(dto.getId(), dto.getCode(), dto.getName(), dto.getType(), dto.getRawValue(), dto.getRawType(),
            dto.getDomainObjectId(), collection);
    }
}
