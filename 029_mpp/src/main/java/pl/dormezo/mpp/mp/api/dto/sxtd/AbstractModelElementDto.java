package pl.dormezo.mpp.mp.api.dto.sxtd;

import java.io.Serializable;
import java.util.Date;

import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * What the elements of a context (sandbox) model share: an id ({@link #NEW_ID} until saved), a name
 * and the dates of creation and last change.
 */
@Data
@NoArgsConstructor
public abstract class AbstractModelElementDto implements Serializable {

    private static final long serialVersionUID = 1L;

    public static final Integer NEW_ID = -1;

    private Integer id = NEW_ID;

    private String name;

    private String description;

    private Date createdDate;

    private Date modifiedDate;

    protected AbstractModelElementDto(Integer id, Date createdDate, Date modifiedDate) {
        this.id = id;
        this.createdDate = createdDate;
        this.modifiedDate = modifiedDate;
    }

    public boolean isNew() {
        return NEW_ID.equals(id);
    }
}
