/*
 * A plain data holder whose accessors, equals and hashCode are generated by Lombok.
 */
package pl.dormezo.mpp.integration.model.function;

import java.util.ArrayList;
import java.util.Collection;

import lombok.Data;
import lombok.NoArgsConstructor;

import pl.dormezo.hyperon.runtime.function.FunctionType;

/**
 * A function as the API returns it; lastUpdate is in epoch milliseconds.
 */
@Data
@NoArgsConstructor
public class GetFunctionDto {

    private Integer id;

    private String code;

    private FunctionType type;

    private String version;

    private Integer regionId;

    private long lastUpdate;

    /**
     * Starts as an empty list rather than null, as args does.
     */
    private Collection<String> categories = new ArrayList<>();

    private String body;

    private Collection<String> args = new ArrayList<>();
}
