package pl.dormezo.mpp.mp.api.dto.worksession;

import java.io.Serializable;
import java.util.Date;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * An element changed in head by another session after this session's copy was made: who changed
 * it, when and how.
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
public class WorkSessionChangedElementDto implements Serializable {

    private static final long serialVersionUID = 1L;

    private String code;

    private MpElementType elementType;

    private String regionVersion;

    private MpOperation operation;

    private Date operationDate;

    private String modifiedBy;
}
