package pl.dormezo.hyperon.persistence.model.value;

/**
 * Link to an entity that sits elsewhere in the same tree. The target counts its references.
 */
public class RefProperty extends Property {

    private static final long serialVersionUID = 1L;

    private final Property target;

    public RefProperty(Property target) {
        super(target.getType());
        this.target = target;
        target.incRefCount();
    }

    @Override
    public Property getRefTarget() {
        return target;
    }

    @Override
    public boolean isRef() {
        return true;
    }

    @Override
    public ElementType getElementType() {
        return ElementType.REF;
    }

    /**
     * Paths below a ref go on in its target.
     */
    @Override
    protected Property getChild(String token) {
        return target.get(token);
    }

    @Override
    public boolean has(String path) {
        return target.has(path);
    }

    /**
     * A property replaces the ref in its container; the new target is linked the same way.
     */
    @Override
    public void set(Object value) {
        if (value instanceof Property && container != null) {
            Property prop = (Property) value;
            if (prop.isRef()) {
                prop = prop.getRefTarget();
            }
            Property c = container;
            String n = name;
            Property replacement = alreadyInTree(prop) ? new RefProperty(prop) : prop;
            if (c.isEntity()) {
                c.asEntity().add(n, replacement);
            } else if (c.isCollection()) {
                c.asCollection().replace(this, replacement);
            }
        } else {
            target.set(value);
        }
    }

    @Override
    public Property create() {
        return new RefProperty(target);
    }

    /**
     * A copy points at the same target; EntityProperty.copyRefs relinks refs inside copied trees.
     */
    @Override
    protected RefProperty deepcopyInternal(boolean resetIds) {
        RefProperty copy = new RefProperty(target);
        copy.setName(name);
        copy.setOwnerId(resetIds ? 0 : ownerId);
        return copy;
    }

    @Override
    public void print(StringBuilder sb, int level, String prefix, String suffix) {
        write(sb, level, dot(), prefix, " -> ", target.getTypeCode(), "#", target.getId(), "  @", target.addr());
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof RefProperty)) return false;
        return super.equals(o) && target.getId() == ((RefProperty) o).target.getId();
    }

    @Override
    public int hashCode() {
        return 31 * super.hashCode() + Long.hashCode(target.getId());
    }

    @Override
    public String toString() {
        return "RefProperty[" + name + " -> " + target.getTypeCode() + "#" + target.getId() + "]";
    }
}
