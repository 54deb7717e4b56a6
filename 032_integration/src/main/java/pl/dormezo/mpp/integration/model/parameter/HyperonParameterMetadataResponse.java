package pl.dormezo.mpp.integration.model.parameter;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

import pl.dormezo.mpp.integration.model.objects.result.HyperonApiResult;

/**
 * A parameter's metadata with the messages collected while it was looked up.
 */
@Getter
@Setter
@ToString(callSuper = true)
@EqualsAndHashCode(callSuper = false)
public class HyperonParameterMetadataResponse extends HyperonApiResult {

    private HyperonApiParameterDto parameterDto;
}
