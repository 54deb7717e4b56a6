/*
 * Holds a system user as plain data for services and screens, with roles and key/value preferences
 * as nested objects. nothingChanged compares two copies by content, reducing roles to their codes
 * and preferences to key=value strings. equals and hashCode identify a user by id once it has one
 * and by login while the id is 0. print gives the log form that toString returns, without the
 * password or the preferences.
 */
package pl.dormezo.hyperon.common.security.dto;

import java.util.Date;
import java.util.HashSet;
import java.util.Objects;
import java.util.Set;
import java.util.stream.Collectors;

import pl.dormezo.hyperon.common.security.domain.PasswordStatus;
import pl.dormezo.hyperon.common.security.domain.UserStatus;

/**
 * System user as the services and the user interfaces see it. An externally managed user (active
 * directory, OAuth2, SAML) takes its data from the outside system on each login.
 */
public class SystemUser {

	/**
	 * Each value is the name of the field it stands for, e.g. PROPERTY_CREATE_DATE is
	 * "createDate".
	 */
	public static final String PROPERTY_LOGIN = "login";
	public static final String PROPERTY_FIRST_NAME = "firstName";
	public static final String PROPERTY_LAST_NAME = "lastName";
	public static final String PROPERTY_EMAIL = "email";
	public static final String PROPERTY_STATUS = "status";
	public static final String PROPERTY_CREATE_DATE = "createDate";
	public static final String PROPERTY_ROLES = "roles";

	/**
	 * 0 means not yet saved; isNewObject, equals and hashCode all depend on that.
	 */
	private int id;
	private String login;
	private String password;
	private PasswordStatus passwordStatus;
	private String firstName;
	private String lastName;
	private String email;
	private Date createDate;
	private UserStatus status;
	/**
	 * Has no column in SystemUserJPA and is not compared by nothingChanged.
	 */
	private boolean externallyManaged;

	private Set<SystemRole> roles = new HashSet<>();

	private Set<SystemUserPreference> preferences = new HashSet<>();

	public void addRole(SystemRole role) {
		roles.add(role);
	}

	public boolean isNewObject() {
		return id == 0;
	}

	/**
	 * True when this user carries the same data as the other one: login, names, email, status,
	 * password and its status, role codes and preferences. Ids and dates are not compared.
	 */
	public boolean nothingChanged(SystemUser other) {
		// A missing other user always counts as a change.
		if (other == null) {
			return false;
		}
		// Enums are compared by identity, and texts, the password and the derived sets by equals,
		// with null equal only to null. The password is compared as each copy holds it, so an
		// encoded form and a plain form differ. Example: roles coded {A, B} against {B, A}, with
		// all other fields the same, gives true; a changed value under the same preference key
		// gives false.
		return Objects.equals(login, other.login)
				&& Objects.equals(firstName, other.firstName)
				&& Objects.equals(lastName, other.lastName)
				&& Objects.equals(email, other.email)
				&& status == other.status
				&& passwordStatus == other.passwordStatus
				&& Objects.equals(password, other.password)
				&& roleCodes().equals(other.roleCodes())
				&& preferenceValues().equals(other.preferenceValues());
	}

	private Set<String> roleCodes() {
		// A null role set counts as empty; roles with equal codes collapse into one entry.
		return roles == null ? Set.of() : roles.stream().map(SystemRole::getCode).collect(Collectors.toSet());
	}

	private Set<String> preferenceValues() {
		// Each preference becomes key=value, e.g. key lang with value pl gives "lang=pl" and a
		// null value gives "lang=null"; a null set counts as empty.
		return preferences == null ? Set.of()
				: preferences.stream().map(p -> p.getKey() + "=" + p.getValue()).collect(Collectors.toSet());
	}

	/**
	 * Readable form for logs, without the password.
	 */
	public String print() {
		// Status appears by name or as null, and roles by their codes only.
		return "SystemUser(id=" + id + ", login=" + login + ", firstName=" + firstName + ", lastName=" + lastName
				+ ", email=" + email + ", status=" + (status == null ? null : status.name()) + ", roles=" + roleCodes() + ")";
	}

	public int getId() { return id; }

	public String getLogin() { return login; }

	public String getPassword() { return password; }

	public PasswordStatus getPasswordStatus() { return passwordStatus; }

	public String getFirstName() { return firstName; }

	public String getLastName() { return lastName; }

	public String getEmail() { return email; }

	public Date getCreateDate() { return createDate; }

	public UserStatus getStatus() { return status; }

	public boolean isExternallyManaged() { return externallyManaged; }

	public Set<SystemRole> getRoles() { return roles; }

	public Set<SystemUserPreference> getPreferences() { return preferences; }

	public void setId(int id) { this.id = id; }

	public void setLogin(String login) { this.login = login; }

	public void setPassword(String password) { this.password = password; }

	public void setPasswordStatus(PasswordStatus passwordStatus) { this.passwordStatus = passwordStatus; }

	public void setFirstName(String firstName) { this.firstName = firstName; }

	public void setLastName(String lastName) { this.lastName = lastName; }

	public void setEmail(String email) { this.email = email; }

	public void setCreateDate(Date createDate) { this.createDate = createDate; }

	public void setStatus(UserStatus status) { this.status = status; }

	public void setExternallyManaged(boolean externallyManaged) { this.externallyManaged = externallyManaged; }

	public void setRoles(Set<SystemRole> roles) { this.roles = roles; }

	public void setPreferences(Set<SystemUserPreference> preferences) { this.preferences = preferences; }

	/**
	 * A saved user is identified by its id, a new one by its login.
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj) return true;
		if (obj == null || getClass() != obj.getClass()) return false;
		SystemUser other = (SystemUser) obj;
		// If either id is 0, both must be 0 and the logins equal. Example: two new users with
		// login admin are equal, a new and a saved user with that login are not, and saved users
		// with id 5 are equal whatever their logins.
		if (id == 0 || other.id == 0) {
			return id == 0 && other.id == 0 && Objects.equals(login, other.login);
		}
		return id == other.id;
	}

	@Override
	public int hashCode() {
		// Follows equals: the login for a new user, the id for a saved one, so the hash changes
		// when setId gives the user an id.
		return id == 0 ? Objects.hashCode(login) : Integer.hashCode(id);
	}

	@Override
	public String toString() {
		return print();
	}
}
