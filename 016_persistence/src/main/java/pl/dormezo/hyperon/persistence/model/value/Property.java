/*
 * Base node of an in-memory business model tree, which subclasses extend with only the behaviour
 * that applies to them. Navigation splits a dot-separated path into tokens, passes the first token
 * to getChild, and recurses into that child with the rest of the path. Typed getters first resolve
 * the path, then call the node's own no-argument getter, which throws here unless a subclass
 * overrides it. Removal walks the subtree and refuses if anything outside still refers into it;
 * otherwise it releases the subtree's references and unlinks the node from its container and
 * bundle. The reference count is state shared between a node and the RefProperty nodes pointing at
 * it.
 */
package pl.dormezo.hyperon.persistence.model.value;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.tordetra.engine.core.type.ValueHolder;

import pl.dormezo.hyperon.persistence.exception.HyperonPersistenceException;
import pl.dormezo.hyperon.persistence.exception.HyperonPersistenceIllegalGetException;
import pl.dormezo.hyperon.persistence.exception.HyperonPersistenceRemoveException;
import pl.dormezo.hyperon.persistence.exception.HyperonPersistenceUsageException;
import pl.dormezo.hyperon.persistence.helper.BundleWalker;
import pl.dormezo.hyperon.persistence.helper.PropertyVisitor;
import pl.dormezo.hyperon.persistence.model.def.TypeDef;

/**
 * Node of the business model tree. A node knows its name, the entity that owns it (parent), the
 * node that holds it (container: an entity or a collection), its owner's id and its bundle.
 * Paths are dot separated names, with "[i]" selecting a collection element.
 */
public abstract class Property implements Handle, Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * May be null; getTypeCode then returns null instead of failing.
     */
    protected final TypeDef type;
    protected String name;
    /**
     * Owning entity; the getPath chain follows this link.
     */
    protected Property parent;
    /**
     * Holding node, which for a collection element is the collection itself; getCanonicalPath,
     * isAttached and remove follow this link instead of parent.
     */
    protected Property container;
    protected long ownerId;
    protected Bundle bundle;
    /**
     * Read through getState, so a subclass that overrides getState decides persistence without
     * ever using this field.
     */
    protected EntityState state = EntityState.TRANSIENT;
    /**
     * Number of RefProperty nodes pointing here: each RefProperty constructor raises its target's
     * count, and remove lowers it for every ref inside the removed subtree.
     */
    private int refCount;

    protected Property(TypeDef type) {
        this.type = type;
    }

    // ---------------------------------------------------------------- structure

    public TypeDef getType() {
        return type;
    }

    public String getTypeCode() {
        return type != null ? type.getCode() : null;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Property getParent() {
        return parent;
    }

    public void setParent(Property parent) {
        this.parent = parent;
    }

    public String getParentName() {
        return parent != null ? parent.getName() : null;
    }

    public Property getContainer() {
        return container;
    }

    public void setContainer(Property container) {
        this.container = container;
    }

    public long getOwnerId() {
        return ownerId;
    }

    public void setOwnerId(long ownerId) {
        this.ownerId = ownerId;
    }

    /**
     * Name of the owner's property holding this node; collection elements carry their
     * collection's name.
     */
    public String getOwnerPropertyName() {
        return name;
    }

    /**
     * Copies the owner's current id into ownerId, after new ids have been generated.
     */
    public void setupOwnerId() {
        // A node without a parent keeps its current ownerId.
        if (parent != null) {
            ownerId = parent.getId();
        }
    }

    public long getId() {
        // Base nodes report id 0, so setupOwnerId under such a parent yields ownerId 0.
        return 0;
    }

    public Bundle bundle() {
        return bundle;
    }

    public void setBundle(Bundle bundle) {
        this.bundle = bundle;
    }

    /**
     * True for the root, and for a node whose container chain reaches the root.
     */
    public boolean isAttached() {
        // Climbs container links to the top node, e.g. cover -> risks[2] -> risks -> root gives
        // true; a removed node has no container and is not a root, so it reports false.
        Property p = this;
        while (p.container != null) {
            p = p.container;
        }
        return p.isRoot();
    }

    @Override
    public EntityState getState() {
        return state;
    }

    public void setState(EntityState state) {
        this.state = state;
    }

    @Override
    public boolean isPersistent() {
        return getState() == EntityState.PERSISTENT;
    }

    @Override
    public boolean isTransient() {
        return !isPersistent();
    }

    @Override
    public int getRefCount() {
        return refCount;
    }

    void incRefCount() {
        refCount++;
    }

    void decRefCount() {
        // Clamped at zero, so a decrement that has no matching increment leaves the count at 0.
        if (refCount > 0) {
            refCount--;
        }
    }

    // ---------------------------------------------------------------- paths

    /**
     * Names from the root down, without collection indexes; the root's path is "".
     */
    public String getPath() {
        // A root yields "", so its children get no leading dot: a root holding "policy", which
        // holds "cover", gives "policy.cover". A non-root node without a parent yields its own
        // name, or "" if it has none.
        if (parent == null) {
            return isRoot() ? "" : (name != null ? name : "");
        }
        String pp = parent.getPath();
        return pp.isEmpty() ? name : pp + "." + name;
    }

    /**
     * Like getPath, but collection elements carry their index, e.g. "risks[2].cover".
     */
    public String getCanonicalPath() {
        if (container == null) {
            return isRoot() ? "" : (name != null ? name : "");
        }
        String cp = container.getCanonicalPath();
        // Elements get their index from the collection instead of a name: collection path "risks"
        // and indexOf 2 give "risks[2]", and a child "cover" below it gives "risks[2].cover".
        if (container.isCollection()) {
            return cp + "[" + container.asCollection().indexOf(this) + "]";
        }
        return cp.isEmpty() ? name : cp + "." + name;
    }

    protected static boolean isSingleToken(String path) {
        return firstSeparator(path) < 0;
    }

    protected static String getFirstToken(String path) {
        int pos = firstSeparator(path);
        return pos < 0 ? path : path.substring(0, pos);
    }

    protected static String skipFirstToken(String path) {
        int pos = firstSeparator(path);
        return pos < 0 ? "" : path.substring(pos + 1);
    }

    /**
     * Position of the first dot outside brackets, or -1.
     */
    private static int firstSeparator(String path) {
        // Dots inside brackets are skipped: in "risks[0].cover.sum" the first separator is at 8,
        // so the first token is "risks[0]" and the rest is "cover.sum".
        boolean inBrackets = false;
        for (int i = 0; i < path.length(); i++) {
            char c = path.charAt(i);
            if (c == '[') {
                inBrackets = true;
            } else if (c == ']') {
                inBrackets = false;
            } else if (c == '.' && !inBrackets) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public Property get(String path) {
        // A null or empty path denotes this node, which also ends the recursion below.
        if (path == null || path.isEmpty()) {
            return this;
        }
        // The child lookup runs before the single-token check, so a node without children throws
        // on any path, even one with a single token.
        Property child = getChild(getFirstToken(path));
        if (isSingleToken(path)) {
            return child;
        }
        if (child == null) {
            return null;
        }
        return child.get(skipFirstToken(path));
    }

    /**
     * One path token; only entities and collections have children.
     */
    protected Property getChild(String token) {
        throw new HyperonPersistenceUsageException("Element has no children, token: " + token, this);
    }

    @Override
    public Property set(String path, Object value) {
        Property p = get(path);
        // Unlike get, a missing target is an error; the message names the path and this node's own
        // path.
        if (p == null) {
            throw new HyperonPersistenceException(String.format("No element under path: '%s' in: '%s'", path, getPath()));
        }
        p.set(value);
        return p;
    }

    @Override
    public void set(Object value) {
        throw new HyperonPersistenceUsageException("Setting a value not allowed for this element", this);
    }

    @Override
    public Property getEntity(String path) {
        Property p = get(path);
        // Follows a ref one step to its target, so a reference to an entity is accepted;
        // getCollection below does not follow refs.
        if (p != null && p.isRef()) {
            p = p.getRefTarget();
        }
        if (p != null && !p.isEntity()) {
            throw new HyperonPersistenceIllegalGetException("entity", p);
        }
        return p;
    }

    @Override
    public CollectionProperty getCollection(String path) {
        Property p = get(path);
        if (p != null && !p.isCollection()) {
            throw new HyperonPersistenceIllegalGetException("collection", p);
        }
        return (CollectionProperty) p;
    }

    // ---------------------------------------------------------------- casts

    @Override
    public ValueProperty asValue() {
        if (!isValue()) {
            throw new HyperonPersistenceIllegalGetException("value", this);
        }
        return (ValueProperty) this;
    }

    @Override
    public EntityProperty asEntity() {
        // Delegates to the target, so an entity reached through a reference casts like the entity
        // itself.
        if (isRef()) {
            return getRefTarget().asEntity();
        }
        if (!isEntity()) {
            throw new HyperonPersistenceIllegalGetException("entity", this);
        }
        return (EntityProperty) this;
    }

    @Override
    public CollectionProperty asCollection() {
        if (!isCollection()) {
            throw new HyperonPersistenceIllegalGetException("collection", this);
        }
        return (CollectionProperty) this;
    }

    @Override
    public RefProperty asRef() {
        if (!isRef()) {
            throw new HyperonPersistenceIllegalGetException("ref", this);
        }
        return (RefProperty) this;
    }

    @Override
    public Property getRefTarget() {
        return null;
    }

    // ---------------------------------------------------------------- traversal

    @Override
    public void traverse(PropertyVisitor visitor) {
        // Passes true to the walker, as remove does for its three-argument callback, so visitors
        // here also receive paths.
        BundleWalker.walk(this, visitor, true);
    }

    @Override
    public void traverse(PropertyVisitor visitor, boolean refs) {
        // Walks without paths, so only the two-argument visit is called.
        BundleWalker.walk(this, visitor, false);
    }

    @Override
    public Iterator<Property> iterator() {
        return Collections.emptyIterator();
    }

    /**
     * The default finds nothing; entities and collections search their subtree.
     */
    @Override
    public Property find(long id) {
        return null;
    }

    // ---------------------------------------------------------------- changes

    @Override
    public Property add(String name, Property... props) {
        Property p = get(name);
        if (p == null) {
            throw new HyperonPersistenceException(String.format("No element under path: '%s' in: '%s'", name, getPath()));
        }
        return p.add(props);
    }

    @Override
    public Property add(Property... props) {
        throw new HyperonPersistenceUsageException("Adding elements not allowed for this element", this);
    }

    @Override
    public Property remove(String path) {
        Property p = get(path);
        return p != null ? p.remove() : null;
    }

    /**
     * Detaches this node from its container. Refs inside the subtree release their targets; a
     * node of the subtree that is still referenced from outside blocks the removal.
     */
    @Override
    public Property remove() {
        List<Property> subtree = new ArrayList<>();
        // Collects the nodes the walker reports, in a plain list, before anything is changed.
        BundleWalker.walk(this, (p, path, t) -> subtree.add(p), true);
        // Checked before any count is lowered, so a refused removal leaves every reference count
        // and link as it was.
        checkNotReferenced(subtree);
        for (Property p : subtree) {
            if (p.isRef()) {
                p.getRefTarget().decRefCount();
            }
        }
        // Unlinked from the container first, while the container link still exists; the subclass
        // override of removeChild does the actual removal.
        if (container != null) {
            container.removeChild(this);
        }
        // With container and bundle cleared, isAttached is false and bundle() differs, so
        // IdentitySet.getAll drops this node.
        container = null;
        parent = null;
        setBundle(null);
        return this;
    }

    private void checkNotReferenced(List<Property> subtree) {
        // Keyed by identity, so targets that are equal by name, type and ownerId are still counted
        // apart.
        Map<Property, Integer> inner = new IdentityHashMap<>();
        for (Property p : subtree) {
            if (p.isRef()) {
                inner.merge(p.getRefTarget(), 1, Integer::sum);
            }
        }
        for (Property p : subtree) {
            // A node referenced more often than the refs inside the subtree explain has an outside
            // referrer. An entity with refCount 2 and one inner ref throws; with both refs inside
            // the subtree, 2 <= 2 passes.
            if (!p.isRef() && p.getRefCount() > inner.getOrDefault(p, 0)) {
                throw new HyperonPersistenceRemoveException(this, p);
            }
        }
    }

    protected Property removeChild(Property child) {
        return null;
    }

    @Override
    public Property clear() {
        return this;
    }

    @Override
    public int size() {
        return 0;
    }

    @Override
    public Property at(int index) {
        throw new HyperonPersistenceUsageException("Index access not allowed for this element, index: " + index, this);
    }

    /**
     * Clears ids in the subtree so that the copy is stored as new entities.
     */
    public void resetIds() {
        // Only ownerId is cleared at this level.
        setOwnerId(0);
    }

    // ---------------------------------------------------------------- copies

    public Property deepcopy(boolean resetIds) {
        // Passes resetIds straight through to the subclass copy.
        return deepcopyInternal(resetIds);
    }

    /**
     * The no-argument form keeps the ids of the original.
     */
    protected Property deepcopyInternal() {
        return deepcopyInternal(false);
    }

    protected abstract Property deepcopyInternal(boolean resetIds);

    // ---------------------------------------------------------------- values

    @Override
    public ValueHolder getHolder(String path) {
        Property p = get(path);
        // Returns null for a missing path, while the typed getters below go through valueAt and
        // throw instead.
        return p != null ? p.getHolder() : null;
    }

    @Override
    public ValueHolder getHolder() {
        throw new HyperonPersistenceIllegalGetException("holder", this);
    }

    private Property valueAt(String path) {
        Property p = get(path);
        if (p == null) {
            // Shared by every typed getter with a path, so each of them throws on a missing path,
            // and on a non-value node throws the usage exception of its no-argument form.
            throw new HyperonPersistenceException(String.format("No element under path: '%s' in: '%s'", path, getPath()));
        }
        return p;
    }

    @Override
    public String getString(String path) {
        return valueAt(path).getString();
    }

    @Override
    public String getString() {
        throw new HyperonPersistenceIllegalGetException("string", this);
    }

    @Override
    public Integer getInteger(String path) {
        return valueAt(path).getInteger();
    }

    @Override
    public Integer getInteger() {
        throw new HyperonPersistenceIllegalGetException("integer", this);
    }

    @Override
    public BigDecimal getDecimal(String path) {
        return valueAt(path).getDecimal();
    }

    @Override
    public BigDecimal getDecimal() {
        throw new HyperonPersistenceIllegalGetException("decimal", this);
    }

    @Override
    public Long getLong(String path) {
        return valueAt(path).getLong();
    }

    @Override
    public Long getLong() {
        throw new HyperonPersistenceIllegalGetException("long", this);
    }

    @Override
    public Boolean getBoolean(String path) {
        return valueAt(path).getBoolean();
    }

    @Override
    public Boolean getBoolean() {
        throw new HyperonPersistenceIllegalGetException("boolean", this);
    }

    @Override
    public Date getDate(String path) {
        return valueAt(path).getDate();
    }

    @Override
    public Date getDate() {
        throw new HyperonPersistenceIllegalGetException("date", this);
    }

    @Override
    public Date getDatetime(String path) {
        return valueAt(path).getDatetime();
    }

    @Override
    public Date getDatetime() {
        throw new HyperonPersistenceIllegalGetException("datetime", this);
    }

    @Override
    public double getNumber(String path) {
        return valueAt(path).getNumber();
    }

    @Override
    public double getNumber() {
        throw new HyperonPersistenceIllegalGetException("number", this);
    }

    @Override
    public int intValue(String path) {
        return valueAt(path).intValue();
    }

    @Override
    public int intValue() {
        throw new HyperonPersistenceIllegalGetException("int", this);
    }

    @Override
    public boolean booleanValue(String path) {
        return valueAt(path).booleanValue();
    }

    @Override
    public boolean booleanValue() {
        throw new HyperonPersistenceIllegalGetException("boolean", this);
    }

    // ---------------------------------------------------------------- printing

    @Override
    public String print() {
        StringBuilder sb = new StringBuilder(256);
        // Printing starts at indent level 0, with this node's own name (or "") as the line prefix.
        print(sb, 0, name != null ? name : "", "");
        return sb.toString();
    }

    public abstract void print(StringBuilder sb, int level, String prefix, String suffix);

    /**
     * Writes one indented line made of the given parts.
     */
    protected void write(StringBuilder sb, int level, Object... parts) {
        // Two spaces per level: level 2 indents by four. Parts go through StringBuilder.append, so
        // a null part prints as "null".
        for (int i = 0; i < level; i++) {
            sb.append("  ");
        }
        for (Object part : parts) {
            sb.append(part);
        }
        sb.append('\n');
    }

    protected String dot() {
        return "- ";
    }

    /**
     * Short identity of this object, to tell apart equal nodes in printouts.
     */
    protected String addr() {
        return Integer.toHexString(System.identityHashCode(this));
    }

    /**
     * True when prop already sits in a tree (it has a container, or it is a root), so it can only
     * be linked by a reference.
     */
    protected boolean alreadyInTree(Property prop) {
        // RefProperty.set uses this to link a node that already sits in a tree through a new ref,
        // rather than moving it into a second place.
        return prop.getContainer() != null || prop.isRoot();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof Property)) return false;
        Property that = (Property) o;
        // Equality uses ownerId, name and type, not identity: two nodes with the same name and
        // type under the same owner compare equal. For this reason IdentitySet and
        // checkNotReferenced key their maps by identity.
        return ownerId == that.ownerId
                && Objects.equals(name, that.name)
                && Objects.equals(type, that.type);
    }

    @Override
    public int hashCode() {
        return Objects.hash(name, type, ownerId);
    }
}
