package pl.dormezo.mpp.integration.model.plugin;

import java.util.ArrayList;
import java.util.Collection;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * The answers to a push, one for each operation, ordered by operation id.
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
public class HyperonApiPushResponse {

    private Collection<PushResponseDto> responses = new ArrayList<>();
}
