package pl.dormezo.hyperon.runtime.rhino;

import org.tordetra.engine.core.context.ParamContext;
import org.tordetra.engine.core.output.ParamValue;

import pl.dormezo.hyperon.runtime.core.HyperonEngine;
import pl.dormezo.hyperon.runtime.rhino.value.RhinoParamValue;

/**
 * The engine as seen by a Rhino script (its "hyperon" and "mpp" variables).
 */
public class RhinoHyperon {

    private final HyperonEngine engine;

    public RhinoHyperon(HyperonEngine engine) {
        this.engine = engine;
    }

    public RhinoParamValue get(String parameter, ParamContext ctx) {
        ParamValue pv = engine.get(parameter, ctx);
        return pv != null ? new RhinoParamValue(pv) : null;
    }

    /**
     * The first output of the first row as a number; 0 where there is none.
     */
    public double getNum(String parameter, ParamContext ctx) {
        ParamValue pv = engine.get(parameter, ctx);
        return pv != null && !pv.isEmpty() ? pv.getHolder().doubleValue() : 0;
    }

    /**
     * The first output of the first row as it is; null where there is none.
     */
    public Object getValue(String parameter, ParamContext ctx) {
        ParamValue pv = engine.get(parameter, ctx);
        return pv != null && !pv.isEmpty() ? pv.getHolder().getValue() : null;
    }

    public Object call(String function, ParamContext ctx, Object... args) {
        return engine.call(function, ctx, args);
    }
}
