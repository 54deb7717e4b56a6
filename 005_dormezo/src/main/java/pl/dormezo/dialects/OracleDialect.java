package pl.dormezo.dialects;

import pl.dormezo.utils.Parameters;

/**
 * Oracle keeps each user's tables in the schema of that user, in upper case, and cuts identifiers
 * at 30 characters.
 */
public class OracleDialect extends Dialect {

	private static final int MAX_IDENTIFIER_LENGTH = 30;

	public OracleDialect(Parameters parameters) {
		super(parameters);
	}

	@Override
	public String getSchema() {
		String user = parameters.getUser();
		return user == null ? null : user.toUpperCase();
	}

	@Override
	public String getIndexName(String name) {
		if (name.length() > MAX_IDENTIFIER_LENGTH) {
			return name.substring(0, MAX_IDENTIFIER_LENGTH);
		}
		return name;
	}
}
