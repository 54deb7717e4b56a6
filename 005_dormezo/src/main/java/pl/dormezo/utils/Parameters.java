package pl.dormezo.utils;

import java.sql.Connection;

/**
 * Settings of one run: the dialect picks the changelog, and either a ready connection or url, user
 * and password reach the database.
 */
public class Parameters {

	private static final String CHANGELOG_DIR = "liquibase/changelog/";
	private static final String CHANGELOG_FILE = "/changelog.xml";

	private String dialect;
	private String url;
	private String user;
	private String password;
	private Connection con;

	/**
	 * A run needs a dialect and either a connection or a url with a user; the password may be empty.
	 */
	public boolean isValid() {
		if (dialect == null) {
			return false;
		}
		return con != null || (url != null && user != null);
	}

	/**
	 * The changelog of the dialect, e.g. liquibase/changelog/postgresql/changelog.xml, looked up on the
	 * classpath first.
	 */
	public String getChangeLog() {
		return CHANGELOG_DIR + dialect + CHANGELOG_FILE;
	}

	public String getDialect() {
		return dialect;
	}

	public void setDialect(String dialect) {
		this.dialect = dialect;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getUser() {
		return user;
	}

	public void setUser(String user) {
		this.user = user;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public Connection getCon() {
		return con;
	}

	public void setCon(Connection con) {
		this.con = con;
	}
}
