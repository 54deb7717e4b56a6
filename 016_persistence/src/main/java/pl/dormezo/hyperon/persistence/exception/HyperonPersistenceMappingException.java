/*
 * getMessage prefixes the stored text, so an exception built with "x" reports "Illegal mapping:
 * x".
 */
package pl.dormezo.hyperon.persistence.exception;

public class HyperonPersistenceMappingException extends HyperonPersistenceException {

    public HyperonPersistenceMappingException(String msg) {
        super(msg);
    }

    @Override
    public String getMessage() {
        return "Illegal mapping: " + super.getMessage();
    }
}
