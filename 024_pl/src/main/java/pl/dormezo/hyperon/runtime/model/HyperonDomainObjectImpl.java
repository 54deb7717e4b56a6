/*
 * Models one node of a domain object tree and answers lookups on it. Navigation goes down through
 * children, matched by each child's own collection token or by the collection that references it.
 * It goes up through the parent link, which is set separately from the parentId given at
 * construction. Attributes are kept in insertion order in two maps, declared and dynamic, and the
 * typed getters read only the declared map. Path, parent, children, base id and region are set
 * after construction, so lookups see null or empty values until then.
 */
package pl.dormezo.hyperon.runtime.model;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.concurrent.atomic.AtomicInteger;

import org.apache.commons.lang3.StringUtils;
import org.tordetra.engine.core.context.ParamContext;
import org.tordetra.engine.core.output.ParamValue;

import pl.dormezo.hyperon.runtime.core.HyperonContext;
import pl.dormezo.hyperon.runtime.exception.HyperonRuntimeException;
import pl.dormezo.hyperon.runtime.utils.hash.HashUtils;

/**
 * An element of a profile's domain tree: its code and name, the collection (and so the type) it
 * sits in, its attributes (declared by its type, valued on the element or by the type's default)
 * and dynamic attributes (set on the element alone), its children and the elements it holds by
 * reference. The synthetic root, made with no arguments, has no collection and holds the root
 * elements as its children.
 * <p>
 * A path is a list of tokens "COLLECTION[CODE]" separated by "/": "/COVERS[OC]/RISKS[FIRE]" from
 * the root, or relative to an element.
 */
public class HyperonDomainObjectImpl implements HyperonDomainObject {

    /**
     * Shared by all instances, so each getTmpId call yields a new value: -1, then -2, and so on.
     */
    private static final AtomicInteger TMP_IDS = new AtomicInteger();

    /**
     * May be null; safeId treats null as 0, the root's id.
     */
    private final Integer id;

    private final String code;

    private final String name;

    private final HyperonDomainObjectType collection;

    /**
     * The parent's id as given; getParent follows the separate parent link instead.
     */
    private final Integer parentId;

    private final boolean temporary;

    private Integer baseElementId;

    /**
     * Null until setPath; getPath, getFullPath and getCallPath all return it, and error messages
     * quote it.
     */
    private String path;

    private HyperonDomainObjectImpl parent;

    /**
     * Holds both owned and referenced children; getChildren() returns this live list.
     */
    private List<HyperonDomainObjectImpl> children = new ArrayList<>();

    /**
     * Children held by reference: their id and the code of the collection that holds them.
     */
    private final Map<Integer, String> referenceCollections = new HashMap<>();

    /**
     * Keyed by attribute code; adding the same code again replaces the entry but keeps its first
     * position.
     */
    private final Map<String, HyperonDomainAttribute> attributes = new LinkedHashMap<>();

    private final Map<String, HyperonDomainAttribute> dynamicAttributes = new LinkedHashMap<>();

    private final List<Tag> tags = new ArrayList<>();

    private RegionCached region = new RegionCached();

    /**
     * The synthetic root.
     */
    public HyperonDomainObjectImpl() {
        // Id 0, empty code and name and no collection: isRoot is true and its token has an empty
        // collection part.
        this(0, "", "", null, null, false);
    }

    public HyperonDomainObjectImpl(Integer id, String code, String name, HyperonDomainObjectType collection, Integer parentId,
                                   boolean temporary) {
        this.id = id;
        this.code = code;
        this.name = name;
        this.collection = collection;
        this.parentId = parentId;
        this.temporary = temporary;
    }

    /**
     * Ids for placeholder objects (references whose target is missing): negative, never an
     * element's.
     */
    public static int getTmpId() {
        return -TMP_IDS.incrementAndGet();
    }

    // ------------------------------------------------------------------ tree

    @Override
    public HyperonDomainObject getDomain(String relativePath) {
        HyperonDomainObjectImpl current = this;
        // split drops empty tokens, so a leading separator is harmless and an empty path returns
        // this element; "/COVERS[OC]/RISKS[FIRE]" takes the child matching COVERS[OC], then that
        // child's child matching RISKS[FIRE].
        for (String token : StringUtils.split(relativePath, MpTreeDomain.PATH_SEPARATOR)) {
            current = current.findChild(token.trim());
            // Any token without a matching child ends the walk with null.
            if (current == null) {
                return null;
            }
        }
        return current;
    }

    private HyperonDomainObjectImpl findChild(String token) {
        for (HyperonDomainObjectImpl child : children) {
            if (token.equals(child.getFullELementCode())) {
                return child;
            }
            String refCollection = referenceCollections.get(child.getId());
            // A referenced child also answers to the token built from the referencing collection's
            // code, so it is found under either token; the first match in list order wins.
            if (refCollection != null && token.equals(DomainTokenResolver.resolveFullToken(refCollection, child.getCode()))) {
                return child;
            }
        }
        return null;
    }

    /**
     * The token of this element in a path: "COLLECTION[CODE]".
     */
    public String getFullELementCode() {
        return DomainTokenResolver.resolveFullToken(collection != null ? collection.getCode() : "", code);
    }

    public void addReference(HyperonDomainObjectImpl referenced, String collectionCode) {
        // Keyed by id: referencing the same id again overwrites the collection code but adds the
        // child to the list once more.
        referenceCollections.put(referenced.getId(), collectionCode);
        children.add(referenced);
    }

    public Optional<String> getReferenceCollectionCode(Integer childId) {
        return Optional.ofNullable(referenceCollections.get(childId));
    }

    public boolean isReferenceInCollection(String collectionCode, Integer childId) {
        // A null collection code never matches.
        return collectionCode != null && collectionCode.equals(referenceCollections.get(childId));
    }

    public List<HyperonDomainObjectImpl> getChildren() {
        return children;
    }

    public void setChildren(List<HyperonDomainObjectImpl> children) {
        // Copied, so later changes to the passed list do not reach this element.
        this.children = new ArrayList<>(children);
    }

    public void addChild(HyperonDomainObjectImpl child) {
        children.add(child);
    }

    @Override
    public HyperonDomainObject getChild(String typeCode, String domainObjectKey) {
        for (HyperonDomainObject child : getChildren(typeCode)) {
            if (StringUtils.equals(child.getCode(), domainObjectKey)) {
                return child;
            }
        }
        return null;
    }

    /**
     * The children in the collection of the given code (by reference included).
     */
    @Override
    public List<HyperonDomainObject> getChildren(String typeCode) {
        List<HyperonDomainObject> result = new ArrayList<>();
        for (HyperonDomainObjectImpl child : children) {
            String refCollection = referenceCollections.get(child.getId());
            // The referencing collection overrides the child's own; a child with neither has null
            // here and matches only a null typeCode.
            String childCollection = refCollection != null ? refCollection
                : (child.getCollection() != null ? child.getCollection().getCode() : null);
            if (StringUtils.equals(childCollection, typeCode)) {
                result.add(child);
            }
        }
        return result;
    }

    @Override
    public HyperonDomainObject getParent() {
        return parent;
    }

    public void setParent(HyperonDomainObjectImpl parent) {
        this.parent = parent;
    }

    @Override
    public boolean isRoot() {
        return collection == null;
    }

    // ------------------------------------------------------------------ attributes

    public void addAttribute(HyperonDomainAttribute attribute) {
        attributes.put(attribute.getCode(), attribute);
    }

    public void addDynamicAttribute(HyperonDomainAttribute attribute) {
        dynamicAttributes.put(attribute.getCode(), attribute);
    }

    @Override
    public HyperonDomainAttribute getAttribute(String attributeCode) {
        return attributes.get(attributeCode);
    }

    /**
     * Whether the element values the attribute itself (not by the type's default).
     */
    @Override
    public boolean isAttrSet(String code) {
        HyperonDomainAttribute a = attributes.get(code);
        // Compares the attribute's owner id with this element's id, with a null id taken as 0.
        return a != null && a.getDomainObjectId() == safeId();
    }

    @Override
    public List<HyperonDomainAttribute> getAttributes() {
        return new ArrayList<>(attributes.values());
    }

    @Override
    public HyperonDomainAttribute getDynamicAttribute(String code) {
        return dynamicAttributes.get(code);
    }

    @Override
    public Optional<HyperonDomainAttribute> getFromAllAttributes(String key) {
        HyperonDomainAttribute a = attributes.get(key);
        // A declared attribute shadows a dynamic one of the same code.
        return Optional.ofNullable(a != null ? a : dynamicAttributes.get(key));
    }

    @Override
    public List<HyperonDomainAttribute> getDynamicAttributes() {
        return new ArrayList<>(dynamicAttributes.values());
    }

    /**
     * The attribute of the nearest element, this one or up its parents, of the given type.
     */
    @Override
    public HyperonDomainAttribute getAttribute(String code, String typeCode) {
        // Stops at the nearest element of the type and returns its attribute even when null,
        // without climbing further; from a RISK whose parent is a COVER, getAttribute("limit",
        // "COVER") returns the parent's limit or null.
        for (HyperonDomainObject o = this; o != null; o = o.getParent()) {
            if (StringUtils.equals(o.getTypeCode(), typeCode)) {
                return o.getAttribute(code);
            }
        }
        return null;
    }

    @Override
    public ParamValue getAttributeValue(String code, String typeCode, ParamContext ctx, Object... args) {
        HyperonDomainAttribute a = getAttribute(code, typeCode);
        if (a == null) {
            // Unlike getAttribute, a missing attribute is an error naming the code, type and this
            // element's path.
            throw new HyperonRuntimeException("no attribute [" + code + "] of type [" + typeCode + "] from " + path);
        }
        return a.getValue(ctx, args);
    }

    @Override
    public boolean isAttrDefined(String attrName) {
        // True when the type declares the code even if no attribute was added; otherwise only the
        // declared map counts, never dynamic attributes.
        if (collection != null) {
            for (HyperonAttributeDefinition d : collection.getAttributeDefinitions()) {
                if (StringUtils.equals(d.getCode(), attrName)) {
                    return true;
                }
            }
        }
        return attributes.containsKey(attrName);
    }

    /**
     * The attribute of this code, or null where there is none (its callers then try the dynamic
     * attribute).
     */
    @Override
    public HyperonDomainAttribute getAttr(String attrName) {
        return attributes.get(attrName);
    }

    /**
     * Backs the typed getters below: each fails on an unknown code instead of returning null, and
     * none falls back to dynamic attributes.
     */
    private HyperonDomainAttribute requireAttr(String attrName) {
        HyperonDomainAttribute a = attributes.get(attrName);
        if (a == null) {
            throw new HyperonRuntimeException("no attribute [" + attrName + "] in " + path);
        }
        return a;
    }

    @Override
    public String getAttrString(String name, HyperonContext ctx) {
        return requireAttr(name).getString(ctx);
    }

    @Override
    public BigDecimal getAttrDecimal(String name, HyperonContext ctx) {
        return requireAttr(name).getDecimal(ctx);
    }

    @Override
    public double getAttrNumber(String name, HyperonContext ctx) {
        return requireAttr(name).getNumber(ctx);
    }

    @Override
    public Integer getAttrInteger(String name, HyperonContext ctx) {
        return requireAttr(name).getInteger(ctx);
    }

    @Override
    public Date getAttrDate(String name, HyperonContext ctx) {
        return requireAttr(name).getDate(ctx);
    }

    @Override
    public boolean getAttrBoolean(String name, HyperonContext ctx) {
        return requireAttr(name).booleanValue(ctx);
    }

    // ------------------------------------------------------------------ identity

    @Override
    public Integer getId() {
        return id;
    }

    private int safeId() {
        return id != null ? id : 0;
    }

    @Override
    public Integer getParentId() {
        return parentId;
    }

    /**
     * The id children point at: the element's base (the element it is a copy of), else its own.
     */
    public Integer getIdToSelectChildren() {
        // Children are looked up by this id: the base element's when set, else this element's own.
        return baseElementId != null ? baseElementId : id;
    }

    public void setBaseElementId(Integer baseElementId) {
        this.baseElementId = baseElementId;
    }

    @Override
    public String getCode() {
        return code;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getTypeCode() {
        // The type of the elements in this element's collection; null for the root.
        return collection != null ? collection.getCollectionType() : null;
    }

    @Override
    public String getTypeName() {
        return collection != null ? collection.getCollectionTypeName() : null;
    }

    @Override
    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getFullPath() {
        return path;
    }

    @Override
    public String getCallPath() {
        return path;
    }

    public HyperonDomainObjectType getCollection() {
        return collection;
    }

    @Override
    public HyperonDomainObjectType getTypeCollection() {
        return collection;
    }

    @Override
    public RegionCached getRegion() {
        return region;
    }

    public void setRegion(RegionCached region) {
        this.region = region;
    }

    public boolean isTemporary() {
        return temporary;
    }

    @Override
    public List<Tag> getTagList() {
        // A read-only view over the live list, so tags added later show up in it.
        return Collections.unmodifiableList(tags);
    }

    public void addTag(Tag tag) {
        tags.add(tag);
    }

    /**
     * A digest of the element's code and of how each of its attributes is given.
     */
    @Override
    public String getDigest() {
        List<String> tokens = new ArrayList<>();
        // The token comes first, then code and digest of each declared attribute and then of each
        // dynamic one, in insertion order; the same attributes added in another order give another
        // digest.
        tokens.add(getFullELementCode());
        for (HyperonDomainAttribute a : attributes.values()) {
            tokens.add(a.getCode());
            tokens.add(a.getDigest());
        }
        for (HyperonDomainAttribute a : dynamicAttributes.values()) {
            tokens.add(a.getCode());
            tokens.add(a.getDigest());
        }
        return HashUtils.sha1(tokens.toArray(new String[0]));
    }

    @Override
    public String toString() {
        // Falls back to the token while path is still null.
        return "DomainObject#" + id + '[' + (path != null ? path : getFullELementCode()) + ']';
    }
}
