/*
 * Reads application.properties from the directory given as the first argument, expands ${...}
 * placeholders in every value, prints the values with passwords masked, and copies dialect, URL,
 * username and password into a Parameters object. Each missing or invalid entry prints an error
 * and leaves its field unset instead of stopping, so the caller receives a partly filled
 * Parameters and must check it before use.
 */
package pl.dormezo.utils;

import java.io.FileInputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashSet;
import java.util.Properties;
import java.util.Set;

import liquibase.util.StringUtil;

/**
 * Extracts properties from application.properties and places them in Parameters instance.
 */
public class ArgsConverter {

	private static Set<String> validDialects = initDialects();

	private static HyperonPlaceholderResolver resolver = new HyperonPlaceholderResolver();

	public static Parameters validateAndExtract(final String[] args) {
		final Parameters param = new Parameters();
		// Requires args to hold at least one element; only args[0] is read, and it is taken as a
		// directory.
		final Path fullPath = Paths.get(args[0] + "/application.properties");
		if (!Files.exists(fullPath)) {
			Printer.println("Error: application.properties file not found in directory " + fullPath.toAbsolutePath()
					.toString());
		} else {
			validateProperties(fullPath, param);
		}
		return param;
	}

	private static void validateProperties(final Path fullPath, final Parameters params) {
		final Properties properties = new Properties();
		try (final FileInputStream input = new FileInputStream(fullPath.toFile())) {
			properties.load(input);
		} catch (IOException e) {
			Printer.println("Error - invalid application.properties file");
			// An unreadable file leaves params completely empty, since no setter has run yet.
			return;
		}

		// Placeholders are expanded before printing and checking, so a URL written as
		// jdbc:${DB_URL_TAIL} is printed and validated after substitution.
		resolver.resolveAll(properties);

		printProperties(properties);

		// The default [not set] is never in validDialects, so a missing dialect takes the error
		// branch; lowercasing means ORACLE is accepted and stored as oracle.
		final String dialect = properties.getProperty("mpp.database.dialect", "[not set]").toLowerCase();
		if (validDialects.contains(dialect)) {
			params.setDialect(dialect);
		} else {
			Printer.println(String.format("Error - invalid mpp.database.dialect=%s property in application.properties " +
					"file. Use one of these %s", dialect == null ? "" : dialect, validDialects));
		}
		final String url = properties.getProperty("mpp.database.url");
		// Only a value beginning with the lowercase prefix jdbc counts as a URL; anything else,
		// including a missing key, prints the error.
		if (url != null && url.startsWith("jdbc")) {
			params.setUrl(url);
		} else {
			Printer.println("Error - no mpp.database.url property in application.properties file");
		}

		final String user = properties.getProperty("mpp.database.username");
		if (user != null && !user.isEmpty()) {
			params.setUser(user);
		} else {
			Printer.println("Error - no mpp.database.username property in application.properties file");
		}

		final String password = properties.getProperty("mpp.database.password");
		// The password is stored without checks and is null when the key is absent; an empty value
		// is accepted as is.
		params.setPassword(password);
	}

	private static void printProperties(final Properties p) {
		Printer.println("==== using properties: ==============================================================");
		for (final String propName : p.stringPropertyNames()) {
			// passwords are masked so they do not end up in the output
			final String value = propName.toLowerCase().contains("password") ? "*****" : p.getProperty(propName);
			Printer.println(StringUtil.pad(propName, 30) + " : " + value);
		}
		Printer.println("=====================================================================================");
		Printer.println();
	}

	private static Set<String> initDialects() {
		final Set<String> drivers = new HashSet<>();
		drivers.add("oracle");
		drivers.add("postgresql");
		drivers.add("mssql2012");
		drivers.add("h2");
		return drivers;
	}
}
