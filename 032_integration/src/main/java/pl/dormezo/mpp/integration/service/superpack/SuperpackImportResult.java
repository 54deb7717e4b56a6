package pl.dormezo.mpp.integration.service.superpack;

import lombok.Value;

/**
 * Whether a superpack import ran to its end, with the report of its steps.
 */
@Value
public class SuperpackImportResult {

    boolean success;

    String message;
}
