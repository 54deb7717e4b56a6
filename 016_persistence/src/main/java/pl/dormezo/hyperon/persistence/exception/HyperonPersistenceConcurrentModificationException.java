/*
 * Carries only a message, handed unchanged to HyperonPersistenceException, and adds no fields or
 * formatting.
 */
package pl.dormezo.hyperon.persistence.exception;

public class HyperonPersistenceConcurrentModificationException extends HyperonPersistenceException {

    public HyperonPersistenceConcurrentModificationException(String msg) {
        super(msg);
    }
}
