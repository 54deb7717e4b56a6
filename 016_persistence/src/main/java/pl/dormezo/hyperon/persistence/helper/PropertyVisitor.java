/*
 * Callback for BundleWalker: path mode calls the three-argument visit, pathless mode the
 * two-argument one.
 */
package pl.dormezo.hyperon.persistence.helper;

import pl.dormezo.hyperon.persistence.model.value.ElementType;
import pl.dormezo.hyperon.persistence.model.value.Property;

public interface PropertyVisitor {

    @Deprecated
    void visit(Property p, String path, ElementType type);

    default void visit(Property p, ElementType type) {
    }
}
