/*
 * Expands ${NAME} placeholders in strings and in every property value, looking each name up
 * through resolve; a placeholder with no value stays as written, and text without ${ is returned
 * untouched.
 */
package pl.dormezo.utils;

import java.util.Properties;

public class HyperonPlaceholderResolver  {

	private static final String PREFIX = "${";
	private static final String SUFFIX = "}";

	public String parse(String text) {
		if (text == null || !text.contains(PREFIX)) {
			return text;
		}
		return parseAndResolve(text);
	}

	public void resolveAll(Properties p) {
		for (final String propName: p.stringPropertyNames()) {
			final String value = p.getProperty(propName);
			p.setProperty(propName, parse(value));
		}
	}

	private String parseAndResolve(String text) {
		final StringBuilder sb = new StringBuilder();
		int pos = 0;
		while (true) {
			final int propBegin = text.indexOf(PREFIX, pos);
			// indexOf returns -1 when no further prefix exists, which is below pos, so the loop
			// ends.
			if (propBegin < pos) {
				break;
			}

			final int propEnd = text.indexOf(SUFFIX, propBegin);
			if (propEnd < 0) {
				break;
			}
			sb.append(text.substring(pos, propBegin));
			final String prop = text.substring(propBegin + PREFIX.length(), propEnd);
			final String value = resolve(prop);
			// Example: with HOST=db, jdbc:${HOST}:1521 becomes jdbc:db:1521, while an unknown
			// ${MISSING} is copied back unchanged.
			sb.append(value != null ? value : text.substring(propBegin, propEnd + 1));

			pos = propEnd + 1;
		}
		// The tail after the last handled placeholder, including any ${ left without a closing
		// brace, is copied as is.
		sb.append(text.substring(pos, text.length()));
		return sb.toString();
	}

	// a system property takes precedence over an environment variable of the same name
	private String resolve(String prop) {
		final String env = System.getenv(prop);
		return System.getProperty(prop, env);
	}
}
