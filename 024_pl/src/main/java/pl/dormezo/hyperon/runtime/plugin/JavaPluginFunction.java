package pl.dormezo.hyperon.runtime.plugin;

import java.lang.reflect.Method;


/**
 * A Java method annotated with @JavaPlugin, callable as a function under the annotation's name.
 */
public class JavaPluginFunction extends pl.dormezo.hyperon.runtime.model.Function {

    public static final String TYPE = "java";

    private final Object target;

    private final Method method;

    public JavaPluginFunction(String name, Object target, Method method) {
        super(0, 0, name, TYPE);
        this.target = target;
        this.method = method;
    }

    public Object getTarget() {
        return target;
    }

    public Method getMethod() {
        return method;
    }
}
