/*
 * Maps a system user account to the systemuserjpa table, with its roles kept through a join table
 * and its key/value preferences kept as child rows that belong to the user. The JPA lifecycle
 * hooks set createDate once and lastUpdate on every insert and update, so ordinary saves need not
 * set either. Preferences are linked through addPreference, which points both sides at each other,
 * while roles are a one-sided link held here. Equality and hashing rest on the id alone.
 */
package pl.dormezo.hyperon.common.security.domain;

import java.util.Date;
import java.util.HashSet;
import java.util.Set;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.JoinTable;
import javax.persistence.ManyToMany;
import javax.persistence.OneToMany;
import javax.persistence.PrePersist;
import javax.persistence.PreUpdate;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.validation.constraints.NotEmpty;
import javax.validation.constraints.NotNull;

import pl.dormezo.hyperon.common.domain.Identifiable;

/**
 * System user account. Owns the user-role link (join table systemuserjpa_systemrolejpa with
 * users_id and roles_id); lastUpdate is touched on every change so that the user cache watcher
 * notices it.
 */
@Entity
@Table(name = "systemuserjpa")
public class SystemUserJPA extends Identifiable {

	/**
	 * Unique and non-null in the database, and also checked non-empty by bean validation; the
	 * length comes from an inherited constant.
	 */
	@Column(name = "login", nullable = false, unique = true, length = L100)
	@NotEmpty
	private String login;

	/**
	 * Stored exactly as set; nothing in this entity transforms it.
	 */
	@Column(name = "password")
	private String password;

	/**
	 * Stored by constant name, so renaming a PasswordStatus constant leaves rows that were already
	 * saved unreadable.
	 */
	@Enumerated(EnumType.STRING)
	@Column(name = "passwordstatus", length = CODE_FIELD_LENGTH)
	private PasswordStatus passwordStatus;

	@Column(name = "firstname")
	private String firstName;

	@Column(name = "lastname")
	private String lastName;

	@Column(name = "email")
	private String email;

	/**
	 * create() fills it when it is still null at insert, so a value set before the first save is
	 * kept.
	 */
	@NotNull
	@Temporal(TemporalType.TIMESTAMP)
	@Column(name = "createdate", nullable = false)
	private Date createDate;

	/**
	 * onUpdate overwrites it on each insert and update, so a value passed to setLastUpdate lasts
	 * only until the next flushed change.
	 */
	@Temporal(TemporalType.TIMESTAMP)
	@Column(name = "lastupdate")
	private Date lastUpdate;

	/**
	 * Stored by constant name, like passwordStatus.
	 */
	@Enumerated(EnumType.STRING)
	@Column(name = "status", length = CODE_FIELD_LENGTH)
	private UserStatus status;

	/**
	 * Owning side of the user-role link: only changes to this set are written to the join table.
	 */
	@ManyToMany(fetch = FetchType.LAZY)
	@JoinTable(name = "systemuserjpa_systemrolejpa", joinColumns = @JoinColumn(name = "users_id"),
			inverseJoinColumns = @JoinColumn(name = "roles_id"))
	private Set<SystemRoleJPA> roles = new HashSet<>();

	/**
	 * Saving or deleting the user does the same to these rows, and a preference taken out of this
	 * set is deleted; the foreign key comes from each preference's user field.
	 */
	@OneToMany(mappedBy = "user", cascade = CascadeType.ALL, orphanRemoval = true, fetch = FetchType.LAZY)
	private Set<SystemUserPreferenceJPA> preferences = new HashSet<>();

	/**
	 * Runs just before the first insert; it keeps a preset createDate and then goes through
	 * onUpdate, so a new row starts with both dates filled.
	 */
	@PrePersist
	public void create() {
		if (createDate == null) {
			createDate = new Date();
		}
		onUpdate();
	}

	/**
	 * Marks the user as changed; the cache watcher compares max(lastUpdate).
	 */
	@PreUpdate
	public void onUpdate() {
		// Called both as the update hook and from create(), so every insert and every flushed
		// change sets the current time.
		this.lastUpdate = new Date();
	}

	/**
	 * Enough on its own to link the role, since this entity owns the join table.
	 */
	public void addRole(SystemRoleJPA role) {
		this.roles.add(role);
	}

	public void addPreference(SystemUserPreferenceJPA preference) {
		// Sets the back reference first, because user_id is written from the preference's user
		// field; without it the row would be saved with no user.
		preference.setUser(this);
		// While a preference's id is 0, another preference with the same key counts as equal, so
		// the set keeps only the first.
		this.preferences.add(preference);
	}

	public String getLogin() { return login; }

	public String getPassword() { return password; }

	public PasswordStatus getPasswordStatus() { return passwordStatus; }

	public String getFirstName() { return firstName; }

	public String getLastName() { return lastName; }

	public String getEmail() { return email; }

	public Date getCreateDate() { return createDate; }

	public Date getLastUpdate() { return lastUpdate; }

	public UserStatus getStatus() { return status; }

	public Set<SystemRoleJPA> getRoles() { return roles; }

	public Set<SystemUserPreferenceJPA> getPreferences() { return preferences; }

	public void setLogin(String login) { this.login = login; }

	public void setPassword(String password) { this.password = password; }

	public void setPasswordStatus(PasswordStatus passwordStatus) { this.passwordStatus = passwordStatus; }

	public void setFirstName(String firstName) { this.firstName = firstName; }

	public void setLastName(String lastName) { this.lastName = lastName; }

	public void setEmail(String email) { this.email = email; }

	public void setCreateDate(Date createDate) { this.createDate = createDate; }

	public void setLastUpdate(Date lastUpdate) { this.lastUpdate = lastUpdate; }

	public void setStatus(UserStatus status) { this.status = status; }

	public void setRoles(Set<SystemRoleJPA> roles) { this.roles = roles; }

	public void setPreferences(Set<SystemUserPreferenceJPA> preferences) { this.preferences = preferences; }

	/**
	 * Identity rests on id alone, like the other security entities.
	 */
	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (o == null || getClass() != o.getClass()) return false;
		return this.id == ((SystemUserJPA) o).id;
	}

	/**
	 * Returns the id itself, matching equals.
	 */
	@Override
	public int hashCode() { return this.id; }

	@Override
	public String toString() {
		// Leaves out the password and both lazy collections, so printing needs no database access.
		return "SystemUserJPA [ id=" + this.id + ", login=" + this.login + ", firstName=" + this.firstName + ", lastName="
				+ this.lastName + ", email=" + this.email + ", status=" + this.status + ", createDate=" + this.createDate + "]";
	}
}
