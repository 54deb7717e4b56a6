/*
 * Warms up one parameter by reading it through the engine with an empty HyperonContext and
 * discarding the value. A missing value or an unknown code is logged. Other exceptions propagate,
 * and in the prefetch loop a RuntimeException there triggers the pause.
 */
package pl.dormezo.hyperon.runtime.prefetch;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.tordetra.engine.core.ParameterValueNotFoundException;
import org.tordetra.engine.core.UnknownParameterException;

import pl.dormezo.hyperon.runtime.core.HyperonContext;
import pl.dormezo.hyperon.runtime.core.HyperonEngine;

public class ParamInitializerImpl implements Initializer {
    private static final Logger log = LoggerFactory.getLogger(ParamInitializerImpl.class);

    private final HyperonEngine engine;

    public ParamInitializerImpl(HyperonEngine engine) {
        this.engine = engine;
    }

    @Override
    public void initialize(String paramCode) {
        try {
            engine.get(paramCode, new HyperonContext());
        } catch (ParameterValueNotFoundException e) { // NOSONAR
            log.error("expected exception", e);
        } catch (UnknownParameterException e) {
            log.warn("parameter not found: {}", paramCode);
            log.error("failed to initialize", e);
            log.error(e.getMessage(), e);
        }
    }
}
