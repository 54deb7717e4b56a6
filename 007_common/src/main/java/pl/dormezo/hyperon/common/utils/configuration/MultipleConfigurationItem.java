package pl.dormezo.hyperon.common.utils.configuration;

/**
 * A {@link ConfigurationItem} that a {@link ConfigurationContainer} may hold several times.
 *
 * @see SingleConfigurationItem
 */
@FunctionalInterface
public interface MultipleConfigurationItem<E> extends ConfigurationItem<E> {
}
