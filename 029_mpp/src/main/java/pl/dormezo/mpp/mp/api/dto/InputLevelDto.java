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

    /**
     * The context path the value is read from: the source, unless it is a reference to a
     * parameter or function ("$p ...", "$f ..."), then null.
     */
    public String getProperty() {
        if (source == null) {
            return null;
        }
        String text = source.trim();
        return text.startsWith("$p ") || text.startsWith("$f ") ? null : text;
    }
}
