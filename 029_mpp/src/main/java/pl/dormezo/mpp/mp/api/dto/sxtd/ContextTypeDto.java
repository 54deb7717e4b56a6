package pl.dormezo.mpp.mp.api.dto.sxtd;

import java.util.Date;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;
import lombok.ToString;

/**
 * A type of the context model of a profile; the context model itself (the root type) has
 * contextModel set.
 */
@Data
@NoArgsConstructor
@ToString(callSuper = true)
@EqualsAndHashCode(callSuper = true)
public class ContextTypeDto extends AbstractModelElementDto {

    private static final long serialVersionUID = 1L;

    private boolean contextModel;

    private String profileCode;

    public ContextTypeDto(Integer id, Date createdDate, Date modifiedDate) {
        super(id, createdDate, modifiedDate);
    }
}
