package pl.dormezo.hyperon.common.security.jwt;

import pl.dormezo.hyperon.common.exception.HyperonException;

/**
 * Exception that occurs when JWT service cannot generate a token because a secret key does not exist.
 */
public class JwtSecretKeyNotSpecifiedException extends HyperonException {
	/**
	 * Thrown by the generator before signing when hyperon.security.jwt.secret-key is blank or
	 * absent.
	 */
	public JwtSecretKeyNotSpecifiedException(String msg) {
		super(msg);
	}
}
