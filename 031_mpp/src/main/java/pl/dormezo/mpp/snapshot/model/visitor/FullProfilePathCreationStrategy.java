package pl.dormezo.mpp.snapshot.model.visitor;

import java.io.IOException;
import java.nio.file.Path;

import pl.dormezo.mpp.snapshot.PathUtils;

/**
 * Creates every directory, so the snapshot shows each profile, region and version even when
 * nothing is written into it.
 */
public class FullProfilePathCreationStrategy implements ProfilePathCreationStrategy {

    @Override
    public Path profilePath(Path root, String profileCode) throws IOException {
        return PathUtils.createPath(root, profileCode);
    }

    @Override
    public Path regionPath(Path profilePath, String regionCode) throws IOException {
        return PathUtils.createPath(profilePath.resolve(REGIONS), regionCode);
    }

    @Override
    public Path versionPath(Path regionPath, String versionNumber) throws IOException {
        return PathUtils.createPath(regionPath.resolve(VERSIONS), versionNumber);
    }
}
