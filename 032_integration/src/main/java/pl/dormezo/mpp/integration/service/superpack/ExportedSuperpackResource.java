/*
 * Pairs an exported zip file's name with a stream resource over its bytes.
 */
package pl.dormezo.mpp.integration.service.superpack;

import lombok.Data;

import org.springframework.core.io.InputStreamResource;

@Data
public final class ExportedSuperpackResource {

    private final String zipFileName;

    private final InputStreamResource resource;
}
