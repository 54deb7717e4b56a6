/*
 * Builds a complete profile through the services, exports it to a snapshot zip, rewrites the zip
 * so the profile code becomes target, and imports it three times into target. Setup runs as a
 * freshly logged-in user and ends with a publish so the export sees every element. The export uses
 * one configuration per SnapshotElement, filtered to the profile. renameProfile then keeps only
 * this test's entries and renames them. The first import goes into an empty target and is checked
 * twice: through the converted result DTOs and through reads from the services. Two further
 * imports follow in one loop, and the test finally reads back the parameter's fields and rows.
 */
package pl.dormezo.mpp.snapshot;

import static pl.dormezo.mpp.MppTestData.saveProfile;
import static pl.dormezo.mpp.MppTestData.type;
import static pl.dormezo.mpp.MppTestData.parameter;

import static org.assertj.core.api.Assertions.assertThat;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.security.core.context.SecurityContextHolder;
import org.springframework.test.context.junit.jupiter.SpringJUnitConfig;
import org.tordetra.engine.core.context.ParamContext;

import pl.dormezo.hyperon.common.security.UserManagementService;
import pl.dormezo.hyperon.common.security.cache.UsersCacheManager;
import pl.dormezo.hyperon.persistence.config.DefinitionParser;
import pl.dormezo.mpp.EngineTestConfig;
import pl.dormezo.mpp.MppTestConfig;
import pl.dormezo.mpp.TestUsers;
import pl.dormezo.mpp.imports.GeneralImportStatus;
import pl.dormezo.mpp.integration.model.snapshot.imp.SnapshotImportResultDto;
import pl.dormezo.mpp.integration.snapshot.ImportResultConverter;
import pl.dormezo.mpp.mp.api.dto.ParameterDto;
import pl.dormezo.mpp.mp.api.dto.category.CategoryDto;
import pl.dormezo.mpp.mp.api.dto.domain.DomainElementBasicDto;
import pl.dormezo.mpp.mp.api.dto.domain.DomainTypeCollectionDto;
import pl.dormezo.mpp.mp.api.dto.domain.DomainTypeDto;
import pl.dormezo.mpp.mp.api.dto.function.FunctionDto;
import pl.dormezo.mpp.mp.api.dto.function.FunctionFormalArgumentDto;
import pl.dormezo.mpp.mp.api.dto.function.PythonFunctionDto;
import pl.dormezo.mpp.mp.api.dto.region.RegionDto;
import pl.dormezo.mpp.mp.api.dto.region.RegionVersionDto;
import pl.dormezo.mpp.mp.api.dto.region.RegionVersionScheduleDto;
import pl.dormezo.mpp.mp.dao.parameter.entry.ParameterEntryRepository;
import pl.dormezo.mpp.mp.facade.MppFacade;
import pl.dormezo.mpp.mp.service.FunctionManager;
import pl.dormezo.mpp.mp.service.ParameterManager;
import pl.dormezo.mpp.mp.service.perspective.PerspectiveProvider;
import pl.dormezo.mpp.mp.service.domain.DomainElementService;
import pl.dormezo.mpp.mp.service.domain.DomainProfileService;
import pl.dormezo.mpp.mp.service.domain.DomainTypeService;
import pl.dormezo.mpp.mp.service.parameter.entry.crud.ParameterEntryCrudService;
import pl.dormezo.mpp.mp.service.region.RegionService;
import pl.dormezo.mpp.mp.service.region.RegionVersionService;
import pl.dormezo.mpp.mp.service.sxtd.importer.SandboxImporter;
import pl.dormezo.mpp.mp.service.tag.TagService;
import pl.dormezo.mpp.mp.service.worksession.WorkSessionService;
import pl.dormezo.mpp.snapshot.configuration.exp.ElementConfiguration;
import pl.dormezo.mpp.snapshot.configuration.exp.SnapshotConfiguration;
import pl.dormezo.mpp.snapshot.configuration.exp.item.ContextExportConfiguration;
import pl.dormezo.mpp.snapshot.configuration.exp.item.ProfileFilter;
import pl.dormezo.mpp.snapshot.configuration.imp.ImportConfiguration;
import pl.dormezo.mpp.snapshot.export.SnapshotExportResult;
import pl.dormezo.mpp.snapshot.imp.SnapshotImportResult;

/**
 * A profile's domain, parameters, functions (Groovy and Python, with their tags), profile and tags
 * exported to a snapshot zip and imported back, under a new profile code, into an empty profile,
 * then again into that profile, where the parameter replaces the one of its version.
 */
@SpringJUnitConfig({MppTestConfig.class, EngineTestConfig.class})
class SnapshotRoundTripTest {

    @Autowired SnapshotFacade snapshots;
    @Autowired JdbcTemplate jdbc;
    @Autowired UserManagementService users;
    @Autowired UsersCacheManager usersCache;
    @Autowired ImportResultConverter converter;
    @Autowired MppFacade facade;
    @Autowired WorkSessionService sessions;
    @Autowired DomainProfileService profiles;
    @Autowired DomainTypeService types;
    @Autowired DomainElementService elements;
    @Autowired ParameterManager parameters;
    @Autowired ParameterEntryCrudService entries;
    @Autowired ParameterEntryRepository entryRepository;
    @Autowired FunctionManager functions;
    @Autowired RegionService regions;
    @Autowired RegionVersionService versions;
    @Autowired SandboxImporter sandboxImporter;
    @Autowired TagService tags;
    @Autowired PerspectiveProvider perspective;

    // Each test instance gets its own suffix from nanoTime in base 36. profile and target differ
    // only in their first letter; for example, u "s1a" gives "PS1A" and "QS1A".
    String u = "s" + Long.toString(System.nanoTime(), 36);
    String profile = ("P" + u).toUpperCase();
    // renameProfile replaces every occurrence of profile with target in entry names and texts. A
    // suffix unique to this run keeps that replacement from touching anything else.
    String target = ("Q" + u).toUpperCase();

    @AfterEach
    void logout() {
        SecurityContextHolder.clearContext();
    }

    @Test
    void aSnapshotIsExportedAndImportedIntoAnEmptyProfile() throws Exception {
        // The profile has to exist before login, because login stores it as the user's domain
        // profile.
        saveProfile(profiles, profile);
        TestUsers.login(jdbc, users, usersCache, u, profile);
        // The tag is created first so the Groovy function can be given it; it is looked up again
        // by name when the function is built.
        CategoryDto tag = new CategoryDto();
        tag.setName("tag" + u);
        tags.add(tag);
        DomainTypeDto rootType = type("ROOT" + u);
        // The collection below hangs off this root type. PRODUCT is named only by code, as the
        // type of the collection's elements.
        rootType.setRootType(true);
        DomainTypeDto root = types.saveHeader(rootType, profile);
        types.saveHeader(type("PRODUCT" + u), profile);
        DomainTypeCollectionDto collection = new DomainTypeCollectionDto();
        collection.setTypeId(root.getId());
        collection.setCode("products");
        collection.setName("products");
        collection.setTypeCode("PRODUCT" + u);
        DomainElementBasicDto gold = new DomainElementBasicDto();
        gold.setCode("GOLD");
        gold.setName("GOLD");
        // The element's collection id comes from the saved collection, so GOLD is created inside
        // "products" of the root type.
        gold.setCollectionId(types.save(collection).getId());
        elements.create(gold, profile);
        RegionDto region = new RegionDto();
        region.setCode("REG");
        region.setName("region");
        region.setProfileCode(profile);
        regions.save(region, profile);
        RegionDto savedRegion = regions.getByCode("REG", profile);
        RegionVersionDto version = new RegionVersionDto();
        version.setRegionId(savedRegion.getId());
        version.setRegionCode("REG");
        version.setProfileCode(profile);
        version.setNumber("1");
        // The returned version, with its id, is the one the schedule, parameter and functions are
        // tied to.
        version = versions.createRegionVersion(version, "1", true);
        RegionVersionScheduleDto schedule = new RegionVersionScheduleDto();
        schedule.setRegionVersionId(version.getId());
        schedule.setValidFrom(new Date(1577836800000L));
        // The test later expects this schedule to come back in target with version number 1.
        regions.saveSchedule(schedule);
        ParameterDto par = parameter("par." + u, profile);
        par.setRegion(savedRegion);
        par.setRegionVersion(version);
        par.setLabel("rates");
        par.setMatchRequired(true);
        // The label, match flag and sort are read back after the repeated imports, to show the
        // replacing import kept them.
        par.setSort("rate desc pl");
        // The created parameter replaces the local one so its id can key the entry inserted next.
        par = parameters.createParameter(par, profile);
        // One row: level GOLD with value 0.05. It should come back as "GOLD|0.05" at the end.
        entries.insert(par.getId(), List.<String[]>of(new String[]{"GOLD", "0.05"}));
        FunctionDto f = new FunctionDto();
        f.setCode("fun." + u);
        f.setType("groovy");
        f.setProfileCode(profile);
        f.setRegion(savedRegion);
        f.setRegionVersion(version);
        f.withBody("return 42");
        // One argument named ctx, typed as ParamContext.
        f.withArgs(List.of(new FunctionFormalArgumentDto("ctx").withType(ParamContext.class.getName())));
        f.addCategories(List.of(tags.get(tag.getName()).orElseThrow()));
        functions.createOrUpdateFunction(f, true, profile, false);
        FunctionDto py = new FunctionDto("py." + u);
        py.setType("python");
        py.setProfileCode(profile);
        py.setRegion(savedRegion);
        py.setRegionVersion(version);
        // The Python function reuses the Groovy function's argument list through its
        // implementation, so both take the same ctx argument.
        py.setImpl(new PythonFunctionDto().withBody("42").withArgs(f.getImpl().getArguments()));
        functions.createOrUpdateFunction(py, true, profile, false);
        // Saves a sandbox definition, "Policy" + u with one string field named product, for the
        // profile. After import, the same definition prepared against target is expected to need
        // no actions.
        sandboxImporter.save(sandboxImporter.prepare(new DefinitionParser("def Policy" + u + "\n  product string\n").parse(), profile));
        // Publishes so that the export sees every element created above.
        facade.publishWorkSession(sessions.getWorkSessionId());

        SnapshotConfiguration configuration = new SnapshotConfiguration(Files.createTempDirectory("snapshot"));
        for (SnapshotElement element : SnapshotElement.values()) {
            ElementConfiguration elementConfiguration = new ElementConfiguration();
            // Each element is limited to this profile and exports its context.
            elementConfiguration.addConfigurationItem(new ProfileFilter(Set.of(profile)));
            elementConfiguration.addConfigurationItem(new ContextExportConfiguration(true));
            configuration.addConfiguration(element, elementConfiguration);
        }
        // get() blocks until the export finishes. Its message is used as the failure description.
        SnapshotExportResult exported = snapshots.exportSnapshot(configuration, SecurityContextHolder.getContext(), profile).get();
        assertThat(exported.isExportSuccessful()).as(exported.getMessage()).isTrue();

        Path zip = renameProfile(exported.getSnapshotZipPath());
        SnapshotImportResult imported = snapshots.importSnapshot(ImportConfiguration.createDefaultImportConfiguration(zip),
                SecurityContextHolder.getContext(), target).get();
        SnapshotImportResultDto result = converter.apply(imported);
        // Exactly one profile result should concern target. It must be a CREATE, since target was
        // empty, and its context must import OK.
        assertThat(result.getProfiles()).filteredOn(r -> target.equals(r.getCommonResult().getElementCode())).singleElement().satisfies(r -> {
            assertThat(r.getAction()).hasToString("CREATE");
            assertThat(r.getContextImportResult().getStatus()).isEqualTo(GeneralImportStatus.OK);
        });
        // Domain results may carry warnings but no ERROR.
        assertThat(result.getDomains()).allSatisfy(r -> assertThat(r.getCommonResult().getStatus()).isNotEqualTo(GeneralImportStatus.ERROR));
        assertThat(result.getTags()).anySatisfy(r -> assertThat(r.getCommonResult().getElementCode()).isEqualTo("tag" + u));
        assertThat(result.getParameters()).anySatisfy(r -> {
            assertThat(r.getCommonResult().getElementCode()).isEqualTo("par." + u);
            assertThat(r.getCommonResult().getStatus()).isEqualTo(GeneralImportStatus.OK);
        });
        assertThat(result.getFunctions()).anySatisfy(r -> {
            assertThat(r.getCommonResult().getElementCode()).isEqualTo("fun." + u);
            assertThat(r.getCommonResult().getStatus()).isEqualTo(GeneralImportStatus.OK);
        });
        // Publishes the imported elements so the reads below see them.
        facade.publishWorkSession(sessions.getWorkSessionId());
        assertThat(types.getType(target, "PRODUCT" + u)).isNotNull();
        assertThat(sandboxImporter.prepare(new DefinitionParser("def Policy" + u + "\n  product string\n").parse(), target).hasActions()).isFalse();
        assertThat(parameters.countInVersion(target, "REG", "1")).isEqualTo(1);
        // Two functions are expected in version 1 of REG in target: the Groovy one and the Python
        // one.
        assertThat(functions.countInVersion(target, "REG", "1")).isEqualTo(2);
        assertThat(perspective.getHeadFunctionForVersion("py." + u, "REG", "1", target).getType()).isEqualToIgnoringCase("python");
        // the schedule comes back and its version in force now is the region's active one
        RegionDto restored = regions.getByCode("REG", target);
        assertThat(regions.getRegionSchedule(restored.getId())).extracting(RegionVersionScheduleDto::getVersionNumber).containsExactly("1");
        assertThat(restored.getRegionVersions()).filteredOn(RegionVersionDto::isActive).extracting(RegionVersionDto::getNumber).containsExactly("1");
        assertThat(perspective.getHeadFunctionForVersion("fun." + u, "REG", "1", target).getCategoriesNames()).containsExactly("tag" + u);
        // twice again in one session, into the profile that now holds them, by a user with no version of the region chosen
        for (int i = 0; i < 2; i++) {
            // Each pass imports the same renamed zip again. The parameter must have exactly one
            // result, and that result must be OK.
            result = converter.apply(snapshots.importSnapshot(ImportConfiguration.createDefaultImportConfiguration(zip),
                    SecurityContextHolder.getContext(), target).get());
            assertThat(result.getParameters()).filteredOn(r -> ("par." + u).equals(r.getCommonResult().getElementCode()))
                    .singleElement().satisfies(r -> assertThat(r.getCommonResult().getStatus()).isEqualTo(GeneralImportStatus.OK));
        }
        facade.publishWorkSession(sessions.getWorkSessionId());
        // Still one parameter after the two extra imports, so each import replaced the version's
        // parameter rather than adding one.
        assertThat(parameters.countInVersion(target, "REG", "1")).isEqualTo(1);
        // Choosing version 1 of REG for the user lets getCurrentParameter read the parameter of
        // that version.
        regions.setUserVersion(u, regions.getByCode("REG", target).getId(), "1");
        ParameterDto read = parameters.getCurrentParameter("par." + u, target);
        assertThat(read).extracting(ParameterDto::getLabel, ParameterDto::isMatchRequired, ParameterDto::getSort)
                .containsExactly("rates", true, "rate desc pl");
        List<String> rows = new ArrayList<>();
        // Each row's levels are joined with "|", and every "|null" is stripped. For example,
        // levels GOLD, 0.05, null give "GOLD|0.05".
        entryRepository.readRows(read, null, buffer -> buffer.forEach(e -> rows.add(String.join("|", e.getLevels()).replaceAll("\\|null", ""))), false);
        assertThat(rows).containsExactly("GOLD|0.05");
    }

    /**
     * The snapshot's directories and the files of this test's elements (the export holds every profile of the
     * database), with the profile's code changed to the target's in their names and texts. The elements are all
     * in a region version, so the global directories are left out, as an export without global elements leaves them.
     */
    private Path renameProfile(Path zip) throws Exception {
        // The renamed archive is written next to the exported one.
        Path renamed = zip.resolveSibling("renamed.zip");
        try (ZipInputStream in = new ZipInputStream(Files.newInputStream(zip));
             ZipOutputStream out = new ZipOutputStream(Files.newOutputStream(renamed))) {
            ZipEntry entry;
            while ((entry = in.getNextEntry()) != null) {
                // Every entry is read in full, even one that is skipped, and its bytes are treated
                // as UTF-8 text.
                String text = new String(in.readAllBytes(), StandardCharsets.UTF_8);
                // A directory is kept unless its name ends in "/global/". A file is kept only if
                // its name contains u or the profile code, so other profiles' files in the export
                // are dropped.
                boolean ours = entry.isDirectory() ? !entry.getName().endsWith("/global/")
                        : entry.getName().contains(u) || entry.getName().contains(profile);
                if (ours) {
                    // Both the entry name and its text get the profile code replaced by target.
                    // For example, "PS1A" becomes "QS1A".
                    out.putNextEntry(new ZipEntry(entry.getName().replace(profile, target)));
                    out.write(text.replace(profile, target).getBytes(StandardCharsets.UTF_8));
                    out.closeEntry();
                }
            }
        }
        return renamed;
    }
}
