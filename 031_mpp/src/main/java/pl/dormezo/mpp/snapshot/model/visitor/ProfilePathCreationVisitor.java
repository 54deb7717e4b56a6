/*
 * Walks depth first: the profile, then each region, then each of that region's versions, in the
 * insertion order of their sets. At every level the strategy supplies the path and the callback
 * then receives it. So a callback's profile and region files are written before anything at the
 * levels below.
 */
package pl.dormezo.mpp.snapshot.model.visitor;

import java.io.IOException;
import java.nio.file.Path;

import pl.dormezo.mpp.snapshot.model.ProfileModel;
import pl.dormezo.mpp.snapshot.model.RegionModel;
import pl.dormezo.mpp.snapshot.model.RegionVersionModel;

/**
 * Walks a profile, its regions and their versions, works out each one's path under the root with
 * the strategy, and hands it to the callback.
 */
public class ProfilePathCreationVisitor implements ProfileVisitor {

    private final Path root;
    private final ProfilePathCreationStrategy strategy;
    private final ProfilePathCallback callback;

    public ProfilePathCreationVisitor(Path root, ProfilePathCreationStrategy strategy, ProfilePathCallback callback) {
        this.root = root;
        this.strategy = strategy;
        this.callback = callback;
    }

    @Override
    public void visit(ProfileModel profile) throws IOException {
        Path profilePath = strategy.profilePath(root, profile.getCode());
        callback.onProfile(profile, profilePath);
        for (RegionModel region : profile.getRegions()) {
            Path regionPath = strategy.regionPath(profilePath, region.getCode());
            callback.onRegion(profile, region, regionPath);
            for (RegionVersionModel version : region.getRegionVersions()) {
                // The version path is worked out right before the callback runs, so with a
                // directory-creating strategy the directory already exists when the callback
                // writes into it.
                callback.onVersion(profile, region, version, strategy.versionPath(regionPath, version.getNumber()));
            }
        }
    }
}
