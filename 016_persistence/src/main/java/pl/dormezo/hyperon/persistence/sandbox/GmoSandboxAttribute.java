/*
 * Describes one attribute of a sandbox entity: its name, either a simple type or an entity type,
 * whether it is a collection, and its persistence binding code. Persistence is derived from that
 * code through SandboxAttrGmoPersistence. An optional column name and suggested value are carried
 * alongside. Instances are filled either field by field or through the of factory.
 */
package pl.dormezo.hyperon.persistence.sandbox;

import org.apache.commons.lang3.StringUtils;

import pl.dormezo.hyperon.persistence.model.def.EntityTypeState;

public class GmoSandboxAttribute {

    private int id;
    private String name;
    private String description;

    private String simpleType;
    private String entityType;

    private boolean collection;
    private String gmoBinding;
    // when column mapping is in place
    private boolean columnMapping;
    private String columnName;

    private GmoSandboxSuggestedValue suggestedValue;

    public String getColumnName() {
        return columnName;
    }

    public void setColumnName(String columnName) {
        this.columnName = columnName;
    }

    public void setEntityType(String entityType) {
        this.entityType = entityType;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    /**
     * Null or blank descriptions are stored as null, and all others are trimmed, so "  x " becomes
     * "x".
     */
    public void setDescription(String description) {
        this.description = StringUtils.isNotBlank(description) ? description.trim() : null;
    }

    public boolean isCollection() {
        return collection;
    }

    public void setCollection(boolean collection) {
        this.collection = collection;
    }

    public String getGmoBinding() {
        return gmoBinding;
    }

    public void setGmoBinding(String gmoBinding) {
        this.gmoBinding = gmoBinding;
    }

    /**
     * Stores the constant's name as the binding code, for example YES, and returns this for
     * chaining.
     */
    public GmoSandboxAttribute bind(SandboxAttrGmoPersistence binding) {
        setGmoBinding(binding.name());
        return this;
    }

    public boolean isColumnMapping() {
        return columnMapping;
    }

    public void setColumnMapping(boolean columnMapping) {
        this.columnMapping = columnMapping;
    }

    public void setSimpleType(String simpleType) {
        this.simpleType = simpleType;
    }

    /**
     * True whenever a simple type was set, even if an entity type is also set; in that case
     * getType returns the simple type.
     */
    public boolean isSimpleType() {
        return simpleType != null;
    }

    public String getType() {
        return isSimpleType() ? this.simpleType : this.entityType;
    }

    /**
     * True for the codes YES, GENERIC and DB_COLUMN; a null binding maps to NO and counts as
     * transient.
     */
    public boolean isPersistent() {
        return SandboxAttrGmoPersistence.isGmoManaged(this.gmoBinding);
    }

    public EntityTypeState getPersistentState() {
        return isPersistent() ? EntityTypeState.PERSISTENT : EntityTypeState.TRANSIENT;
    }

    public boolean isTransient() {
        return !isPersistent();
    }

    public GmoSandboxSuggestedValue getSuggestedValue() {
        return suggestedValue;
    }

    public void setSuggestedValue(GmoSandboxSuggestedValue suggestedValue) {
        this.suggestedValue = suggestedValue;
    }

    @Override
    public String toString() {
        return name + "(" + getType() + ")";
    }

    /**
     * Column mapping is switched on exactly when a column name is given. The persistence binding
     * is left unset, so the result reports itself as transient.
     */
    public static GmoSandboxAttribute of(int id, String name, String simpleType, String entityType, boolean collection, String columnName) {
        GmoSandboxAttribute attribute = new GmoSandboxAttribute();
        attribute.setId(id);
        attribute.setName(name);
        attribute.setSimpleType(simpleType);
        attribute.setEntityType(entityType);
        attribute.setCollection(collection);
        attribute.setColumnMapping(columnName != null);
        attribute.setColumnName(columnName);
        return attribute;
    }
}
