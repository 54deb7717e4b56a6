package pl.dormezo.mpp.integration.model.plugin;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

import pl.dormezo.mpp.integration.model.objects.result.ResultStatus;

/**
 * Answer for one pushed operation, matched to it by id.
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
public class PushResponseDto {

    private int id;

    private ResultStatus status;

    private String message;

    public PushResponseDto(int id, ResultStatus status) {
        this(id, status, null);
    }
}
