/*
 * Read-only description of an attribute: its code, name, kinds, group, and default type and value.
 */
package pl.dormezo.hyperon.runtime.model;

public interface HyperonAttributeDefinition {
    String getAttrType();

    String getCode();

    String getName();

    String getProdSysType();

    String getGroupName();

    Type getDefaultType();

    String getDefaultValue();
}
