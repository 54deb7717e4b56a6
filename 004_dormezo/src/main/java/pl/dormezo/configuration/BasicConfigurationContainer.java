/*
 * Keeps configuration items in one list in insertion order and answers lookups by filtering that
 * list on runtime class through CollectionTools.findItemsOfType. Every path that adds a single
 * item first runs verifyNoMultipleApplications, which rejects a second item of a related concrete
 * class; multiple items are simply appended. Lookups see only items added before them.
 */
package pl.dormezo.configuration;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import javax.validation.constraints.NotNull;

import pl.dormezo.collection.CollectionTools;

public class BasicConfigurationContainer<E> implements ConfigurationContainer<E> {
    @NotNull
    protected List<ConfigurationItem<E>> items = new ArrayList<>();


    @Override
    @NotNull
    public <T extends MultipleConfigurationItem<E>> List<T> getMultipleConfigurationItems(@NotNull Class<T> itemClass) {
        return CollectionTools.findItemsOfType(items, itemClass);
    }

    @Override
    @NotNull
    public List<ConfigurationItem<E>> getConfigurationItems() {
        // Returns a copy, so callers changing the list do not change the container.
        return new ArrayList<>(items);
    }

    @Override
    @NotNull
    public <T extends SingleConfigurationItem<E>> Optional<T> getConfigurationItem(@NotNull Class<T> itemClass) {
        List<T> foundItems = CollectionTools.findItemsOfType(items, itemClass);
        if (foundItems.isEmpty()) {
            return Optional.empty();
        }
        // Two items of different concrete classes implementing the same single sub-interface both
        // pass the add check, so a lookup by that interface can find two and fail here.
        if (foundItems.size() > 1) {
            throw new IllegalStateException("Configuration item of type " + itemClass.getSimpleName()
                    + " extending " + SingleConfigurationItem.class.getSimpleName() + " has been applied multiple times");
        }
        return Optional.of(foundItems.get(0));
    }

    @Override
    @NotNull
    public void addApplicableConfigurationItems(@NotNull Iterable<? extends ConfigurationItem<E>> items,
                                                @NotNull E configuredElement) {
        for (ConfigurationItem<E> item : items) {
            // Items whose applicableTo returns false are skipped without error.
            if (item.applicableTo(configuredElement)) {
                addConfigurationItem(item);
            }
        }
    }

    @Override
    public void addConfigurationItem(@NotNull ConfigurationItem<E> item) {
        // An item implementing both marker interfaces takes this branch and is checked for
        // uniqueness; an item implementing neither reaches the else and is rejected.
        if (item instanceof SingleConfigurationItem<?>) {
            addSingleConfigurationItem((SingleConfigurationItem) item);
        } else if (item instanceof MultipleConfigurationItem<?>) {
            items.add(item);
        } else {
            throw new IllegalArgumentException("Unsupported type of " +
                    ConfigurationItem.class.getSimpleName() + ": " + item.getClass().getName());
        }
    }

    @Override
    public void addMultipleConfigurationItem(@NotNull MultipleConfigurationItem<E> item) {
        if (item instanceof SingleConfigurationItem) {
            verifyNoMultipleApplications((SingleConfigurationItem) item);
        }
        items.add(item);
    }

    @Override
    public void addSingleConfigurationItem(@NotNull SingleConfigurationItem<E> item) {
        verifyNoMultipleApplications(item);
        items.add(item);
    }

    private void verifyNoMultipleApplications(@NotNull SingleConfigurationItem item) {
        for (ConfigurationItem<E> existingItem : items) {
            // Two classes are related when one is the same as or a superclass of the other. Adding
            // B, where B extends A, while an A is stored throws naming A. Adding A while a B is
            // stored also names A.
            if (item.getClass().isInstance(existingItem) ||
                    (existingItem instanceof SingleConfigurationItem && existingItem.getClass().isInstance(item))) {
                SingleConfigurationItem itemWithRepeatedClass = item.getClass().isInstance(existingItem) ?
                        item : (SingleConfigurationItem) existingItem;
                throw new MultipleSingleConfigurationItemsException(itemWithRepeatedClass.getClass());
            }
        }
    }
}
