package pl.dormezo.hyperon.common.utils.configuration;

import java.util.List;
import java.util.Optional;

import javax.validation.constraints.NotNull;

/**
 * Interface to enable multiplexing in different components of Hyperon that rely on applying different configuration items for given object on demand.
 */
public interface ConfigurationContainer<E> {


    /**
     * Get collection of items of type {@code <T>} that are contained in object
     */
    @NotNull
    <T extends MultipleConfigurationItem<E>> List<T> getMultipleConfigurationItems(@NotNull Class<T> itemClass);

    /**
     * Get collection of items of all types contained in object
     */
    @NotNull
    List<ConfigurationItem<E>> getConfigurationItems();

    /**
     * Get one configuration item of type {@code <T>} that is contained in object or empty Optional
     *
     * @throws IllegalStateException if multiple items has been applied
     */
    @NotNull
    <T extends SingleConfigurationItem<E>> Optional<T> getConfigurationItem(@NotNull Class<T> itemClass);

    /**
     * Only items whose applicableTo returns true for configuredElement are added.
     */
    void addApplicableConfigurationItems(@NotNull Iterable<? extends ConfigurationItem<E>> items, @NotNull E configuredElement);

    void addConfigurationItem(@NotNull ConfigurationItem<E> item);

    void addMultipleConfigurationItem(@NotNull MultipleConfigurationItem<E> item);

    void addSingleConfigurationItem(@NotNull SingleConfigurationItem<E> item);

    /**
     * Fluent form of addSingleConfigurationItem that returns this container for chaining.
     */
    default <T extends ConfigurationContainer<E>> T withSingleConfigurationItem(@NotNull SingleConfigurationItem<E> item) {
        addSingleConfigurationItem(item);
        // Unchecked cast: T is chosen by the caller. A wrong target type fails with
        // ClassCastException at the caller's assignment, not here.
        T result = (T)this;
        return result;
    }

    /**
     * Fluent form of addMultipleConfigurationItem. The cast below has the same caller-chosen type
     * as the single variant.
     */
    default <T extends ConfigurationContainer<E>> T withMultipleConfigurationItem(@NotNull MultipleConfigurationItem<E> item) {
        addMultipleConfigurationItem(item);
        T result = (T)this;
        return result;
    }

}
