/*
 * Depth-first traversal of a property tree that calls a visitor on each node before its children.
 * Entities are descended through their fields and collections through their elements, while
 * references are visited but never followed. The path mode builds a dotted, indexed path for each
 * node; the pathless mode builds none and calls the two-argument visit.
 */
package pl.dormezo.hyperon.persistence.helper;

import java.util.List;
import java.util.Map;
import java.util.Objects;

import pl.dormezo.hyperon.persistence.model.value.CollectionProperty;
import pl.dormezo.hyperon.persistence.model.value.ElementType;
import pl.dormezo.hyperon.persistence.model.value.EntityProperty;
import pl.dormezo.hyperon.persistence.model.value.Property;

public class BundleWalker {
    private BundleWalker() {
    }

    /**
     * Defaults to path mode, which calls the deprecated three-argument visit.
     */
    public static void walk(Property root, PropertyVisitor visitor) {
        walk(root, visitor, true);
    }

    /**
     * A null root visits nothing.
     */
    public static void walk(Property root, PropertyVisitor visitor, boolean usePathsInVisitor) {
        if (Objects.nonNull(root)) {
            if (usePathsInVisitor) {
                internalWalk(root, visitor, null);
            } else {
                internalWalk(root, visitor);
            }
        }
    }

    /**
     * The root gets a null path. Example: root field items, its element 0 and that element's field
     * x give items, items[0] and items[0].x; a collection at the root gives [0].
     */
    private static void internalWalk(Property prop, PropertyVisitor visitor, String path) {
        ElementType type = prop.getElementType();
        visitor.visit(prop, path, type);

        // A reference is a leaf here, whatever element type it reports.
        if (prop.isRef()) {
            return;
        }

        if (type == ElementType.ENTITY) {
            EntityProperty ep = (EntityProperty) prop;
            for (Map.Entry<String, Property> entry : ep.getFields().entrySet()) {
                String name = entry.getKey();
                Property p = entry.getValue();
                internalWalk(p, visitor, toPath(path, name));
            }
        }

        if (type == ElementType.COLLECTION) {
            CollectionProperty cp = (CollectionProperty) prop;
            List<Property> elements = cp.getList();
            for (int i = 0; i < elements.size(); i++) {
                Property e = elements.get(i);
                internalWalk(e, visitor, toPath(path, i));
            }
        }
    }

    private static void internalWalk(Property prop, PropertyVisitor visitor) {
        ElementType type = prop.getElementType();
        visitor.visit(prop, type);

        if (prop.isRef()) {
            return;
        }

        if (type == ElementType.ENTITY) {
            EntityProperty ep = (EntityProperty) prop;
            for (Map.Entry<String, Property> entry : ep.getFields().entrySet()) {
                Property p = entry.getValue();
                internalWalk(p, visitor);
            }
        }

        if (type == ElementType.COLLECTION) {
            CollectionProperty cp = (CollectionProperty) prop;
            List<Property> elements = cp.getList();
            for (Property e : elements) {
                internalWalk(e, visitor);
            }
        }
    }

    private static String toPath(String path, String name) {
        return path != null ? path + "." + name : name;
    }

    private static String toPath(String path, int index) {
        return (path != null ? path : "") + "[" + index + "]";
    }
}
