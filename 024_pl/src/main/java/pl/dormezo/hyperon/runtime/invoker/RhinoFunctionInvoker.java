/*
 * Compiles JavaScript function bodies with Rhino and calls them with engine arguments, converting
 * the result back to Java. The constructor builds a shared scope that holds the standard objects
 * and any global objects added later. Compiled scripts are cached by implementation id until
 * invalidate drops one. Each invoke enters a Rhino context, fetches or compiles the script, and
 * runs it in a fresh per-call scope that sees the shared scope through its prototype. It then
 * calls the defined function, exits the context and records the elapsed time.
 */
package pl.dormezo.hyperon.runtime.invoker;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.commons.lang3.StringUtils;
import org.mozilla.javascript.Context;
import org.mozilla.javascript.NativeJavaObject;
import org.mozilla.javascript.RhinoException;
import org.mozilla.javascript.Script;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.ScriptableObject;
import org.mozilla.javascript.Undefined;
import org.mozilla.javascript.Wrapper;
import org.tordetra.engine.core.function.Function;
import org.tordetra.engine.core.function.FunctionInvoker;

import pl.dormezo.hyperon.runtime.constants.FunctionCode;
import pl.dormezo.hyperon.runtime.exception.HyperonRuntimeException;
import pl.dormezo.hyperon.runtime.function.log.FunctionLoggerCreator;
import pl.dormezo.hyperon.runtime.model.RhinoFunction;
import pl.dormezo.hyperon.runtime.profiler.engine.EngineProfiler;

/**
 * Runs Rhino (JavaScript) functions. A body becomes a JavaScript function of the declared
 * arguments ("ctx" first, wherever declared), compiled once per implementation; each call defines
 * it in its own scope, which holds "log" and falls back to a shared scope holding the global
 * objects (e.g. "hyperon").
 */
public class RhinoFunctionInvoker implements FunctionInvoker {

    private static final EngineProfiler profiler = EngineProfiler.FUNCTION;

    private final ScriptableObject sharedScope;

    /**
     * Compiled scripts by implementation id, in a concurrent map that invoke reads and fills from
     * any thread.
     */
    private final Map<Integer, Script> compiled = new ConcurrentHashMap<>();

    private final FunctionLoggerCreator functionLoggerCreator;

    public RhinoFunctionInvoker(FunctionLoggerCreator functionLoggerCreator) {
        this.functionLoggerCreator = functionLoggerCreator;
        // initStandardObjects needs an entered Context, and exit in finally keeps enter and exit
        // paired even when it throws.
        Context cx = Context.enter();
        try {
            this.sharedScope = cx.initStandardObjects();
        } finally {
            Context.exit();
        }
    }

    public void addGlobalObject(FunctionCode code, Object obj) {
        Context cx = Context.enter();
        try {
            // Wraps the Java object for JavaScript; a second call with the same code replaces the
            // earlier object for all later calls.
            ScriptableObject.putProperty(sharedScope, code.code(), Context.javaToJS(obj, sharedScope));
        } finally {
            Context.exit();
        }
    }

    public void addGlobalObject(String name, Object obj) {
        Context cx = Context.enter();
        try {
            ScriptableObject.putProperty(sharedScope, name, Context.javaToJS(obj, sharedScope));
        } finally {
            Context.exit();
        }
    }

    @Override
    public Object invoke(Function function, Object... args) {
        RhinoFunction rf = (RhinoFunction) function;
        long t = System.currentTimeMillis();
        Context cx = Context.enter();
        try {
            // Compiles at most once per implementation id while cached; the body is only
            // recompiled after invalidate removes its entry.
            Script script = compiled.computeIfAbsent(rf.getImplId(), id -> compile(cx, rf));
            // A new object with the shared scope as prototype and no parent acts as a top-level
            // scope: names it lacks, such as global objects, resolve through the shared scope,
            // while what the script defines stays in this call's object.
            Scriptable scope = cx.newObject(sharedScope);
            scope.setPrototype(sharedScope);
            scope.setParentScope(null);
            // log is put per call, so each call gets a logger made for its own function and the
            // shared scope is never changed.
            ScriptableObject.putProperty(scope, FunctionCode.LOG.code(),
                Context.javaToJS(functionLoggerCreator.createLogger(rf), scope));
            // The compiled script defines the function in the call's scope, where "log" is seen.
            script.exec(cx, scope);
            org.mozilla.javascript.Function fn = (org.mozilla.javascript.Function) ScriptableObject.getProperty(scope, jsName(rf));
            // Null args becomes an empty array; arguments bind to the JavaScript parameters by
            // position, so the first one lands in ctx.
            Object[] jsArgs = new Object[args != null ? args.length : 0];
            for (int i = 0; i < jsArgs.length; i++) {
                jsArgs[i] = Context.javaToJS(args[i], scope);
            }
            return toJava(fn.call(cx, scope, scope, jsArgs));
        } catch (RhinoException e) {
            // Only Rhino errors are wrapped with the function name; other exceptions pass through
            // unchanged.
            throw new HyperonRuntimeException("Rhino function invocation error: " + rf.getName() + ": " + e.getMessage(), e);
        } finally {
            Context.exit();
            // Measured in finally, so failed calls are timed too.
            profiler.addGetMeasure(rf.getName(), t, System.currentTimeMillis());
        }
    }

    private String jsName(RhinoFunction rf) {
        // Makes the function name a JavaScript identifier: "pol.premium-net" becomes
        // "f_pol_premium_net".
        return "f_" + StringUtils.replaceChars(rf.getName(), ".-", "__");
    }

    private Script compile(Context cx, RhinoFunction rf) {
        StringBuilder args = new StringBuilder("ctx");
        // Names are split on commas and whitespace with empty tokens dropped; ctx always comes
        // first and a declared ctx is skipped, so "a ctx b" gives "ctx, a, b" and null args give
        // just "ctx".
        for (String name : StringUtils.split(StringUtils.defaultString(rf.getArgs()), ", \t\r\n")) {
            args.append(name.equals("ctx") ? "" : ", " + name);
        }
        String source = "function " + jsName(rf) + "(" + args + ") {\n"
            + (rf.getBody() != null ? rf.getBody() : "") + "\n}";
        return cx.compileString(source, rf.getName(), 0, null);
    }

    public void invalidate(int implId) {
        // The next invoke for this id recompiles from the function's current body.
        compiled.remove(implId);
    }

    /**
     * A copy of the compiled scripts, by implementation id; Rhino compiles a script into a
     * function object.
     */
    public Map<Integer, org.mozilla.javascript.Function> getCompileCacheSnapshot() {
        Map<Integer, org.mozilla.javascript.Function> snapshot = new LinkedHashMap<>();
        compiled.forEach((implId, script) -> snapshot.put(implId, (org.mozilla.javascript.Function) script));
        return snapshot;
    }

    private Object toJava(Object result) {
        // JavaScript undefined and null both become Java null.
        if (result == null || result instanceof Undefined) {
            return null;
        }
        // Java objects that crossed into JavaScript are unwrapped back to the original object.
        if (result instanceof NativeJavaObject || result instanceof Wrapper) {
            return ((Wrapper) result).unwrap();
        }
        if (result instanceof Scriptable) {
            // Other JavaScript objects go through Rhino's default conversion to Object.
            return Context.jsToJava(result, Object.class);
        }
        if (result instanceof CharSequence) {
            // Rhino may return a concatenated string as a non-String CharSequence; callers get a
            // String.
            return result.toString();
        }
        return result;
    }
}
