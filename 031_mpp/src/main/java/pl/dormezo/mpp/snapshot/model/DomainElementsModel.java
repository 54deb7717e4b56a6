/*
 * Holds a profile code and the top-level domain elements, which are appended in batches and
 * exposed read-only; the tree below them hangs off each element's children.
 */
package pl.dormezo.mpp.snapshot.model;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

/**
 * The configuration (element tree) of a profile's domain, from the elements held by the root.
 */
public class DomainElementsModel {

    private final String profileCode;
    private final List<DomainElementModel> rootElements = new ArrayList<>();

    public DomainElementsModel(String profileCode) {
        this.profileCode = profileCode;
    }

    public String getProfileCode() {
        return profileCode;
    }

    public void addRootElements(Collection<DomainElementModel> elements) {
        rootElements.addAll(elements);
    }

    public List<DomainElementModel> getRootElements() {
        // A read-only view, so additions go through addRootElements and also show up in views
        // already handed out.
        return Collections.unmodifiableList(rootElements);
    }

    public boolean isEmpty() {
        return rootElements.isEmpty();
    }
}
