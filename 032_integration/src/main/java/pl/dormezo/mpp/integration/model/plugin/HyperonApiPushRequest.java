/*
 * Request body of one push call.
 */
package pl.dormezo.mpp.integration.model.plugin;

import java.util.ArrayList;
import java.util.Collection;

import javax.validation.Valid;
import javax.validation.constraints.NotNull;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * The operations a plugin pushes in one call.
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
public class HyperonApiPushRequest {

    @NotNull
    @Valid
    private Collection<PushDto> operations = new ArrayList<>();
}
