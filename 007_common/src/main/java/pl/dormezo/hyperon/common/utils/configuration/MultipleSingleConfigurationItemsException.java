package pl.dormezo.hyperon.common.utils.configuration;

/**
 * Thrown when a {@link SingleConfigurationItem} of a class already in the container is added.
 */
public class MultipleSingleConfigurationItemsException extends RuntimeException {

    private static final long serialVersionUID = 1L;

    public MultipleSingleConfigurationItemsException(Class<? extends SingleConfigurationItem> itemClass) {
        super("Multiple application of " + ConfigurationItem.class.getSimpleName() + " of class " + itemClass.getSimpleName()
                + ", which permits only single application");
    }
}
