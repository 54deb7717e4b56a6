package pl.dormezo.hyperon.common.security.domain;

/**
 * Lifecycle of a reset token: NEW, then ACTIVE once used, finally CLOSED.
 */
public enum ResetPasswordStatus {
	/**
	 * nowy token, niezresetowany jeszcze
	 */
	NEW,
	/**
	 * Token został poprawnie użyty
	 */
	ACTIVE,
	/**
	 * Token zamknięty
	 */
	CLOSED
}
