package pl.dormezo.mpp.mp.manager;

import org.springframework.stereotype.Component;

import pl.dormezo.mpp.mp.api.dto.function.FunctionDto;
import pl.dormezo.mpp.mp.service.function.FunctionStore;

/**
 * Reads functions and their groups from the database each time, so they never go stale.
 */
@Component
public class FunctionCacheManagerImpl implements FunctionCacheManager {

    private final FunctionStore store;

    public FunctionCacheManagerImpl(FunctionStore store) {
        this.store = store;
    }

    @Override
    public FunctionDto get(int id) {
        return store.get(id);
    }

    @Override
    public FunctionGroup getGroup(String code) {
        return new FunctionGroup(code, store.getCopies(code));
    }
}
