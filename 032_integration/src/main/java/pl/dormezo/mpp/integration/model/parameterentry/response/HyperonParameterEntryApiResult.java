/*
 * Adds the worked-on parameterId to the collected messages, while the overall status still comes
 * from the inherited getOverallStatus.
 */
package pl.dormezo.mpp.integration.model.parameterentry.response;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

import pl.dormezo.mpp.integration.model.objects.result.HyperonApiResult;

/**
 * Result of an operation on a parameter's entries, with the id of the parameter it worked on.
 */
@Getter
@Setter
@ToString(callSuper = true)
@EqualsAndHashCode(callSuper = false)
public class HyperonParameterEntryApiResult extends HyperonApiResult {

    private Integer parameterId;

    /**
     * The overrides narrow the return type so that chains keep the subclass, so new
     * HyperonParameterEntryApiResult().withErrorMessage(m).getParameterId() compiles.
     */
    @Override
    public HyperonParameterEntryApiResult withErrorMessage(String message) {
        addErrorMessage(message);
        return this;
    }

    @Override
    public HyperonParameterEntryApiResult withWarningMessage(String message) {
        addWarningMessage(message);
        return this;
    }

    @Override
    public HyperonParameterEntryApiResult withPositiveMessage(String message) {
        addPositiveMessage(message);
        return this;
    }
}
