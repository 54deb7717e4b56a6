/*
 * Answers each FunctionCacheManager call without keeping state of its own: functions and groups
 * come from FunctionStore on every call, and the invokers are looked up in the runtime
 * configuration that ParamService exposes. getCodeGroups calls getGroup once per code, so it costs
 * one read of copies per code.
 */
package pl.dormezo.mpp.mp.manager;

import java.util.List;
import java.util.stream.Collectors;

import org.springframework.stereotype.Component;
import org.tordetra.engine.core.function.FunctionInvoker;

import pl.dormezo.hyperon.runtime.function.FunctionType;
import pl.dormezo.hyperon.runtime.invoker.GroovyFunctionInvoker;
import pl.dormezo.hyperon.runtime.invoker.RhinoFunctionInvoker;
import pl.dormezo.mpp.mp.api.dto.function.FunctionDto;
import pl.dormezo.mpp.mp.service.function.FunctionStore;
import pl.dormezo.mpp.mp.tordetra.proxy.ParamService;

/**
 * Reads functions and their groups from the database each time, so they never go stale; the
 * compiled functions are those of the engine's invokers.
 */
@Component
public class FunctionCacheManagerImpl implements FunctionCacheManager {

    private final FunctionStore store;

    private final ParamService paramService;

    public FunctionCacheManagerImpl(FunctionStore store, ParamService paramService) {
        this.store = store;
        this.paramService = paramService;
    }

    @Override
    public FunctionDto get(int id) {
        return store.get(id);
    }

    @Override
    public FunctionGroup getGroup(String code) {
        return new FunctionGroup(code, store.getCopies(code));
    }

    @Override
    public List<FunctionGroup> getCodeGroups() {
        // No sorting happens here, so the groups follow the order of store.getCodes().
        return store.getCodes().stream().map(this::getGroup).collect(Collectors.toList());
    }

    @Override
    public GroovyFunctionInvoker getGroovyFunctionInvoker() {
        // The cast holds only if the invoker registered under the GROOVY code is a
        // GroovyFunctionInvoker; otherwise a ClassCastException is thrown.
        return (GroovyFunctionInvoker) invoker(FunctionType.GROOVY);
    }

    @Override
    public RhinoFunctionInvoker getRhinoFunctionInvoker() {
        return (RhinoFunctionInvoker) invoker(FunctionType.RHINO);
    }

    private FunctionInvoker invoker(FunctionType type) {
        // The whole chain is walked on each call, so no invoker reference is held in this class.
        return paramService.runtimeConfiguration().getFunctionManager().getInvokerRepository().getInvoker(type.code());
    }
}
