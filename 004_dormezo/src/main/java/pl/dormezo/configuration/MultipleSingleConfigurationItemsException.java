package pl.dormezo.configuration;

/**
 * Thrown when repeated adding of {@link SingleConfigurationItem} is attempted.
 */
public class MultipleSingleConfigurationItemsException extends RuntimeException {
    /**
     * Constructor that takes a {@link SingleConfigurationItem} class that
     * has been applied twice to a item which fires this exception.
     *
     * @param itemClass item class
     */
    public MultipleSingleConfigurationItemsException(Class<? extends SingleConfigurationItem> itemClass) {
        // Only the simple class name appears in the message, so equally named classes from
        // different packages look the same here.
        super("Multiple application of " + ConfigurationItem.class.getSimpleName() + " of class " + itemClass.getSimpleName() +
                ", which permits only single application");
    }
}
