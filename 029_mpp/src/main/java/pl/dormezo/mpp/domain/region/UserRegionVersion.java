/*
 * Persists one user's choice of region version: a user name with a lazy link to the version.
 */
package pl.dormezo.mpp.domain.region;

import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.ManyToOne;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import pl.dormezo.hyperon.common.domain.Identifiable;

/**
 * The region version a user works on instead of the region's active one.
 */
@Entity
@Getter
@Setter
@NoArgsConstructor
public class UserRegionVersion extends Identifiable {

    private String userName;

    @ManyToOne(fetch = FetchType.LAZY)
    private RegionVersion regionVersion;

    /**
     * JPA builds loaded rows through the no-argument constructor that Lombok supplies; this one
     * fills both fields at once.
     */
    public UserRegionVersion(String userName, RegionVersion regionVersion) {
        this.userName = userName;
        this.regionVersion = regionVersion;
    }
}
