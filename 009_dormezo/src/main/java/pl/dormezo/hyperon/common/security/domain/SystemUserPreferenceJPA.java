/*
 * Maps one key/value preference row to its owning user; the user side cascades to it and deletes
 * it once it leaves the user's set. When either id is 0, equality falls back to the key, so a
 * user's set holds one id-0 preference per key.
 */
package pl.dormezo.hyperon.common.security.domain;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

import pl.dormezo.hyperon.common.domain.Identifiable;

/**
 * One key/value preference of a user (table systemuserpreferencejpa: key_name, value, user_id).
 */
@Entity
@Table(name = "systemuserpreferencejpa")
public class SystemUserPreferenceJPA extends Identifiable {

	@Column(name = "key_name", nullable = false)
	private String key;

	/**
	 * Long text column; the length is an inherited constant.
	 */
	@Column(name = "value", length = LONG_FIELD_LENGTH)
	private String value;

	/**
	 * This side holds user_id; SystemUserJPA.addPreference fills it.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "user_id")
	private SystemUserJPA user;

	public String getKey() { return key; }

	public String getValue() { return value; }

	public SystemUserJPA getUser() { return user; }

	public void setKey(String key) { this.key = key; }

	public void setValue(String value) { this.value = value; }

	public void setUser(SystemUserJPA user) { this.user = user; }

	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (o == null || getClass() != o.getClass()) return false;
		SystemUserPreferenceJPA other = (SystemUserPreferenceJPA) o;
		// Example: two preferences with id 0 and key "lang" are equal, while one with id 0 and one
		// with id 7 are not, whatever their keys.
		if (this.id == 0 || other.id == 0) {
			return this.id == other.id && java.util.Objects.equals(key, other.key);
		}
		return this.id == other.id;
	}

	@Override
	public int hashCode() { return java.util.Objects.hash(key); }

	@Override
	public String toString() {
		// Leaves out the user, so printing does not load it.
		return "SystemUserPreferenceJPA [ id=" + this.id + ", key=" + this.key + ", value=" + this.value + "]";
	}
}
