package pl.dormezo.mpp.superpack.imports.exceptions;

/**
 * Stops a superpack import because a step cannot be done in the target system as it is (an open
 * work session, a missing profile or region).
 */
public class PackImportOnBusinessException extends Exception {

    public PackImportOnBusinessException(String message) {
        super(message);
    }
}
