/*
 * Round-trips a region through the Excel export and the mass importer. The test builds region R1
 * with two versions and a schedule entry on the first version, exports it to a temporary
 * directory, removes the region with everything attached, then imports the exported file. The
 * importer reports per-sheet results through a status callback, and the reloaded region is
 * compared field by field with what was built.
 */
package pl.dormezo.mpp.ui.region;

import static org.assertj.core.api.Assertions.assertThat;
import static org.assertj.core.api.Assertions.tuple;

import java.io.File;
import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.mockito.Mockito;
import org.springframework.beans.factory.annotation.Autowired;

import pl.dormezo.mpp.imports.ImportStatus;
import pl.dormezo.mpp.imports.ProgressListener;
import pl.dormezo.mpp.mp.api.dto.region.RegionDto;
import pl.dormezo.mpp.mp.api.dto.region.RegionVersionDto;
import pl.dormezo.mpp.mp.api.dto.region.RegionVersionScheduleDto;
import pl.dormezo.mpp.mp.service.region.RegionService;
import pl.dormezo.mpp.ui.GuiTestBase;
import pl.dormezo.mpp.ui.region.export.ExcelRegionToFileProcessor;
import pl.dormezo.mpp.ui.region.imports.MassRegionImporter;

/**
 * A region exported to Excel, removed, and brought back by importing the file: the region, its
 * versions and its schedule come back as they were.
 */
class RegionExcelRoundTripTest extends GuiTestBase {

    /**
     * Used both to build the fixture and to read the region back after the import.
     */
    @Autowired
    RegionService regions;

    @Test
    void aRemovedRegionComesBackFromItsExport(@TempDir Path dir) throws Exception {
        RegionDto region = new RegionDto("R1");
        region.setDescription("north");
        regions.save(region, profile);
        // The id returned for version 1 is kept because the schedule entry refers to the version
        // by id.
        Integer first = regions.importRegionVersion(version(region, "1", "first", true));
        regions.importRegionVersion(version(region, "2", "second", false));
        // The date is parsed in the default time zone, and the check below compares only epoch
        // milliseconds, so zone handling cannot break the comparison.
        Date from = new SimpleDateFormat("yyyy-MM-dd").parse("2030-01-01");
        RegionVersionScheduleDto schedule = new RegionVersionScheduleDto();
        schedule.setRegionVersionId(first);
        schedule.setValidFrom(from);
        regions.saveSchedule(schedule);
        // A mock absorbs whatever progress calls the exporter and importer make, so no behaviour
        // of the listener is tested.
        ProgressListener progress = Mockito.mock(ProgressListener.class);

        // The directory is passed as a string prefix ending in a separator, and the returned names
        // are resolved against dir when the importer is built.
        List<String> files = new ExcelRegionToFileProcessor(profile, regions).createReportAsFile(dir + File.separator, progress);
        regions.removeRegionWithAttachedElements(region.getId(), profile, null);
        AtomicReference<ImportStatus> status = new AtomicReference<>();
        // status::set keeps only the last status reported, which is the one asserted below.
        MassRegionImporter importer = new MassRegionImporter(dir.resolve(files.get(0)).toString(), regions, status::set);
        importer.setProgressListener(progress);
        importer.run();

        // The order is exact: the region sheet first, then one entry per version, then the
        // schedule.
        assertThat(status.get().getFilesStatus()).extracting("code", "succeed").containsExactly(tuple("Regions - 1", true),
                tuple("Region versions - 1", true), tuple("Region versions - 2", true), tuple("Region schedule - 1", true));
        RegionDto back = regions.getByCode("R1", profile);
        // A new id shows that the import recreated the region rather than finding the old one
        // still there.
        assertThat(back.getId()).isNotEqualTo(region.getId());
        assertThat(back.getDescription()).isEqualTo("north");
        assertThat(back.getRegionVersions()).extracting("number", "description", "active")
                .containsExactly(tuple("1", "first", true), tuple("2", "second", false));
        // The schedule must point at version "1" by number, since the version ids changed with the
        // reimport.
        assertThat(regions.getRegionSchedule(back.getId())).singleElement()
                .satisfies(s -> assertThat(s.getVersionNumber()).isEqualTo("1"))
                .satisfies(s -> assertThat(s.getValidFrom().getTime()).isEqualTo(from.getTime()));
    }

    /**
     * A null id leaves the assignment of a new id to the service.
     */
    private static RegionVersionDto version(RegionDto region, String number, String description, boolean active) {
        RegionVersionDto version = new RegionVersionDto(null, region.getId(), region.getCode(), number);
        version.setDescription(description);
        version.setActive(active);
        return version;
    }
}
