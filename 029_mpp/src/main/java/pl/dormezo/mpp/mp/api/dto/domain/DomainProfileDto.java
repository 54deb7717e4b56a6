/*
 * Serializable transfer object for a domain profile: a code, a description, a default tag, four
 * tagging and filtering switches, and a used flag. Lombok supplies accessors, a builder and the
 * no-args and all-args constructors, while equality and hashing rest on the code alone. The two
 * hand-written constructors take a relation count instead of the flag and derive used from it.
 */
package pl.dormezo.mpp.mp.api.dto.domain;

import java.io.Serializable;

import javax.validation.constraints.Size;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;
import org.apache.commons.lang3.StringUtils;

/**
 * Domain profile dto
 */
@NoArgsConstructor
@AllArgsConstructor
@Data
@Builder
@EqualsAndHashCode(onlyExplicitlyIncluded = true)
public class DomainProfileDto implements Serializable {

    private static final long serialVersionUID = 5701608615479738526L;
    /**
     * These constants spell the names of the code and description fields.
     */
    public static final String PROPERTY_CODE = "code";
    public static final String PROPERTY_DESCRIPTION = "description";

    /**
     * Only member in the Lombok-generated equals and hashCode, so profiles with the same code are
     * equal whatever their other settings.
     */
    @EqualsAndHashCode.Include
    @Size(min = 1, max = 240, message = "{common.incorrect.code.length}")
    private String code;

    @Size(max = 240, message = "{common.incorrectDescription}")
    private String description;

    private String defaultTag;

    private boolean addTagAutomaticallyToNewParameters;

    private boolean addTagAutomaticallyToNewFunctions;

    private boolean useTagToFilterParameters;

    private boolean useTagToFilterFunctions;

    /**
     * The all-args constructor and the builder set this directly; the count-taking constructors
     * derive it.
     */
    private boolean used;

    public DomainProfileDto(final String code, final String description, final long relationsSize) {
        this.code = code;
        this.description = description;
        // True only for a positive count, so 0 gives false and 3 gives true.
        this.used = (relationsSize > 0);
    }

    public DomainProfileDto(final String code, final String description, final long relationsSize, final String defaultTag,
                            final boolean addTagAutomaticallyToNewParameters, final boolean addTagAutomaticallyToNewFunctions,
                            final boolean useTagToFilterParameters, final boolean useTagToFilterFunctions) {
        this.code = code;
        this.description = description;
        this.used = (relationsSize > 0);
        this.defaultTag = defaultTag;
        this.addTagAutomaticallyToNewParameters = addTagAutomaticallyToNewParameters;
        this.addTagAutomaticallyToNewFunctions = addTagAutomaticallyToNewFunctions;
        this.useTagToFilterParameters = useTagToFilterParameters;
        this.useTagToFilterFunctions = useTagToFilterFunctions;
    }

    /**
     * Only this setter uppercases; constructors and the builder store the code unchanged.
     */
    public void setCode(final String code) {
        // Null-safe: null stays null, "abc" becomes "ABC".
        this.code = StringUtils.upperCase(code);
    }
}
