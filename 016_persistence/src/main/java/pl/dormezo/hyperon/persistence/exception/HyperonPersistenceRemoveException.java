/*
 * Both properties enter the message through %s, so their toString output, or "null" for a null
 * one, appears in it.
 */
package pl.dormezo.hyperon.persistence.exception;

import pl.dormezo.hyperon.persistence.model.value.Property;

public class HyperonPersistenceRemoveException extends HyperonPersistenceException {

    public HyperonPersistenceRemoveException(Property prop, Property referenced) {
        super(
                String.format("This element: %s cannot be removed. It contains element that is referenced: %s", prop, referenced));
    }
}
