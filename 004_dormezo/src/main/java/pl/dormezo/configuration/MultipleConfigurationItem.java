package pl.dormezo.configuration;

/**
 * Marker sub-interface of {@link ConfigurationItem}
 *
 * @see SingleConfigurationItem
 */
@FunctionalInterface
public interface MultipleConfigurationItem<E> extends ConfigurationItem<E> {
}
