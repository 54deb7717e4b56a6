package pl.dormezo.configuration;

import java.util.List;
import java.util.Optional;

import javax.validation.constraints.NotNull;

/**
 * Defines methods for adding {@link ConfigurationItem}s to the container.
 * Container for the {@link ConfigurationItem} stores the configuration
 * for the element of type E.
 *
 * @param <E> type of element this container configures
 */
public interface ConfigurationContainer<E> {
    /**
     * Finds all items of provided class in the configuration of this container.
     *
     * @param itemClass to be found
     * @return items in the configuration of this container.
     */
    @NotNull
    <T extends MultipleConfigurationItem<E>> List<T> getMultipleConfigurationItems(@NotNull Class<T> itemClass);

    /**
     * Return items in the configuration of this container.
     *
     * @return configuration items in the order of adding them to the container
     */
    @NotNull
    List<ConfigurationItem<E>> getConfigurationItems();

    /**
     * Returns the item of provided class extending {@link SingleConfigurationItem}
     * if it is present in the configuration of the container.
     *
     * @param itemClass sub-interface of {@link SingleConfigurationItem} to be found
     * @return configuration item of requested class if it is present
     * @throws IllegalStateException when container has been configured by multiple items
     *                               of provided {@link SingleConfigurationItem}
     */
    @NotNull
    <T extends SingleConfigurationItem<E>> Optional<T> getConfigurationItem(@NotNull Class<T> itemClass);

    /**
     * Adds configuration items if they are applicable to specified element.
     *
     * @param items             items to be conditionally added to configuration
     * @param configuredElement element to be checked if the item is applicable to it
     */
    void addApplicableConfigurationItems(@NotNull Iterable<? extends ConfigurationItem<E>> items,
                                         @NotNull E configuredElement);

    /**
     * Adds item to the configuration based on its run-time class. Since application
     * of {@link SingleConfigurationItem} can not repeat, attempt to add second item
     * of repeated {@link SingleConfigurationItem} throws exception.
     * <p>
     * Objects which implement more than one
     * {@link SingleConfigurationItem} subinterface will cause throwing
     * {@link MultipleSingleConfigurationItemsException} only for the first condition repeated.
     *
     * @param item condition for this item will be used
     * @see #addSingleConfigurationItem(SingleConfigurationItem)
     * @see #addMultipleConfigurationItem(MultipleConfigurationItem)
     * @see #withMultipleConfigurationItem(MultipleConfigurationItem)
     * @see #withSingleConfigurationItem(SingleConfigurationItem)
     */
    void addConfigurationItem(@NotNull ConfigurationItem<E> item);

    /**
     * Adds {@link MultipleConfigurationItem} to item configuration.
     *
     * @param item configuration item to be added
     */
    void addMultipleConfigurationItem(@NotNull MultipleConfigurationItem<E> item);

    /**
     * Adds {@link SingleConfigurationItem} to item configuration.
     *
     * @param item condition for this item will be used
     * @throws MultipleSingleConfigurationItemsException if multiple {@link SingleConfigurationItem}s
     *                                                   of the same class has been applied
     */
    void addSingleConfigurationItem(@NotNull SingleConfigurationItem<E> item);

    /**
     * Fluent interface builder that enables to chain configuration
     * using {@link #addSingleConfigurationItem(SingleConfigurationItem)}
     * and returns this {@link ConfigurationContainer}.
     *
     * @param item {@link SingleConfigurationItem} to be added to the item configuration
     */
    default <T extends ConfigurationContainer<E>> T withSingleConfigurationItem(@NotNull SingleConfigurationItem<E> item) {
        // An exception from adding propagates and nothing is returned, so a chain stops at the
        // first rejected item. Items added earlier in the chain stay in the container.
        addSingleConfigurationItem(item);
        // T is chosen by the caller's assignment or type argument and is erased, so this cast
        // checks nothing. A mismatched target type fails with ClassCastException at the caller's
        // assignment, not here. For example, assigning the result to BasicConfigurationContainer
        // works only if this container is one.
        @SuppressWarnings("unchecked") T result = (T) this;
        return result;
    }

    /**
     * Fluent interface builder that enables to chain configuration
     * using {@link #addMultipleConfigurationItem(MultipleConfigurationItem)}
     * and returns this {@link ConfigurationContainer}.
     *
     * @param item {@link MultipleConfigurationItem} to be added to the configuration of the item
     */
    default <T extends ConfigurationContainer<E>> T withMultipleConfigurationItem(@NotNull MultipleConfigurationItem<E> item) {
        // As with single items, any exception from adding ends the chain here and leaves earlier
        // items in place.
        addMultipleConfigurationItem(item);
        // The cast is unchecked for the same reason, so the caller must pick a T that this
        // container actually implements.
        @SuppressWarnings("unchecked") T result = (T) this;
        return result;
    }
}
