package pl.dormezo.mpp.util.ui.popup;

import java.util.Collection;

/**
 * The data behind a picker popup: the items it lists, removing one, and what picking one does.
 */
public interface PickableDataManager<T> {

    Collection<T> getItems();

    void removeItem(T item);

    void selectAction(T item);
}
