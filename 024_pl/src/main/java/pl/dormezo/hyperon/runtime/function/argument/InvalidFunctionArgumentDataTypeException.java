/*
 * Raised for an unknown argument type name or an argument that fails conversion; only this package
 * can construct it.
 */
package pl.dormezo.hyperon.runtime.function.argument;

import pl.dormezo.hyperon.runtime.exception.HyperonRuntimeException;

public class InvalidFunctionArgumentDataTypeException extends HyperonRuntimeException {

    InvalidFunctionArgumentDataTypeException(String msg) {
        super(msg);
    }
}
