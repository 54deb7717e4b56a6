/*
 * Represents one sandbox entity type, with its attributes, table name and root flag. Attributes
 * are appended as the loader reads them and are searched linearly by id or by name. The entity
 * counts as persistent when at least one of its attributes is persistent. Table names that
 * StrUtil.isBlank accepts are stored as null.
 */
package pl.dormezo.hyperon.persistence.sandbox;

import java.util.ArrayList;
import java.util.List;

import pl.dormezo.hyperon.runtime.helper.StrUtil;

public class GmoSandboxEntity {

    private final int id;
    private final String name;
    private final String desc;
    /**
     * Mutable and handed out directly by getAttributes, which lets GmoSandbox.sort reorder it in
     * place.
     */
    private final List<GmoSandboxAttribute> attributes = new ArrayList<>();
    private final String tableName;
    private final boolean root;

    public GmoSandboxEntity(int id, String name, String desc, String tableName, boolean root) {
        this.id = id;
        this.name = name;
        this.desc = desc;
        this.tableName = normalizeTableName(tableName);
        this.root = root;
    }

    public void addAttribute(GmoSandboxAttribute attr) {
        this.attributes.add(attr);
    }

    public List<GmoSandboxAttribute> getAttributes() {
        return attributes;
    }

    /**
     * Linear scan by id that returns the first match, or null when none matches.
     */
    public GmoSandboxAttribute findAttribute(int attrId) {
        for (GmoSandboxAttribute attr : attributes) {
            if (attr.getId() == attrId) {
                return attr;
            }
        }

        return null;
    }

    public GmoSandboxAttribute findAttribute(String name) {
        for (GmoSandboxAttribute attr : attributes) {
            if (attr.getName().equals(name)) {
                return attr;
            }
        }

        return null;
    }

    /**
     * An entity with no attributes is transient.
     */
    public boolean isPersistent() {
        for (GmoSandboxAttribute attr : attributes) {
            if (attr.isPersistent()) {
                return true;
            }
        }

        return false;
    }

    public boolean isTransient() {
        return !isPersistent();
    }

    public String getName() {
        return name;
    }

    public String getDesc() {
        return desc;
    }

    public boolean isRoot() {
        return root;
    }

    public String getTableName() {
        return tableName;
    }

    public int getId() {
        return id;
    }

    @Override
    public String toString() {
        return "GmoSandboxEntity#" + id + "[" + name + ", table=" + tableName + ", root=" + root + "]";
    }

    /**
     * Builds a one-line summary such as "name (root) (tab T) attrs: a(x), b(y), ", with a
     * separator after every attribute, the last one included.
     */
    public String toStringInline() {
        StringBuilder sb = new StringBuilder();
        sb.append(name);
        if (root) {
            sb.append(" (root)");
        }

        if (tableName != null) {
            sb.append(" (tab ").append(tableName).append(')');
        }

        sb.append(" attrs: ");
        for (GmoSandboxAttribute attr : attributes) {
            sb.append(attr).append(", ");
        }

        return sb.toString();
    }

    private String normalizeTableName(String table) {
        return StrUtil.isBlank(table) ? null : table;
    }
}
