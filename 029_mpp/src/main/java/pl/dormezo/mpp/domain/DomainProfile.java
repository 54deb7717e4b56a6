/*
 * JPA entity for a profile keyed by its code, which owns its tag configuration and lists its
 * regions. The configuration follows the profile through cascading and orphan removal. Regions are
 * mapped only from the Region side.
 */
package pl.dormezo.mpp.domain;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import javax.persistence.CascadeType;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.OneToMany;
import javax.persistence.OneToOne;
import javax.persistence.OrderBy;
import javax.persistence.Table;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import pl.dormezo.mpp.domain.region.Region;

/**
 * A domain profile: the code that scopes regions, domain types and their elements.
 */
@Entity
@Table(name = "domain_profile")
@Getter
@Setter
@NoArgsConstructor
public class DomainProfile {

    /**
     * The code itself is the primary key and is not generated, so callers assign it.
     */
    @Id
    private String code;

    private String description;

    /**
     * Setting this to null deletes the stored configuration, and saving or removing the profile
     * does the same to it.
     */
    @OneToOne(mappedBy = "profile", cascade = CascadeType.ALL, orphanRemoval = true)
    private ProfileConfiguration profileConfiguration;

    /**
     * This is the inverse side, so changes to the list are not persisted; links are stored through
     * Region's profile.
     */
    @OneToMany(mappedBy = "profile")
    @OrderBy("code")
    private List<Region> regions = new ArrayList<>();

    public DomainProfile(String code, String description) {
        this.code = code;
        this.description = description;
    }

    /**
     * The profile's regions that are not archived.
     */
    public List<Region> getActiveProfileRegions() {
        // Archived regions (archive not 0) are filtered in memory, so the whole list is read.
        return regions.stream().filter(r -> r.getArchive() == 0).collect(Collectors.toList());
    }

    @Override
    public String toString() {
        // Leaves out the configuration and regions, so printing does not load them.
        return "DomainProfile[code=" + code + ", description=" + description + "]";
    }
}
