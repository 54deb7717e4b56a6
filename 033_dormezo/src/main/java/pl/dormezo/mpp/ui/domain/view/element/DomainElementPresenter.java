package pl.dormezo.mpp.ui.domain.view.element;

import pl.dormezo.mpp.mp.api.dto.domain.DomainElementDto;

/**
 * What the basic data form of a domain element asks of the presenter of the domain element view.
 */
public interface DomainElementPresenter {

    /**
     * Stores the element's changed basic data (code, name) and shows the element anew.
     */
    void save(DomainElementDto element);

    /**
     * Whether other elements refer to the element, so that changing its code affects them.
     */
    boolean isElementInReference(Integer elementId);

    /**
     * Whether no other element of the collection (under the parent path) has the element's code.
     */
    boolean isUniqueCodeInCollection(DomainElementDto element, String parentPath, String collectionCode);
}
