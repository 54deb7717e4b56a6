/*
 * Imports one profile directory in a fixed order: the profile row, the context definition, the
 * regions with their versions, the schedules, and then the active version. Each region is guarded
 * on its own; any IOException or runtime failure inside it becomes an ERROR region result and the
 * next region still runs. Schedules are read only after all versions of their region, because
 * importSchedule looks a version up by number and attaches its result to that version's result.
 * Failures of the profile save or of listing the regions directory propagate to the caller.
 */
package pl.dormezo.mpp.snapshot.job.imp.profile;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.Date;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

import pl.dormezo.hyperon.persistence.config.DefinitionParser;
import pl.dormezo.mpp.imports.GeneralImportStatus;
import pl.dormezo.mpp.imports.profile.ContextImportResult;
import pl.dormezo.mpp.imports.profile.ProfileImportResult;
import pl.dormezo.mpp.imports.profile.region.RegionImportResult;
import pl.dormezo.mpp.imports.profile.region.RegionVersionImportResult;
import pl.dormezo.mpp.imports.profile.region.VersionScheduleImportResult;
import pl.dormezo.mpp.mp.api.dto.domain.DomainProfileDto;
import pl.dormezo.mpp.mp.api.dto.region.RegionDto;
import pl.dormezo.mpp.mp.api.dto.region.RegionVersionDto;
import pl.dormezo.mpp.mp.api.dto.region.RegionVersionScheduleDto;
import pl.dormezo.mpp.mp.service.domain.DomainProfileService;
import pl.dormezo.mpp.mp.service.region.RegionService;
import pl.dormezo.mpp.mp.service.sxtd.importer.SandboxImportActions;
import pl.dormezo.mpp.mp.service.sxtd.importer.SandboxImporter;
import pl.dormezo.mpp.snapshot.constants.ProfileSnapshotFileConstants;
import pl.dormezo.mpp.snapshot.job.SnapshotTomlFileParser;
import pl.dormezo.mpp.snapshot.model.RegionScheduleModel;

/**
 * Imports one profile of a snapshot from its directory
 * ({@code <profile>/regions/<region>/versions/<version>}, schedule files in the region's
 * directory): the profile, unless it exists, and its context definition, when the snapshot holds
 * one, then each region and version, unless they exist
 * (an existing one is left as it is unless overriding is asked for), then the schedule, whose entry
 * in force now makes its version the region's active one.
 */
@Service
public class SnapshotImportProfileService {

    private static final Logger log = LoggerFactory.getLogger(SnapshotImportProfileService.class);

    private final DomainProfileService profileService;
    private final RegionService regionService;
    private final SandboxImporter sandboxImporter;
    /**
     * This TOML parser reads the schedule files and keeps no state.
     */
    private final SnapshotTomlFileParser parser = new SnapshotTomlFileParser();

    public SnapshotImportProfileService(DomainProfileService profileService, RegionService regionService,
                                        SandboxImporter sandboxImporter) {
        this.profileService = profileService;
        this.regionService = regionService;
        this.sandboxImporter = sandboxImporter;
    }

    /**
     * The profile code is the directory name. An existing profile is left unchanged and reports
     * NO_CHANGES, but its context, regions and schedules are still imported. An IOException from
     * listing the regions goes to the caller, and ProfileImportJob turns it into
     * ImportSnapshotException.
     */
    public ProfileImportResult importProfile(Path profileDirectory, boolean overrideIfExists) throws IOException {
        String profileCode = profileDirectory.getFileName().toString();
        ProfileImportResult result;
        if (profileService.exists(profileCode)) {
            result = new ProfileImportResult(GeneralImportStatus.OK, profileCode, ProfileImportResult.Action.NO_CHANGES, null);
        } else {
            DomainProfileDto profile = new DomainProfileDto();
            profile.setCode(profileCode);
            profileService.save(profile);
            result = new ProfileImportResult(GeneralImportStatus.OK, profileCode, ProfileImportResult.Action.CREATE, null);
        }
        Path context = profileDirectory.resolve(ProfileSnapshotFileConstants.CONTEXT_FILENAME);
        // When there is no context file, no context result is set at all, rather than an error.
        if (Files.exists(context)) {
            result.setContextImportResult(importContext(profileCode, context));
        }
        Path regions = profileDirectory.resolve(ProfileSnapshotFileConstants.REGIONS);
        if (Files.isDirectory(regions)) {
            try (DirectoryStream<Path> stream = Files.newDirectoryStream(regions, Files::isDirectory)) {
                for (Path regionDirectory : stream) {
                    result.addRegionImportResult(importRegion(profileCode, regionDirectory, overrideIfExists));
                }
            }
        }
        // This check reads only the region results, so a failed context alone does not trigger the
        // downgrade to WARNING.
        if (result.getRegionImportResults().stream().anyMatch(region -> region.isError())) {
            result.setImportStatus(GeneralImportStatus.WARNING);
            result.setMessage("not every region of the profile was imported");
        }
        return result;
    }

    /**
     * Parses the UTF-8 context file into a definition and asks the sandbox importer to prepare the
     * changes for this profile. The changes are saved only if there are any. Any IOException or
     * runtime failure is logged and returned as an ERROR context result, so the regions are still
     * imported.
     */
    private ContextImportResult importContext(String profileCode, Path context) {
        try {
            SandboxImportActions actions = sandboxImporter.prepare(
                    new DefinitionParser(new String(Files.readAllBytes(context), StandardCharsets.UTF_8)).parse(), profileCode);
            if (actions.hasActions()) {
                sandboxImporter.save(actions);
            }
            return new ContextImportResult(GeneralImportStatus.OK, profileCode, null);
        } catch (IOException | RuntimeException e) {
            log.error("import of the context of profile {} failed", profileCode, e);
            return new ContextImportResult(GeneralImportStatus.ERROR, profileCode, e.getMessage());
        }
    }

    /**
     * The region code is the directory name. The whole region sits in one try: the region itself,
     * its versions, schedules and activation. A failure in schedules or activation therefore
     * discards the version results already gathered and reports the region as a single ERROR
     * result.
     */
    private RegionImportResult importRegion(String profileCode, Path regionDirectory, boolean overrideIfExists) {
        String regionCode = regionDirectory.getFileName().toString();
        try {
            RegionDto region = new RegionDto(regionCode);
            region.setProfileCode(profileCode);
            region.setCreatedDate(new Date());
            // The region id returned here is what versions, schedules and activation use. How an
            // existing region is treated under the override flag is left to the service.
            int regionId = regionService.importRegion(region, overrideIfExists);
            RegionImportResult result = new RegionImportResult(GeneralImportStatus.OK, profileCode, regionCode, null);
            Path versions = regionDirectory.resolve(ProfileSnapshotFileConstants.VERSIONS);
            if (Files.isDirectory(versions)) {
                try (DirectoryStream<Path> stream = Files.newDirectoryStream(versions, Files::isDirectory)) {
                    for (Path versionDirectory : stream) {
                        result.addVersionImportResult(importVersion(profileCode, regionId, regionCode, versionDirectory, overrideIfExists));
                    }
                }
            }
            // Schedules come after the version loop, so each schedule can find its version and
            // attach its result to a version result from this run.
            importSchedules(profileCode, regionId, regionCode, regionDirectory, result);
            // Activation runs after the schedules are saved, so it sees the entries just imported
            // along with any the region already had.
            activateScheduledVersion(regionId);
            return result;
        } catch (IOException | RuntimeException e) {
            log.error("import of region {} of profile {} failed", regionCode, profileCode, e);
            return new RegionImportResult(GeneralImportStatus.ERROR, profileCode, regionCode, e.getMessage());
        }
    }

    /**
     * A version failure is caught here, logged and returned as an ERROR version result, so the
     * region's remaining versions are still imported. The version id is passed as null.
     */
    private RegionVersionImportResult importVersion(String profileCode, int regionId, String regionCode, Path versionDirectory,
                                                    boolean overrideIfExists) {
        String number = versionDirectory.getFileName().toString();
        try {
            RegionVersionDto version = new RegionVersionDto(null, regionId, regionCode, number);
            version.setProfileCode(profileCode);
            version.setCreatedDate(new Date());
            regionService.importRegionVersion(version, overrideIfExists);
            return new RegionVersionImportResult(GeneralImportStatus.OK, profileCode, regionCode, number, null);
        } catch (RuntimeException e) {
            log.error("import of version {} of region {} failed", number, regionCode, e);
            return new RegionVersionImportResult(GeneralImportStatus.ERROR, profileCode, regionCode, number, e.getMessage());
        }
    }

    /**
     * Every file in the region directory whose name begins with the schedule prefix is read as one
     * TOML schedule. If the version result for a schedule is not from this run, for example a
     * version already stored but absent from the versions directory, the schedule is still saved
     * but its result is dropped. A parse failure throws IOException, which makes the whole region
     * an ERROR.
     */
    private void importSchedules(String profileCode, int regionId, String regionCode, Path regionDirectory, RegionImportResult result)
            throws IOException {
        try (DirectoryStream<Path> stream = Files.newDirectoryStream(regionDirectory, ProfileSnapshotFileConstants.SCHEDULE_FILE_PREFIX + "*")) {
            for (Path scheduleFile : stream) {
                RegionScheduleModel schedule = parser.createModel(scheduleFile, RegionScheduleModel.class);
                VersionScheduleImportResult scheduleResult = importSchedule(profileCode, regionId, regionCode, schedule);
                result.getVersionImportResults().stream()
                        .filter(version -> version.getVersion().equals(schedule.getVersionNumber()))
                        .findFirst()
                        .ifPresent(version -> version.addScheduleImportResult(scheduleResult));
            }
        }
    }

    /**
     * The version whose schedule entry is in force now (the latest one begun) becomes the region's
     * active version, as adding a timeline entry makes it; a region with no entry begun keeps its state.
     */
    private void activateScheduledVersion(int regionId) {
        // Take entries that began ten days ago and two days ago, plus one that starts tomorrow.
        // The two-days-ago entry is the latest begun, so its version is activated. The future
        // entry, and any entry without validFrom, is ignored; an entry starting exactly now counts
        // as begun.
        Date now = new Date();
        regionService.getRegionSchedule(regionId).stream()
                .filter(entry -> entry.getValidFrom() != null && !entry.getValidFrom().after(now))
                .max(Comparator.comparing(RegionVersionScheduleDto::getValidFrom))
                .ifPresent(entry -> regionService.setActiveVersion(entry.getRegionVersionId()));
    }

    private VersionScheduleImportResult importSchedule(String profileCode, int regionId, String regionCode, RegionScheduleModel schedule) {
        // The version is looked up by number among those stored for the region, so it may come
        // from this import or from earlier. A missing version becomes an ERROR schedule result and
        // nothing is saved.
        RegionVersionDto version = regionService.findVersionBy(regionId, schedule.getVersionNumber());
        if (version == null) {
            return new VersionScheduleImportResult(GeneralImportStatus.ERROR, profileCode, regionCode, schedule.getVersionNumber(),
                    "no version " + schedule.getVersionNumber() + " of region " + regionCode);
        }
        RegionVersionScheduleDto dto = new RegionVersionScheduleDto();
        dto.setRegionVersionId(version.getId());
        dto.setRegionCode(regionCode);
        dto.setVersionNumber(version.getNumber());
        // validFrom is copied as read from the TOML file. The entry saved here is what
        // activateScheduledVersion reads afterwards.
        dto.setValidFrom(schedule.getValidFrom());
        regionService.saveSchedule(dto);
        return new VersionScheduleImportResult(GeneralImportStatus.OK, profileCode, regionCode, schedule.getVersionNumber(), null);
    }
}
