package pl.dormezo.mpp.snapshot.model.visitor;

import java.io.IOException;
import java.nio.file.Path;

/**
 * Where a profile, its regions and region versions go in a snapshot:
 * {@code <root>/<profile>/regions/<region>/versions/<version>}. A strategy decides whether the
 * directories are created on the way.
 */
public interface ProfilePathCreationStrategy {

    String REGIONS = "regions";
    String VERSIONS = "versions";

    Path profilePath(Path root, String profileCode) throws IOException;

    Path regionPath(Path profilePath, String regionCode) throws IOException;

    Path versionPath(Path regionPath, String versionNumber) throws IOException;
}
