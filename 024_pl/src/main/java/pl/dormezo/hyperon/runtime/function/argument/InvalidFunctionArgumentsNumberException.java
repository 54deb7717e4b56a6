/*
 * Raised when a call's argument count differs from the declared count; only this package can
 * construct it.
 */
package pl.dormezo.hyperon.runtime.function.argument;

import pl.dormezo.hyperon.runtime.exception.HyperonRuntimeException;

public class InvalidFunctionArgumentsNumberException extends HyperonRuntimeException {

    InvalidFunctionArgumentsNumberException(String msg) {
        super(msg);
    }
}
