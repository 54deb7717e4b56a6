/*
 * Spring integration tests for the global search and the context-definition importer and
 * inspector. Each test instance builds a user name from System.nanoTime, logs in as it and saves a
 * profile derived from it before the test; the security context is cleared afterwards. Searches go
 * through the search helper, which starts a job, waits for its future and gathers the listener
 * callbacks in a Collected instance that the assertions then read. Work-session visibility is
 * checked by switching the authenticated user with loginAs between steps.
 */
package pl.dormezo.mpp;

import static pl.dormezo.mpp.MppTestData.saveProfile;
import static pl.dormezo.mpp.MppTestData.type;
import static pl.dormezo.mpp.MppTestData.parameter;

import static org.assertj.core.api.Assertions.assertThat;
import static org.assertj.core.api.Assertions.assertThatThrownBy;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import javax.sql.DataSource;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.security.authentication.TestingAuthenticationToken;
import org.springframework.security.core.context.SecurityContextHolder;
import org.springframework.test.context.junit.jupiter.SpringJUnitConfig;

import pl.dormezo.hyperon.persistence.config.DefinitionParser;
import pl.dormezo.hyperon.persistence.config.DefinitionPrinter;
import pl.dormezo.hyperon.persistence.sandbox.GmoSandboxDao;
import pl.dormezo.hyperon.persistence.sandbox.GmoSandboxService;
import pl.dormezo.mpp.mp.api.dto.ParameterDto;
import pl.dormezo.mpp.mp.api.dto.category.CategoryDto;
import pl.dormezo.mpp.mp.api.dto.category.TagDto;
import pl.dormezo.mpp.mp.api.dto.domain.DomainElementBasicDto;
import pl.dormezo.mpp.mp.api.dto.domain.DomainTypeAttributeActions;
import pl.dormezo.mpp.mp.api.dto.domain.DomainTypeAttributeDto;
import pl.dormezo.mpp.mp.api.dto.domain.DomainTypeCollectionDto;
import pl.dormezo.mpp.mp.api.dto.domain.DomainTypeDto;
import pl.dormezo.mpp.mp.api.dto.function.FunctionDto;
import pl.dormezo.mpp.mp.api.dto.search.global.GlobalSearchEntryDto;
import pl.dormezo.mpp.mp.context.ContextInspector;
import pl.dormezo.mpp.mp.facade.MppFacade;
import pl.dormezo.mpp.mp.search.global.GlobalSearchListener;
import pl.dormezo.mpp.mp.search.global.GlobalSearcher;
import pl.dormezo.mpp.mp.search.global.configuration.CategoryConfiguration.AdditionalConfigKey;
import pl.dormezo.mpp.mp.search.global.configuration.GlobalSearchCategory;
import pl.dormezo.mpp.mp.search.global.configuration.GlobalSearchConfiguration;
import pl.dormezo.mpp.mp.search.global.configuration.GlobalSearchElement;
import pl.dormezo.mpp.mp.search.global.entry.GlobalSearchEntry;
import pl.dormezo.mpp.mp.search.global.util.ParameterMatrixSearchMode;
import pl.dormezo.mpp.mp.service.FunctionManager;
import pl.dormezo.mpp.mp.service.ParameterManager;
import pl.dormezo.mpp.mp.service.domain.DomainElementService;
import pl.dormezo.mpp.mp.service.domain.DomainProfileService;
import pl.dormezo.mpp.mp.service.domain.DomainTypeService;
import pl.dormezo.mpp.mp.service.globalsearch.GlobalSearchEntryResolver;
import pl.dormezo.mpp.mp.service.parameter.entry.crud.ParameterEntryCrudService;
import pl.dormezo.mpp.mp.service.sxtd.ContextTypesDefinitionService;
import pl.dormezo.mpp.mp.service.sxtd.importer.SandboxImportActions;
import pl.dormezo.mpp.mp.service.sxtd.importer.SandboxImportActions.Kind;
import pl.dormezo.mpp.mp.service.sxtd.importer.SandboxImportActions.TypeAction;
import pl.dormezo.mpp.mp.service.sxtd.importer.SandboxImporter;
import pl.dormezo.mpp.mp.service.tag.TagService;
import pl.dormezo.mpp.mp.service.worksession.WorkSessionService;

/**
 * The global search over parameters, their matrices, functions, the domain and the context model, and the
 * context jobs (a definition imported, inspected, changed), on the test database as MppCoreTest sets it up:
 * each test as a user and with codes of its own.
 */
@SpringJUnitConfig(MppTestConfig.class)
class GlobalSearchAndContextTest {

    @Autowired GlobalSearcher searcher;
    @Autowired GlobalSearchEntryResolver resolver;
    @Autowired SandboxImporter importer;
    @Autowired ContextInspector inspector;
    @Autowired ContextTypesDefinitionService contextTypes;
    @Autowired ParameterManager parameters;
    @Autowired ParameterEntryCrudService entries;
    @Autowired FunctionManager functions;
    @Autowired DomainProfileService profiles;
    @Autowired DomainTypeService types;
    @Autowired DomainElementService elements;
    @Autowired TagService tags;
    @Autowired WorkSessionService sessions;
    @Autowired MppFacade facade;
    @Autowired DataSource dataSource;

    /**
     * Base-36 nanoTime prefixed with "t": a nanoTime of 1000 gives "trs". JUnit Jupiter builds one
     * instance per test method by default, so each test gets its own value.
     */
    String u = "t" + Long.toString(System.nanoTime(), 36);
    /**
     * The same suffix upper-cased, e.g. "trs" gives profile "PTRS".
     */
    String profile = ("P" + u).toUpperCase();

    @BeforeEach
    void login() {
        loginAs(u);
        saveProfile(profiles, profile);
    }

    @AfterEach
    void logout() {
        // Clears the thread's authentication so it doesn't carry over to the next test run on the
        // same thread.
        SecurityContextHolder.clearContext();
    }

    @Test
    void aContextDefinitionIsImportedInspectedChangedAndExportedAlike() {
        // The first import of context() finds none of its three types in the profile, so every
        // action creates one.
        SandboxImportActions first = importer.prepare(new DefinitionParser(context()).parse(), profile);
        assertThat(first.getActions()).extracting(TypeAction::getKind).containsOnly(Kind.CREATE_TYPE).hasSize(3);
        importer.save(first);
        // Preparing the same file again after the save yields no actions: an unchanged definition
        // imports as a no-op.
        assertThat(importer.prepare(new DefinitionParser(context()).parse(), profile).hasActions()).isFalse();

        ContextInspector.ContextModel model = inspector.getModel(profile);
        assertThat(model.getRoot().getName()).isEqualTo("Policy" + u);
        // Paths come out in definition order, nested ones prefixed with their attribute: insured
        // of type Person gives insured.age plus the suffix, and the collection risks gives
        // risks.code and risks.premium.
        assertThat(model.getPaths()).containsExactly("product", "insured", "insured.age" + u, "risks", "risks.code", "risks.premium");
        // A selector such as [code=A] on the collection segment still resolves through the
        // collection to premium and counts as a collection.
        assertThat(inspector.isCollection(profile, "risks[code=A].premium")).isTrue();
        assertThat(inspector.isCollection(profile, "insured.age" + u)).isFalse();
        // A sub-path is an attribute whose type has attributes of its own: insured (Person) is
        // one; the string product and an unknown path are not.
        assertThat(inspector.isSubPath(profile, "insured")).isTrue();
        assertThat(inspector.isSubPath(profile, "product")).isFalse();
        assertThat(inspector.isSubPath(profile, "nothing.here")).isFalse();

        // the file's definition of a type replaces the stored one; the types it does not name stay
        String changed = "def Policy" + u + " @desc the context of " + u + "\n  product string\n  insured Person" + u + "\n  risks Risk" + u + "*\n"
                + "def Person" + u + "\n  name string @desc the insured's name\n";
        // The changed file repeats Policy unchanged and swaps Person's age for name, while Risk is
        // left out, so a single UPDATE_TYPE for Person is the only action.
        SandboxImportActions second = importer.prepare(new DefinitionParser(changed).parse(), profile);
        assertThat(second.getActions()).extracting(TypeAction::getKind, TypeAction::getTypeName).containsExactly(
                org.assertj.core.groups.Tuple.tuple(Kind.UPDATE_TYPE, "Person" + u));
        importer.save(second);
        // Risk was not named by the file and stays, so risks.premium remains while the dropped age
        // attribute is gone.
        assertThat(inspector.getPaths(profile)).contains("insured.name", "risks.premium").doesNotContain("insured.age" + u);
        assertThat(inspector.isCollection(profile, "insured.age" + u)).isFalse();

        // the export of the stored model imports as it is
        String exported = DefinitionPrinter.prettyPrinter(new GmoSandboxService(new GmoSandboxDao(dataSource)).getDefinition(profile)).print();
        // Printing the stored definition and parsing it back gives no actions, so the printer's
        // output round-trips through the parser.
        assertThat(importer.prepare(new DefinitionParser(exported).parse(), profile).hasActions()).isFalse();

        // a file with another root makes the former root a plain type
        SandboxImportActions rootChange = importer.prepare(new DefinitionParser("def Quote" + u + "\n  policy Policy" + u + "\n").parse(), profile);
        // Policy loses the root flag first, then Quote, which the model doesn't have yet, is
        // created as the new root.
        assertThat(rootChange.getActions()).extracting(TypeAction::getKind).containsExactly(Kind.UNSET_ROOT, Kind.CREATE_TYPE);
        importer.save(rootChange);
        assertThat(inspector.getModel(profile).getRoot().getName()).isEqualTo("Quote" + u);
        // Every path now starts from the new root, reaching Person's name through policy.insured.
        assertThat(inspector.getPaths(profile)).contains("policy.insured.name");
        assertThat(contextTypes.getTypeByName("Policy" + u, profile).isContextModel()).isFalse();

        // Both inspector caches are cleared before asking about policy.risks, a path that exists
        // only under the new root.
        inspector.invalidateIsCollectionCache();
        inspector.invalidateIsSubPathCache();
        assertThat(inspector.isCollection(profile, "policy.risks")).isTrue();
    }

    @Test
    void aTypeTheFileNamesWithoutDefiningItIsTheModelsType() {
        // Saves the full context first so that Person is already in the model when the next file
        // names it.
        importer.save(importer.prepare(new DefinitionParser(context()).parse(), profile));
        // Person is named but not defined by the file; the model has it, so the attribute is of that type
        SandboxImportActions actions = importer.prepare(new DefinitionParser("def Policy" + u + "\n  holder Person" + u + "\n").parse(), profile);
        // The first action is for Policy and its first attribute is holder, flagged as a model
        // type because its type comes from the stored model, not from the file.
        assertThat(actions.getActions().get(0).getImported().getAttributes().get(0).isModelType()).isTrue();
        importer.save(actions);
        // After the save holder resolves to Person, which has attributes, so it is a sub-path.
        assertThat(inspector.isSubPath(profile, "holder")).isTrue();
        // An indented attribute line with no def above it has no type to belong to, so parsing
        // throws.
        assertThatThrownBy(() -> new DefinitionParser("  orphan string\n").parse()).isInstanceOf(RuntimeException.class);
    }

    @Test
    void theGlobalSearchFindsWhatTheUserSeesInEveryCategory() throws Exception {
        // The tag is created before the parameter refers to it below.
        tags.add(new CategoryDto("tag_" + u));
        ParameterDto p = parameter("gs." + u + ".rate", profile, "level_" + u, "policy." + u);
        // Two lines, only the second holding the suffix; the description hit's value is that line
        // alone.
        p.setDescription("The rate\nof " + u + " products");
        p.getCategories().add(new TagDto("tag_" + u));
        ParameterDto created = parameters.createParameter(p, profile);
        // Two of the three rows hold the suffix in their first cell, so the matrix hit counts 2
        // matches and shows the first, GOLD_ plus suffix; the "*" row holds none.
        entries.insert(created.getId(), List.of(new String[]{"GOLD_" + u, "0.05"}, new String[]{"SILVER_" + u, "0.07"}, new String[]{"*", "0.1"}));

        FunctionDto f = new FunctionDto();
        f.setCode("gs.fun." + u);
        f.setType("groovy");
        f.setProfileCode(profile);
        // The second body line holds the suffix twice, inside "<suffix>_rate" and standing alone:
        // a like search counts 2 matches, the whole-word search counts 1.
        f.withBody("def r = 1\nreturn r * " + u + "_rate + " + u + "\n");
        functions.createOrUpdateFunction(f, true, profile, false);

        // A root type with a products collection of PRODUCT types, an attribute attr_ plus suffix
        // and an element EL_ plus suffix give the domain element and domain attribute hits.
        DomainTypeDto rootType = type("ROOT" + u);
        rootType.setRootType(true);
        DomainTypeDto root = types.saveHeader(rootType, profile);
        DomainTypeDto product = types.saveHeader(type("PRODUCT" + u), profile);
        DomainTypeAttributeDto attribute = new DomainTypeAttributeDto();
        attribute.setTypeId(product.getId());
        attribute.setCode("attr_" + u);
        attribute.setName("attribute");
        types.save(attribute, DomainTypeAttributeActions.NO_CHANGES, null, profile);
        DomainTypeCollectionDto collection = new DomainTypeCollectionDto();
        collection.setTypeId(root.getId());
        collection.setCode("products");
        collection.setName("products");
        collection.setTypeCode("PRODUCT" + u);
        int products = types.save(collection).getId();
        DomainElementBasicDto element = new DomainElementBasicDto();
        element.setCode("EL_" + u);
        element.setName("element");
        element.setCollectionId(products);
        elements.create(element, profile);

        // The context import adds three type names and the attribute age plus suffix for the
        // context categories to find.
        importer.save(importer.prepare(new DefinitionParser(context()).parse(), profile));

        GlobalSearchConfiguration like = new GlobalSearchConfiguration(u);
        like.setLikeSearch(true);
        // Registers every search element under its own category, so all categories take part in
        // this like search.
        for (GlobalSearchElement e : GlobalSearchElement.values()) {
            like.addSearchElements(e.getCategory(), List.of(e));
        }
        Collected found = search(like, profile);
        assertThat(found.errors).isEmpty();
        // The job id passed by the search helper, -1, comes back in the single end callback.
        assertThat(found.ended).containsExactly(-1);
        Map<GlobalSearchElement, List<GlobalSearchEntryDto>> byElement = found.resolved(u).stream()
                .collect(Collectors.groupingBy(GlobalSearchEntryDto::getElement));
        // Keys are only elements with at least one hit; containsExactlyInAnyOrder also fails if
        // any other element found a hit.
        assertThat(byElement.keySet()).containsExactlyInAnyOrder(GlobalSearchElement.PARAMETER_CODE, GlobalSearchElement.PARAMETER_DESCRIPTION,
                GlobalSearchElement.PARAMETER_TAG, GlobalSearchElement.PARAMETER_LEVEL_CODE, GlobalSearchElement.PARAMETER_LEVEL_SOURCE,
                GlobalSearchElement.PARAMETER_MATRIX_CELL_VALUE, GlobalSearchElement.FUNCTION_CODE, GlobalSearchElement.FUNCTION_BODY,
                GlobalSearchElement.DOMAIN_ELEMENT_CODE, GlobalSearchElement.DOMAIN_ATTRIBUTE_CODE, GlobalSearchElement.CONTEXT_TYPE_NAME,
                GlobalSearchElement.CONTEXT_ATTRIBUTE_NAME);

        // The description hit is named by the parameter code, and its value is just the matching
        // line of the two.
        GlobalSearchEntryDto description = only(byElement, GlobalSearchElement.PARAMETER_DESCRIPTION);
        assertThat(description.getNameWrapper().getName()).isEqualTo("gs." + u + ".rate");
        assertThat(description.getValue()).isEqualTo("of " + u + " products");
        GlobalSearchEntryDto cells = only(byElement, GlobalSearchElement.PARAMETER_MATRIX_CELL_VALUE);
        assertThat(cells.getMatchesCount()).isEqualTo(2);
        assertThat(cells.getValue()).isEqualTo("GOLD_" + u);
        assertThat(info(cells)).containsEntry("level", "level_" + u);
        GlobalSearchEntryDto body = only(byElement, GlobalSearchElement.FUNCTION_BODY);
        assertThat(body.getMatchesCount()).isEqualTo(2);
        assertThat(body.getValue()).isEqualTo("return r * " + u + "_rate + " + u);
        // A domain element hit is named by its path, the collection code with the element code in
        // brackets.
        assertThat(only(byElement, GlobalSearchElement.DOMAIN_ELEMENT_CODE).getNameWrapper().getName()).isEqualTo("products[EL_" + u + "]");
        // An attribute hit is named by the code of the type that owns the attribute.
        assertThat(only(byElement, GlobalSearchElement.DOMAIN_ATTRIBUTE_CODE).getNameWrapper().getName()).isEqualTo("PRODUCT" + u);
        assertThat(byElement.get(GlobalSearchElement.CONTEXT_TYPE_NAME)).extracting(e -> e.getNameWrapper().getName())
                .containsExactlyInAnyOrder("Policy" + u, "Person" + u, "Risk" + u);
        GlobalSearchEntryDto contextAttribute = only(byElement, GlobalSearchElement.CONTEXT_ATTRIBUTE_NAME);
        // A context attribute hit lists the model paths that reach it; age is reached only through
        // insured.
        assertThat(info(contextAttribute)).containsEntry("paths", List.of("insured.age" + u));

        // not a like search: a whole value, or a whole word of free text ("<u>_rate" is not the word <u>)
        GlobalSearchConfiguration exact = new GlobalSearchConfiguration(u);
        // Without setLikeSearch the phrase must be a whole value or a whole word: the function
        // code gs.fun.<suffix> is neither, so only the body and the description match.
        exact.addSearchElements(GlobalSearchCategory.FUNCTION, List.of(GlobalSearchElement.FUNCTION_BODY, GlobalSearchElement.FUNCTION_CODE));
        exact.addSearchElements(GlobalSearchCategory.PARAMETER, List.of(GlobalSearchElement.PARAMETER_DESCRIPTION));
        List<GlobalSearchEntryDto> exactFinds = search(exact, profile).resolved(u);
        assertThat(exactFinds).extracting(GlobalSearchEntryDto::getElement)
                .containsExactlyInAnyOrder(GlobalSearchElement.FUNCTION_BODY, GlobalSearchElement.PARAMETER_DESCRIPTION);
        // Only the standalone suffix counts as a word here, giving 1 match against 2 in the like
        // search.
        assertThat(exactFinds).filteredOn(e -> e.getElement() == GlobalSearchElement.FUNCTION_BODY).extracting(GlobalSearchEntryDto::getMatchesCount)
                .containsExactly(1);

        // the limit of a category
        GlobalSearchConfiguration limited = new GlobalSearchConfiguration(u);
        limited.setLikeSearch(true);
        // Three context types match but the limit is 2: two entries arrive and the listener hears
        // that CONTEXT reached its limit.
        limited.setCategoryLimit(2);
        limited.addSearchElements(GlobalSearchCategory.CONTEXT, List.of(GlobalSearchElement.CONTEXT_TYPE_NAME));
        Collected capped = search(limited, profile);
        assertThat(capped.entries).hasSize(2);
        assertThat(capped.limitReached).containsExactly(GlobalSearchCategory.CONTEXT);
    }

    @Test
    void aWorkSessionsCopiesAreSeenByItsUserOnlyAndMatricesBySearchMode() throws Exception {
        // Created by this test's user, so it sits in that user's open work session until
        // published.
        ParameterDto created = parameters.createParameter(parameter("ws." + u, profile, "level_" + u, "policy." + u), profile);
        entries.insert(created.getId(), List.<String[]>of(new String[]{"GOLD_" + u, "0.05"}));
        GlobalSearchConfiguration codes = new GlobalSearchConfiguration("ws." + u);
        codes.addSearchElements(GlobalSearchCategory.PARAMETER, List.of(GlobalSearchElement.PARAMETER_CODE));
        assertThat(search(codes, profile).entries).hasSize(1);

        loginAs("other" + u);
        // Another user can't see the unpublished session copy.
        assertThat(search(codes, profile).entries).isEmpty();
        loginAs(u);
        // Published by the user who owns the session; from then on the other user sees the
        // parameter too.
        facade.publishWorkSession(sessions.getWorkSessionId());
        loginAs("other" + u);
        assertThat(search(codes, profile).entries).hasSize(1);

        // a new matrix in a session copy; the published one stays in history
        loginAs(u);
        // Opens a session copy of the published parameter for this user to change.
        ParameterDto copy = parameters.beginEdit("ws." + u, true, profile);
        entries.insert(copy.getId(), List.<String[]>of(new String[]{"BRONZE_" + u, "0.01"}));
        // In the user's current view only BRONZE matches, so the copy's matrix holds just the
        // newly inserted row and not GOLD.
        assertThat(cells(ParameterMatrixSearchMode.CURRENT_VIEW, null)).extracting(GlobalSearchEntry::getValue).containsExactly("BRONZE_" + u);
        facade.publishWorkSession(sessions.getWorkSessionId());
        // After publishing, the full search sees only the new head matrix.
        assertThat(cells(ParameterMatrixSearchMode.FULL, null)).extracting(GlobalSearchEntry::getValue).containsExactly("BRONZE_" + u);
        List<GlobalSearchEntry> history = cells(ParameterMatrixSearchMode.HISTORIC, null);
        assertThat(history).extracting(GlobalSearchEntry::getValue).containsExactlyInAnyOrder("BRONZE_" + u, "GOLD_" + u);
        // The historic search also returns the earlier GOLD row, flagged as archived.
        assertThat(history).filteredOn(e -> e.getValue().startsWith("GOLD")).allMatch(GlobalSearchEntry::isArchived);

        // a mode that reads one parameter needs its code; the error is the category's, the search goes on
        GlobalSearchConfiguration noCode = new GlobalSearchConfiguration(u);
        noCode.setLikeSearch(true);
        // HISTORIC reads a single parameter, but no PARAMETER_CODE is given.
        noCode.addAdditionalConfig(GlobalSearchCategory.PARAMETER_MATRIX, GlobalSearchElement.PARAMETER_MATRIX_CELL_VALUE,
                AdditionalConfigKey.PARAMETER_MATRIX_SEARCH_MODE, ParameterMatrixSearchMode.HISTORIC);
        noCode.addSearchElements(GlobalSearchCategory.PARAMETER_MATRIX, List.of(GlobalSearchElement.PARAMETER_MATRIX_CELL_VALUE));
        noCode.addSearchElements(GlobalSearchCategory.PARAMETER, List.of(GlobalSearchElement.PARAMETER_CODE));
        Collected failed = search(noCode, profile);
        // The matrix category reports its own error while the parameter category still runs and
        // finds ws.<suffix>.
        assertThat(failed.errors).containsExactly(GlobalSearchCategory.PARAMETER_MATRIX);
        assertThat(failed.entries).extracting(GlobalSearchEntry::getCode).containsExactly("ws." + u);
        // FUNCTION_CODE doesn't belong to the PARAMETER category, so registering it there is
        // refused at once.
        assertThatThrownBy(() -> noCode.addSearchElements(GlobalSearchCategory.PARAMETER, List.of(GlobalSearchElement.FUNCTION_CODE)))
                .isInstanceOf(IllegalArgumentException.class);
    }

    /**
     * A like search over the matrix cells of ws.<suffix> only, with the given mode and work
     * session id; every caller passes null for the session.
     */
    private List<GlobalSearchEntry> cells(ParameterMatrixSearchMode mode, Integer sessionId) throws Exception {
        GlobalSearchConfiguration configuration = new GlobalSearchConfiguration(u);
        configuration.setLikeSearch(true);
        configuration.addSearchElements(GlobalSearchCategory.PARAMETER_MATRIX, List.of(GlobalSearchElement.PARAMETER_MATRIX_CELL_VALUE));
        configuration.addAdditionalConfig(GlobalSearchCategory.PARAMETER_MATRIX, GlobalSearchElement.PARAMETER_MATRIX_CELL_VALUE,
                AdditionalConfigKey.PARAMETER_MATRIX_SEARCH_MODE, mode);
        configuration.addAdditionalConfig(GlobalSearchCategory.PARAMETER_MATRIX, GlobalSearchElement.PARAMETER_MATRIX_CELL_VALUE,
                AdditionalConfigKey.PARAMETER_CODE, "ws." + u);
        configuration.addAdditionalConfig(GlobalSearchCategory.PARAMETER_MATRIX, GlobalSearchElement.PARAMETER_MATRIX_CELL_VALUE,
                AdditionalConfigKey.WORKSESSION_ID, sessionId);
        return search(configuration, profile).entries;
    }

    /**
     * Uses -1 as the job id and blocks on the returned future for up to 60 seconds; a timeout or a
     * failed job throws out of get and fails the test.
     */
    private Collected search(GlobalSearchConfiguration configuration, String profileCode) throws Exception {
        Collected collected = new Collected();
        searcher.search(-1, configuration, collected, profileCode).get(60, TimeUnit.SECONDS);
        return collected;
    }

    /**
     * The additional info is cast to a map; a value of any other type throws ClassCastException at
     * the cast.
     */
    @SuppressWarnings("unchecked")
    private static Map<String, Object> info(GlobalSearchEntryDto entry) {
        return (Map<String, Object>) entry.getNameWrapper().getAdditionalInfo();
    }

    /**
     * Asserts the element has exactly one hit and returns it; an element with no hits fails the
     * assertion on null.
     */
    private static GlobalSearchEntryDto only(Map<GlobalSearchElement, List<GlobalSearchEntryDto>> byElement, GlobalSearchElement element) {
        assertThat(byElement.get(element)).hasSize(1);
        return byElement.get(element).get(0);
    }

    /**
     * Policy is the model's root, as the first test checks; the trailing * marks risks as a
     * collection, and the suffix on age makes that attribute findable by the search phrase.
     */
    private String context() {
        return "def Policy" + u + " @desc the context of " + u + "\n"
                + "  product string\n"
                + "  insured Person" + u + "\n"
                + "  risks Risk" + u + "*\n"
                + "def Person" + u + "\n"
                + "  age" + u + " integer\n"
                + "def Risk" + u + "\n"
                + "  code string\n"
                + "  premium number\n";
    }

    private void loginAs(String user) {
        // Replaces the current thread's authentication, so the service calls that follow run as
        // this user.
        SecurityContextHolder.getContext().setAuthentication(new TestingAuthenticationToken(user, "x"));
    }

    /** Collects what a search tells, in the calling order. */
    private class Collected implements GlobalSearchListener {

        /**
         * A synchronized list, so adds from whatever thread runs the search are serialized.
         */
        final List<GlobalSearchEntry> entries = Collections.synchronizedList(new ArrayList<>());
        final List<GlobalSearchCategory> errors = new ArrayList<>();
        final List<GlobalSearchCategory> limitReached = new ArrayList<>();
        final List<Integer> ended = new ArrayList<>();

        /**
         * Turns the raw entries into DTOs for the phrase, in the order they were found.
         */
        List<GlobalSearchEntryDto> resolved(String phrase) {
            return entries.stream().map(e -> resolver.resolveEntry(e, phrase)).collect(Collectors.toList());
        }

        @Override
        public void entryFound(GlobalSearchEntry entry) {
            entries.add(entry);
        }

        /**
         * Per-category counts aren't needed by these tests.
         */
        @Override
        public void categorySearchEnded(int globalSearchJobId, GlobalSearchCategory category, int entriesFound) {
        }

        @Override
        public void globalSearchEnded(int globalSearchJobId) {
            ended.add(globalSearchJobId);
        }

        @Override
        public void globalSearchError(String globalSearchJobId) {
            // A failure of the whole search is recorded as a null entry, so errors is no longer
            // empty.
            errors.add(null);
        }

        @Override
        public void categorySearchError(int globalSearchJobId, GlobalSearchCategory category, String errorMessage) {
            errors.add(category);
        }

        @Override
        public void categorySearchReachedLimit(int globalSearchJobId, GlobalSearchCategory category, int limit) {
            limitReached.add(category);
        }
    }
}
