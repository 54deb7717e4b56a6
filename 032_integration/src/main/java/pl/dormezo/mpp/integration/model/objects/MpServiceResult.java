package pl.dormezo.mpp.integration.model.objects;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * Answer of a remote operation: a status code (1 for done) and a message.
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
public class MpServiceResult {

    private int status;

    private String message;
}
