package pl.dormezo.mpp.mp.api.dto.sxtd;

import java.util.Date;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;
import lombok.ToString;

/**
 * A type of the sandbox model of a profile; the root type has contextModel set.
 */
@Data
@NoArgsConstructor
@ToString(callSuper = true)
@EqualsAndHashCode(callSuper = true)
public class SandboxTypeDto extends AbstractModelElementDto {

    private static final long serialVersionUID = 1L;

    private boolean contextModel;

    private String gmoTableName;

    public SandboxTypeDto(Integer id, Date createdDate, Date modifiedDate) {
        super(id, createdDate, modifiedDate);
    }
}
