package pl.dormezo.hyperon.runtime.core.versioninterceptor;

import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

/**
 * Which region versions are effective: those scheduled at a date, and versions chosen by region
 * (key "region") or by profile and region (key "profile/region"), which win over the schedule.
 */
public class EffectiveVersionConfiguration {

    private final Date date;

    private final Map<String, String> versions;

    public EffectiveVersionConfiguration(Date date, Map<String, String> versions) {
        this.date = date;
        this.versions = versions != null ? new HashMap<>(versions) : Collections.emptyMap();
    }

    public Date getDate() {
        return date;
    }

    /**
     * The version chosen for the region, or null.
     */
    public String getVersion(String profileCode, String regionCode) {
        String v = versions.get(profileCode + "/" + regionCode);
        return v != null ? v : versions.get(regionCode);
    }

    public boolean isEmpty() {
        return date == null && versions.isEmpty();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof EffectiveVersionConfiguration)) {
            return false;
        }
        EffectiveVersionConfiguration c = (EffectiveVersionConfiguration) o;
        return Objects.equals(date, c.date) && versions.equals(c.versions);
    }

    @Override
    public int hashCode() {
        return Objects.hash(date, versions);
    }

    @Override
    public String toString() {
        return "EffectiveVersion[date=" + date + ", versions=" + versions + ']';
    }
}
