/*
 * Function of type "rhino" holding argument and body text. The code-only constructor leaves both
 * null until withArgs and withBody set them; those methods change this instance and return it, so
 * calls can be chained.
 */
package pl.dormezo.hyperon.runtime.model;

import java.util.Date;

import pl.dormezo.hyperon.runtime.function.log.FunctionLogLevel;
import pl.dormezo.hyperon.runtime.utils.hash.HashUtils;

public class RhinoFunction extends Function {
	private String args;
	private String body;

	public RhinoFunction(int id, int implId, String code, String args, String body, Date lastupdate, FunctionLogLevel logLevel) {
		super(id, implId, code, "rhino", lastupdate, logLevel);
		this.args = args;
		this.body = body;
	}

	public RhinoFunction(int id, int implId, String code, String args, String body) {
		super(id, implId, code, "rhino");
		this.args = args;
		this.body = body;
	}

	public RhinoFunction(String code) {
		super(0, 0, code, "rhino");
	}

	public RhinoFunction withArgs(String args) {
		this.args = args;
		return this;
	}

	public RhinoFunction withBody(String body) {
		this.body = body;
		return this;
	}

	/**
	 * SHA-1 over code, type and body only, so changing args alone leaves the digest the same.
	 */
	public String getDigest() {
		return HashUtils.sha1(new String[] {getCode(), getType(), body});
	}

	public String getArgs() {
		return args;
	}

	public String getBody() {
		return body;
	}
}
