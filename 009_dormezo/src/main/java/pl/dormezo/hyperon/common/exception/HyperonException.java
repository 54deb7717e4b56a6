/*
 * Unchecked application exception built on Spring's NestedRuntimeException, carrying a message and
 * optionally the Throwable that caused it.
 */
package pl.dormezo.hyperon.common.exception;

import org.springframework.core.NestedRuntimeException;

public class HyperonException extends NestedRuntimeException {

    private static final long serialVersionUID = 8425515881783163016L;

    public HyperonException(final String msg) {
        super(msg);
    }

    public HyperonException(final String msg, final Throwable cause) {
        super(msg, cause);
    }


}
