/*
 * Command-line entry point that turns a single directory argument into Parameters via
 * ArgsConverter and hands them to LiquibaseRunner to update the database. With any other argument
 * count it prints usage text instead, naming the jar it was started from when that can be found.
 * createMppSchema offers the same run for callers that already hold Parameters. Database and
 * Liquibase failures are printed with their stack trace rather than rethrown.
 */
package pl.dormezo;

import java.io.File;
import java.net.JarURLConnection;
import java.net.URL;
import java.sql.SQLException;
import java.util.jar.JarFile;

import liquibase.exception.LiquibaseException;

import pl.dormezo.utils.ArgsConverter;
import pl.dormezo.utils.LiquibaseRunner;
import pl.dormezo.utils.Parameters;
import pl.dormezo.utils.Printer;

/**
 * Main entrypoint for mpp-db-installer. Uses one argument - path to the directory with application.properties
 */
public class MppRunner {
	private static final boolean VERIFY = false;
	/**
	 * Set only on the usage path, just before getName reads it; it stays null when the class was
	 * not loaded from a jar file.
	 */
	private static File mppArchive;

	public static void main(String[] args) {
		if (args.length != 1) {
			mppArchive = getArchive();
			final String name = getName();
			Printer.println("MPP DB installer " + name);
			Printer.println("usage: java -jar " + name + " ARGS");
			Printer.println();
			Printer.println("Correct ARGS:");
			Printer.println("  <path>         Full path to directory where is application.properties file containing all necessary properties");
			Printer.println();
			Printer.println("Example: ");
			Printer.println(" java -classpath jdbcdriver.jar;mpp-db-installer.jar pl.dormezo.MppRunner " + name + " /liq/");
			Printer.println();
			Printer.println("and application.properties content: ");
			Printer.println("  mpp.database.dialect=oracle");
			Printer.println("  mpp.database.url=jdbc:oracle:thin:@//localhost:1521/XE");
			Printer.println("  mpp.database.username=admin");
			Printer.println("  mpp.database.password=");
			return;
		}
		final Parameters parameters = ArgsConverter.validateAndExtract(args);
		// ArgsConverter prints its own error messages while extracting, so when isValid returns
		// false the run simply ends here without touching the database.
		if (parameters.isValid()) {
			LiquibaseRunner liquibaseRunner = new LiquibaseRunner();
			try {
				liquibaseRunner.runLiquibase(parameters);
			} catch (SQLException | LiquibaseException e) {
				Printer.println("Problems occured during database update. Details are shown below:");
				Printer.printStackTrace(e);
			}
		}
	}

	public static void createMppSchema(Parameters params){
		if (params.isValid()) {
			try {
				LiquibaseRunner liquibaseRunner = new LiquibaseRunner();
				liquibaseRunner.runLiquibase(params);
			} catch (SQLException | LiquibaseException e) {
				Printer.printStackTrace(e);
			}
		}
	}

	private static String getName() {
		String name;
		if (mppArchive == null) {
			Printer.println("Error = no jar");
			name = "mpp-db-installer";
		} else {
			name = mppArchive.getName();
		}
		return name;
	}

	private static File getArchive() {
		final ClassLoader classLoader = MppRunner.class.getClassLoader();
		// Looks up this class's own compiled resource, pl/dormezo/MppRunner.class; when the class
		// sits inside a jar, the returned URL uses the jar: scheme.
		final URL classURL = classLoader.getResource(MppRunner.class.getName().replace(".", "/") + ".class");
		if (classURL == null) {
			return null;
		}
		try {
			// For a class loaded from a plain directory the connection is not a JarURLConnection,
			// so the cast throws and the catch below returns null, which getName turns into the
			// default name.
			final JarFile jar = ((JarURLConnection)classURL.openConnection()).getJarFile();
			final File path = new File(jar.getName());
			if (!path.isFile()) {
				return null;
			}
			return path;
		} catch (Exception e) {
			return null;
		}
	}
}
