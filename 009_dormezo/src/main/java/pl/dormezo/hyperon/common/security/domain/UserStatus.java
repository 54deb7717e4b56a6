package pl.dormezo.hyperon.common.security.domain;

import pl.dormezo.hyperon.common.utils.Messages;

/**
 * Status of a system user.
 */
public enum UserStatus {
		/**
		 * Captions are resolved once, when the enum class loads, so they keep the messages
		 * available at that moment.
		 */
		NEW_UNACTIVATED(Messages.message("domain.systemUser.status.newUnactivated")), // nowy bez
		// aktywacji
	ACTIVE(Messages.message("domain.systemUser.status.active")), // nowy zaktywowany
	SUSPENDED(Messages.message("domain.systemUser.status.blocked")), // zawieszony - użytkownik
		// zablokowany
	CLOSED(Messages.message("domain.systemUser.status.closed")), // zamykanie
	EXTERNAL(Messages.message("domain.systemUser.status.external")); // użytkownik LDAP

	private String caption;

	/**
	 * Constructor.
	 *
	 * @param caption displayed caption of the status
	 */
	UserStatus(String caption) {
		this.caption = caption;
	}

	/**
	 * Returns the caption, not the constant name; use name() for persistence or comparisons.
	 */
	@Override
	public String toString() {
		return caption;
	}
}
