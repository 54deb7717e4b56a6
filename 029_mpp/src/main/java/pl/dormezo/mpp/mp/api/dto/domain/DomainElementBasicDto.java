package pl.dormezo.mpp.mp.api.dto.domain;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import lombok.Data;
import lombok.NoArgsConstructor;
import pl.dormezo.mpp.mp.api.dto.category.TagDto;

/**
 * The header of a domain element: its code and name, where it stands (collection, parent, path),
 * whether it is the published (head) copy and the region version it belongs to.
 */
@Data
@NoArgsConstructor
public class DomainElementBasicDto implements Serializable {

    private static final long serialVersionUID = 1L;

    private Integer id;

    private String code;

    private String name;

    private String description;

    private boolean head;

    private Integer collectionId;

    private String collectionCode;

    private Integer parentId;

    private String path;

    private Integer regionVersionId;

    private String regionCode;

    private String regionVersionNumber;

    private Integer sessionId;

    private List<TagDto> tags = new ArrayList<>();

    /** "REGION/NUMBER" of the region version the element belongs to, or an empty text for a global element. */
    public String getRegionNumber() {
        return regionCode == null ? "" : regionCode + "/" + (regionVersionNumber == null ? "" : regionVersionNumber);
    }

    /** The id of the work session that holds this copy, or an empty text for a published element. */
    public String getInSession() {
        return head || sessionId == null ? "" : String.valueOf(sessionId);
    }

    public DomainElementBasicDto(Integer id, String code, String name, boolean head, Integer regionVersionId, String regionCode) {
        this.id = id;
        this.code = code;
        this.name = name;
        this.head = head;
        this.regionVersionId = regionVersionId;
        this.regionCode = regionCode;
    }
}
