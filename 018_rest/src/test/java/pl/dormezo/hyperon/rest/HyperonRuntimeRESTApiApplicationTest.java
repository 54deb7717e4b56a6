/*
 * Boots the runtime REST application on a random port, pointing its database and JWT key settings
 * at the test database and SECRET. Before all tests it inserts, under the random code X, a
 * parameter, a Groovy function using it, a region with two versions, a domain profile with one
 * element, a user and three stored tokens. Every insert records its table and key in cleanup,
 * which deleteDefinitions walks backwards. Tests go over HTTP with a bearer token through call, or
 * use ExecutionService directly where a thrown exception and the next request on the same thread
 * matter.
 */
package pl.dormezo.hyperon.rest;

import static org.assertj.core.api.Assertions.assertThat;
import static org.assertj.core.api.Assertions.assertThatThrownBy;

import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.UUID;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import io.jsonwebtoken.Jwts;
import io.jsonwebtoken.security.Keys;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Nested;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.HttpStatus;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.test.context.ContextConfiguration;
import org.springframework.test.context.DynamicPropertyRegistry;
import org.springframework.test.context.DynamicPropertySource;

import pl.dormezo.hyperon.rest.configuration.HyperonRuntimeRestPropertiesInitializer;
import pl.dormezo.hyperon.rest.execution.ExecutionService;
import pl.dormezo.hyperon.rest.execution.api.dto.ExecutionData;

/**
 * The runtime REST program as its main method joins it (its settings, its initializer), on a random
 * port, over the schema that the db installer created in the test database (-Dtest.db.url,
 * -Dtest.db.user, -Dtest.db.password). Its definitions, user and tokens are inserted here under codes
 * of their own and deleted afterwards.
 */
@SpringBootTest(classes = HyperonRuntimeRESTApiApplication.class, webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
@ContextConfiguration(initializers = HyperonRuntimeRestPropertiesInitializer.class)
class HyperonRuntimeRESTApiApplicationTest {

    static final String URL = System.getProperty("test.db.url", "jdbc:postgresql://localhost:5432/mpp");
    static final String USER = System.getProperty("test.db.user", "mpp");
    static final String PASSWORD = System.getProperty("test.db.password", "mpp");
    /**
     * Keys.hmacShaKeyFor rejects keys shorter than 256 bits, so this text needs at least 32 UTF-8
     * bytes. settings hands it to the application, so the application's checks and token() share
     * one key.
     */
    static final String SECRET = "a test secret of at least 32 characters";

    /**
     * Nine characters: r plus the start of a random UUID. It prefixes the parameter and function
     * names and serves as region code, profile code, login and email local part, so runs against
     * one database do not meet.
     */
    static final String X = "r" + UUID.randomUUID().toString().substring(0, 8);
    /**
     * Each entry is {table, key}. A String key is deleted through its code column, any other key
     * through id.
     */
    static final List<Object[]> cleanup = new ArrayList<>();
    static String token;
    static String foreignToken;
    static String mismatchedToken;

    @Autowired
    TestRestTemplate http;

    @Autowired
    ExecutionService executionService;

    @Autowired
    ObjectMapper json;

    @DynamicPropertySource
    static void settings(DynamicPropertyRegistry registry) {
        // Registered before the context starts, so the application connects to the same database
        // the static helpers write to.
        registry.add("oblevik.database.url", () -> URL);
        registry.add("oblevik.database.username", () -> USER);
        registry.add("oblevik.database.password", () -> PASSWORD);
        registry.add("oblevik.security.jwt.secret-key", () -> SECRET);
    }

    @BeforeAll
    static void insertDefinitions() throws SQLException {
        // X.rate maps input product to output rate, with one row GOLD to 0.05 and one row * to
        // 0.1. The GOLD request in the first test reads 0.05.
        long parameter = insert("parameter", "name", X + ".rate", "head", 1, "archive", 0, "cacheable", 1, "nullable", 0,
            "lastupdate", now());
        insert("parameterlevel", "parameter_id_in", parameter, "leveltype", "input", "orderno", 1, "code", "product",
            "type", "string", "property", "product");
        insert("parameterlevel", "parameter_id_out", parameter, "leveltype", "output", "orderno", 1, "code", "rate", "type", "number");
        insert("parameterentry", "parameter_id", parameter, "level1", "GOLD", "level2", "0.05");
        insert("parameterentry", "parameter_id", parameter, "level1", "*", "level2", "0.1");
        // The Groovy body reads X.rate for the call's context and multiplies it by the argument
        // amount. Product GOLD and argument 1000 give 0.05 × 1000 = 50, as asserted below.
        long impl = insert("functionimpl", "type", "groovy", "args", "amount",
            "body", "hyperon.get('" + X + ".rate', ctx).getDecimal() * amount");
        insert("function", "name", X + ".fee", "implementation_id", impl, "head", 1, "archive", 0, "lastupdate", now());
        // region X: version 1 active and in force since 2000, version 2 not; parameter X.version gives the version's number
        long region = insert("region", "code", X);
        // Version 1 is active and gets a schedule, while version 2 is inactive and gets none. Each
        // version has its own X.version parameter whose single output row is the version's number,
        // so an answer of 1 or 2 shows which version a request read.
        for (String number : new String[]{"1", "2"}) {
            long version = insert("regionversion", "region_id", region, "versionnumber", number, "active", "1".equals(number) ? 1 : 0,
                "archive", 0);
            if ("1".equals(number)) {
                insert("regionversionschedule", "regionversion_id", version, "validfrom", Timestamp.valueOf("2000-01-01 00:00:00"));
            }
            long versioned = insert("parameter", "name", X + ".version", "regionversion_id", version, "head", 1, "archive", 0,
                "cacheable", 1, "nullable", 0, "lastupdate", now());
            insert("parameterlevel", "parameter_id_out", versioned, "leveltype", "output", "orderno", 1, "code", "version", "type", "string");
            insert("parameterentry", "parameter_id", versioned, "level1", number);
        }

        // profile X: the root type's collection PRODUCT holds product P1, whose title is Gold and whose
        // dynamic attribute BONUS is 7
        try (Connection c = connect(); PreparedStatement ps = c.prepareStatement("insert into domain_profile (code) values (?)")) {
            ps.setString(1, X);
            ps.executeUpdate();
        }
        cleanup.add(new Object[]{"domain_profile", X});
        long root = insert("domaintype", "profile_code", X, "code", "ROOT", "roottype", 1, "archive", 0);
        long product = insert("domaintype", "profile_code", X, "code", "PRODUCT", "roottype", 0, "archive", 0);
        // The collection PRODUCT links the ROOT type to the PRODUCT type, which is why the paths
        // endpoint lists /PRODUCT[P1].
        long products = insert("domaintypecollection", "type_id", root, "collectiontype_id", product, "code", "PRODUCT",
            "multiple", 1, "collorder", 1, "archive", 0);
        long title = insert("domaintypeattribute", "type_id", product, "code", "title", "type", "string", "archive", 0);
        long p1 = insert("domainelement", "profile_code", X, "collection_id", products, "code", "P1", "head", 1, "archive", 0);
        insert("domainelementattribute", "domainelement_id", p1, "typeattribute_id", title, "valuetype", "LITERAL", "value", "Gold");
        // BONUS belongs to the element alone, not to the PRODUCT type as title does. Its value is
        // stored as the text 7.
        insert("domainelementextraattr", "domainelement_id", p1, "code", "BONUS", "type", "integer", "valuetype", "LITERAL", "value", "7");

        long user = insert("systemuserjpa", "login", X, "firstname", "Demo", "lastname", "User", "email", X + "@example.com",
            "status", "ACTIVE", "createdate", now());
        token = token(SECRET, X + "@example.com", 3_600_000);
        foreignToken = token("another secret of at least 32 characters", X + "@example.com", 3_600_000);
        mismatchedToken = token(SECRET, "other@example.com", 3_600_000);
        // Because all three tokens are stored, the foreign and mismatched ones are refused for
        // their key or email, not for being unknown.
        for (String stored : new String[]{token, foreignToken, mismatchedToken}) {
            insert("jwttoken", "user_id", user, "token", stored, "token_type", "RUNTIME_REST_TOKEN", "createdate", now());
        }
    }

    @AfterAll
    static void deleteDefinitions() throws SQLException {
        try (Connection c = connect()) {
            // Walking backwards deletes rows before the ones they were created to refer to:
            // entries before their parameter, and the profile after its types and element.
            for (int i = cleanup.size() - 1; i >= 0; i--) {
                Object key = cleanup.get(i)[1];
                String column = key instanceof String ? "code" : "id";
                try (PreparedStatement ps = c.prepareStatement("delete from " + cleanup.get(i)[0] + " where " + column + " = ?")) {
                    ps.setObject(1, key);
                    ps.executeUpdate();
                }
            }
        }
    }

    @Test
    void invokesAParameterAFunctionAndADomainAttributeInOneCall() {
        // One request with three element kinds. The context's product GOLD feeds X.rate and the
        // function, argument 1000 goes to the function, and the domain element asks for title.
        JsonNode results = call(HttpMethod.POST, "/api/execution/invoke", token, "{\"ctx\":{\"properties\":[{\"key\":\"product\",\"value\":\"GOLD\"}]},"
            + "\"arguments\":[1000],\"elements\":[{\"code\":\"" + X + ".rate\",\"type\":\"PARAMETER\"},"
            + "{\"code\":\"" + X + ".fee\",\"type\":\"FUNCTION\"},"
            + "{\"code\":\"/PRODUCT[P1]\",\"type\":\"DOMAIN_OBJECT\",\"profileCode\":\"" + X + "\",\"attributeCode\":\"title\"}]}")
            .getBody().get("results");

        // Parameter and domain values come back as rows of fields, hence the
        // /resultValue/0/fields/0/value path; the function's result is a bare number.
        assertThat(results.get(0).at("/resultValue/0/fields/0/value").decimalValue()).isEqualByComparingTo("0.05");
        assertThat(results.get(1).get("resultValue").decimalValue()).isEqualByComparingTo("50");
        assertThat(results.get(2).at("/resultValue/0/fields/0/value").asText()).isEqualTo("Gold");
    }

    @Test
    void invokesADynamicDomainAttribute() {
        JsonNode results = call(HttpMethod.POST, "/api/execution/invoke", token, "{\"elements\":[{\"code\":\"/PRODUCT[P1]\","
            + "\"type\":\"DOMAIN_OBJECT\",\"profileCode\":\"" + X + "\",\"attributeCode\":\"BONUS\"}]}").getBody().get("results");

        assertThat(results.get(0).at("/resultValue/0/fields/0/value").asText()).isEqualTo("7");
    }

    @Test
    void dropsTheEffectiveVersionOfARequestThatFails() throws Exception {
        String version = "{\"code\":\"" + X + ".version\",\"type\":\"PARAMETER\"}";
        // version 2 of region X, then a domain element without its attribute code
        ExecutionData failing = json.readValue("{\"effectiveVersionConfiguration\":{\"regionVersionIdentifier\":[{\"version\":\"2\","
            + "\"regionIdentifier\":{\"regionCode\":\"" + X + "\"}}]},\"elements\":[" + version + ","
            + "{\"code\":\"/PRODUCT[P1]\",\"type\":\"DOMAIN_OBJECT\",\"profileCode\":\"" + X + "\"}]}", ExecutionData.class);
        // Called on ExecutionService rather than over HTTP, so the exception reaches the test and
        // both requests run on the test thread. The second element's missing attributeCode makes
        // invoke throw.
        assertThatThrownBy(() -> executionService.invoke(failing)).isInstanceOf(IllegalArgumentException.class);

        // the next request on the same thread reads the active version
        ExecutionData next = json.readValue("{\"elements\":[" + version + "]}", ExecutionData.class);
        // Reading 1, not 2, shows that the failed request's choice of version 2 did not stay with
        // the thread.
        assertThat(json.valueToTree(executionService.invoke(next)).at("/0/resultValue/0/fields/0/value").asText()).isEqualTo("1");
    }

    @Test
    void refusesARequestWithoutElements() {
        assertThat(call(HttpMethod.POST, "/api/execution/invoke", token, "{\"elements\":[]}").getStatusCode())
            .isEqualTo(HttpStatus.BAD_REQUEST);
    }

    @Test
    void listsTheDomainPaths() {
        JsonNode body = call(HttpMethod.GET, "/api/domain/" + X + "/paths", token, null).getBody();

        // P1 is the only element of profile X, so the list holds exactly one path.
        assertThat(body.get("paths").toString()).isEqualTo("[\"/PRODUCT[P1]\"]");
    }

    @Test
    void returnsTheFunctionProfilerStatistics() {
        // Invokes X.fee once first, so the profiler has a call of it to report. findValuesAsText
        // collects every key field at any depth under invokeStats.
        call(HttpMethod.POST, "/api/execution/invoke", token,
            "{\"arguments\":[10],\"elements\":[{\"code\":\"" + X + ".fee\",\"type\":\"FUNCTION\"}]}");

        JsonNode stats = call(HttpMethod.GET, "/api/profiler/function", token, null).getBody();

        assertThat(stats.get("invokeStats").findValuesAsText("key")).contains(X + ".fee");
    }

    /**
     * The unstored token differs from the stored one through its two-hour exp claim, so its string
     * is in no jwttoken row.
     */
    @Test
    void refusesACallWithoutAValidStoredToken() {
        String path = "/api/domain/" + X + "/paths";
        assertThat(call(HttpMethod.GET, path, null, null).getStatusCode()).isEqualTo(HttpStatus.UNAUTHORIZED);
        assertThat(call(HttpMethod.GET, path, foreignToken, null).getStatusCode()).isEqualTo(HttpStatus.UNAUTHORIZED);
        // signed with the right key, but not stored in jwttoken
        assertThat(call(HttpMethod.GET, path, token(SECRET, X + "@example.com", 7_200_000), null).getStatusCode())
            .isEqualTo(HttpStatus.UNAUTHORIZED);
        // stored and signed with the right key, but its email is not the user's
        assertThat(call(HttpMethod.GET, path, mismatchedToken, null).getStatusCode()).isEqualTo(HttpStatus.UNAUTHORIZED);
    }

    /**
     * The WAR's start as in a servlet container, which holds its default servlet beside the program's.
     */
    @Nested
    @SpringBootTest(classes = HyperonRuntimeRestWarApplication.class, webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT,
        properties = "server.servlet.register-default-servlet=true")
    class AsAWar {
        @Autowired
        TestRestTemplate war;

        @Test
        void answersBesideAnotherServlet() {
            String path = "/api/domain/" + X + "/paths";
            // The same path list, and the same 401 without a token, show that the application's
            // mapping and security still apply with the default servlet present.
            assertThat(call(war, HttpMethod.GET, path, token, null).getBody().get("paths").toString()).isEqualTo("[\"/PRODUCT[P1]\"]");
            assertThat(call(war, HttpMethod.GET, path, null, null).getStatusCode()).isEqualTo(HttpStatus.UNAUTHORIZED);
        }
    }

    private ResponseEntity<JsonNode> call(HttpMethod method, String path, String bearer, String json) {
        return call(http, method, path, bearer, json);
    }

    private static ResponseEntity<JsonNode> call(TestRestTemplate http, HttpMethod method, String path, String bearer, String json) {
        HttpHeaders headers = new HttpHeaders();
        headers.setContentType(MediaType.APPLICATION_JSON);
        headers.setAccept(List.of(MediaType.APPLICATION_JSON));
        // With a null bearer, no Authorization header is sent at all.
        if (bearer != null) {
            headers.setBearerAuth(bearer);
        }
        // A null json gives a request without a body, as the GET calls use. The answer is read as
        // a JsonNode whatever the status.
        return http.exchange(path, method, new HttpEntity<>(json, headers), JsonNode.class);
    }

    /**
     * An HS256 token over the claims that name user X (README, runtime REST).
     */
    private static String token(String secret, String email, long validMillis) {
        // Only the email varies between callers; login and names always name user X. Tokens built
        // with different validMillis get different exp claims and so different strings.
        return Jwts.builder().claim("userLogin", X).claim("firstName", "Demo").claim("lastName", "User").claim("email", email)
            .setIssuedAt(new Date()).setExpiration(new Date(System.currentTimeMillis() + validMillis))
            .signWith(Keys.hmacShaKeyFor(secret.getBytes(StandardCharsets.UTF_8))).compact();
    }

    private static Timestamp now() {
        return new Timestamp(System.currentTimeMillis());
    }

    private static Connection connect() throws SQLException {
        return DriverManager.getConnection(URL, USER, PASSWORD);
    }

    /**
     * Inserts a row of the given columns and values (in pairs) with an id from mpp_sequence, and
     * registers its deletion.
     */
    private static long insert(String table, Object... columnsAndValues) throws SQLException {
        // Each call opens its own connection in JDBC's default auto-commit mode, so the row is
        // committed before the application reads it.
        try (Connection c = connect()) {
            long id;
            try (PreparedStatement ps = c.prepareStatement("select nextval('mpp_sequence')"); ResultSet rs = ps.executeQuery()) {
                rs.next();
                id = rs.getLong(1);
            }
            StringBuilder columns = new StringBuilder("id");
            for (int i = 0; i < columnsAndValues.length; i += 2) {
                columns.append(", ").append(columnsAndValues[i]);
            }
            // One mark for id plus one per pair: insert("region", "code", X) gives insert into
            // region (id, code) values (?, ?).
            String marks = "?" + ", ?".repeat(columnsAndValues.length / 2);
            try (PreparedStatement ps = c.prepareStatement("insert into " + table + " (" + columns + ") values (" + marks + ")")) {
                ps.setLong(1, id);
                for (int i = 1; i < columnsAndValues.length; i += 2) {
                    // The value at odd index i goes to parameter i / 2 + 2, after id at 1: index 1
                    // goes to 2, index 3 to 3.
                    ps.setObject(i / 2 + 2, columnsAndValues[i]);
                }
                ps.executeUpdate();
            }
            // Registered only after the insert succeeds, with a Long key so that the delete uses
            // the id column.
            cleanup.add(new Object[]{table, id});
            return id;
        }
    }
}
