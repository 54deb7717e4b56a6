package pl.dormezo.mpp.superpack.imports.exceptions;

/**
 * Stops a superpack import because of a failure of the system (a file cannot be read, a service
 * fails).
 */
public class PackImportOnSystemErrorException extends Exception {

    public PackImportOnSystemErrorException(String message) {
        super(message);
    }

    public PackImportOnSystemErrorException(String message, Throwable cause) {
        super(message, cause);
    }
}
