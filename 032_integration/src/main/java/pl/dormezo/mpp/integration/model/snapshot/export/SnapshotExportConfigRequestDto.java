package pl.dormezo.mpp.integration.model.snapshot.export;

import java.util.HashSet;
import java.util.Set;

import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * What a snapshot export over the API holds. Functions and parameters are exported when their
 * filter is given; the domain and tags when their flag is set; profiles when withContext is given.
 * profileCodes limits the export to those profiles (all profiles when empty).
 */
@Data
@NoArgsConstructor
public class SnapshotExportConfigRequestDto {

    private Set<String> profileCodes = new HashSet<>();

    private Boolean withContext;

    private boolean domains;

    private boolean tags;

    private ElementFilterDto functions;

    private ElementFilterDto parameters;

    /**
     * Filter of exported functions or parameters.
     */
    @Data
    @NoArgsConstructor
    public static class ElementFilterDto {

        private Set<String> nameStartsWith = new HashSet<>();

        private boolean onlyFromActiveSession;

        private boolean removeElementsNotInSnapshot;
    }
}
