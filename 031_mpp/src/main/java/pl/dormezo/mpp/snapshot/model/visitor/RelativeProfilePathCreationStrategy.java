package pl.dormezo.mpp.snapshot.model.visitor;

import java.nio.file.Path;

/**
 * Only works out the paths; a directory comes into being when a file is written into it, so
 * profiles, regions and versions with no elements leave no empty directories.
 */
public class RelativeProfilePathCreationStrategy implements ProfilePathCreationStrategy {

    @Override
    public Path profilePath(Path root, String profileCode) {
        return root.resolve(profileCode);
    }

    @Override
    public Path regionPath(Path profilePath, String regionCode) {
        return profilePath.resolve(REGIONS).resolve(regionCode);
    }

    @Override
    public Path versionPath(Path regionPath, String versionNumber) {
        return regionPath.resolve(VERSIONS).resolve(versionNumber);
    }
}
