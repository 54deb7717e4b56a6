/*
 * Creates a function on demand for any name that starts with the prop: prefix, giving PropFunction
 * the full name and the rest after the prefix. Any other name yields null.
 */
package pl.dormezo.hyperon.runtime.provider;

import org.tordetra.engine.core.function.Function;
import org.tordetra.engine.core.function.FunctionRepository;

import pl.dormezo.hyperon.runtime.model.PropFunction;

/**
 * Provides functions whose names start with the "prop:" prefix.
 */
public class MpPropFunctionProvider implements FunctionRepository {

	private static final String PREFIX = "prop:";

	@Override
	public Function loadFunction(String name) {

		if (isPropFunction(name)) {
			// For example, "prop:rate" becomes a PropFunction built from "prop:rate" and "rate".
			return new PropFunction(name, name.substring(PREFIX.length()));
		}

		return null;
	}

	public static boolean isPropFunction(String name) {
		// A null name throws NullPointerException here.
		return name.startsWith(PREFIX);
	}
}
