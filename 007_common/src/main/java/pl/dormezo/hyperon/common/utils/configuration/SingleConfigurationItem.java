package pl.dormezo.hyperon.common.utils.configuration;

/**
 * A {@link ConfigurationItem} that a {@link ConfigurationContainer} holds at most once per class;
 * applying a second one of the same class fails.
 *
 * @see MultipleConfigurationItem
 */
@FunctionalInterface
public interface SingleConfigurationItem<E> extends ConfigurationItem<E> {
}
