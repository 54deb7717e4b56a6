package org.tordetra.engine.core.function;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Finds a function by its uid: in the cache first, then in the repositories in their order; a
 * loaded function is cached.
 */
public class FunctionProvider {

    private final FunctionCache cache;

    private final List<FunctionRepository> repositories = new ArrayList<>();

    public FunctionProvider(FunctionCache cache, FunctionRepository... repositories) {
        this.cache = cache;
        this.repositories.addAll(Arrays.asList(repositories));
    }

    public void addRepository(FunctionRepository repository) {
        repositories.add(repository);
    }

    /**
     * Throws UnknownFunctionException when no repository knows the uid.
     */
    public Function getFunction(String uid) {
        Function f = cache.get(uid);
        if (f != null) {
            return f;
        }
        for (FunctionRepository repository : repositories) {
            f = repository.loadFunction(uid);
            if (f != null) {
                cache.put(uid, f);
                return f;
            }
        }
        throw new UnknownFunctionException("unknown function: " + uid);
    }

    public FunctionCache getCache() {
        return cache;
    }
}
