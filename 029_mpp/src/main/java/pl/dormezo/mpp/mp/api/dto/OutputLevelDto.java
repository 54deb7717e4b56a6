/*
 * Adds two flags to the common level fields, and Lombok's callSuper makes equality, hash code and
 * text form cover the inherited fields too.
 */
package pl.dormezo.mpp.mp.api.dto;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;
import lombok.ToString;

/**
 * An output (value) level of a parameter's matrix.
 */
@Data
@NoArgsConstructor
@ToString(callSuper = true)
@EqualsAndHashCode(callSuper = true)
public class OutputLevelDto extends ParameterLevelDto {

    private static final long serialVersionUID = 1L;

    private boolean external;

    private boolean array;
}
