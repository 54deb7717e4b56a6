package pl.dormezo.configuration;

/**
 * Marker sub-interface of {@link ConfigurationItem}.
 * {@link ConfigurationContainer}s for the items of type {@code E}
 * does not permit multiple application of the item
 * implementing this sub-interface.
 *
 * @see MultipleConfigurationItem
 */
@FunctionalInterface
public interface SingleConfigurationItem<E> extends ConfigurationItem<E> {
}
