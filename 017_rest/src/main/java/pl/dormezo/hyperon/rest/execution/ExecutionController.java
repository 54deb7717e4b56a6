package pl.dormezo.hyperon.rest.execution;

import java.util.List;

/**
 * Contract for main execution endpoint. Returns resolved values from parameters/functions/domains.
 */
public interface ExecutionController {
    /**
     * provides resolved values from parameters/functions/domains
     *
     * @param executionData objects that tells Hyperon what elements to execute and with what data
     * @return list of resolved values with references to inputs with additional information
     */
    List<ExecutionResult> execute(ExecutionData executionData);

    /**
     * provides resolved values from parameters/functions/domains
     *
     * @param executionData objects that tells Hyperon what elements to execute and with what data
     * @return list of resolved values with references to inputs with additional information
     */
    List<ExecutionResult> invoke(ExecutionData executionData);


}
