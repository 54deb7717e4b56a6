/*
 * Persists one numbered version of a region, with int flags read through boolean getters and the
 * time of its last change.
 */
package pl.dormezo.mpp.domain.region;

import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.ManyToOne;

import lombok.Getter;
import lombok.Setter;
import pl.dormezo.hyperon.common.domain.Identifiable;

/**
 * A version of a region. active, archive and editionDisable hold 1 or 0.
 */
@Entity
@Getter
@Setter
public class RegionVersion extends Identifiable {

    @ManyToOne(fetch = FetchType.LAZY)
    private Region region;

    /**
     * The field is number in queries, while the column is versionnumber.
     */
    @Column(name = "versionnumber")
    private String number;

    private String description;

    private int active;

    private int archive;

    private int editionDisable;

    private Date lastUpdate;

    /**
     * Null without a region; otherwise it may load the lazy region.
     */
    public String getRegionCode() {
        return region == null ? null : region.getCode();
    }

    /**
     * Only 1 reads as true, here and in the two flag getters below; 0 or any other value reads as
     * false.
     */
    public boolean isActive() {
        return active == 1;
    }

    public boolean isArchive() {
        return archive == 1;
    }

    public boolean isEditionDisabled() {
        return editionDisable == 1;
    }

    @Override
    public String toString() {
        return "RegionVersion[id=" + id + ", number=" + number + "]";
    }
}
