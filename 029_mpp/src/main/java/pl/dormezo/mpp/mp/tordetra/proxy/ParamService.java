package pl.dormezo.mpp.mp.tordetra.proxy;

import org.springframework.beans.factory.ObjectProvider;
import org.springframework.stereotype.Service;
import org.tordetra.engine.core.output.ParamValue;

import pl.dormezo.hyperon.runtime.core.HyperonEngine;
import pl.dormezo.mpp.mp.context.Context;

/**
 * The engine as the mpp uses it: reading parameters and calling functions in a context, and the
 * engine itself for its caches.
 */
@Service
public class ParamService {

    private final ObjectProvider<HyperonEngine> engine;

    public ParamService(ObjectProvider<HyperonEngine> engine) {
        this.engine = engine;
    }

    /** The value of the parameter in the context. */
    public ParamValue get(String parameterCode, Context context) {
        return runtimeConfiguration().get(parameterCode, context);
    }

    /** The result of the function called in the context with the arguments. */
    public Object call(String functionCode, Context context, Object... args) {
        return runtimeConfiguration().call(functionCode, context, args);
    }

    /** The engine, with its caches. */
    public HyperonEngine runtimeConfiguration() {
        HyperonEngine hyperonEngine = engine.getIfAvailable();
        if (hyperonEngine == null) {
            throw new IllegalStateException("no engine is configured");
        }
        return hyperonEngine;
    }
}
