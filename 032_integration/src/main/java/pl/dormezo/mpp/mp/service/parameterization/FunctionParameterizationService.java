/*
 * Supplies published function heads by reading them from FunctionStore and exposing the returned
 * collection as a stream.
 */
package pl.dormezo.mpp.mp.service.parameterization;

import java.util.stream.Stream;

import org.springframework.stereotype.Service;

import pl.dormezo.mpp.mp.api.dto.function.FunctionDto;
import pl.dormezo.mpp.mp.service.function.FunctionStore;

/**
 * The published functions, read from the database.
 */
@Service
public class FunctionParameterizationService implements ParameterizationService<FunctionDto> {

    private final FunctionStore functionStore;

    public FunctionParameterizationService(FunctionStore functionStore) {
        this.functionStore = functionStore;
    }

    @Override
    public Stream<FunctionDto> getAllHeads(boolean withImplementation) {
        // The withImplementation flag goes straight to the store, and the stream runs over the
        // collection the store returns.
        return functionStore.getAllHeads(withImplementation).stream();
    }
}
