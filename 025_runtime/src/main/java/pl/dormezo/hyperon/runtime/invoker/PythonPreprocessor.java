package pl.dormezo.hyperon.runtime.invoker;

import java.util.function.Function;

import org.apache.commons.lang3.StringUtils;

import pl.dormezo.hyperon.runtime.model.PythonFunction;

/**
 * Turns a Python function's body into the definition of a Python function named after it (dots
 * replaced by underscores), taking the declared arguments, "ctx" first wherever declared:
 * <pre>
 * def tariff_premium(ctx, age):
 *     (body, indented)
 * </pre>
 */
public class PythonPreprocessor implements Function<PythonFunction, String> {

    private static final String INDENT = "    ";

    @Override
    public String apply(PythonFunction function) {
        StringBuilder sb = new StringBuilder();
        sb.append("def ").append(StringUtils.replaceChars(function.getName(), '.', '_')).append('(');
        sb.append(arguments(function.getArgs())).append("):\n");
        String body = function.getBody() != null ? function.getBody().replace("\r\n", "\n").replace('\r', '\n') : "";
        boolean empty = true;
        for (String line : body.split("\n", -1)) {
            if (!line.trim().isEmpty()) {
                empty = false;
            }
            sb.append(INDENT).append(line.replace("\t", INDENT)).append('\n');
        }
        if (empty) {
            sb.append(INDENT).append("pass\n");
        }
        return sb.toString();
    }

    private String arguments(String args) {
        StringBuilder names = new StringBuilder("ctx");
        for (String name : StringUtils.split(StringUtils.defaultString(args), ", \t\r\n")) {
            names.append("ctx".equals(name) ? "" : ", " + name);
        }
        return names.toString();
    }
}
