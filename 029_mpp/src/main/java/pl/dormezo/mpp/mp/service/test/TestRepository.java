/*
 * Stores test cases and named packages of them in one table, told apart by kind. A save creates a
 * new package row stamped with the current user and time. It then persists a revision-1 bundle
 * holding the cases as a JSON list of maps, together with a SHA-1 hash of that JSON. Loading
 * parses the first bundle found for the id and rebuilds each case, looking attribute elements up
 * in the profile's domain and rebuilding function arguments through the perspective provider.
 * Lookups and removals by id do not check kind, so the case and package methods reach the same
 * rows.
 */
package pl.dormezo.mpp.mp.service.test;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import org.apache.commons.codec.digest.DigestUtils;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;

import pl.dormezo.hyperon.common.exception.HyperonException;
import pl.dormezo.hyperon.common.utils.LoginHelper;
import pl.dormezo.hyperon.runtime.model.HyperonDomainAttribute;
import pl.dormezo.mpp.domain.test.TestCaseBundle;
import pl.dormezo.mpp.domain.test.TestCasePackage;
import pl.dormezo.mpp.mp.api.dto.test.TestDescriptor;
import pl.dormezo.mpp.mp.dao.test.TestCasePackageDao;
import pl.dormezo.mpp.mp.service.domain.DomainCacheService;
import pl.dormezo.mpp.mp.service.perspective.PerspectiveProvider;
import pl.dormezo.mpp.mp.test.TestCase;
import pl.dormezo.mpp.mp.test.TestElement;
import pl.dormezo.mpp.mp.test.TestElementType;
import pl.dormezo.mpp.mp.test.arguments.FunctionArgumentValueSource;
import pl.dormezo.mpp.mp.test.arguments.TestArgument;

/**
 * Saved test cases and packages of test cases. The content of each is kept as JSON in a bundle
 * revision; reading it back resolves domain attributes and function arguments in the profile.
 */
@Service
public class TestRepository {

    /**
     * The anonymous subclass captures the full generic type, so Jackson parses the bundle into a
     * list of string-keyed maps rather than untyped objects.
     */
    private static final TypeReference<List<Map<String, Object>>> CONTENT = new TypeReference<>() {
    };

    private final TestCasePackageDao packageDao;

    private final DomainCacheService domainCacheService;

    private final PerspectiveProvider perspectiveProvider;

    /**
     * A default ObjectMapper; only maps, lists, strings and nulls pass through it here.
     */
    private final ObjectMapper mapper = new ObjectMapper();

    /**
     * Used only to persist bundles; package rows go through the DAO.
     */
    @PersistenceContext
    private EntityManager entityManager;

    public TestRepository(TestCasePackageDao packageDao, DomainCacheService domainCacheService, PerspectiveProvider perspectiveProvider) {
        this.packageDao = packageDao;
        this.domainCacheService = domainCacheService;
        this.perspectiveProvider = perspectiveProvider;
    }

    @Transactional(readOnly = true)
    public List<TestDescriptor> getAvailableTestCases() {
        return descriptors(TestCasePackage.Kind.CASE);
    }

    @Transactional(readOnly = true)
    public List<TestDescriptor> getAvailableTestPackages() {
        return descriptors(TestCasePackage.Kind.PACKAGE);
    }

    @Transactional(readOnly = true)
    public boolean existsTestPackageWithName(String name) {
        // Only PACKAGE rows are counted, so a saved single case with the same name does not count.
        return packageDao.countByKindAndName(TestCasePackage.Kind.PACKAGE, name) > 0;
    }

    /** The saved test case, or null. */
    @Transactional(readOnly = true)
    public TestCase getTestCaseById(int id, String profileCode) {
        // A saved case is stored as a one-element list, so element 0 is that case. For a package
        // id this returns the package's first case.
        List<TestCase> cases = read(id, profileCode);
        return cases.isEmpty() ? null : cases.get(0);
    }

    /** The test cases of the saved package; empty when there is none. */
    @Transactional(readOnly = true)
    public List<TestCase> getTestPackageById(int id, String profileCode) {
        return read(id, profileCode);
    }

    /** Saves the test case under its name and returns its id. */
    @Transactional
    public int saveTestCase(TestCase testCase) {
        // The package takes the case's name, and the generated id is written back onto the case
        // object that was passed in.
        int id = store(TestCasePackage.Kind.CASE, testCase.getName(), List.of(testCase));
        testCase.setId(id);
        return id;
    }

    /** Saves the test cases as a package under the name and returns its id. */
    @Transactional
    public int save(String name, List<TestCase> testCases) {
        // store checks no names and always inserts a new row, so saving twice under one name gives
        // two packages.
        return store(TestCasePackage.Kind.PACKAGE, name, testCases);
    }

    @Transactional
    public void removeTestCase(int id) {
        // Removal is the same for cases and packages and does not check the kind of the id.
        remove(id);
    }

    @Transactional
    public void removeTestPackage(int id) {
        remove(id);
    }

    private List<TestDescriptor> descriptors(TestCasePackage.Kind kind) {
        // Descriptors come from package metadata alone; bundle content is not parsed.
        return packageDao.findByKind(kind).stream().map(p -> new TestDescriptor(p.getId(), p.getName(), p.getModifiedBy(), p.getModifiedDate())).collect(Collectors.toList());
    }

    private int store(TestCasePackage.Kind kind, String name, List<TestCase> testCases) {
        Date now = new Date();
        String user = LoginHelper.getCurrentUserName();
        TestCasePackage saved = new TestCasePackage();
        saved.setName(name);
        saved.setKind(kind);
        saved.setCreatedBy(user);
        saved.setCreatedDate(now);
        saved.setModifiedBy(user);
        saved.setModifiedDate(now);
        // saveAndFlush makes the generated id available before the bundle, which needs it as
        // packageId, is built.
        saved = packageDao.saveAndFlush(saved);

        String value = write(testCases);
        TestCaseBundle bundle = new TestCaseBundle();
        bundle.setPackageId(saved.getId());
        bundle.setRevision(1);
        bundle.setCreated(now);
        bundle.setUpdated(now);
        bundle.setValue(value);
        // SHA-1 over the UTF-8 bytes of the exact JSON stored, as 40 hex characters.
        bundle.setLobHash(DigestUtils.sha1Hex(value.getBytes(StandardCharsets.UTF_8)));
        entityManager.persist(bundle);
        return saved.getId();
    }

    private void remove(int id) {
        // Bundles are deleted before their package, so no bundle is left referring to a removed
        // package id.
        packageDao.deleteBundles(id);
        packageDao.deleteById(id);
    }

    private List<TestCase> read(int id, String profileCode) {
        List<TestCaseBundle> bundles = packageDao.findBundles(id);
        // An unknown id or a package without bundles yields an empty list, which getTestCaseById
        // turns into null.
        if (bundles.isEmpty()) {
            return new ArrayList<>();
        }
        try {
            // Only the first bundle returned by the DAO is parsed.
            List<Map<String, Object>> content = mapper.readValue(bundles.get(0).getValue(), CONTENT);
            return content.stream().map(c -> toTestCase(c, profileCode)).collect(Collectors.toList());
        } catch (JsonProcessingException e) {
            // Only JSON parsing errors are wrapped. An unknown enum name or a wrongly typed value
            // in toTestCase propagates as thrown.
            throw new HyperonException("saved test package " + id + " cannot be read", e);
        }
    }

    private String write(List<TestCase> testCases) {
        try {
            return mapper.writeValueAsString(testCases.stream().map(TestRepository::toContent).collect(Collectors.toList()));
        } catch (JsonProcessingException e) {
            throw new HyperonException("test cases cannot be written", e);
        }
    }

    /**
     * Only names and texts are kept: the element type, name and expected value, plus each
     * argument's code, type and value. Function-sourced arguments also keep their function and
     * argument names. Attribute objects are not stored, which is why reading looks them up again.
     * LinkedHashMap keeps the JSON keys in this order.
     */
    private static Map<String, Object> toContent(TestCase testCase) {
        Map<String, Object> content = new LinkedHashMap<>();
        content.put("name", testCase.getName());
        content.put("columnDelimiter", testCase.getColumnDelimiter() == null ? null : testCase.getColumnDelimiter().name());
        List<Map<String, Object>> elements = new ArrayList<>();
        for (TestElement element : testCase.getTestElements()) {
            Map<String, Object> e = new LinkedHashMap<>();
            e.put("type", element.getElementType().name());
            e.put("name", element.getName());
            e.put("expected", element.getExpectedValue());
            elements.add(e);
        }
        content.put("elements", elements);
        List<Map<String, Object>> arguments = new ArrayList<>();
        for (TestArgument argument : testCase.getTestArguments()) {
            Map<String, Object> a = new LinkedHashMap<>();
            a.put("code", argument.getCode());
            a.put("type", argument.getType());
            a.put("value", argument.getValue());
            if (argument instanceof FunctionArgumentValueSource) {
                a.put("function", ((FunctionArgumentValueSource) argument).getFunctionName());
                a.put("argument", ((FunctionArgumentValueSource) argument).getArgumentName());
            }
            arguments.add(a);
        }
        content.put("arguments", arguments);
        return content;
    }

    @SuppressWarnings("unchecked")
    private TestCase toTestCase(Map<String, Object> content, String profileCode) {
        TestCase testCase = new TestCase();
        testCase.setName((String) content.get("name"));
        String delimiter = (String) content.get("columnDelimiter");
        // ColumnDelimiter.valueOf accepts only an exact constant name; null stays null.
        testCase.setColumnDelimiter(delimiter == null ? null : ColumnDelimiter.valueOf(delimiter));
        for (Map<String, Object> e : (List<Map<String, Object>>) content.get("elements")) {
            TestElementType type = TestElementType.valueOf((String) e.get("type"));
            String name = (String) e.get("name");
            String expected = (String) e.get("expected");
            // Only ATTRIBUTE elements are looked up. When the lookup gives null, the element is
            // added by type and name, and TestRunningService.evaluate then looks the attribute up
            // by name at run time.
            HyperonDomainAttribute attribute = type == TestElementType.ATTRIBUTE ? findAttribute(name, profileCode) : null;
            if (attribute != null) {
                testCase.addTestElement(attribute, name, expected);
            } else {
                testCase.addTestElement(type, name, expected);
            }
        }
        for (Map<String, Object> a : (List<Map<String, Object>>) content.get("arguments")) {
            String function = (String) a.get("function");
            // Arguments stored without a function become sandbox arguments with their saved code,
            // type and value.
            if (function == null) {
                testCase.addSandboxArgument((String) a.get("code"), (String) a.get("type"), (String) a.get("value"));
            } else {
                // Function arguments are rebuilt from "function" + SEPARATOR + "argument" and
                // resolved again through the perspective provider; their stored code and type are
                // not passed back.
                testCase.addTestArgument(function + FunctionArgumentValueSource.SEPARATOR + a.get("argument"), (String) a.get("value"), perspectiveProvider);
            }
        }
        return testCase;
    }

    /** The attribute, when the engine's domain of the profile can be read; else null. */
    private HyperonDomainAttribute findAttribute(String name, String profileCode) {
        // Only IllegalStateException is caught; a null return keeps the element without an
        // attribute rather than failing the load.
        try {
            return domainCacheService.findAttribute(name, profileCode);
        } catch (IllegalStateException e) {
            return null;
        }
    }
}
