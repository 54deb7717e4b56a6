package pl.dormezo.mpp.mp.api.dto.sxtd;

import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;
import lombok.ToString;
import pl.dormezo.hyperon.persistence.sandbox.SandboxAttrGmoPersistence;

/**
 * An attribute of a sandbox type (containingTypeId): its type, whether it holds many values,
 * how its values are kept, and the properties of a simple type.
 */
@Data
@NoArgsConstructor
@ToString(callSuper = true)
@EqualsAndHashCode(callSuper = true)
public class SandboxAttributeDto extends AbstractModelElementDto {

    private static final long serialVersionUID = 1L;

    private Integer containingTypeId;

    private SandboxDataTypeDto dataType;

    private boolean multivalue;

    private SandboxAttrGmoPersistence gmoPersistence = SandboxAttrGmoPersistence.NO;

    private String gmoColumnName;

    private Map<String, String> properties = new LinkedHashMap<>();

    public SandboxAttributeDto(Integer id, Date createdDate, Date modifiedDate) {
        super(id, createdDate, modifiedDate);
    }

    /** Whether the type is a simple engine type. */
    public boolean isSimpleType() {
        return dataType != null && dataType.isDefinedByTordeTra();
    }
}
