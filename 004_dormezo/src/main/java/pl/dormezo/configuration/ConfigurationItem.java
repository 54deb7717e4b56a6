package pl.dormezo.configuration;

import javax.validation.constraints.NotNull;

/**
 * Implementation of this interface is responsible for
 * checking if item (element being configured) satisfies
 * condition(s) that it requires to be configured.
 * Implementations of this class become temporary part of
 * the item containing configuration item and stay active
 * only for validation of items they have been applied to.
 * They can be also used to filter out applicable
 * configuration items from collection of configuration items.
 * <p>
 * This interface is considered as part of public API.
 *
 * @param <E> type of element for this configuration item
 */
@FunctionalInterface
public interface ConfigurationItem<E> {
    /**
     * Tells if implementing configuration item is applicable to
     * item or is satisfied by it (depending on objective of
     * concrete implementation).
     *
     * @param element to be checked
     * @return applicability of this configuration to {@code element}, or satisfaction
     * of condition of this configuration item by {@code element}
     */
    @NotNull
    boolean applicableTo(@NotNull E element);
}
