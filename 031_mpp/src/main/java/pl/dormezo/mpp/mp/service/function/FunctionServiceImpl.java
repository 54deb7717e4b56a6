package pl.dormezo.mpp.mp.service.function;

import java.util.Collection;

import org.springframework.stereotype.Service;

import pl.dormezo.mpp.mp.api.dto.function.FunctionDto;

/**
 * The published functions, read from the database with their implementations.
 */
@Service
public class FunctionServiceImpl implements FunctionService {

    private final FunctionStore functionStore;

    public FunctionServiceImpl(FunctionStore functionStore) {
        this.functionStore = functionStore;
    }

    /**
     * @param onlyActive whether only the current copies are read, leaving out the archived ones
     */
    @Override
    public Collection<FunctionDto> getAllHeads(boolean onlyActive) {
        return functionStore.getAllHeads(true, onlyActive);
    }
}
