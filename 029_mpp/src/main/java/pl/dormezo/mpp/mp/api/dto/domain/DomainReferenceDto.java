package pl.dormezo.mpp.mp.api.dto.domain;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;
import lombok.ToString;

/**
 * A reference held in a collection of a parent element: it points at the element at path (e.g.
 * "a[b]/c[X1]"); code is the referenced element's code.
 */
@Data
@NoArgsConstructor
@ToString(callSuper = true)
@EqualsAndHashCode(callSuper = true)
public class DomainReferenceDto extends DomainElementBasicDto {

    private static final long serialVersionUID = 1L;

    public DomainReferenceDto(Integer id, String code, String name, boolean head, Integer regionVersionId, String regionCode) {
        super(id, code, name, head, regionVersionId, regionCode);
    }

    /**
     * The code of the referenced element, the text between the last brackets of the path.
     */
    public String getElementCode() {
        String path = getPath();
        if (path == null || path.lastIndexOf('[') < 0 || path.lastIndexOf(']') < path.lastIndexOf('[')) {
            return getCode();
        }
        return path.substring(path.lastIndexOf('[') + 1, path.lastIndexOf(']'));
    }
}
