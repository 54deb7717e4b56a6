/*
 * Static logging helpers that send messages at info level and exception traces at error level
 * through one SLF4J logger.
 */
package pl.dormezo.utils;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Printer {

	private Printer() {}

	private static Logger log = LoggerFactory.getLogger(Printer.class);

	public static void println(String message) {
		log.info(message);
	}

	public static void println() {
		println("");
	}

	public static void printStackTrace(Exception e) {
		log.error("", e);
	}
}
