package pl.dormezo.mpp.snapshot.model.visitor;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import pl.dormezo.hyperon.persistence.config.DefinitionPrinter;
import pl.dormezo.mpp.snapshot.PathUtils;
import pl.dormezo.mpp.snapshot.constants.ProfileSnapshotFileConstants;
import pl.dormezo.mpp.snapshot.job.SnapshotTomlFileParser;
import pl.dormezo.mpp.snapshot.model.ProfileModel;
import pl.dormezo.mpp.snapshot.model.RegionModel;
import pl.dormezo.mpp.snapshot.model.RegionScheduleModel;

/**
 * Writes what a profile snapshot holds besides its directories: the context definition of the
 * profile (when exported with context) and the schedule of each region, one file per entry
 * ("schedule_1", "schedule_2", ... in the region's directory).
 */
public class FullProfilePathCallback implements ProfilePathCallback {

    private final SnapshotTomlFileParser parser = new SnapshotTomlFileParser();

    @Override
    public void onProfile(ProfileModel profile, Path profilePath) throws IOException {
        if (profile.hasContextDefinition()) {
            Path contextFile = PathUtils.createFile(profilePath, ProfileSnapshotFileConstants.CONTEXT_FILENAME);
            String definition = DefinitionPrinter.prettyPrinter(profile.getContextDefinition()).print();
            Files.write(contextFile, definition.getBytes(StandardCharsets.UTF_8));
        }
    }

    @Override
    public void onRegion(ProfileModel profile, RegionModel region, Path regionPath) throws IOException {
        List<RegionScheduleModel> schedules = region.getSchedules();
        for (int i = 0; i < schedules.size(); i++) {
            parser.write(regionPath.resolve(ProfileSnapshotFileConstants.SCHEDULE_FILE_PREFIX + (i + 1)), schedules.get(i));
        }
    }
}
