/*
 * Keeps the configuration items for one element type in a single list, split into single items,
 * which must not repeat by class, and multiple items, which may repeat. Items come in through
 * addConfigurationItem or the typed add methods, and every path that adds a single item checks the
 * whole list for a clash first. Lookups filter the list by class through
 * CollectionTools.findItemsOfType.
 */
package pl.dormezo.hyperon.common.utils.configuration;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import javax.validation.constraints.NotNull;

import pl.dormezo.hyperon.common.utils.collection.CollectionTools;

/**
 * Basic implementation of the {@link ConfigurationContainer}, which supports adding and storing items in List.
 * <p>
 * Utility to enable multiplexing in different components of Hyperon that rely on applying different configuration items for given object on demand.
 */
public class BasicConfigurationContainer<E> implements ConfigurationContainer<E> {

    @NotNull
    protected List<ConfigurationItem<E>> items = new ArrayList<>();

    @NotNull
    @Override
    public <T extends MultipleConfigurationItem<E>> List<T> getMultipleConfigurationItems(@NotNull Class<T> itemClass) {
        return CollectionTools.findItemsOfType(items, itemClass);
    }

    @NotNull
    @Override
    public List<ConfigurationItem<E>> getConfigurationItems() {
        // Returns a new list, so callers can't change the stored list, but the items in it are
        // shared.
        return new ArrayList<>(items);
    }

    @NotNull
    @Override
    public <T extends SingleConfigurationItem<E>> Optional<T> getConfigurationItem(@NotNull Class<T> itemClass) {
        final List<T> foundItems = CollectionTools.findItemsOfType(items, itemClass);
        if (foundItems.isEmpty()) {
            return Optional.empty();
        } else if (foundItems.size() > 1) {
            throw new IllegalStateException("Configuration item of type " + itemClass.getSimpleName()
                    + " extending " + SingleConfigurationItem.class.getSimpleName() + " has been applied multiple times");
        }
        return Optional.of(foundItems.get(0));
    }

    /**
     * Adds each of the given configuration items that is applicable to the given element
     */
    @NotNull
    @Override
    public void addApplicableConfigurationItems(@NotNull Iterable<? extends ConfigurationItem<E>> items, @NotNull E configuredElement) {
        // Each item is checked and added in turn, so if one item throws partway through, the items
        // before it stay in the container.
        for (ConfigurationItem<E> item : items) {
            if (item.applicableTo(configuredElement)) {
                addConfigurationItem(item);
            }
        }
    }

    @Override
    public void addConfigurationItem(@NotNull ConfigurationItem<E> item) {
        // The single check runs first, so an item that implements both interfaces is treated as
        // single and checked for repeats.
        if (item instanceof SingleConfigurationItem) {
            addSingleConfigurationItem((SingleConfigurationItem<E>) item);
        } else if (item instanceof MultipleConfigurationItem) {
            items.add(item);
        } else {
            throw new IllegalArgumentException("Unsupported type of ConfigurationItem: " + item.getClass().getName());
        }
    }

    @Override
    public void addMultipleConfigurationItem(@NotNull MultipleConfigurationItem<E> item) {
        // A multiple item that is also a single item still gets the repeat check, so this path
        // can't get round the single rule.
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
            // The match works in both directions. For example, if B extends A, adding an A while a
            // B is stored is rejected, and adding a B while an A is stored is rejected too.
            if (item.getClass().isInstance(existingItem) || (existingItem instanceof SingleConfigurationItem && existingItem.getClass().isInstance(item))) {
                // The exception reports the broader of the two classes, or the shared class when
                // both are the same.
                SingleConfigurationItem itemWithRepeatedClass = item.getClass().isInstance(existingItem) ? item :
                        (SingleConfigurationItem) existingItem;
                throw new MultipleSingleConfigurationItemsException(itemWithRepeatedClass.getClass());
            }
        }
    }
}
