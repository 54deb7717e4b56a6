package pl.dormezo.mpp.integration.model.objects.result;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * One message of an API result with the status it carries.
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
public class ResultMessage {

    private ResultStatus status;

    private String message;
}
