/*
 * Unchecked exception the validator throws, with a message naming the invalid request field.
 */
package pl.dormezo.hyperon.rest.execution.api.validator;

public class BadRequestExecption extends RuntimeException {

    public BadRequestExecption(String msg) {
        super(msg);
    }
}
