package pl.dormezo.mpp.mp.manager;

import java.util.List;

import pl.dormezo.hyperon.runtime.invoker.GroovyFunctionInvoker;
import pl.dormezo.hyperon.runtime.invoker.RhinoFunctionInvoker;
import pl.dormezo.mpp.mp.api.dto.function.FunctionDto;

/**
 * Functions kept in memory by id and grouped by code.
 */
public interface FunctionCacheManager {

    /** The function with the id, or null. */
    FunctionDto get(int id);

    /** Every copy of the function with the code (an empty group when there is none). */
    FunctionGroup getGroup(String code);

    /** The group of every function code, in the order of the codes. */
    List<FunctionGroup> getCodeGroups();

    /** The engine's invoker of Groovy functions, with its compiled scripts. */
    GroovyFunctionInvoker getGroovyFunctionInvoker();

    /** The engine's invoker of Rhino functions, with its compiled scripts. */
    RhinoFunctionInvoker getRhinoFunctionInvoker();
}
