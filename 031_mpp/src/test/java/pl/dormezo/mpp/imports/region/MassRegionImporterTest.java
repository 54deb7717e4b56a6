/*
 * Drives the region importer and the parameter workbook importers against the Spring test context,
 * then checks what each leaves in the database and in its ImportStatus. Every input is built in
 * memory with Apache POI. sheet writes rows of string cells, parameterWorkbook turns one
 * "definition" sheet into bytes, and zip packs two such byte arrays as the entries broken.xlsx and
 * alias.xlsx. The region tests first save a profile and log a fresh user into it through
 * TestUsers, because the importer is handed the access service and the assertions read regions
 * back by that profile. The per-instance suffix u keeps logins, profiles and codes apart from rows
 * left by earlier runs.
 */
package pl.dormezo.mpp.imports.region;

import static pl.dormezo.mpp.MppTestData.parameter;
import static pl.dormezo.mpp.MppTestData.saveProfile;

import static org.assertj.core.api.Assertions.assertThat;
import static org.assertj.core.api.Assertions.tuple;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.atomic.AtomicReference;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.security.core.context.SecurityContextHolder;
import org.springframework.test.context.junit.jupiter.SpringJUnitConfig;

import pl.dormezo.hyperon.common.security.AccessByProfileService;
import pl.dormezo.hyperon.common.security.UserManagementService;
import pl.dormezo.hyperon.common.security.cache.UsersCacheManager;
import pl.dormezo.mpp.MppTestConfig;
import pl.dormezo.mpp.TestUsers;
import pl.dormezo.mpp.imports.ImportStatus;
import pl.dormezo.mpp.imports.parameter.excel.ExcelImportProperties;
import pl.dormezo.mpp.imports.parameter.excel.ExcelZipFileParameterImporter;
import pl.dormezo.mpp.imports.parameter.excel.ExcelZipFileParameterService;
import pl.dormezo.mpp.imports.parameter.excel.ParameterExcelDataExtractor;
import pl.dormezo.mpp.imports.parameter.excel.ParameterExcelImportFacade;
import pl.dormezo.mpp.imports.parameter.excel.SingleExcelFileParameterImporter;
import pl.dormezo.mpp.mp.api.dto.ParameterDto;
import pl.dormezo.mpp.mp.api.dto.region.RegionDto;
import pl.dormezo.mpp.mp.api.dto.region.RegionVersionDto;
import pl.dormezo.mpp.mp.facade.MppFacade;
import pl.dormezo.mpp.mp.service.ParameterManager;
import pl.dormezo.mpp.mp.service.domain.DomainProfileService;
import pl.dormezo.mpp.mp.service.region.RegionService;
import pl.dormezo.mpp.mp.service.region.RegionVersionService;
import pl.dormezo.mpp.mp.service.worksession.WorkSessionService;

/**
 * Regions, their versions and schedules read from a workbook of three sheets and imported; rows
 * that name a region or version the workbook did not bring are reported, not imported. Parameter
 * workbooks, alone or in a zip, that fail are reported and counted as executed; an alias workbook
 * of a region version is imported when its master is in that version.
 */
@SpringJUnitConfig(MppTestConfig.class)
class MassRegionImporterTest {

    @Autowired RegionService regions;
    @Autowired AccessByProfileService access;
    @Autowired DomainProfileService profiles;
    @Autowired JdbcTemplate jdbc;
    @Autowired UserManagementService users;
    @Autowired UsersCacheManager usersCache;
    /**
     * The parameter tests do not get their importers injected. They build them from these three
     * beans, giving each an ExcelImportProperties that carries the status the assertions read.
     */
    @Autowired ParameterExcelImportFacade parameterImport;
    @Autowired ParameterExcelDataExtractor extractor;
    @Autowired ExcelZipFileParameterService zipService;
    @Autowired RegionVersionService versions;
    @Autowired ParameterManager parameters;
    @Autowired MppFacade facade;
    @Autowired WorkSessionService sessions;

    /**
     * u is "r" followed by System.nanoTime() in base 36, so JUnit's fresh instance per test method
     * gets its own suffix. For example, a nanoTime of 1295 gives "rzz".
     */
    String u = "r" + Long.toString(System.nanoTime(), 36);
    /**
     * Upper-casing gives, for example, "PRZZ" for "rzz". The lower-case test depends on the
     * profile being all upper case, so that toLowerCase produces a different spelling.
     */
    String profile = ("P" + u).toUpperCase();

    @AfterEach
    void logout() {
        // Removes the authentication that TestUsers.login put into this thread's security context,
        // so a later test on the same thread does not run as this user.
        SecurityContextHolder.clearContext();
    }

    @Test
    void regionsVersionsAndSchedulesAreImportedFromExcel() throws Exception {
        // The profile has to exist before login, because TestUsers.login stores it as the user's
        // DOMAIN_PROFILE preference and builds the principal from that user.
        saveProfile(profiles, profile);
        TestUsers.login(jdbc, users, usersCache, u, profile);
        // The importer's configuration takes a file path, not a stream, so the workbook is written
        // to a temporary file.
        Path file = Files.createTempFile("regions", ".xlsx");
        try (XSSFWorkbook workbook = new XSSFWorkbook(); OutputStream out = Files.newOutputStream(file)) {
            // In each sheet, the first array is the header row and the rest are data rows, written
            // in order from row 0.
            sheet(workbook, "regions", new String[]{"profile", "region", "description"}, new String[]{profile, "REG", "a region"});
            // The second version names region NONE, which the regions sheet does not bring, so
            // this row is expected to be reported rather than imported.
            sheet(workbook, "versions", new String[]{"profile", "region", "version", "description", "active"},
                    new String[]{profile, "REG", "1", "first", "true"}, new String[]{profile, "NONE", "1", "no region", "true"});
            // The second schedule points at version 2 of REG, which the versions sheet does not
            // bring. This is the other row expected to fail.
            sheet(workbook, "schedules", new String[]{"profile", "region", "version", "from"},
                    new String[]{profile, "REG", "1", "2030-01-01"}, new String[]{profile, "REG", "2", "2030-01-01"});
            workbook.write(out);
        }

        AtomicReference<ImportStatus> status = new AtomicReference<>();
        // The status consumer stores the result in the AtomicReference, because a lambda or method
        // reference can only update an effectively final holder. The assertions read it as soon as
        // run() returns, so they rely on the status having been set by then.
        new MassRegionImporter(MassRegionImporter.Configuration.createConfiguration(file.toString(), new RegionExcelReader(),
                status::set, false, false), regions, access).run();

        // The five data rows should give three successes (region, version 1, schedule of version
        // 1) and two failures. Only the multiset is checked, not the order.
        assertThat(status.get().getFilesStatus()).extracting("succeed").containsExactlyInAnyOrder(true, true, true, false, false);
        RegionDto region = regions.getByCode("REG", profile);
        assertThat(region.getDescription()).isEqualTo("a region");
        // Only version "1" is expected to be stored; the row naming NONE must not have added one.
        assertThat(regions.getRegionVersion(region.getId())).extracting("number").containsExactly("1");
        // Only the schedule of version 1 is expected; the schedule that pointed at version 2 is
        // gone.
        assertThat(regions.getRegionSchedule(region.getId())).extracting("versionNumber").containsExactly("1");
    }

    @Test
    void aProfileCodeInLowerCaseMatchesItsRegionAndVersion() throws Exception {
        saveProfile(profiles, profile);
        TestUsers.login(jdbc, users, usersCache, u, profile);
        // The rows carry the lower-case code, for example "przz", while the lookups below use the
        // upper-case profile. The assertions pass only if the importer matches profile codes
        // without regard to case.
        String code = profile.toLowerCase();
        Path file = Files.createTempFile("regions", ".xlsx");
        try (XSSFWorkbook workbook = new XSSFWorkbook(); OutputStream out = Files.newOutputStream(file)) {
            sheet(workbook, "regions", new String[]{"profile", "region", "description"}, new String[]{code, "REG", "a region"});
            sheet(workbook, "versions", new String[]{"profile", "region", "version", "description", "active"},
                    new String[]{code, "REG", "1", "first", "true"});
            sheet(workbook, "schedules", new String[]{"profile", "region", "version", "from"},
                    new String[]{code, "REG", "1", "2030-01-01"});
            workbook.write(out);
        }

        AtomicReference<ImportStatus> status = new AtomicReference<>();
        new MassRegionImporter(MassRegionImporter.Configuration.createConfiguration(file.toString(), new RegionExcelReader(),
                status::set, false, false), regions, access).run();

        RegionDto region = regions.getByCode("REG", profile);
        assertThat(regions.getRegionVersion(region.getId())).extracting("number").containsExactly("1");
        assertThat(regions.getRegionSchedule(region.getId())).extracting("versionNumber").containsExactly("1");
    }

    @Test
    void theImportRightWithoutTheWriteRightImportsNoRegion() throws Exception {
        saveProfile(profiles, profile);
        TestUsers.login(jdbc, users, usersCache, u, profile);
        // the user's one role holds the import right and no write right
        jdbc.update("delete from systemuserjpa_systemrolejpa where users_id = (select id from systemuserjpa where login = ?)", u);
        // The new role's code is the login, which lets the select-joins below find exactly this
        // role and this user.
        jdbc.update("insert into systemrolejpa (id, code, createdate) values (nextval('mpp_sequence'), ?, now())", u);
        jdbc.update("insert into systemrolejpa_systemrightjpa (roles_id, rights_id) select r.id, ri.id from systemrolejpa r, systemrightjpa ri"
                + " where r.code = ? and ri.code = 'SUPERPACK_IMPORT'", u);
        jdbc.update("insert into systemuserjpa_systemrolejpa (users_id, roles_id) select s.id, r.id from systemuserjpa s, systemrolejpa r"
                + " where s.login = ? and r.code = ?", u, u);
        // Login loaded the user's cache entry while the admin roles were still attached.
        // Invalidating it drops that entry, so later reads see the replaced role.
        usersCache.invalidate(u);
        Path file = Files.createTempFile("regions", ".xlsx");
        try (XSSFWorkbook workbook = new XSSFWorkbook(); OutputStream out = Files.newOutputStream(file)) {
            sheet(workbook, "regions", new String[]{"profile", "region", "description"}, new String[]{profile, "REG", "a region"});
            // The versions and schedules sheets hold only headers, so the single region row is the
            // only thing that could be imported.
            sheet(workbook, "versions", new String[]{"profile", "region", "version", "description", "active"});
            sheet(workbook, "schedules", new String[]{"profile", "region", "version", "from"});
            workbook.write(out);
        }

        // The status is ignored here; the test checks only that nothing reached the database.
        new MassRegionImporter(MassRegionImporter.Configuration.createConfiguration(file.toString(), new RegionExcelReader(),
                status -> { }, false, false), regions, access).run();

        // A null lookup means the region was never saved under the profile.
        assertThat(regions.getByCode("REG", profile)).isNull();
    }

    @Test
    void aParameterWorkbookThatFailsIsCountedAsExecuted() throws Exception {
        ImportStatus status = new ImportStatus();
        // One ImportStatus is shared by the single-file importer and both zip-entry imports, so
        // its counts add up over all three files. Progress callbacks are discarded.
        ExcelImportProperties properties = new ExcelImportProperties((current, overall) -> { }, status, false);
        // These bytes are not an xlsx archive, so reading them as a workbook fails.
        byte[] broken = "not a workbook".getBytes(StandardCharsets.UTF_8);
        new SingleExcelFileParameterImporter(parameterImport, extractor, properties).importFile(new ByteArrayInputStream(broken), "broken.xlsx", profile);
        // The alias workbook names "missing." + u as its master. No test creates a parameter with
        // that code, so the alias import has no master to find.
        Path zip = zip(broken, parameterWorkbook(new String[]{"code", "alias." + u}, new String[]{"master", "missing." + u}));

        try (ZipFile zipFile = new ZipFile(zip.toFile())) {
            // Each entry is looked up by its name in the archive. broken.xlsx holds the same
            // non-workbook bytes as the file imported above.
            for (String name : new String[]{"broken.xlsx", "alias.xlsx"}) {
                new ExcelZipFileParameterImporter(zipService, extractor, properties).importZipEntry(zipFile, zipFile.getEntry(name), name, profile);
            }
        }

        // Three statuses are expected, in order: the lone file, then broken.xlsx, then alias.xlsx,
        // each one failed.
        assertThat(status.getFilesStatus()).extracting("succeed").containsExactly(false, false, false);
        // A failed file still counts as executed, so both counters end at 3.
        assertThat(status.getHowManyExecuted()).isEqualTo(status.getHowManyToExecute()).isEqualTo(3);
    }

    @Test
    void anAliasWorkbookOfARegionVersionIsImportedWhenItsMasterIsInThatVersion() throws Exception {
        saveProfile(profiles, profile);
        TestUsers.login(jdbc, users, usersCache, u, profile);
        RegionDto region = new RegionDto();
        region.setCode("REG");
        region.setName("region");
        region.setProfileCode(profile);
        // The result of save is not used. Each later reference takes the region's id by reading it
        // back by code.
        regions.save(region, profile);
        RegionVersionDto version = new RegionVersionDto();
        version.setRegionId(regions.getByCode("REG", profile).getId());
        version.setRegionCode("REG");
        version.setProfileCode(profile);
        version.setNumber("1");
        // The returned version replaces the local one, because the master parameter refers to it
        // through its stored identity.
        version = versions.createRegionVersion(version, "1", true);
        // The master lives in version 1 of REG. The alias workbook below names the same profile,
        // region and version, which is the condition under which the import should accept it.
        ParameterDto master = parameter("master." + u, profile);
        master.setRegion(regions.getByCode("REG", profile));
        master.setRegionVersion(version);
        parameters.createParameter(master, profile);
        // Publishes the work session that holds the region, version and master before the alias
        // import runs.
        facade.publishWorkSession(sessions.getWorkSessionId());
        // Here broken.xlsx is empty and is never imported. The definition sheet lists key/value
        // rows (code, master, profile, region, version), then a level header and one IN and one
        // OUT level.
        Path zip = zip(new byte[0], parameterWorkbook(new String[]{"code", "alias." + u}, new String[]{"master", "master." + u},
                new String[]{"profile", profile}, new String[]{"region", "REG"}, new String[]{"version", "1"},
                new String[]{"level", "code", "label", "type", "source"}, new String[]{"IN", "product", "", "string", "product"},
                new String[]{"OUT", "rate", "", "number"}));

        ImportStatus status = new ImportStatus();
        try (ZipFile zipFile = new ZipFile(zip.toFile())) {
            new ExcelZipFileParameterImporter(zipService, extractor, new ExcelImportProperties((current, overall) -> { }, status, false))
                    .importZipEntry(zipFile, zipFile.getEntry("alias.xlsx"), "alias.xlsx", profile);
        }

        // A single file status is expected: succeeded, with no fault info.
        assertThat(status.getFilesStatus()).extracting("succeed", "faultInfo").containsExactly(tuple(true, null));
        facade.publishWorkSession(sessions.getWorkSessionId());
        // After a second publish, version 1 of REG in this profile holds two parameters: the
        // master and its alias.
        assertThat(parameters.countInVersion(profile, "REG", "1")).isEqualTo(2);
    }

    /** A zip of the entries broken.xlsx and alias.xlsx. */
    private static Path zip(byte[] broken, byte[] alias) throws Exception {
        // Entries are written in order, broken.xlsx then alias.xlsx. Closing the stream at the end
        // of try writes the archive's directory, which ZipFile needs in order to open the file.
        Path zip = Files.createTempFile("parameters", ".zip");
        try (ZipOutputStream out = new ZipOutputStream(Files.newOutputStream(zip))) {
            out.putNextEntry(new ZipEntry("broken.xlsx"));
            out.write(broken);
            out.putNextEntry(new ZipEntry("alias.xlsx"));
            out.write(alias);
        }
        return zip;
    }

    /**
     * The workbook has one sheet named "definition", with each array as a row. The bytes are taken
     * after write, inside the try, before the streams close.
     */
    private static byte[] parameterWorkbook(String[]... definition) throws Exception {
        try (XSSFWorkbook workbook = new XSSFWorkbook(); ByteArrayOutputStream out = new ByteArrayOutputStream()) {
            sheet(workbook, "definition", definition);
            workbook.write(out);
            return out.toByteArray();
        }
    }

    /**
     * Row i gets array i, and cell j of that row gets string j. Arrays may differ in length, and
     * no arrays give an empty sheet.
     */
    private static void sheet(XSSFWorkbook workbook, String name, String[]... rows) {
        Sheet sheet = workbook.createSheet(name);
        for (int i = 0; i < rows.length; i++) {
            Row row = sheet.createRow(i);
            for (int j = 0; j < rows[i].length; j++) {
                row.createCell(j).setCellValue(rows[i][j]);
            }
        }
    }
}
