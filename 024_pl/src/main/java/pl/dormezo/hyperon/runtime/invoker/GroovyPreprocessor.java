package pl.dormezo.hyperon.runtime.invoker;

/**
 * Prepares a Groovy function body for compilation: unifies line ends and adds the imports of the
 * engine's value types, so that a body can name them unqualified.
 */
public class GroovyPreprocessor {

    private static final String IMPORTS =
        "import org.tordetra.engine.core.output.ParamValue; "
            + "import org.tordetra.engine.core.output.MultiValue; "
            + "import org.tordetra.engine.core.type.ValueHolder; ";

    public String preprocess(String body) {
        String text = body != null ? body.replace("\r\n", "\n").replace('\r', '\n') : "";
        // Kept on the first line, so line numbers in compilation errors match the body's.
        return IMPORTS + text;
    }
}
