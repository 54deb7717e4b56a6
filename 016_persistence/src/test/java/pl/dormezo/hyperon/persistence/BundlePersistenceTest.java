/*
 * Sets up a one-attribute sandbox definition directly over JDBC. The persistence factory's
 * BundleService then creates, fills and persists a bundle for it, reloads that bundle by id, and
 * the test checks its revision and value. Every row the test inserts shares one id derived from a
 * random profile name, and cleanUp deletes those rows after each test.
 */
package pl.dormezo.hyperon.persistence;

import static org.assertj.core.api.Assertions.assertThat;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.UUID;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.postgresql.ds.PGSimpleDataSource;

import pl.dormezo.hyperon.persistence.factory.HyperonPersistenceFactory;
import pl.dormezo.hyperon.persistence.model.value.Bundle;
import pl.dormezo.hyperon.persistence.service.BundleService;

/**
 * A bundle of a sandbox definition saved in the installed schema's bundle table and read back
 * (settings: -Dtest.db.url, -Dtest.db.user, -Dtest.db.password).
 */
class BundlePersistenceTest {

    static final String URL = System.getProperty("test.db.url", "jdbc:postgresql://localhost:5432/mpp");
    static final String USER = System.getProperty("test.db.user", "mpp");
    static final String PASSWORD = System.getProperty("test.db.password", "mpp");

    final PGSimpleDataSource ds = new PGSimpleDataSource();
    /**
     * A t plus eight characters of a random UUID, so each run works under its own profile name.
     */
    final String profile = "t" + UUID.randomUUID().toString().substring(0, 8);
    final int definition = Math.abs(profile.hashCode());
    long bundleId;

    @Test
    void savesAndLoadsABundle() throws SQLException {
        ds.setURL(URL);
        ds.setUser(USER);
        ds.setPassword(PASSWORD);
        Timestamp now = new Timestamp(System.currentTimeMillis());
        // The definition, its Policy type and its premium attribute of type number all take the
        // same id. The type and attribute point to their parents through definition_id and
        // type_id.
        execute("insert into sandboxtypesdefinition (id, name, modifieddate) values (?, ?, ?)", definition, profile, now);
        execute("insert into sandboxtype (id, definition_id, name, contextmodel, modifieddate) values (?, ?, ?, ?, ?)",
            definition, definition, "Policy", 1, now);
        execute("insert into sandboxattribute (id, type_id, name, smartparamtypename, multivalue, gmopersistence, modifieddate)"
            + " values (?, ?, ?, ?, ?, ?, ?)", definition, definition, "premium", "number", 0, "YES", now);

        HyperonPersistenceFactory factory = new HyperonPersistenceFactory();
        factory.setDataSource(ds);
        BundleService service = factory.create();
        Bundle bundle = service.create(profile);
        bundle.set("premium", new BigDecimal("120.50"));
        service.persist(bundle);
        bundleId = bundle.getId();
        // Emptied so that the load below reads the bundle from the table instead of getting the
        // cached instance back.
        service.getCacheManager().getBundleCache().clear();

        Bundle loaded = service.load(bundleId, profile);
        assertThat(loaded.getRevision()).isEqualTo(bundle.getRevision());
        assertThat(loaded.get("premium").asValue().getDecimal()).isEqualByComparingTo("120.50");
    }

    @AfterEach
    void cleanUp() throws SQLException {
        // Deletes in reverse of insert order, the bundle first. If the test stopped before
        // persist, bundleId is still 0 and this delete matches id 0.
        execute("delete from bundle where id = ?", bundleId);
        execute("delete from sandboxattribute where id = ?", definition);
        execute("delete from sandboxtype where id = ?", definition);
        execute("delete from sandboxtypesdefinition where id = ?", definition);
    }

    private void execute(String sql, Object... values) throws SQLException {
        try (Connection c = ds.getConnection(); PreparedStatement ps = c.prepareStatement(sql)) {
            for (int i = 0; i < values.length; i++) {
                // JDBC parameter indexes start at 1.
                ps.setObject(i + 1, values[i]);
            }
            ps.executeUpdate();
        }
    }
}
