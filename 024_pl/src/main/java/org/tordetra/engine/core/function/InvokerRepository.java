/*
 * Maps function type codes to invokers, lowercasing the code both on register and on lookup, so
 * "Groovy" and "groovy" reach the same invoker.
 */
package org.tordetra.engine.core.function;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The invokers by the function type they run (case-insensitive).
 */
public class InvokerRepository {

    private final Map<String, FunctionInvoker> invokers = new ConcurrentHashMap<>();

    public void register(String type, FunctionInvoker invoker) {
        invokers.put(type.toLowerCase(), invoker);
    }

    public FunctionInvoker getInvoker(String type) {
        // A null type skips the lookup, since calling toLowerCase on null would fail, and it ends
        // in the same UnknownFunctionException as an unregistered type.
        FunctionInvoker invoker = type != null ? invokers.get(type.toLowerCase()) : null;
        if (invoker == null) {
            throw new UnknownFunctionException("no invoker for function type: " + type);
        }
        return invoker;
    }

    public boolean hasInvoker(String type) {
        return type != null && invokers.containsKey(type.toLowerCase());
    }
}
