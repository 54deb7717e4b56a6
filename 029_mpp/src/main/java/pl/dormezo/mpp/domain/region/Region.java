/*
 * Persists a region of a domain profile, with its versions read in id order. The version list is
 * the inverse side of RegionVersion.region, so the link is stored through RegionVersion.
 */
package pl.dormezo.mpp.domain.region;

import java.util.ArrayList;
import java.util.List;

import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.OrderBy;

import lombok.Getter;
import lombok.Setter;
import pl.dormezo.hyperon.common.domain.Identifiable;
import pl.dormezo.mpp.domain.DomainProfile;

/**
 * A region of a profile; parameters and functions are attached to its versions.
 * archive is 1 for a removed region, 0 otherwise.
 */
@Entity
@Getter
@Setter
public class Region extends Identifiable {

    private String code;

    private String name;

    private String description;

    private int archive;

    @ManyToOne(fetch = FetchType.LAZY)
    private DomainProfile profile;

    /**
     * mappedBy makes RegionVersion.region the owning side: adding a version to this list alone
     * stores no link.
     */
    @OneToMany(mappedBy = "region")
    @OrderBy("id")
    private List<RegionVersion> regionVersions = new ArrayList<>();

    /**
     * Null when no profile is set; otherwise reading the code may load the lazy profile.
     */
    public String getProfileCode() {
        return profile == null ? null : profile.getCode();
    }

    /**
     * Any archive value other than 1 counts as not archived.
     */
    public boolean isArchived() {
        return archive == 1;
    }

    /**
     * Uses only its own fields, so no lazy relation is loaded.
     */
    @Override
    public String toString() {
        return "Region[id=" + id + ", code=" + code + "]";
    }
}
