/*
 * Transient or persistent state of an entity; mark sets PERSISTENT.
 */
package pl.dormezo.hyperon.persistence.model.value;

public enum EntityState {
	TRANSIENT,
	PERSISTENT
}
