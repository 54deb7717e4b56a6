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

    private Integer sessionId;

    private List<TagDto> tags = new ArrayList<>();

    public DomainElementBasicDto(Integer id, String code, String name, boolean head, Integer regionVersionId, String regionCode) {
        this.id = id;
        this.code = code;
        this.name = name;
        this.head = head;
        this.regionVersionId = regionVersionId;
        this.regionCode = regionCode;
    }
}
