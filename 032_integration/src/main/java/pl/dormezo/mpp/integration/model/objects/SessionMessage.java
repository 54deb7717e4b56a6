package pl.dormezo.mpp.integration.model.objects;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * Comment given when a work session is published or rejected.
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
public class SessionMessage {

    private String message;
}
