package pl.dormezo.hyperon.runtime.plugin;

import java.lang.reflect.Method;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.tordetra.engine.annotated.annotations.JavaPlugin;
import org.tordetra.engine.core.function.Function;
import org.tordetra.engine.core.function.FunctionRepository;

import pl.dormezo.hyperon.runtime.helper.uid.UidParser;

/**
 * The Java plug-ins registered with the engine, by function name. A uid naming a version or a
 * session finds the plug-in of its code: plug-ins have no versions.
 */
public class JavaPluginRepository implements FunctionRepository {

    private static final Logger log = LoggerFactory.getLogger(JavaPluginRepository.class);

    private final Map<String, JavaPluginFunction> plugins = new ConcurrentHashMap<>();

    /**
     * Registers each method of the object annotated with @JavaPlugin.
     */
    public int register(Object target) {
        int count = 0;
        for (Method m : target.getClass().getMethods()) {
            JavaPlugin annotation = m.getAnnotation(JavaPlugin.class);
            if (annotation != null) {
                plugins.put(annotation.value(), new JavaPluginFunction(annotation.value(), target, m));
                log.info("registered java plugin: {} -> {}.{}", annotation.value(), target.getClass().getName(), m.getName());
                count++;
            }
        }
        return count;
    }

    @Override
    public Function loadFunction(String uid) {
        return plugins.get(UidParser.parseUid(uid).getCode());
    }
}
