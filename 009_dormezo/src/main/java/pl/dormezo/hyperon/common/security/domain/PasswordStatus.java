package pl.dormezo.hyperon.common.security.domain;

/**
 * Describes how far a user's identifier and password still need changing by the user.
 */
public enum PasswordStatus {
	/**
	 * Identyfikator powinien zostać zmieniony przy kolejnym logowaniu
	 */
	PRE_SET,
	/**
	 * Identyfikator został wygenerowany, a hasło ustawione na identyfikator
	 */
	GENERATED,
	/**
	 * Identyfikator został zmieniony i hasło zostało ustawione
	 */
	SET
}
