/*
 * Unchecked error raised when an uploaded pack is missing, not XML, or fails schema validation.
 */
package pl.dormezo.mpp.integration.service.superpack;

import pl.dormezo.hyperon.runtime.exception.HyperonRuntimeException;

public class PackDefinitionExportException extends HyperonRuntimeException {

    public PackDefinitionExportException(String msg) {
        super(msg);
    }
}
