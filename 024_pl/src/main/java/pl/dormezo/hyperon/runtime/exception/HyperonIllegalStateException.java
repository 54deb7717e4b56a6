/*
 * Runtime exception for an illegal state, built from a message or from a message and a cause.
 */
package pl.dormezo.hyperon.runtime.exception;

public class HyperonIllegalStateException extends HyperonRuntimeException {

	private static final long serialVersionUID = 8425515881783163016L;

	public HyperonIllegalStateException(String msg) {
		super(msg);
	}

	public HyperonIllegalStateException(String msg, Throwable cause) {
		super(msg, cause);
	}

}
