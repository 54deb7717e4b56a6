/*
 * Keeps the offending object and appends it on read: message m with object p reports "Illegal
 * usage: m : p". The field is transient, so serialization drops it.
 */
package pl.dormezo.hyperon.persistence.exception;

public class HyperonPersistenceUsageException extends HyperonPersistenceException {

    private final transient Object prop;

    public HyperonPersistenceUsageException(String msg, Object prop) {
        super(msg);
        this.prop = prop;
    }

    @Override
    public String getMessage() {
        return "Illegal usage: " + super.getMessage() + " : " + prop;
    }
}
