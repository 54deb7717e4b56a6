package pl.dormezo.mpp.mp.api.dto.domain;

import java.io.Serializable;

import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * A node of the domain tree: a collection with the path under which it is shown and the code of
 * the type that owns it.
 */
@Data
@NoArgsConstructor
public class DomainTreeElementDto implements Serializable {

    private static final long serialVersionUID = 1L;

    private Integer id;

    private String code;

    private String name;

    private boolean visible;

    private boolean multiple;

    private String path;

    private String parentTypeCode;

    /** The place of the collection among its type's collections. */
    private int order;

    public DomainTreeElementDto(Integer id, String code, String name, boolean visible, boolean multiple, String path, String parentTypeCode) {
        this.id = id;
        this.code = code;
        this.name = name;
        this.visible = visible;
        this.multiple = multiple;
        this.path = path;
        this.parentTypeCode = parentTypeCode;
    }

    /** The code of the collection (the same as {@link #getCode()}). */
    public String getCollectionCode() {
        return code;
    }

    /** The code of the type that owns the collection (the same as {@link #getParentTypeCode()}). */
    public String getCollectionParentTypeCode() {
        return parentTypeCode;
    }
}
