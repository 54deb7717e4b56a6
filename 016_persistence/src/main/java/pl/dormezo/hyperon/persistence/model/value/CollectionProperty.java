/*
 * Ordered list of child properties of one type that sits as a single field of an entity. Each
 * element is attached on insertion: it takes the collection's name, parent, owner id and bundle,
 * gets the collection as its container, and is registered with the bundle's identity set when a
 * bundle is set. Name and bundle changes on the collection are pushed down to every element so
 * they stay in step. Lookups by position go through at and getChild, lookups by id through find,
 * which skips references.
 */
package pl.dormezo.hyperon.persistence.model.value;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import pl.dormezo.hyperon.persistence.exception.HyperonPersistenceException;
import pl.dormezo.hyperon.persistence.model.def.TypeDef;

/**
 * Ordered collection of elements of one type. Elements get the collection as container and the
 * collection's owner entity as parent.
 */
public class CollectionProperty extends Property {

    private static final long serialVersionUID = 1L;

    private final List<Property> list = new ArrayList<>();

    public CollectionProperty(TypeDef type) {
        super(type);
    }

    /**
     * Live list of the elements.
     */
    public List<Property> getList() {
        return list;
    }

    @Override
    public ElementType getElementType() {
        return ElementType.COLLECTION;
    }

    @Override
    public boolean isCollection() {
        return true;
    }

    @Override
    public int size() {
        return list.size();
    }

    @Override
    public Property at(int index) {
        return list.get(index);
    }

    @Override
    public Iterator<Property> iterator() {
        return list.iterator();
    }

    /**
     * Position of the element by identity, or -1.
     */
    public int indexOf(Property element) {
        // Compares by identity, not equals, since two distinct elements with equal content would
        // otherwise share an index.
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i) == element) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public Property add(Property... props) {
        for (Property p : props) {
            add(list.size(), p);
        }
        return this;
    }

    /**
     * Inserts at index; an element already in a tree is added as a reference to it.
     */
    public CollectionProperty add(int index, Property element) {
        Property e = element;
        // A reference is never shared: it is replaced by a new RefProperty to the same target, and
        // an element for which alreadyInTree holds is wrapped in a RefProperty instead of being
        // moved.
        if (e.isRef()) {
            e = new RefProperty(e.getRefTarget());
        } else if (alreadyInTree(e)) {
            e = new RefProperty(e);
        }
        // Attached before insertion so the element already carries the collection's context once
        // it is in the list.
        attach(e);
        // Index is clamped to the list: with three elements, 7 appends at 3 and -2 inserts at 0.
        list.add(Math.min(Math.max(index, 0), list.size()), e);
        return this;
    }

    /**
     * Puts replacement in the place of current; nothing happens when current is not an element.
     */
    public CollectionProperty replace(Property current, Property replacement) {
        // Example: in [a, b, c] replacing b finds index 1, removal leaves [a, c], and the
        // replacement goes in at 1, giving [a, x, c].
        int index = indexOf(current);
        if (index >= 0) {
            current.remove();
            add(index, replacement);
        }
        return this;
    }

    private void attach(Property e) {
        e.setName(name);
        e.setParent(parent);
        e.setContainer(this);
        e.setOwnerId(ownerId);
        e.setBundle(bundle);
        if (bundle != null) {
            // Registers the element and everything under it, so nested entities are found through
            // the bundle's identity set.
            e.traverse(new IdentityScanner(bundle), false);
        }
    }

    @Override
    public void setName(String name) {
        super.setName(name);
        for (Property e : list) {
            e.setName(name);
        }
    }

    @Override
    public void setBundle(Bundle bundle) {
        super.setBundle(bundle);
        for (Property e : list) {
            e.setBundle(bundle);
        }
    }

    @Override
    protected Property removeChild(Property child) {
        int index = indexOf(child);
        return index >= 0 ? list.remove(index) : null;
    }

    @Override
    public Property clear() {
        // Iterates over a copy so removals made while it runs do not disturb the iteration.
        for (Property e : new ArrayList<>(list)) {
            e.remove();
        }
        return this;
    }

    /**
     * Token "[i]" or "i" selects an element.
     */
    @Override
    protected Property getChild(String token) {
        String t = token;
        if (t.startsWith("[") && t.endsWith("]")) {
            t = t.substring(1, t.length() - 1);
        }
        try {
            // Token "[2]" or " 2 " selects element 2; an index past the end fails in ArrayList.get
            // with IndexOutOfBoundsException.
            return at(Integer.parseInt(t.trim()));
        } catch (NumberFormatException e) {
            throw new HyperonPersistenceException(String.format("Illegal collection index: '%s' for element: '%s'", token, getPath()));
        }
    }

    @Override
    public Property find(long id) {
        for (Property e : list) {
            // References are skipped so the search stays within entities held by this collection;
            // the first match in list order wins.
            if (!e.isRef()) {
                Property r = e.find(id);
                if (r != null) {
                    return r;
                }
            }
        }
        return null;
    }

    /**
     * Marks the collection as holding persistent data.
     */
    public void mark() {
        this.state = EntityState.PERSISTENT;
    }

    @Override
    public void resetIds() {
        super.resetIds();
        for (Property e : list) {
            e.resetIds();
        }
    }

    @Override
    public Property create() {
        return new CollectionProperty(type);
    }

    /**
     * Refs are left out: their targets may not be copied yet (see EntityProperty.copyRefs).
     */
    @Override
    protected CollectionProperty deepcopyInternal(boolean resetIds) {
        CollectionProperty copy = new CollectionProperty(type);
        copy.setName(name);
        // Elements are added through add, so each copied element is attached to the copy.
        copy.setOwnerId(resetIds ? 0 : ownerId);
        copy.setState(state);
        for (Property e : list) {
            if (!e.isRef()) {
                copy.add(e.deepcopyInternal(resetIds));
            }
        }
        return copy;
    }

    @Override
    public void print(StringBuilder sb, int level, String prefix, String suffix) {
        write(sb, level, dot(), prefix, "  (", type, "*", list.size(), "  @", addr(), ")");
        for (int i = 0; i < list.size(); i++) {
            list.get(i).print(sb, level + 1, "[" + i + "]", suffix + "[" + i + "]");
        }
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof CollectionProperty)) return false;
        return super.equals(o) && list.equals(((CollectionProperty) o).list);
    }

    @Override
    public int hashCode() {
        // Only the size is mixed in; equal collections have equal lists and so equal sizes,
        // keeping hashCode consistent with equals.
        return 31 * super.hashCode() + list.size();
    }

    @Override
    public String toString() {
        return "CollectionProperty[" + name + ", type=" + type + ", size=" + list.size() + "]";
    }
}
