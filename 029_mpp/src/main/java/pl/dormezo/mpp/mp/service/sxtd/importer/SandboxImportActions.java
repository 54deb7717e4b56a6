/*
 * A serializable plan of an import: the profile code plus an ordered list of TypeActions. Each
 * action holds a Kind, a type name and, except for UNSET_ROOT, the ImportedType as the file
 * defines it. Actions are added only through package-private add and read back through an
 * unmodifiable view, so only code in the importer package can build the plan. ImportedType keeps
 * an immutable copy of its attributes. ImportedAttribute compares equal only when all seven of its
 * fields match, so two ImportedTypes' attribute lists compare by content.
 */
package pl.dormezo.mpp.mp.service.sxtd.importer;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

import pl.dormezo.hyperon.persistence.sandbox.SandboxAttrGmoPersistence;

/**
 * What importing a context definition into a profile's model changes, as
 * {@link SandboxImporter#prepare} found it: the types to create, the types to update and the
 * former context model that stops being one.
 */
public class SandboxImportActions implements Serializable {

    private static final long serialVersionUID = 1L;

    public enum Kind {
        /** A type of the file that the model does not have. */
        CREATE_TYPE,
        /** A type of the model that the file defines otherwise. */
        UPDATE_TYPE,
        /** The model's context model (root type), when the file's root is another type. */
        UNSET_ROOT
    }

    private final String profileCode;

    /**
     * Keeps actions in the order they are added.
     */
    private final List<TypeAction> actions = new ArrayList<>();

    public SandboxImportActions(String profileCode) {
        this.profileCode = profileCode;
    }

    public String getProfileCode() {
        return profileCode;
    }

    /**
     * True as soon as any action has been added.
     */
    public boolean hasActions() {
        return !actions.isEmpty();
    }

    public List<TypeAction> getActions() {
        // A read-only view: callers cannot change it, but actions added later still show through
        // it.
        return Collections.unmodifiableList(actions);
    }

    void add(TypeAction action) {
        actions.add(action);
    }

    @Override
    public String toString() {
        // Each action prints through TypeAction.toString, for example
        // "SandboxImportActions[profile=P1, [CREATE_TYPE Policy]]".
        return "SandboxImportActions[profile=" + profileCode + ", " + actions + "]";
    }

    /** One change of a type; imported is null for UNSET_ROOT. */
    public static class TypeAction implements Serializable {

        private static final long serialVersionUID = 1L;

        private final Kind kind;

        private final String typeName;

        private final ImportedType imported;

        TypeAction(Kind kind, String typeName, ImportedType imported) {
            this.kind = kind;
            this.typeName = typeName;
            this.imported = imported;
        }

        public Kind getKind() {
            return kind;
        }

        public String getTypeName() {
            return typeName;
        }

        public ImportedType getImported() {
            return imported;
        }

        @Override
        public String toString() {
            // Prints as the kind then the name, for example "UPDATE_TYPE Policy".
            return kind + " " + typeName;
        }
    }

    /** A type as the file defines it. */
    public static class ImportedType implements Serializable {

        private static final long serialVersionUID = 1L;

        private final String name;

        private final String description;

        private final boolean root;

        private final String tableName;

        private final List<ImportedAttribute> attributes;

        public ImportedType(String name, String description, boolean root, String tableName, List<ImportedAttribute> attributes) {
            this.name = name;
            this.description = description;
            this.root = root;
            this.tableName = tableName;
            // List.copyOf makes an immutable copy and throws NullPointerException for a null list
            // or a null element.
            this.attributes = List.copyOf(attributes);
        }

        public String getName() {
            return name;
        }

        public String getDescription() {
            return description;
        }

        public boolean isRoot() {
            return root;
        }

        public String getTableName() {
            return tableName;
        }

        public List<ImportedAttribute> getAttributes() {
            return attributes;
        }
    }

    /**
     * An attribute as the file defines it: its type is a simple engine type or (modelType) a type of
     * the model.
     */
    public static class ImportedAttribute implements Serializable {

        private static final long serialVersionUID = 1L;

        private final String name;

        private final String description;

        private final String typeName;

        private final boolean modelType;

        private final boolean multivalue;

        private final SandboxAttrGmoPersistence persistence;

        private final String columnName;

        public ImportedAttribute(String name, String description, String typeName, boolean modelType, boolean multivalue,
                                 SandboxAttrGmoPersistence persistence, String columnName) {
            this.name = name;
            this.description = description;
            this.typeName = typeName;
            this.modelType = modelType;
            this.multivalue = multivalue;
            this.persistence = persistence;
            this.columnName = columnName;
        }

        public String getName() {
            return name;
        }

        public String getDescription() {
            return description;
        }

        public String getTypeName() {
            return typeName;
        }

        public boolean isModelType() {
            return modelType;
        }

        public boolean isMultivalue() {
            return multivalue;
        }

        public SandboxAttrGmoPersistence getPersistence() {
            return persistence;
        }

        public String getColumnName() {
            return columnName;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (!(o instanceof ImportedAttribute)) {
                return false;
            }
            ImportedAttribute other = (ImportedAttribute) o;
            // All seven fields take part, and persistence is compared by identity.
            return modelType == other.modelType && multivalue == other.multivalue && Objects.equals(name, other.name)
                    && Objects.equals(description, other.description) && Objects.equals(typeName, other.typeName)
                    && persistence == other.persistence && Objects.equals(columnName, other.columnName);
        }

        @Override
        public int hashCode() {
            // Hashes exactly the fields equals compares, so equal attributes have equal hashes.
            return Objects.hash(name, description, typeName, modelType, multivalue, persistence, columnName);
        }
    }
}
