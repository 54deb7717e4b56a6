package pl.dormezo.mpp.mp.api.dto.domain;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;
import pl.dormezo.mpp.domain.objects.DomainObjectTypeAttributeValueType;

/**
 * A value of a domain attribute: a literal, or the code of the parameter or function that gives it.
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
public class DomainTypeValueDto implements Serializable {

    private static final long serialVersionUID = 1L;

    private DomainObjectTypeAttributeValueType refType;

    private String value;
}
