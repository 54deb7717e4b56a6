package pl.dormezo.hyperon.runtime.core.domain;

import java.util.Date;
import java.util.HashSet;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.tordetra.engine.types.date.SimpleDateFormatPool;

import pl.dormezo.hyperon.runtime.core.datasource.DomainCacheDao;

/**
 * Remembers, for each profile, the last change of its domain as of the last load, and tells which
 * profiles changed since.
 */
public class MpDomainRefreshController {

    protected final DomainCacheDao dao;

    private final Map<String, Date> timestamps = new ConcurrentHashMap<>();

    public MpDomainRefreshController(DomainCacheDao dao) {
        this.dao = dao;
    }

    /**
     * Records the profile's current last change, before its tree is loaded.
     */
    public void updateTimestampsForProfile(String profileCode) {
        Date d = dao.getLastUpdatesByProfile().get(profileCode);
        if (d != null) {
            timestamps.put(profileCode, d);
        }
    }

    public Map<String, Date> getLastUpdatesByProfile() {
        return dao.getLastUpdatesByProfile();
    }

    /**
     * Whether any of the given cached profiles changed since its load.
     */
    public boolean wasSomethingChange(Set<String> profiles) {
        return !getPossibleModification(getLastUpdatesByProfile(), profiles).isEmpty();
    }

    /**
     * The cached profiles whose last change is newer than the one recorded (or gone).
     */
    public Set<String> getPossibleModification(Map<String, Date> lastUpdatesByProfile, Set<String> profiles) {
        Set<String> result = new HashSet<>();
        for (String profile : profiles) {
            Date fresh = lastUpdatesByProfile.get(profile);
            Date known = timestamps.get(profile);
            if (!Objects.equals(fresh, known) && (fresh == null || known == null || fresh.after(known))) {
                result.add(profile);
            }
        }
        return result;
    }

    public void updateTimestampByProfile(Map<String, Date> lastUpdatesByProfile, String profile) {
        Date d = lastUpdatesByProfile.get(profile);
        if (d != null) {
            timestamps.put(profile, d);
        } else {
            timestamps.remove(profile);
        }
    }

    /**
     * The last change of the profile's domain in the user's open work sessions.
     */
    public Date getSessionProfileChangeTimestamp(String profileCode, String user) {
        return dao.getSessionLastUpdateForProfile(profileCode, user);
    }

    protected String print(Date d) {
        return d != null ? SimpleDateFormatPool.get("yyyy-MM-dd HH:mm:ss.SSS").format(d) : null;
    }
}
