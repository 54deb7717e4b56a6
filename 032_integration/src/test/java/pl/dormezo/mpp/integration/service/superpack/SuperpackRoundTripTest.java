/*
 * Integration tests for superpack export and import, run against the Spring test configuration.
 * The first test builds a domain type, a context, a parameter with one entry row and a function in
 * a fresh profile, then publishes the work session. It exports a pack whose steps create and
 * select a second profile and load each kind of data, imports the zip and checks that each item
 * arrived. The second test checks that domain steps without a filter still produce their files in
 * the zip. The third imports a hand-made zip whose first step fails and reads the outcome from the
 * result message.
 */
package pl.dormezo.mpp.integration.service.superpack;

import static pl.dormezo.mpp.MppTestData.saveProfile;
import static pl.dormezo.mpp.MppTestData.parameter;

import static org.assertj.core.api.Assertions.assertThat;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.mock.web.MockMultipartFile;
import org.springframework.security.core.context.SecurityContextHolder;
import org.springframework.test.context.junit.jupiter.SpringJUnitConfig;
import org.tordetra.engine.core.context.ParamContext;

import pl.dormezo.hyperon.common.security.UserManagementService;
import pl.dormezo.hyperon.common.security.cache.UsersCacheManager;
import pl.dormezo.hyperon.persistence.config.DefinitionParser;
import pl.dormezo.mpp.EngineTestConfig;
import pl.dormezo.mpp.MppTestConfig;
import pl.dormezo.mpp.TestUsers;
import pl.dormezo.mpp.mp.api.dto.ParameterDto;
import pl.dormezo.mpp.mp.api.dto.domain.DomainTypeDto;
import pl.dormezo.mpp.mp.api.dto.function.FunctionDto;
import pl.dormezo.mpp.mp.api.dto.function.FunctionFormalArgumentDto;
import pl.dormezo.mpp.mp.dao.parameter.entry.ParameterEntryRepository;
import pl.dormezo.mpp.mp.facade.MppFacade;
import pl.dormezo.mpp.mp.service.FunctionManager;
import pl.dormezo.mpp.mp.service.ParameterManager;
import pl.dormezo.mpp.mp.service.domain.DomainProfileService;
import pl.dormezo.mpp.mp.service.domain.DomainTypeService;
import pl.dormezo.mpp.mp.service.function.FunctionStore;
import pl.dormezo.mpp.mp.service.parameter.entry.crud.ParameterEntryCrudService;
import pl.dormezo.mpp.mp.service.sxtd.importer.SandboxImporter;
import pl.dormezo.mpp.mp.service.worksession.WorkSessionService;

/**
 * A superpack defined by a pack.xml is exported from one profile (the pack validated, its steps
 * extracted and their files written) and the zip imported step by step into a new profile.
 */
@SpringJUnitConfig({MppTestConfig.class, EngineTestConfig.class})
class SuperpackRoundTripTest {

    @Autowired SuperpackService superpacks;
    @Autowired UserManagementService users;
    @Autowired JdbcTemplate jdbc;
    @Autowired UsersCacheManager usersCache;
    @Autowired MppFacade facade;
    @Autowired WorkSessionService sessions;
    @Autowired DomainProfileService profiles;
    @Autowired DomainTypeService types;
    @Autowired ParameterManager parameters;
    @Autowired ParameterEntryCrudService entries;
    @Autowired ParameterEntryRepository entryRepository;
    @Autowired FunctionManager functions;
    @Autowired FunctionStore functionStore;
    @Autowired SandboxImporter sandboxImporter;

    private static final String CONTEXT = "def Policy";

    // A base-36 nanosecond suffix gives the user, the profiles and the item codes new names on
    // each run, so repeated runs on one database do not collide. The source and target profiles
    // differ only in their first letter.
    String u = "k" + Long.toString(System.nanoTime(), 36);
    String profile = ("P" + u).toUpperCase();
    String target = ("Q" + u).toUpperCase();

    // Clears the security context that the test's login left on this thread, so no user carries
    // over to the next test.
    @AfterEach
    void logout() {
        SecurityContextHolder.clearContext();
    }

    @Test
    void aSuperpackIsExportedAndImportedStepByStep() throws Exception {
        saveProfile(profiles, profile);
        TestUsers.login(jdbc, users, usersCache, u, profile);
        DomainTypeDto root = new DomainTypeDto();
        root.setCode("ROOT" + u);
        root.setName("root");
        root.setRootType(true);
        types.saveHeader(root, profile);
        ParameterDto par = parameter("spar." + u, profile);
        par.setLabel("rates");
        par.setMatchRequired(true);
        par.setSort("rate desc pl");
        par = parameters.createParameter(par, profile);
        // One row with two values; the read-back below expects it as GOLD|0.05.
        entries.insert(par.getId(), List.<String[]>of(new String[]{"GOLD", "0.05"}));
        FunctionDto f = new FunctionDto();
        f.setCode("sfun." + u);
        f.setType("groovy");
        f.setProfileCode(profile);
        f.withBody("return 42");
        f.withArgs(List.of(new FunctionFormalArgumentDto("ctx").withType(ParamContext.class.getName())));
        functions.createOrUpdateFunction(f, true, profile, false);
        // Saves the context definition into the source profile so the loadSandbox step has
        // something to export.
        sandboxImporter.save(sandboxImporter.prepare(new DefinitionParser(CONTEXT + u + "\n  product string\n").parse(), profile));
        facade.publishWorkSession(sessions.getWorkSessionId());

        // The filters select what the export writes into each named file. At import the steps run
        // in this order, so the target profile exists and is current before any load step.
        String pack = "<mppPack name=\"t\">"
                + "<createProfile code=\"" + target + "\"/>"
                + "<setProfile code=\"" + target + "\"/>"
                + "<loadDomain file=\"domain.xml\" filter=\"{profile=" + profile + "}\"/>"
                + "<loadSandbox file=\"context.txt\" filter=\"{profile=" + profile + "}\"/>"
                + "<loadParams file=\"params.zip\" filter=\"{name=spar." + u + "}\"/>"
                + "<loadFunctions file=\"functions.zip\" filter=\"{name=sfun." + u + "}\"/>"
                + "</mppPack>";
        ExportedSuperpackResource exported = superpacks.exportSuperpack(
                new MockMultipartFile("file", "pack.xml", "text/xml", pack.getBytes(StandardCharsets.UTF_8)));
        byte[] zip;
        try (InputStream in = exported.getResource().getInputStream()) {
            zip = in.readAllBytes();
        }

        // The import reads pack.xml from the zip and runs its steps; the result carries a success
        // flag and a message that reports the steps and their status.
        SuperpackImportResult result = superpacks.importSuperpack(new MockMultipartFile("file", exported.getZipFileName(), "application/zip", zip));
        assertThat(result.isSuccess()).as(result.getMessage()).isTrue();
        // Even when success is reported, no step in the message may be marked ERR.
        assertThat(result.getMessage()).doesNotContain("ERR");
        assertThat(profiles.exists(target)).isTrue();
        assertThat(types.getType(target, "ROOT" + u)).isNotNull();
        // Prepare yields no actions only if the target already holds this exact context
        // definition, which shows the import carried it over.
        assertThat(sandboxImporter.prepare(new DefinitionParser(CONTEXT + u + "\n  product string\n").parse(), target).hasActions()).isFalse();
        ParameterDto read = parameters.getCurrentParameter("spar." + u, target);
        assertThat(read).extracting(ParameterDto::getLabel, ParameterDto::isMatchRequired, ParameterDto::getSort)
                .containsExactly("rates", true, "rate desc pl");
        List<String> rows = new ArrayList<>();
        // Joins each row's levels with | and strips the |null parts left by unused levels, so
        // levels GOLD, 0.05, null, null read as GOLD|0.05.
        entryRepository.readRows(read, null, buffer -> buffer.forEach(e -> rows.add(String.join("|", e.getLevels()).replaceAll("\\|null", ""))), false);
        assertThat(rows).containsExactly("GOLD|0.05");
        // After the import the code exists twice, and each copy must keep the body and the single
        // ctx argument.
        assertThat(functionStore.getCopies("sfun." + u)).hasSize(2).allSatisfy(copy -> {
            assertThat(copy.getImpl().getBody().trim()).isEqualTo("return 42");
            assertThat(copy.getImpl().getArguments()).extracting("name").containsExactly("ctx");
        });
    }

    @Test
    void domainStepsWithNoFilterExportTheCurrentProfile() throws Exception {
        saveProfile(profiles, profile);
        TestUsers.login(jdbc, users, usersCache, u, profile);
        // Neither step has a filter attribute, yet the export must still write both files.
        String pack = "<mppPack name=\"t\"><loadDomain file=\"domain.xml\"/><multiLoadDomain file=\"domains.xml\"/></mppPack>";

        ExportedSuperpackResource exported = superpacks.exportSuperpack(
                new MockMultipartFile("file", "pack.xml", "text/xml", pack.getBytes(StandardCharsets.UTF_8)));

        List<String> names = new ArrayList<>();
        try (ZipInputStream in = new ZipInputStream(exported.getResource().getInputStream())) {
            for (ZipEntry entry = in.getNextEntry(); entry != null; entry = in.getNextEntry()) {
                names.add(entry.getName());
            }
        }
        // contains allows further entries in the zip beside the two data files.
        assertThat(names).contains("domain.xml", "domains.xml");
    }

    @Test
    void aStepThatFailsStopsTheImportAndIsReported() throws Exception {
        // No saveProfile here: the target profile never exists, so the setProfile step has to
        // fail.
        TestUsers.login(jdbc, users, usersCache, u, profile);
        ByteArrayOutputStream zip = new ByteArrayOutputStream();
        // The zip holds only pack.xml and no params.zip; the load step is never reached, so the
        // missing file does not matter.
        try (ZipOutputStream out = new ZipOutputStream(zip)) {
            out.putNextEntry(new ZipEntry("pack.xml"));
            out.write(("<mppPack name=\"t\"><setProfile code=\"" + target + "\"/><loadParams file=\"params.zip\"/></mppPack>")
                    .getBytes(StandardCharsets.UTF_8));
            out.closeEntry();
        }

        SuperpackImportResult result = superpacks.importSuperpack(new MockMultipartFile("file", "pack.zip", "application/zip", zip.toByteArray()));

        // Two steps are counted and one is executed and reported as failed; the load step after it
        // is never mentioned.
        assertThat(result.getMessage()).contains("Steps:2", "Executed:1", "SetProfile: ERR - profile " + target + " does not exist")
                .doesNotContain("LoadParams");
    }
}
