package pl.dormezo.mpp.mp.api.dto;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;
import lombok.ToString;

/**
 * An input (condition) level: where its value comes from in the context (source) and how it is
 * matched.
 */
@Data
@NoArgsConstructor
@ToString(callSuper = true)
@EqualsAndHashCode(callSuper = true)
public class InputLevelDto extends ParameterLevelDto {

    private static final long serialVersionUID = 1L;

    private String source;

    private String matcher;

    private boolean reverseMatcher;

    private boolean union;
}
