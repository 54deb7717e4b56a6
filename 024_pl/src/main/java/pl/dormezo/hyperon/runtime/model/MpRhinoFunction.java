/*
 * Function kept as an argument string and a body, passing the fixed string "rhino" to MpFunction.
 * The code-only constructor leaves args and body null until the chainable withArgs and withBody
 * set them on the same instance.
 */
package pl.dormezo.hyperon.runtime.model;

import java.util.Date;

public class MpRhinoFunction extends MpFunction {

    private String args;

    private String body;

    public MpRhinoFunction(int id, int implId, String code, String args, String body, Date lastupdate) {
        super(id, implId, code, "rhino", lastupdate);
        this.args = args;
        this.body = body;
    }

    public MpRhinoFunction(int id, int implId, String code, String args, String body) {
        this(id, implId, code, args, body, null);
    }

    public MpRhinoFunction(String code) {
        super(0, 0, code, "rhino", null);
    }

    public MpRhinoFunction withArgs(String args) {
        this.args = args;
        return this;
    }

    public MpRhinoFunction withBody(String body) {
        this.body = body;
        return this;
    }

    @Override
    public String getArgs() {
        return args;
    }

    public String getBody() {
        return body;
    }
}
