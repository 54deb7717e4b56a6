/*
 * Keeps the non-archived region versions in an id-keyed map that one query builds and reload swaps
 * in whole, with the first lookup triggering the load. Lookups by id use the map, and lookups by
 * region and number scan its values. getActiveVersion prefers the per-user choice stored through
 * UserRegionVersionDAO over the cached active flag.
 */
package pl.dormezo.mpp.mp.manager;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;

import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Transactional;

import pl.dormezo.mpp.dao.region.UserRegionVersionDAO;
import pl.dormezo.mpp.domain.region.RegionVersion;
import pl.dormezo.mpp.mp.manager.model.VersionData;

/**
 * The region versions that are not archived, kept in memory and read again on {@link #reload()}.
 * The first read loads them.
 */
@Component
public class VersionCacheManager {

    private static final Logger log = LoggerFactory.getLogger(VersionCacheManager.class);

    private final UserRegionVersionDAO userRegionVersionDao;

    @PersistenceContext
    private EntityManager entityManager;

    /**
     * Volatile so a map published by reload is seen by other threads; the shown code only replaces
     * it, never changes it in place.
     */
    private volatile Map<Integer, VersionData> versions;

    public VersionCacheManager(UserRegionVersionDAO userRegionVersionDao) {
        this.userRegionVersionDao = userRegionVersionDao;
    }

    public synchronized void reload() {
        Map<Integer, VersionData> loaded = new HashMap<>();
        // Fetching region and profile in the same query lets toData read the region id and profile
        // code without further loads; the left join keeps regions with no profile.
        List<RegionVersion> all = entityManager.createQuery(
                "select rv from RegionVersion rv join fetch rv.region r left join fetch r.profile where rv.archive = 0", RegionVersion.class)
                .getResultList();
        for (RegionVersion rv : all) {
            loaded.put(rv.getId(), toData(rv));
        }
        // Filling a local map and assigning it once means readers see either the old map or the
        // complete new one.
        versions = loaded;
        log.debug("version cache reloaded: {} versions", loaded.size());
    }

    /**
     * The version with the id, or null.
     */
    public VersionData get(Integer id) {
        return id == null ? null : versions().get(id);
    }

    /**
     * The version of the region with the number, or null.
     */
    public VersionData get(String regionCode, String number) {
        // A linear scan; when several versions share region and number, the first in the map's
        // iteration order is returned.
        return versions().values().stream()
                .filter(v -> Objects.equals(v.getRegionCode(), regionCode) && Objects.equals(v.getNumber(), number))
                .findFirst()
                .orElse(null);
    }

    public Collection<VersionData> getAll() {
        return new ArrayList<>(versions().values());
    }

    /**
     * The number of the version the user works on in the region: the one the user picked, else the
     * region's active version; empty when the region has neither.
     */
    @Transactional(readOnly = true)
    public Optional<String> getActiveVersion(String regionCode, String userName, String profileCode) {
        if (userName != null) {
            // A version the user picked wins over the region's active one, and a null user name
            // skips this lookup.
            RegionVersion picked = userRegionVersionDao.findRegionVersionByUser(userName, profileCode, regionCode);
            if (picked != null) {
                return Optional.of(picked.getNumber());
            }
        }
        List<VersionData> candidates = new ArrayList<>(versions().values());
        return candidates.stream()
                .filter(v -> v.isActive() && Objects.equals(v.getRegionCode(), regionCode) && Objects.equals(v.getProfile(), profileCode))
                .map(VersionData::getNumber)
                .findFirst();
    }

    private Map<Integer, VersionData> versions() {
        // A lazy first load; reload is synchronized, so threads that both find null reload one
        // after the other.
        if (versions == null) {
            reload();
        }
        return versions;
    }

    private VersionData toData(RegionVersion rv) {
        // The entity stores the active flag as a number, and only 1 counts as active.
        return new VersionData(rv.getId(), rv.getRegion().getId(), rv.getRegionCode(), rv.getNumber(), rv.getActive() == 1,
                rv.getDescription(), rv.getRegion().getProfileCode(), rv.getLastUpdate());
    }
}
