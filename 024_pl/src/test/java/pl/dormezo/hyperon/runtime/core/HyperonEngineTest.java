/*
 * Runs the engine end to end against a PostgreSQL database whose schema already exists. setUp
 * inserts every definition through insert, which takes ids from mpp_sequence and records each row
 * in cleanup; the factory and the shared engine are built only after all rows exist. Tests read
 * parameters, call functions, switch effective versions and dates, and read domains, and clear
 * resets the effective setup after each one. tearDown destroys the factory and then deletes the
 * recorded rows newest first.
 */
package pl.dormezo.hyperon.runtime.core;

import static org.assertj.core.api.Assertions.assertThat;
import static org.assertj.core.api.Assertions.assertThatThrownBy;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.postgresql.ds.PGSimpleDataSource;
import org.springframework.boot.WebApplicationType;
import org.springframework.boot.autoconfigure.EnableAutoConfiguration;
import org.springframework.boot.builder.SpringApplicationBuilder;
import org.springframework.context.ConfigurableApplicationContext;
import org.tordetra.engine.core.ParameterValueNotFoundException;
import org.tordetra.engine.core.UnknownParameterException;
import org.tordetra.engine.core.context.DefaultContext;
import org.tordetra.engine.core.function.UnknownFunctionException;

import pl.dormezo.hyperon.mp.simulation.Simulator;
import pl.dormezo.hyperon.runtime.dao.FunctionJdbcDao;
import pl.dormezo.hyperon.runtime.dao.ParameterJdbcDao;
import pl.dormezo.hyperon.runtime.dao.VersionJdbcDao;
import pl.dormezo.hyperon.runtime.dao.util.ProfilingConnectionInterceptor;
import pl.dormezo.hyperon.runtime.invoker.GroovyFunctionInvoker;
import pl.dormezo.hyperon.runtime.invoker.RhinoFunctionInvoker;
import pl.dormezo.hyperon.runtime.exception.HyperonRuntimeException;
import pl.dormezo.hyperon.runtime.model.Parameter;
import pl.dormezo.hyperon.runtime.profiler.jdbc.proxy.DataSourceProxy;
import pl.dormezo.hyperon.runtime.provider.MpScheduleProvider;
import pl.dormezo.hyperon.mp.simulation.life.invest.InvestPolicyValueSimulationContext;
import pl.dormezo.hyperon.mp.simulation.life.invest.LifeSimulationFactory;
import pl.dormezo.hyperon.mp.simulation.life.invest.event.InvestPolicyValueSimulationEvent;
import pl.dormezo.hyperon.mp.simulation.life.invest.params.Frequency;
import pl.dormezo.hyperon.mp.simulation.life.invest.params.FundDefinition;
import pl.dormezo.hyperon.mp.simulation.life.invest.params.PaymentDefinition.RegularPaymentDefinition;
import pl.dormezo.hyperon.mp.simulation.life.invest.params.PolicyValueSimulationParameters;
import pl.dormezo.hyperon.mp.simulation.life.invest.params.SimulationVariant;
import pl.dormezo.hyperon.mp.simulation.life.invest.params.SuspenseAccountDefinition;

/**
 * The engine over the schema that the db installer created in the test database (settings:
 * -Dtest.db.url, -Dtest.db.user, -Dtest.db.password); the definitions are inserted here under
 * codes of their own and deleted afterwards.
 */
class HyperonEngineTest {

    /**
     * Each connection setting falls back to a local default when its system property is not given.
     */
    static final String URL = System.getProperty("test.db.url", "jdbc:postgresql://localhost:5432/mpp");
    static final String USER = System.getProperty("test.db.user", "mpp");
    static final String PASSWORD = System.getProperty("test.db.password", "mpp");

    /**
     * A random prefix from the first eight characters of a UUID, so the codes of this run cannot
     * clash with rows already in the database or left by an earlier run; every region, parameter,
     * function and profile code below starts with it.
     */
    static final String X = "t" + UUID.randomUUID().toString().substring(0, 8);
    static final String RATE = X + ".rate";

    /**
     * Shared by setUp, the helpers, the developer-mode factory and tearDown; cleanup holds table
     * and key pairs in insertion order.
     */
    static final PGSimpleDataSource ds = new PGSimpleDataSource();
    static final List<Object[]> cleanup = new ArrayList<>();
    static HyperonEngineFactory factory;
    static HyperonEngine engine;
    /**
     * Ids kept from setUp because readsTheDomainCopyOfEitherOfTwoOpenSessions inserts a session
     * copy that points at the product collection, the P1 element and its title attribute.
     */
    static long products;
    static long gold;
    static long title;

    @BeforeAll
    static void setUp() throws SQLException {
        ds.setURL(URL);
        ds.setUser(USER);
        ds.setPassword(PASSWORD);

        // One region with two versions: version 1 active and scheduled from 2000, version 2
        // inactive and scheduled from 2030, which the effective dates 2029 and 2031 fall either
        // side of.
        long region = insert("region", "code", X);
        long v1 = insert("regionversion", "region_id", region, "versionnumber", "1", "active", 1, "archive", 0);
        long v2 = insert("regionversion", "region_id", region, "versionnumber", "2", "active", 0, "archive", 0);
        insert("regionversionschedule", "regionversion_id", v1, "validfrom", Timestamp.valueOf("2000-01-01 00:00:00"));
        insert("regionversionschedule", "regionversion_id", v2, "validfrom", Timestamp.valueOf("2030-01-01 00:00:00"));

        // rate by product and age (between/ie); version 1 has a default row, version 2 none
        long p1 = rate(RATE, v1, 1);
        // Each entry row is product, age range and rate; with between/ie the range includes its
        // lower bound and excludes its upper one, as BetweenMatcherTest shows, so 18-65 covers
        // ages 18 to 64.
        entry(p1, "A", "18-65", "0.1");
        // Age 65 misses the first row and lands here with a rate of 0.3, which
        // readsAParameterInAContext expects.
        entry(p1, "*", "60-70", "0.3");
        entry(p1, "*", "*", "0.5");
        // Version 2 has only this row, so product B finds nothing in it and, since the parameter
        // is not nullable, throws ParameterValueNotFoundException.
        long p2 = rate(RATE, v2, 1);
        entry(p2, "A", "18-65", "0.2");
        // user X's copy of version 1 in an open work session
        long session = insert("worksession", "username", X, "status", "OPEN", "lastupdate", now());
        // A copy of the rate with head 0, tied to user X's open session; only the developer-mode
        // engine of readsTheWorkSessionCopyInDeveloperMode, whose username is X, reads its 0.9
        // instead of 0.1.
        long copy = insert("parameter", "name", RATE, "regionversion_id", v1, "head", 0, "worksessionid", session, "archive", 0,
            "cacheable", 1, "nullable", 0, "lastupdate", now());
        rateLevels(copy);
        entry(copy, "A", "18-65", "0.9");
        // the same rows, read by SQL instead of from the cache
        long p3 = rate(X + ".direct", null, 0);
        // readsAParameterInAContext expects the same answers as from the cached rate: 0.1 for
        // product A at age 18, the inclusive lower bound, and the catch-all 0.5 for product C.
        entry(p3, "A", "18-65", "0.1");
        entry(p3, "*", "*", "0.5");
        // a dictionary: its rows list the values of a type
        long type = insert("parameter", "name", X + ".type", "head", 1, "archive", 0, "cacheable", 1, "nullable", 0,
            "dictionary", 1, "lastupdate", now());
        level(type, "output", 1, "value", "string", null, null);
        entry(type, "V1", null, null);

        // With the rate at 0.1 for product A, age 30, the call with a = 10 and b = 1 returns 0.1 ×
        // 10 + 1 = 2; the Rhino one with product B gets the default 0.5 and returns 0.5 × 4 = 2.
        function(X + ".groovy", "groovy", "a, b", "return hyperon.get('" + RATE + "', ctx).getDecimal() * a + b");
        function(X + ".rhino", "rhino", "a", "return mpp.getNum('" + RATE + "', ctx) * a;");
        // Its exception should reach the caller wrapped in a HyperonRuntimeException that names
        // the function and keeps "broken" as the root cause message.
        function(X + ".broken", "groovy", "", "throw new IllegalStateException('broken')");
        // "ctx" declared after the other arguments, as the studio stores it
        function(X + ".groovyCtx", "groovy", "a, ctx", "return hyperon.get('" + RATE + "', ctx).getDecimal() * a");
        // callsGroovyAndRhinoFunctions passes only a to these ctx variants, expecting 0.1 × 10 = 1
        // from the Groovy one and 0.5 × 4 = 2 from the Rhino one.
        function(X + ".rhinoCtx", "rhino", "a, ctx", "return mpp.getNum('" + RATE + "', ctx) * a;");
        // the simulation's algorithm: each month pays the accounts' payments, then invests them
        long algorithm = parameter(X + ".algorithm", null, 1);
        level(algorithm, "output", 1, "stepOrder", "integer", null, null);
        level(algorithm, "output", 2, "stepName", "string", null, null);
        level(algorithm, "output", 3, "stepFunction", "string", null, null);
        level(algorithm, "output", 4, "stepChargePhase", "string", null, null);
        // The invest row is inserted before the pay row; stepOrder gives pay 1 and invest 2.
        entry(algorithm, "2", "invest", X + ".invest", "");
        entry(algorithm, "1", "pay", X + ".pay", "");
        function(X + ".pay", "rhino", "", "life.payIntoAccounts(ctx);");
        function(X + ".invest", "rhino", "", "life.calculateAmountToInvest(ctx); life.buyUnits(ctx, 'ACC');");

        // a domain: profile X, its root type with the collection PRODUCT of products, product P1 with its title
        insertCode("domain_profile", X);
        // The root type holds the PRODUCT collection, whose elements are of the PRODUCT type and
        // carry a string title; P1 is a head element with the literal title Gold.
        long root = insert("domaintype", "profile_code", X, "code", "ROOT", "roottype", 1, "archive", 0);
        long product = insert("domaintype", "profile_code", X, "code", "PRODUCT", "roottype", 0, "archive", 0);
        products = insert("domaintypecollection", "type_id", root, "collectiontype_id", product, "code", "PRODUCT",
            "multiple", 1, "collorder", 1, "archive", 0);
        title = insert("domaintypeattribute", "type_id", product, "code", "title", "type", "string", "archive", 0);
        gold = insert("domainelement", "profile_code", X, "collection_id", products, "code", "P1", "head", 1, "archive", 0);
        insert("domainelementattribute", "domainelement_id", gold, "typeattribute_id", title, "valuetype", "LITERAL", "value", "Gold");
        // product P3 only in version 2 of the profile's region D
        long domainRegion = insert("region", "code", X + "D", "profile_code", X);
        // Version 1 of region D is active, so P3, which sits only in the inactive version 2, stays
        // hidden until a test makes version 2 effective.
        insert("regionversion", "region_id", domainRegion, "versionnumber", "1", "active", 1, "archive", 0);
        long d2 = insert("regionversion", "region_id", domainRegion, "versionnumber", "2", "active", 0, "archive", 0);
        insert("domainelement", "profile_code", X, "collection_id", products, "code", "P3", "regionversion_id", d2, "head", 1, "archive", 0);

        factory = new HyperonEngineFactory();
        factory.setDataSource(ds);
        engine = factory.create();
    }

    @AfterAll
    static void tearDown() throws SQLException {
        // factory stays null if setUp failed before reaching it, and the check lets the deletion
        // of rows already inserted still run.
        if (factory != null) {
            factory.destroy();
        }
        try (Connection c = ds.getConnection()) {
            // Newest first, so rows that refer to earlier ones, such as a version's region_id or
            // an entry's parameter_id, are deleted before the rows they refer to.
            for (int i = cleanup.size() - 1; i >= 0; i--) {
                Object key = cleanup.get(i)[1];
                // Keys recorded by insertCode are strings and match the code column; those from
                // insert are longs and match id.
                String column = key instanceof String ? "code" : "id";
                try (PreparedStatement ps = c.prepareStatement("delete from " + cleanup.get(i)[0] + " where " + column + " = ?")) {
                    ps.setObject(1, key);
                    ps.executeUpdate();
                }
            }
        }
    }

    @AfterEach
    void clear() {
        // Drops any effective version or date a test set, so the next test starts from the active
        // versions.
        engine.clearEffectiveSetup();
    }

    @Test
    void readsAParameterInAContext() {
        assertThat(engine.get(RATE, ctx("A", 30)).getDecimal()).isEqualByComparingTo("0.1");
        // the rows with "*" where no concrete row matches, by product or by the age range's end
        assertThat(engine.get(RATE, ctx("B", 30)).getDecimal()).isEqualByComparingTo("0.5");
        assertThat(engine.get(RATE, ctx("A", 65)).getDecimal()).isEqualByComparingTo("0.3");
        // of several matching rows, the one concrete on the earlier level
        assertThat(engine.get(RATE, ctx("A", 62)).getDecimal()).isEqualByComparingTo("0.1");
        assertThat(engine.get(RATE, ctx("A", 75)).getDecimal()).isEqualByComparingTo("0.5");
        // The non-cached copy answers as the rate does: 0.1 for the concrete A row and the
        // catch-all 0.5 for product C.
        assertThat(engine.get(X + ".direct", ctx("A", 18)).getDecimal()).isEqualByComparingTo("0.1");
        assertThat(engine.get(X + ".direct", ctx("C", 18)).getDecimal()).isEqualByComparingTo("0.5");
        assertThatThrownBy(() -> engine.get(X + ".unknown", ctx("A", 30))).isInstanceOf(UnknownParameterException.class);
    }

    @Test
    void picksTheEffectiveVersion() {
        engine.setEffectiveVersion(X, "2");
        assertThat(engine.get(RATE, ctx("A", 30)).getDecimal()).isEqualByComparingTo("0.2");
        // no row matches and the parameter is not nullable
        assertThatThrownBy(() -> engine.get(RATE, ctx("B", 30))).isInstanceOf(ParameterValueNotFoundException.class);

        // Cleared first so only the date decides; 2031-06-01 lies after version 2's schedule start
        // in 2030 and gives 0.2, while 2029-06-01 lies before it and falls back to version 1's
        // 0.1.
        engine.clearEffectiveSetup();
        engine.setEffectiveDate(java.sql.Date.valueOf("2031-06-01"));
        assertThat(engine.get(RATE, ctx("A", 30)).getDecimal()).isEqualByComparingTo("0.2");
        engine.setEffectiveDate(java.sql.Date.valueOf("2029-06-01"));
        assertThat(engine.get(RATE, ctx("A", 30)).getDecimal()).isEqualByComparingTo("0.1");
    }

    @Test
    void callsGroovyAndRhinoFunctions() {
        // Compared through its text as a BigDecimal so the check does not depend on which numeric
        // type the Groovy script returns.
        assertThat(new BigDecimal(engine.call(X + ".groovy", ctx("A", 30), 10, 1).toString())).isEqualByComparingTo("2");
        assertThat(((Number) engine.call(X + ".rhino", ctx("B", 30), 4)).doubleValue()).isEqualTo(2.0);
        assertThat(new BigDecimal(engine.call(X + ".groovyCtx", ctx("A", 30), 10).toString())).isEqualByComparingTo("1");
        assertThat(((Number) engine.call(X + ".rhinoCtx", ctx("B", 30), 4)).doubleValue()).isEqualTo(2.0);
        assertThatThrownBy(() -> engine.call(X + ".none", ctx("A", 30))).isInstanceOf(UnknownFunctionException.class);
        assertThatThrownBy(() -> engine.call(X + ".broken", ctx("A", 30))).isInstanceOf(HyperonRuntimeException.class)
            .hasMessageContaining(X + ".broken").hasRootCauseMessage("broken");
    }

    @Test
    void showsItsCachesToTheProfiler() {
        // These four calls load a parameter of each kind and compile one function per language, so
        // the caches checked below have entries for this run's codes.
        engine.get(RATE, ctx("A", 30));
        engine.get(X + ".type", ctx("A", 30));
        engine.call(X + ".groovy", ctx("A", 30), 10, 1);
        engine.call(X + ".rhino", ctx("B", 30), 4);

        assertThat(engine.getParamCache().list()).filteredOn(e -> e.getValue().getName().startsWith(X))
            .extracting(e -> e.getValue().getName() + "=" + e.getValue().isDictionary())
            .contains(RATE + "=false", X + ".type=true");
        GroovyFunctionInvoker groovy = (GroovyFunctionInvoker) engine.getFunctionManager().getInvokerRepository().getInvoker("groovy");
        // The compiled Groovy file name is expected to end with the prefix and language joined by
        // underscores, _X_groovy, and the Rhino entry's text to contain X_rhino.
        assertThat(groovy.getCompileCacheSnapshot().values()).anyMatch(f -> f.getFileName().endsWith("_" + X + "_groovy"));
        RhinoFunctionInvoker rhino = (RhinoFunctionInvoker) engine.getFunctionManager().getInvokerRepository().getInvoker("rhino");
        assertThat(rhino.getCompileCacheSnapshot().values()).anyMatch(f -> f.toString().contains(X + "_rhino"));
    }

    @Test
    void computesTheLifeInvestSimulation() {
        // Twelve monthly payments of 100 over a 12-month term add up to the 1200 of account
        // capital expected at the end.
        RegularPaymentDefinition monthly = new RegularPaymentDefinition(Frequency.MC_12);
        monthly.setAmount(new BigDecimal("100"));
        monthly.setPaymentSource("regular");
        PolicyValueSimulationParameters parameters = PolicyValueSimulationParameters.newSimulationParameters()
            .withInsuranceTermInMonths(12)
            .withSimulationVariant(SimulationVariant.values()[0])
            .withAlgorithmParameterName(X + ".algorithm")
            .withSuspenseAcountDefinition(new SuspenseAccountDefinition("ACC")
                .withFundDefinition(new FundDefinition("F", "FUND", BigDecimal.ONE, "fund F")).withPaymentDefinition(monthly));
        LifeSimulationFactory simulations = new LifeSimulationFactory();
        simulations.setEngine(engine);
        List<InvestPolicyValueSimulationContext> finished = new ArrayList<>();
        Simulator simulator = simulations.createSimulation(parameters, event -> {
            InvestPolicyValueSimulationEvent e = (InvestPolicyValueSimulationEvent) event;
            if (InvestPolicyValueSimulationEvent.EVENT_SIMULATION_FINISHED.equals(e.getEventName())) {
                finished.add(e.getSimulationContext());
            }
        });

        simulator.execute();

        assertThat(finished).hasSize(1);
        assertThat(finished.get(0).getAccounts().get(0).calculateCurrentAccountCapital()).isEqualByComparingTo("1200");
    }

    @Test
    void readsTheWorkSessionCopyInDeveloperMode() {
        // A second factory on the same data source, in developer mode as user X, so it sees X's
        // open-session copy of the rate at 0.9; it is destroyed in finally so it does not outlive
        // the test.
        HyperonEngineFactory developer = new HyperonEngineFactory();
        developer.setDataSource(ds);
        developer.setDeveloperMode(true);
        developer.setUsername(X);
        try {
            assertThat(developer.create().get(RATE, ctx("A", 30)).getDecimal()).isEqualByComparingTo("0.9");
        } finally {
            developer.destroy();
        }
    }

    @Test
    void readsTheDomain() {
        // P1's title attribute is a literal, read in an empty context as "Gold"; P2 was never
        // inserted, so its path gives null.
        assertThat(engine.getDomain(X, "/PRODUCT[P1]").getAttribute("title").getValue(new DefaultContext()).getString())
            .isEqualTo("Gold");
        assertThat(engine.getDomain(X, "/PRODUCT[P2]")).isNull();
    }

    @Test
    void readsTheDomainCopyOfEitherOfTwoOpenSessions() throws SQLException {
        // A user of its own with two open sessions; the copy of P1, retitled Silver, belongs to
        // the first, and getSessionElementByPath is expected to find it with the second also open.
        String user = X + "s";
        long first = insert("worksession", "username", user, "status", "OPEN", "lastupdate", now());
        insert("worksession", "username", user, "status", "OPEN", "lastupdate", now());
        // head 0 and baseelementid link the copy to the head P1 element inserted in setUp.
        long copy = insert("domainelement", "profile_code", X, "collection_id", products, "code", "P1", "head", 0,
            "worksessionid", first, "baseelementid", gold, "archive", 0);
        insert("domainelementattribute", "domainelement_id", copy, "typeattribute_id", title, "valuetype", "LITERAL", "value", "Silver");

        assertThat(engine.getDomainCacheManager().getSessionElementByPath(X, user, "/PRODUCT[P1]").getAttribute("title")
            .getValue(new DefaultContext()).getString()).isEqualTo("Silver");
    }

    @Test
    void passesDatabaseErrorsThroughTheJdbcProfiler() throws SQLException {
        // No table is named after the bare prefix, so the query fails in the database and the
        // SQLException must reach the caller through the proxied connection.
        try (Connection c = new DataSourceProxy(ds).getConnection()) {
            assertThatThrownBy(() -> c.prepareStatement("select * from " + X).executeQuery()).isInstanceOf(SQLException.class);
        }
    }

    @Test
    void readsTheDomainOfAnEffectiveVersionAfterTheActiveOne() {
        // Hidden while region D's active version 1 is in effect; found once version 2 of that
        // region is made effective.
        assertThat(engine.getDomain(X, "/PRODUCT[P3]")).isNull();
        engine.setEffectiveVersion(X, X + "D", "2");
        assertThat(engine.getDomain(X, "/PRODUCT[P3]")).isNotNull();
    }

    @Test
    void loadsAnExternalMatrixThroughTheDaoOfDataSourceAndInterceptor() throws SQLException {
        // An external-source parameter whose in-memory query returns one row of product, age range
        // and rate, matching the rate levels added next.
        long ext = insert("parameter", "name", X + ".ext", "head", 1, "archive", 0, "cacheable", 1, "nullable", 0,
            "external_source", 1, "external_inmem_query", "select 'A', '18-65', 0.7", "lastupdate", now());
        rateLevels(ext);

        // Loaded through ParameterJdbcDao directly rather than through the engine; the query's
        // single row should become a single entry.
        Parameter p = new ParameterJdbcDao(ds, new ProfilingConnectionInterceptor()).getParameter(X + ".ext", null, 0);

        assertThat(p.getEntries()).hasSize(1);
    }

    @Test
    void keepsTheScheduleHashWhenARegionHasNoSchedule() throws SQLException {
        // A region with an active version but no regionversionschedule row, holding one parameter;
        // after reload the stored hash must equal a freshly computed one.
        long region = insert("region", "code", X + "U");
        long version = insert("regionversion", "region_id", region, "versionnumber", "1", "active", 1, "archive", 0);
        parameter(X + ".unscheduled", version, 0);
        ProfilingConnectionInterceptor interceptor = new ProfilingConnectionInterceptor();
        MpScheduleProvider schedules = new MpScheduleProvider(new VersionJdbcDao(ds, interceptor),
            new ParameterJdbcDao(ds, interceptor), new FunctionJdbcDao(ds, interceptor));

        schedules.reload();

        assertThat(schedules.hash()).isEqualTo(schedules.computeHash());
    }

    @Test
    void startsFromTheSpringBootStarter() {
        // A non-web Spring Boot context that configures the engine from the hyperon.database
        // properties; Liquibase is switched off so starting it leaves the schema alone.
        try (ConfigurableApplicationContext context = new SpringApplicationBuilder(StarterApplication.class)
            .web(WebApplicationType.NONE)
            .properties("hyperon.database.url=" + URL, "hyperon.database.username=" + USER, "hyperon.database.password=" + PASSWORD,
                "spring.liquibase.enabled=false")
            .run()) {
            assertThat(context.getBean(HyperonEngine.class).get(RATE, ctx("A", 30)).getDecimal()).isEqualByComparingTo("0.1");
        }
    }

    /**
     * The shortest application of the starter: Spring Boot's auto-configurations alone.
     */
    @EnableAutoConfiguration
    static class StarterApplication {
    }

    private static DefaultContext ctx(String product, int age) {
        return new DefaultContext().with("product", product).with("age", age);
    }

    private static long parameter(String name, Long version, int cacheable) throws SQLException {
        return insert("parameter", "name", name, "regionversion_id", version, "head", 1, "archive", 0, "cacheable", cacheable,
            "nullable", 0, "lastupdate", now());
    }

    /**
     * The rate levels: product and age (between/ie) in, rate out.
     */
    private static long rate(String name, Long version, int cacheable) throws SQLException {
        long id = parameter(name, version, cacheable);
        rateLevels(id);
        return id;
    }

    private static void rateLevels(long id) throws SQLException {
        level(id, "input", 1, "product", "string", "product", null);
        level(id, "input", 2, "age", "integer", "age", "between/ie");
        level(id, "output", 1, "rate", "number", null, null);
    }

    private static void level(long parameter, String kind, int order, String code, String type, String property, String matcher)
        throws SQLException {
        // Input levels point at the parameter through parameter_id_in and outputs through
        // parameter_id_out; property is the context key an input reads, such as product or age.
        insert("parameterlevel", "input".equals(kind) ? "parameter_id_in" : "parameter_id_out", parameter, "leveltype", kind,
            "orderno", order, "code", code, "type", type, "property", property, "matcher", matcher);
    }

    private static void entry(long parameter, String... levels) throws SQLException {
        // At least three values are needed, since levels[2] is read unconditionally; a fourth,
        // used by the algorithm rows, is optional and stays null otherwise.
        insert("parameterentry", "parameter_id", parameter, "level1", levels[0], "level2", levels[1], "level3", levels[2],
            "level4", levels.length > 3 ? levels[3] : null);
    }

    private static void function(String name, String type, String args, String body) throws SQLException {
        // The implementation row is inserted first because the function row refers to it;
        // tearDown's reverse order then deletes the function before its implementation.
        long impl = insert("functionimpl", "type", type, "args", args, "body", body);
        insert("function", "name", name, "implementation_id", impl, "head", 1, "archive", 0, "lastupdate", now());
    }

    private static Timestamp now() {
        return new Timestamp(System.currentTimeMillis());
    }

    private static void insertCode(String table, String code) throws SQLException {
        try (Connection c = ds.getConnection(); PreparedStatement ps = c.prepareStatement("insert into " + table + " (code) values (?)")) {
            ps.setString(1, code);
            ps.executeUpdate();
        }
        cleanup.add(new Object[]{table, code});
    }

    /**
     * Inserts a row of the given columns and values (in pairs) with an id from mpp_sequence, and
     * registers its deletion.
     */
    private static long insert(String table, Object... columnsAndValues) throws SQLException {
        // One connection per call; the id comes from mpp_sequence before the insert so it can be
        // returned and recorded.
        try (Connection c = ds.getConnection()) {
            long id;
            try (PreparedStatement ps = c.prepareStatement("select nextval('mpp_sequence')"); ResultSet rs = ps.executeQuery()) {
                rs.next();
                id = rs.getLong(1);
            }
            StringBuilder columns = new StringBuilder("id");
            for (int i = 0; i < columnsAndValues.length; i += 2) {
                columns.append(", ").append(columnsAndValues[i]);
            }
            // For insert("region", "code", X) there is one pair, so marks is "?, ?" and the
            // statement becomes insert into region (id, code) values (?, ?).
            String marks = "?" + ", ?".repeat(columnsAndValues.length / 2);
            try (PreparedStatement ps = c.prepareStatement("insert into " + table + " (" + columns + ") values (" + marks + ")")) {
                ps.setLong(1, id);
                for (int i = 1; i < columnsAndValues.length; i += 2) {
                    // Values sit at odd indexes; i / 2 + 2 maps index 1 to parameter 2, index 3 to
                    // parameter 3 and so on, after the id in parameter 1.
                    ps.setObject(i / 2 + 2, columnsAndValues[i]);
                }
                ps.executeUpdate();
            }
            cleanup.add(new Object[]{table, id});
            return id;
        }
    }
}
