/*
 * Attribute definition whose attribute type, code, name and group are fixed at construction. The
 * default type, default value, id, order and group order are set afterwards through setters. Until
 * they are set, the default type and value are null and the three ints are 0.
 */
package pl.dormezo.hyperon.runtime.model;

public class HyperonAttributeDefinitionImpl implements HyperonAttributeDefinition {
    private final String attrType;
    private final String code;
    private final String name;
    private final String groupName;
    private Type defaultType;
    private String defaultValue;

    /**
     * The id, order and group order are not part of the interface and can be reached only through
     * this class.
     */
    private int id;
    private int order;
    private int groupOrder;


    public HyperonAttributeDefinitionImpl(final String attrType, final String code, final String name, final String groupName) {
        this.attrType = attrType;
        this.code = code;
        this.name = name;
        this.groupName = groupName;
    }

    public void setDefaultType(final Type defaultType) {
        this.defaultType = defaultType;
    }

    public void setDefaultValue(final String defaultValue) {
        this.defaultValue = defaultValue;
    }

    @Override
    public String getProdSysType() {
        // No production-system type is stored, so this always returns null.
        return null;
    }

    @Override
    public String getAttrType() {
        return this.attrType;
    }

    @Override
    public String getCode() {
        return this.code;
    }

    @Override
    public String getName() {
        return this.name;
    }

    @Override
    public String getGroupName() {
        return this.groupName;
    }

    @Override
    public Type getDefaultType() {
        return this.defaultType;
    }

    @Override
    public String getDefaultValue() {
        return this.defaultValue;
    }

    public int getId() {
        return id;
    }

    public int getOrder() {
        return order;
    }

    public int getGroupOrder() {
        return groupOrder;
    }

    public void setId(final int id) {
        this.id = id;
    }

    public void setOrder(final int order) {
        this.order = order;
    }

    public void setGroupOrder(final int groupOrder) {
        this.groupOrder = groupOrder;
    }
}
