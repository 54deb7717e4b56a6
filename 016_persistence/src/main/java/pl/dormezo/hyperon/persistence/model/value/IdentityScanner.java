package pl.dormezo.hyperon.persistence.model.value;

import pl.dormezo.hyperon.persistence.helper.PropertyVisitor;

/**
 * Registers every visited property in the bundle's identity set, so the bundle can list and
 * find all of its properties.
 */
public class IdentityScanner implements PropertyVisitor {

    private final Bundle bundle;

    public IdentityScanner(Bundle bundle) {
        this.bundle = bundle;
    }

    @Override
    public void visit(Property p, String path, ElementType type) {
        visit(p, type);
    }

    @Override
    public void visit(Property p, ElementType type) {
        bundle.identitySet().add(p);
    }
}
