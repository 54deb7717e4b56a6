package pl.dormezo.mpp.mp.api.dto.worksession;

import java.io.Serializable;
import java.util.Date;
import java.util.Optional;

import lombok.Data;
import lombok.NoArgsConstructor;
import pl.dormezo.mpp.mp.api.dto.region.RegionVersionIdentifier;

/**
 * One change collected by a work session: the session copy (elementId) of an element, the head
 * element it was based on (baseElementId), the operation, and the region version it belongs to.
 * Elements changed together share a groupId.
 */
@Data
@NoArgsConstructor
public class WorkSessionElement implements Serializable {

    private static final long serialVersionUID = 1L;

    private int id;

    private int sessionId;

    private int elementId;

    private Integer baseElementId;

    private String elementCode;

    private MpElementType elementType;

    private MpOperation operation;

    private Integer groupId;

    private Integer regionVersionId;

    private String regionCode;

    private String versionNumber;

    private Date createDate;

    private Date operationDate;

    /**
     * "REGION/NUMBER" of the element's region version, or null for an element without one.
     */
    public String getRegion() {
        return regionCode == null ? null : regionCode + "/" + versionNumber;
    }

    /**
     * The element's region version in the profile, when it has one.
     */
    public Optional<RegionVersionIdentifier> getVersionIdentifier(String profileCode) {
        if (regionCode == null || versionNumber == null) {
            return Optional.empty();
        }
        return Optional.of(new RegionVersionIdentifier(profileCode, regionCode, versionNumber));
    }
}
