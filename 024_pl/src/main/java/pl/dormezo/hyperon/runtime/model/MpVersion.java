/*
 * Immutable description of one version of a region within a profile: its id, region id and name,
 * number, active flag and last update time. Equality and hash use all seven fields, so two
 * instances match only when every field agrees, including lastUpdate.
 */
package pl.dormezo.hyperon.runtime.model;

import java.util.Date;
import java.util.Objects;

import org.tordetra.engine.types.date.SimpleDateFormatPool;

public class MpVersion {
    private final int id;
    private final int regionId;
    private final String region;
    private final String number;
    private final boolean active;
    private final Date lastUpdate;
    private final String profileCode;

    public MpVersion(int id, int regionId, String profileCode, String region, String number, boolean active, Date lastUpdate) {
        this.id = id;
        this.regionId = regionId;
        this.profileCode = profileCode;
        this.region = region;
        this.number = number;
        this.active = active;
        this.lastUpdate = lastUpdate;
    }

    public boolean isActive() {
        return active;
    }

    public int getId() {
        return id;
    }

    public String getNumber() {
        return number;
    }

    public int getRegionId() {
        return regionId;
    }

    public String getRegion() {
        return region;
    }

    public Date getLastUpdate() {
        return lastUpdate;
    }

    public String getProfileCode() {
        return profileCode;
    }

    /**
     * Formats with millisecond precision using a pattern from the pool; a null date gives null,
     * which toString prints as "null".
     */
    private String print(Date d) {
        return d != null ? SimpleDateFormatPool.get("yyyy-MM-dd HH:mm:ss.SSS").format(d) : null;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        MpVersion mpVersion = (MpVersion) o;
        return id == mpVersion.id &&
                regionId == mpVersion.regionId &&
                active == mpVersion.active &&
                Objects.equals(region, mpVersion.region) &&
                Objects.equals(number, mpVersion.number) &&
                Objects.equals(lastUpdate, mpVersion.lastUpdate) && Objects
                .equals(profileCode, mpVersion.profileCode);
    }

    @Override
    public int hashCode() {

        // Uses exactly the fields that equals compares, so equal versions always hash alike.
        return Objects.hash(id, regionId, region, number, active, lastUpdate, profileCode);
    }

    @Override
    public String toString() {
        // The region name is printed with its id after '#', and the version id appears as rvid.
        return "MpVersion[r=" + region + '#' + regionId + ", profileCode=" + profileCode + ", rvid=" + id + ", number=" + number +
                ", active=" + active + ", last=" + print(lastUpdate) + ']';
    }


}
