package pl.dormezo.hyperon.persistence.proxy;

import pl.dormezo.hyperon.persistence.exception.HyperonPersistenceUsageException;
import pl.dormezo.hyperon.persistence.model.def.BundleDef;

/**
 * Holds the bundle definition shared by the generated model proxies, set once the definition has
 * been loaded (for instance from BundleService.getDefinition).
 */
public final class HyperonPersistence {

    private static volatile BundleDef bundleDef;

    private HyperonPersistence() {
    }

    public static void setBundleDef(BundleDef def) {
        bundleDef = def;
    }

    public static BundleDef getBundleDef() {
        BundleDef def = bundleDef;
        if (def == null) {
            throw new HyperonPersistenceUsageException("No bundle definition set for proxies", null);
        }
        return def;
    }
}
