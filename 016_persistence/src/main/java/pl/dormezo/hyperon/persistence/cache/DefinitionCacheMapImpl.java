/*
 * Keeps one bundle definition per profile in memory; get returns null for a profile never put or
 * since cleared.
 */
package pl.dormezo.hyperon.persistence.cache;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import pl.dormezo.hyperon.persistence.model.def.BundleDef;

/**
 * Simple map-based definition cache implementation
 */
public class DefinitionCacheMapImpl extends DefinitionCache {

	/**
	 * The concurrent map lets threads share the cache, and a null profile or definition throws
	 * NullPointerException.
	 */
	private final Map<String, BundleDef> defs = new ConcurrentHashMap<>();

	@Override
	public BundleDef get(String profile) {
		return defs.get(profile);
	}

	@Override
	public void put(String profile, BundleDef def) {
		defs.put(profile, def);
	}

	@Override
	public void clear() {
		defs.clear();
	}
}
