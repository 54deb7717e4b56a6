/*
 * Immutable, serializable key that identifies table statistics by bundle id, revision and entity
 * type; Lombok builds equals, hashCode and toString from all three fields.
 */
package pl.dormezo.hyperon.persistence.cache;

import java.io.Serializable;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.ToString;

@EqualsAndHashCode
@ToString
public class PersistenceTableStatsCacheKey implements Serializable {

	private static final long serialVersionUID = -2356070193042726860L;

	@Getter
	private final long bundleId;

	@Getter
	private final int revision;

	@Getter
	private final String entityType;

	/**
	 * Package-private, so only classes in this package can create keys.
	 */
	PersistenceTableStatsCacheKey(long bundleId, int revision, String entityType) {
		this.bundleId = bundleId;
		this.revision = revision;
		this.entityType = entityType;
	}
}
