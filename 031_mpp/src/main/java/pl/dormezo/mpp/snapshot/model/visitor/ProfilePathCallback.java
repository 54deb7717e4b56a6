package pl.dormezo.mpp.snapshot.model.visitor;

import java.io.IOException;
import java.nio.file.Path;

import pl.dormezo.mpp.snapshot.model.ProfileModel;
import pl.dormezo.mpp.snapshot.model.RegionModel;
import pl.dormezo.mpp.snapshot.model.RegionVersionModel;

/**
 * Writes the files of one kind of snapshot element at the paths the visitor reaches.
 */
public interface ProfilePathCallback {

    default void onProfile(ProfileModel profile, Path profilePath) throws IOException {
        // nothing to write for the profile itself
    }

    default void onRegion(ProfileModel profile, RegionModel region, Path regionPath) throws IOException {
        // nothing to write for the region itself
    }

    default void onVersion(ProfileModel profile, RegionModel region, RegionVersionModel version, Path versionPath) throws IOException {
        // nothing to write for the version itself
    }
}
