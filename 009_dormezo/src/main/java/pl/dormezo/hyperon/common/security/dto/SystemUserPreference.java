/*
 * Holds one key/value preference of a user as plain data, the counterpart of the preference
 * entity; equality and hashing cover id, key and value together.
 */
package pl.dormezo.hyperon.common.security.dto;

import java.util.Objects;

/**
 * One key/value preference of a user; the keys are listed in UserPreference.
 */
public class SystemUserPreference {

	private int id;
	private String key;
	private String value;

	public SystemUserPreference() { }

	/**
	 * Leaves id at 0.
	 */
	public SystemUserPreference(String key, String value) {
		this.key = key;
		this.value = value;
	}

	public int getId() { return id; }

	public String getKey() { return key; }

	public String getValue() { return value; }

	public void setId(int id) { this.id = id; }

	public void setKey(String key) { this.key = key; }

	public void setValue(String value) { this.value = value; }

	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (o == null || getClass() != o.getClass()) return false;
		SystemUserPreference that = (SystemUserPreference) o;
		// All three fields must match, so the same key with another value is a different
		// preference and both can sit in one set.
		return id == that.id && Objects.equals(key, that.key) && Objects.equals(value, that.value);
	}

	@Override
	public int hashCode() {
		// Built from the same three fields as equals.
		return Objects.hash(id, key, value);
	}

	@Override
	public String toString() {
		return "SystemUserPreference(id=" + id + ", key=" + key + ", value=" + value + ")";
	}
}
