package pl.dormezo.hyperon.common.utils.configuration;

import javax.validation.constraints.NotNull;

/**
 * Interface determining if user defined item could be applied to given object.
 * <p>
 * Utility to enable multiplexing in different components of Hyperon that rely on applying different configuration items for given object on demand.
 */
@FunctionalInterface
public interface ConfigurationItem<E> {

    /**
     * Returns true if the item is applicable to given object.
     *
     * @return False if the given configuration item is not applicable to given object. It will not be added to the container in the method {@link BasicConfigurationContainer#addApplicableConfigurationItems}
     */
    @NotNull
    boolean applicableTo(@NotNull E configuredElement);
}
