/*
 * Python-type function that keeps its argument text and body text alongside the fields held by
 * Function. The second constructor also passes a last-update date and a log level.
 */
package pl.dormezo.hyperon.runtime.model;

import java.util.Date;

import pl.dormezo.hyperon.runtime.function.log.FunctionLogLevel;
import pl.dormezo.hyperon.runtime.utils.hash.HashUtils;

public class PythonFunction extends Function {
	private static final String TYPE = "python";
	private final String args;
	private final String body;

	public PythonFunction(int id, int implId, String code, String args, String body) {
		super(id, implId, code, TYPE);
		this.args = args;
		this.body = body;
	}

	public PythonFunction(int id, int implId, String code, String args, String body, Date lastUpdate, FunctionLogLevel logLevel) {
		super(id, implId, code, TYPE, lastUpdate, logLevel);
		this.args = args;
		this.body = body;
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
