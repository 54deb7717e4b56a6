/*
 * Spring integration tests that create parameters, functions, regions and domain elements through
 * the services and MppFacade. They read the data back and check what publishing, reverting and
 * rejecting work sessions do to it. Before each test the security context gets a fresh user built
 * from System.nanoTime, and a profile derived from it is saved; after each test the context is
 * cleared. One test writes rows with plain JDBC to check that the services read data they did not
 * write themselves.
 */
package pl.dormezo.mpp;

import static pl.dormezo.mpp.MppTestData.saveProfile;
import static pl.dormezo.mpp.MppTestData.type;
import static pl.dormezo.mpp.MppTestData.parameter;

import static org.assertj.core.api.Assertions.assertThat;
import static org.assertj.core.api.Assertions.assertThatThrownBy;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.security.authentication.TestingAuthenticationToken;
import org.springframework.security.core.context.SecurityContextHolder;
import org.springframework.test.context.junit.jupiter.SpringJUnitConfig;

import pl.dormezo.mpp.mp.api.dto.ParameterDto;
import pl.dormezo.mpp.mp.api.dto.category.CategoryDto;
import pl.dormezo.mpp.mp.api.dto.domain.DomainElementBasicDto;
import pl.dormezo.mpp.mp.api.dto.domain.DomainTypeAttributeActions;
import pl.dormezo.mpp.mp.api.dto.domain.DomainTypeAttributeDto;
import pl.dormezo.mpp.mp.api.dto.domain.DomainTypeCollectionDto;
import pl.dormezo.mpp.mp.api.dto.domain.DomainTypeDto;
import pl.dormezo.mpp.mp.api.dto.function.FunctionDto;
import pl.dormezo.mpp.mp.api.dto.function.FunctionFormalArgumentDto;
import pl.dormezo.mpp.mp.api.dto.function.GroovyFunctionDto;
import pl.dormezo.mpp.mp.api.dto.region.RegionDto;
import pl.dormezo.mpp.mp.api.dto.region.RegionVersionDto;
import pl.dormezo.mpp.mp.api.dto.region.RegionVersionScheduleDto;
import pl.dormezo.mpp.mp.api.dto.worksession.MpElementType;
import pl.dormezo.mpp.mp.api.dto.worksession.WorkSessionElement;
import pl.dormezo.mpp.domain.mp.worksession.WorkSessionStatus;
import pl.dormezo.mpp.mp.dao.parameter.entry.ParameterEntryRepository;
import pl.dormezo.mpp.mp.facade.MppFacade;
import pl.dormezo.mpp.mp.service.FunctionManager;
import pl.dormezo.mpp.mp.service.ParameterManager;
import pl.dormezo.mpp.mp.service.domain.DomainCacheService;
import pl.dormezo.mpp.mp.service.domain.DomainElementService;
import pl.dormezo.mpp.mp.service.domain.DomainProfileService;
import pl.dormezo.mpp.mp.service.domain.DomainTypeService;
import pl.dormezo.mpp.mp.service.function.groovy.GroovyTestInvoker;
import pl.dormezo.mpp.mp.service.history.HistoryService;
import pl.dormezo.mpp.mp.service.parameter.entry.crud.ParameterEntryCrudService;
import pl.dormezo.mpp.mp.service.region.RegionService;
import pl.dormezo.mpp.mp.service.region.RegionVersionService;
import pl.dormezo.mpp.mp.service.tag.TagService;
import pl.dormezo.mpp.mp.service.util.FakeProcessProgressListener;
import pl.dormezo.mpp.mp.service.worksession.WorkSessionInvalidStatusException;
import pl.dormezo.mpp.mp.service.worksession.WorkSessionService;

/**
 * The jobs of the mpp core through MppFacade and the services, on the test database. Each test runs as a user
 * of its own and uses codes of its own, so runs do not meet each other's work sessions or elements.
 */
@SpringJUnitConfig(MppTestConfig.class)
class MppCoreTest {

    @Autowired MppFacade facade;
    @Autowired ParameterManager parameters;
    @Autowired ParameterEntryCrudService entries;
    @Autowired ParameterEntryRepository entryRepository;
    @Autowired FunctionManager functions;
    @Autowired GroovyTestInvoker groovy;
    @Autowired RegionService regions;
    @Autowired RegionVersionService versions;
    @Autowired WorkSessionService sessions;
    @Autowired HistoryService history;
    @Autowired DomainProfileService profiles;
    @Autowired DomainTypeService types;
    @Autowired DomainElementService elements;
    @Autowired DomainCacheService domainCache;
    @Autowired TagService tags;
    @Autowired JdbcTemplate jdbc;

    /**
     * A nanoTime of 1000 in base 36 gives "trs", and the profile becomes "PTRS".
     */
    String u = "t" + Long.toString(System.nanoTime(), 36);
    String profile = ("P" + u).toUpperCase();

    @BeforeEach
    void login() {
        // The user is set before the profile is saved, so both run as this test's user.
        SecurityContextHolder.getContext().setAuthentication(new TestingAuthenticationToken(u, "x"));
        saveProfile(profiles, profile);
    }

    @AfterEach
    void logout() {
        SecurityContextHolder.clearContext();
    }

    @Test
    void profilesAndTagsAreKept() {
        assertThat(profiles.findByCode(profile).getCode()).isEqualTo(profile);
        assertThat(profiles.getAllProfilesCodes()).contains(profile);

        CategoryDto tag = new CategoryDto();
        tag.setName("tag" + u);
        tags.add(tag);
        // Lookup by name ignores case: "TAG" plus the suffix finds the tag saved as "tag" plus the
        // suffix.
        assertThat(tags.get("tag" + u)).isPresent();
        assertThat(tags.get("TAG" + u)).isPresent();
    }

    @Test
    void aParameterWithLevelsAndRowsIsCreatedChangedReadAndRemoved() {
        ParameterDto created = parameters.createParameter(parameter("par." + u, profile), profile);
        // A specific row and a "*" row; both must come back when the rows are read.
        entries.insert(created.getId(), List.of(new String[]{"GOLD", "0.05"}, new String[]{"*", "0.1"}));

        ParameterDto read = parameters.getCurrentParameter("par." + u, profile);
        assertThat(read.getInputLevels()).extracting("code").containsExactly("product");
        assertThat(read.getOutputLevels()).extracting("code").containsExactly("rate");
        List<String> rows = new ArrayList<>();
        // Joins each row's levels with | and strips the |null parts of unused columns, so a row
        // GOLD, 0.05, null reads GOLD|0.05.
        entryRepository.readRows(read, null, buffer -> buffer.forEach(e -> rows.add(String.join("|", e.getLevels()).replaceAll("\\|null", ""))), false);
        assertThat(rows).containsExactlyInAnyOrder("GOLD|0.05", "*|0.1");
        // A second parameter with a code already in use is refused.
        assertThatThrownBy(() -> parameters.createParameter(parameter("par." + u, profile), profile)).isInstanceOf(IllegalArgumentException.class);

        read.setDescription("changed");
        parameters.updateParameterDefinition(read, profile);
        assertThat(parameters.getCurrentParameter("par." + u, profile).getDescription()).isEqualTo("changed");

        parameters.markParameterToDelete(parameters.getCurrentParameter("par." + u, profile).getId(), profile);
        // Once marked for deletion the parameter is no longer returned as current.
        assertThat(parameters.getCurrentParameter("par." + u, profile)).isNull();
        // The code is free again: a new parameter with it gets a new id.
        assertThat(parameters.createParameter(parameter("par." + u, profile), profile).getId()).isNotEqualTo(created.getId());
    }

    @Test
    void aParameterWrittenAsTheEngineExampleWritesItIsRead() {
        // Two ids from the sequence: id serves both the parameter and its input level row, out the
        // output level row.
        int id = jdbc.queryForObject("select nextval('mpp_sequence')", Integer.class);
        int out = jdbc.queryForObject("select nextval('mpp_sequence')", Integer.class);
        String name = "demo.rate." + u;
        jdbc.update("insert into parameter (id, name, head, archive, cacheable, lastupdate) values (?, ?, ?, ?, ?, now())", id, name, 1, 0, 1);
        jdbc.update("insert into parameterlevel (id, parameter_id_in, leveltype, orderno, code, type, property) values (?, ?, ?, ?, ?, ?, ?)", id, id, "input", 1, "product", "string", "product");
        jdbc.update("insert into parameterlevel (id, parameter_id_out, leveltype, orderno, code, type) values (?, ?, ?, ?, ?, ?)", out, id, "output", 1, "rate", "number");

        // Written without any profile, so it is read back with the overload that takes only the
        // name.
        ParameterDto read = parameters.getCurrentParameter(name);
        assertThat(read.getInputLevels()).extracting("code").containsExactly("product");
        assertThat(read.getOutputLevels()).extracting("code").containsExactly("rate");
        // A label is present even though the inserted rows set none.
        assertThat(read.getLabel()).isNotNull();
    }

    @Test
    void aFunctionIsCreatedValidatedTestedAndRemoved() {
        FunctionDto f = new FunctionDto();
        f.setCode("fun." + u);
        f.setType("groovy");
        f.setProfileCode(profile);
        f.withBody("return 6 * 7");
        // Returns the new function's id, used for the lookups below.
        int id = functions.createOrUpdateFunction(f, true, profile, false);
        assertThat(functions.getFunction(id).getImpl().getBody()).isEqualTo("return 6 * 7");

        FunctionDto noType = new FunctionDto();
        noType.setCode("fun2." + u);
        // A function without a type is refused.
        assertThatThrownBy(() -> functions.createOrUpdateFunction(noType, true, profile, false)).isInstanceOf(IllegalArgumentException.class);

        // The stored body runs: 6 * 7 gives 42.
        assertThat(groovy.invoke(functions.getFunction(id).getImpl().getBody()).getFunctionResult()).isEqualTo(42);
        // A body that doesn't compile is reported through isSuccess instead of being thrown.
        assertThat(groovy.invoke("return 6 *").isSuccess()).isFalse();

        functions.markFunctionToDelete(id);
        // After being marked for deletion the function no longer exists by id.
        assertThat(functions.exists(id)).isFalse();
    }

    @Test
    void aCopyOfAFunctionIsChangedWithoutTheOriginal() {
        FunctionDto f = new FunctionDto("fun." + u);
        f.setImpl(new GroovyFunctionDto().withBody("return 1").withArgs(List.of(new FunctionFormalArgumentDto("ctx"))));
        // copy() and the with-methods change only the copy: the original keeps its body and its
        // ctx argument, and the copy keeps the Groovy implementation type.
        FunctionDto copy = f.copy().withBody("return 2").withArgs(List.of());
        assertThat(f.getImpl().getBody()).isEqualTo("return 1");
        assertThat(f.getImpl().getArguments()).extracting("name").containsExactly("ctx");
        assertThat(copy.getImpl()).isInstanceOf(GroovyFunctionDto.class);
    }

    @Test
    void aRegionWithVersionsIsCreatedClonedScheduledAndAssigned() {
        RegionDto region = new RegionDto();
        region.setCode("REG" + u);
        region.setName("region");
        region.setProfileCode(profile);
        regions.save(region, profile);
        RegionDto saved = regions.getByCode("REG" + u, profile);

        RegionVersionDto v1 = new RegionVersionDto();
        v1.setRegionId(saved.getId());
        v1.setRegionCode(saved.getCode());
        v1.setProfileCode(profile);
        v1.setNumber("1");
        RegionVersionDto first = versions.createRegionVersion(v1, "1", true);
        ParameterDto p = parameter("rpar." + u, profile);
        p.setRegion(saved);
        p.setRegionVersion(first);
        parameters.createParameter(p, profile);
        facade.publishWorkSession(sessions.getWorkSessionId());
        // The parameter tied to version 1 is counted in that version once the session is
        // published.
        assertThat(parameters.countInVersion(profile, saved.getCode(), "1")).isEqualTo(1);

        // Renumbering the DTO to 2 makes it the target of the clone: version 2 is created and the
        // one parameter is copied into it.
        first.setNumber("2");
        assertThat(facade.cloneRegionVersion(first, new FakeProcessProgressListener(), profile).getTargetParameters()).hasSize(1);
        // Version 1 is untouched; both numbers now exist.
        assertThat(regions.getRegionVersion(saved.getId())).extracting("number").containsExactlyInAnyOrder("1", "2");
        facade.publishWorkSession(sessions.getWorkSessionId());
        assertThat(parameters.countInVersion(profile, saved.getCode(), "2")).isEqualTo(1);

        RegionVersionScheduleDto schedule = new RegionVersionScheduleDto();
        // The schedule starts version 2 from now, and the region's schedule then lists that
        // version.
        schedule.setRegionVersionId(regions.findVersionBy(saved.getId(), "2").getId());
        schedule.setValidFrom(new Date());
        regions.saveSchedule(schedule);
        assertThat(regions.getRegionSchedule(saved.getId())).extracting("versionNumber").containsExactly("2");

        ParameterDto global = parameters.createParameter(parameter("gpar." + u, profile), profile);
        // The parameter with no region gets version 1, so after publishing version 1 counts two
        // parameters.
        facade.assignRegionVersionsToParameters(List.of(global.getId()), List.of(regions.findVersionBy(saved.getId(), "1")),
                new FakeProcessProgressListener(), profile);
        facade.publishWorkSession(sessions.getWorkSessionId());
        assertThat(parameters.countInVersion(profile, saved.getCode(), "1")).isEqualTo(2);
    }

    @Test
    void aWorkSessionCollectsChangesAndIsPublishedWithHistory() {
        parameters.createParameter(parameter("wpar." + u, profile), profile);
        int sid = sessions.getWorkSessionId();
        // Creating the parameter put it into the user's current session.
        assertThat(sessions.getElementsForWorkSession(sid)).extracting("elementCode").containsExactly("wpar." + u);
        assertThat(facade.verifyWorkSessionCohesion(sid, profile).isCohesive()).isTrue();

        // Publishing with a comment makes the parameter the head, adds one history entry and
        // closes the session, so the next getWorkSessionId gives a new id.
        facade.publishWorkSession(sid, "published");
        assertThat(sessions.get(sid).getStatus()).isEqualTo(WorkSessionStatus.PUBLISHED);
        assertThat(parameters.getCurrentParameter("wpar." + u, profile).isHead()).isTrue();
        assertThat(history.findHistory("wpar." + u, MpElementType.PARAMETER)).hasSize(1);
        assertThat(sessions.getWorkSessionId()).isNotEqualTo(sid);
    }

    @Test
    void aWorkSessionElementIsRevertedAndASessionRejected() {
        parameters.createParameter(parameter("rv." + u, profile), profile);
        int sid = sessions.getWorkSessionId();
        WorkSessionElement element = sessions.getElementsForWorkSession(sid).get(0);
        // Reverting the only element undoes the creation and leaves the session empty.
        facade.revertSessionElement(element, profile);
        assertThat(parameters.getCurrentParameter("rv." + u, profile)).isNull();
        assertThat(sessions.countElementsForWorkSession(sid)).isZero();

        parameters.createParameter(parameter("rj." + u, profile), profile);
        // Rejecting drops the session's changes, so the parameter created in it is gone, and a
        // rejected session can't be published.
        sessions.rejectWorkSession(sid, "rejected", profile);
        assertThat(sessions.get(sid).getStatus()).isEqualTo(WorkSessionStatus.REJECTED);
        assertThat(parameters.getCurrentParameter("rj." + u, profile)).isNull();
        assertThatThrownBy(() -> facade.publishWorkSession(sid)).isInstanceOf(WorkSessionInvalidStatusException.class);
    }

    @Test
    void aDomainOfTypesAttributesElementsAndReferencesIsDefinedAndReadBack() {
        DomainTypeDto rootType = type("ROOT" + u);
        rootType.setRootType(true);
        DomainTypeDto root = types.saveHeader(rootType, profile);
        DomainTypeDto product = types.saveHeader(type("PRODUCT" + u), profile);
        // The type helper names a type "name of" followed by its code.
        assertThat(types.getType(profile, "PRODUCT" + u).getName()).isEqualTo("name of PRODUCT" + u);

        DomainTypeAttributeDto attribute = new DomainTypeAttributeDto();
        attribute.setTypeId(product.getId());
        attribute.setCode("rate");
        attribute.setName("rate");
        types.save(attribute, DomainTypeAttributeActions.NO_CHANGES, null, profile);
        assertThat(types.getAttributeList(product.getId())).extracting("code").containsExactly("rate");
        // With no id the check asks about a new attribute, and rate is already taken.
        assertThat(types.isUniqueCodeInAttribute(null, "rate", product.getId())).isFalse();

        DomainTypeCollectionDto collection = new DomainTypeCollectionDto();
        collection.setTypeId(root.getId());
        collection.setCode("products");
        collection.setName("products");
        collection.setTypeCode("PRODUCT" + u);
        int products = types.save(collection).getId();
        assertThat(types.getCollectionList(root.getId())).extracting("code").containsExactly("products");
        // The same DTO is reused for a second collection, options under the PRODUCT type; the id
        // taken from the returned DTO is that of options.
        collection.setTypeId(product.getId());
        collection.setCode("options");
        int options = types.save(collection).getId();

        DomainElementBasicDto gold = elements.create(element("GOLD", products, null), profile);
        // EXTRA sits under GOLD through options, so its path nests inside GOLD's path.
        DomainElementBasicDto extra = elements.create(element("EXTRA", options, gold.getId()), profile);
        DomainElementBasicDto silver = elements.create(element("SILVER", products, null), profile);
        // A reference from EXTRA to SILVER, recorded in the options collection.
        elements.createReference(extra.getId(), silver.getId(), options, profile);
        assertThat(extra.getPath()).isEqualTo("products[GOLD]/options[EXTRA]");
        // A null path asks for the top-level elements; GOLD's path asks for its children.
        assertThat(elements.findAllChildren(profile, null)).extracting("code").containsExactlyInAnyOrder("GOLD", "SILVER");
        assertThat(elements.findAllChildren(profile, gold.getPath())).extracting("code").containsExactly("EXTRA");
        facade.publishWorkSession(sessions.getWorkSessionId());
        // Once published, SILVER's head lists the reference from EXTRA by EXTRA's path.
        assertThat(domainCache.getHead(profile, u, silver.getPath(), null).getReferences()).extracting("path").containsExactly(extra.getPath());
        DomainTypeCollectionDto noType = new DomainTypeCollectionDto();
        noType.setTypeId(root.getId());
        noType.setCode("none");
        noType.setTypeCode("MISSING" + u);
        // A collection whose type code names no existing type is refused.
        assertThatThrownBy(() -> types.save(noType)).isInstanceOf(IllegalArgumentException.class);
    }

    /**
     * The name equals the code, and a null parentId makes a top-level element.
     */
    private static DomainElementBasicDto element(String code, int collectionId, Integer parentId) {
        DomainElementBasicDto element = new DomainElementBasicDto();
        element.setCode(code);
        element.setName(code);
        element.setCollectionId(collectionId);
        element.setParentId(parentId);
        return element;
    }
}
