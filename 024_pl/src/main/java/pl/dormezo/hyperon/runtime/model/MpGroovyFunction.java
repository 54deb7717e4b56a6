/*
 * Extends the function model with Groovy script text: the type is always "groovy", and it keeps
 * raw argument text and a body. From these it builds a trimmed argument array and a virtual name.
 * The virtual name is computed once in the constructor from id, implId and name, so later calls to
 * withArgs or withBody never change it. Each withArgs call rebuilds the argument array from the
 * new text.
 */
package pl.dormezo.hyperon.runtime.model;

import java.util.Date;

import org.tordetra.engine.util.EngineUtil;

import pl.dormezo.hyperon.runtime.helper.StrUtil;

public class MpGroovyFunction extends MpFunction {

    private static final String[] EMPTY_ARGS = new String[0];

    private String args;

    private String body;

    private String[] argsArray = EMPTY_ARGS;

    private final String virtualName;

    public MpGroovyFunction(int id, int implId, String code, String args, String body, Date lastupdate) {
        super(id, implId, code, "groovy", lastupdate);
        withArgs(args);
        withBody(body);
        this.virtualName = createVirtualName();
    }

    public MpGroovyFunction(int id, int implId, String code, String args, String body) {
        this(id, implId, code, args, body, null);
    }

    /**
     * Leaves args and body null and argsArray empty. Only the virtual name is set, with id and
     * implId both 0.
     */
    public MpGroovyFunction(String code) {
        super(0, 0, code, "groovy", null);
        this.virtualName = createVirtualName();
    }

    public MpGroovyFunction withArgs(String args) {
        this.args = args;
        createArgsArray();

        return this;
    }

    public MpGroovyFunction withBody(String body) {
        this.body = body;

        return this;
    }

    /**
     * Text that StrUtil treats as empty gets the shared empty array. Otherwise the text is split
     * on commas and each piece is trimmed, so spaces around argument names are dropped.
     */
    private void createArgsArray() {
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

    // builds "g_<id>_<implId>_<code>" with every non-alphanumeric character of the code replaced by '_'
    private String createVirtualName() {
        StringBuilder sb = new StringBuilder(getName().length() + 30);
        sb.append("g_");
        sb.append(getId()).append('_');
        sb.append(getImplId()).append('_');
        String code = getName();
        for (int i = 0; i < code.length(); i++) {
            char c = code.charAt(i);
            sb.append(escape(c));
        }
        return sb.toString();
    }

    /**
     * Letters and digits, including non-ASCII ones, are kept. Anything else becomes '_', so code
     * "rate-v2.1" with id 0 and implId 0 yields "g_0_0_rate_v2_1".
     */
    private char escape(char c) {
        return !Character.isLetter(c) && !Character.isDigit(c) ? '_' : c;
    }

    public String getArgs() {
        return args;
    }

    public String getBody() {
        return body;
    }

    /**
     * Returns the internal array itself, so a caller's changes to it show up here.
     */
    public String[] getArgsArray() {
        return argsArray;
    }

}
