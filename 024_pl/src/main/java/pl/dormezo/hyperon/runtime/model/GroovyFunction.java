/*
 * Groovy script function that holds the comma-separated argument text, its trimmed array form, the
 * script body and a generated virtual name, with its type fixed to "groovy". Construction sets the
 * virtual name first, then the args and the body. withArgs and withBody can replace these later,
 * and withArgs rebuilds the array. The digest hashes only the code, the type and the body, so
 * changing only the args leaves it unchanged.
 */
package pl.dormezo.hyperon.runtime.model;

import java.util.Date;

import org.tordetra.engine.util.EngineUtil;

import pl.dormezo.hyperon.runtime.function.log.FunctionLogLevel;
import pl.dormezo.hyperon.runtime.helper.StrUtil;
import pl.dormezo.hyperon.runtime.utils.hash.HashUtils;

/**
 * Reprezentacja funkcji Groovy
 *
 */
public class GroovyFunction extends Function {
    private static final String[] EMPTY_ARGS = new String[0];

    private String args;

    private String body;

    private String[] argsArray = EMPTY_ARGS;

    private String virtualName;

    public GroovyFunction(int id, int implId, String code, String args, String body, Date lastupdate, FunctionLogLevel logLevel) {
        super(id, implId, code, "groovy", lastupdate, logLevel);
        initialize(args, body);
    }

    public GroovyFunction(int id, int implId, String code, String args, String body) {
        super(id, implId, code, "groovy");
        initialize(args, body);
    }

    /**
     * This constructor leaves args and body null and the args array empty.
     */
    public GroovyFunction(String code) {
        super(0, 0, code, "groovy");
        virtualName = createVirtualName();
    }

    private void initialize(String args, String body) {
        virtualName = createVirtualName();
        withArgs(args);
        withBody(body);
    }

    public GroovyFunction withArgs(String args) {
        this.args = args;
        createArgsArray();
        return this;
    }

    public GroovyFunction withBody(String body) {
        this.body = body;
        return this;
    }

    private void createArgsArray() {
        // Null or empty args give the shared empty array; otherwise "a, b" splits on commas into
        // ["a", "b"] after trimming.
        if (StrUtil.isEmpty(args)) {
            argsArray = EMPTY_ARGS;
        } else {
            argsArray = EngineUtil.split(args, ',');
            for (int i = 0; i < argsArray.length; i++) {
                argsArray[i] = argsArray[i].trim();
            }
        }
    }

    public String getVirtualName() {
        return virtualName;
    }

    /**
     * Tworzy nazwe wirtualna funkcji.
     */
    private String createVirtualName() {
        // The virtual name is g_, then the id, an underscore, the implId and another underscore,
        // then the name with every character other than a letter or digit turned into an
        // underscore. For example, id 3, implId 1 and name "my-fn" give g_3_1_my_fn.
        StringBuilder sb = new StringBuilder(getName().length() + 30);
        sb.append("g_");
        sb.append(getId()).append('_');
        sb.append(getImplId()).append('_');

        String code = getName();
        for (int i = 0; i < code.length(); i++) {
            final char c = code.charAt(i);
            sb.append(escape(c));
        }

        return sb.toString();
    }

    private char escape(char c) {
        return Character.isLetter(c) || Character.isDigit(c) ? c : '_';
    }

    @Override
    public String getDigest() {
        return HashUtils.sha1(new String[] {getCode(), getType(), body});
    }

    @Override
    public String getArgs() {
        return args;
    }

    public String getBody() {
        return body;
    }

    public String[] getArgsArray() {
        return argsArray;
    }

}
