package org.tordetra.engine.core.function;

/**
 * Calls functions: finds the function by its uid and runs it with the invoker of its type.
 */
public class BasicFunctionManager {

    private final InvokerRepository invokerRepository;

    private final FunctionProvider functionProvider;

    public BasicFunctionManager(InvokerRepository invokerRepository, FunctionProvider functionProvider) {
        this.invokerRepository = invokerRepository;
        this.functionProvider = functionProvider;
    }

    public Function getFunction(String uid) {
        return functionProvider.getFunction(uid);
    }

    /**
     * The first argument is the context of the call.
     */
    public Object invokeFunction(Function function, Object... args) {
        return invokerRepository.getInvoker(function.getType()).invoke(function, args);
    }

    public Object call(String uid, Object... args) {
        return invokeFunction(getFunction(uid), args);
    }

    public InvokerRepository getInvokerRepository() {
        return invokerRepository;
    }

    public FunctionProvider getFunctionProvider() {
        return functionProvider;
    }
}
