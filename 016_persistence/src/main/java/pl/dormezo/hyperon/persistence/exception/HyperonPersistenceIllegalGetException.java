/*
 * The parent's getMessage wraps the built text, giving "Illegal usage: Getting <type> not allowed
 * for non-terminal property : <prop>".
 */
package pl.dormezo.hyperon.persistence.exception;

public class HyperonPersistenceIllegalGetException extends HyperonPersistenceUsageException {

    public HyperonPersistenceIllegalGetException(String type, Object prop) {
        super("Getting " + type + " not allowed for non-terminal property", prop);
    }
}
