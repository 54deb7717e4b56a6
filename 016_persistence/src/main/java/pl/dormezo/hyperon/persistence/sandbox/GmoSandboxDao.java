/*
 * Reads a sandbox definition for a profile name from the database through Spring JDBC and builds a
 * GmoSandbox from it. getSandbox first resolves the sandbox id, then loads entity types into a map
 * keyed by id. It then attaches attribute rows to their owning entity from that map, and can
 * optionally attach suggested values to attributes already loaded. Each step relies on the map
 * filled by the step before. Attribute rows that are not persistence-managed are dropped unless
 * extractAll is set. getLastUpdate separately reports the newest modification time across the
 * definition tables.
 */
package pl.dormezo.hyperon.persistence.sandbox;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.sql.DataSource;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.mutable.MutableLong;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.core.RowCallbackHandler;
import org.springframework.jdbc.core.support.JdbcDaoSupport;

public class GmoSandboxDao extends JdbcDaoSupport {

    private final Logger log = LoggerFactory.getLogger(this.getClass());

    /**
     * Entity rows are selected by definition id; contextmodel marks a root entity.
     */
    private static final String SELECT_ENTITIES_QUERY =
            " select id, name, description, contextmodel, gmoTableName " +
                    " from sandboxtype " +
                    "where definition_id = ?";

    /**
     * Selects the attributes of every entity in the definition; type_id is the owning entity and
     * sandboxtype_id the referenced entity type.
     */
    private static final String SELECT_ATTRIBUTES_QUERY =
            " select " +
                    "    sa.id, sa.name, sa.description, sa.smartparamtypename, " +
                    "    sa.sandboxtype_id, sa.type_id, sa.multivalue, sa.gmopersistence, sa.gmocolumnname" +
                    " from sandboxattribute sa " +
                    "    inner join sandboxtype st on sa.type_id = st.id" +
                    " where st.definition_id = ?";

    private static final String SELECT_SUGGESTED_VALUES_QUERY =
            " select sa.type_id, sa.id, sv.valueprovidername, sv.valueprovidersettings" +
                    " from suggestedvalueconfiguration sv" +
                    "    inner join sandboxattribute sa on sv.id = sa.id" +
                    "   inner join sandboxtype st on sa.type_id = st.id" +
                    " where st.definition_id = ?";

    /**
     * Each branch yields one maximum, so the query returns three rows, and any of them may be
     * null.
     */
    private static final String SELECT_LAST_UPDATE_QUERY =
            " select max(modifieddate) from sandboxtype " +
                    "union all select max(modifieddate) from sandboxattribute " +
                    "union all select max(modifieddate) from sandboxtypesdefinition";


    private static final String SELECT_SANBOX_ID_QUERY =
            "select id from sandboxtypesdefinition where name = ?";

    /**
     * Table name given to a root entity whose own table name is empty; when null or empty, no
     * fallback is applied.
     */
    private final String defaultRootName;

    public GmoSandboxDao(DataSource dataSource) {
        this(dataSource, null);
    }

    public GmoSandboxDao(DataSource dataSource, String defaultRootName) {
        setDataSource(dataSource);
        this.defaultRootName = defaultRootName;
    }

    /**
     * Loads the sandbox for the given profile, or null if there is none.
     */
    public GmoSandbox getSandbox(String profile, boolean extractAll, boolean suggestedValues) {
        log.debug("loading sandbox for profile: {}", profile);
        long t = System.currentTimeMillis();

        // Null when the profile matches no definition row or more than one, and in that case no
        // sandbox is returned.
        Integer sandboxId = getSandboxId(profile);
        if (sandboxId == null) {
            return null;
        }

        // Entities must be loaded first, because attribute and suggested value rows are resolved
        // through this map by id.
        Map<Integer, GmoSandboxEntity> entities = fetchEntities(sandboxId);
        fetchAttributes(sandboxId, entities, extractAll);
        if (suggestedValues) {
            fetchSuggestedValues(sandboxId, entities);
        }

        t = System.currentTimeMillis() - t;
        log.debug("sandbox loaded, time={}", t);

        return new GmoSandbox(sandboxId, entities.values());
    }

    private Map<Integer, GmoSandboxEntity> fetchEntities(int sandboxId) {
        // A separate template is built here, so the fetch size set below leaves the template from
        // getJdbcTemplate unchanged.
        JdbcTemplate jdbc = new JdbcTemplate(getDataSource());
        jdbc.setFetchSize(100);

        Map<Integer, GmoSandboxEntity> entities = new HashMap<>();
        jdbc.query(SELECT_ENTITIES_QUERY, (RowCallbackHandler) rs -> createEntity(entities, rs), sandboxId);
        return entities;
    }

    private void createEntity(Map<Integer, GmoSandboxEntity> entities, ResultSet rs) throws SQLException {
        int id = rs.getInt("id");
        String name = rs.getString("name");
        String desc = rs.getString("description");
        String tableName = rs.getString("gmoTableName");
        boolean root = rs.getBoolean("contextmodel");

        // root entity without table name falls back to the default root name
        if (root && StringUtils.isEmpty(tableName) && StringUtils.isNotEmpty(defaultRootName)) {
            tableName = defaultRootName;
        }

        entities.put(id, new GmoSandboxEntity(id, name, desc, tableName, root));
    }

    private void fetchAttributes(int sandboxId, Map<Integer, GmoSandboxEntity> entities, boolean extractAll) {
        JdbcTemplate jdbc = new JdbcTemplate(getDataSource());
        jdbc.setFetchSize(200);

        jdbc.query(SELECT_ATTRIBUTES_QUERY, (RowCallbackHandler) rs -> {
            int attrId = rs.getInt("id");
            String attrName = rs.getString("name");
            String attrDesc = rs.getString("description");
            int ownerTypeId = rs.getInt("type_id");
            String simpleType = rs.getString("smartparamtypename");
            int entityTypeId = rs.getInt("sandboxtype_id");
            boolean collection = rs.getBoolean("multivalue");
            String gmoBinding = rs.getString("gmopersistence");
            String columnName = rs.getString("gmocolumnname");

            GmoSandboxAttribute attr = new GmoSandboxAttribute();
            attr.setId(attrId);
            attr.setName(attrName);
            attr.setDescription(attrDesc);
            attr.setSimpleType(simpleType);

            // A positive sandboxtype_id means the attribute refers to another entity type, whose
            // name is taken from the map of entities already loaded.
            if (entityTypeId > 0) {
                GmoSandboxEntity entity = entities.get(entityTypeId);
                attr.setEntityType(entity.getName());
            }

            // The binding, collection flag and column data are set only for kept attributes, and
            // only kept attributes are added to their owner.
            if (extractAll || isGmoManaged(gmoBinding)) {
                attr.setGmoBinding(gmoBinding);
                attr.setCollection(collection);
                attr.setColumnMapping(isColumnMapped(gmoBinding));
                attr.setColumnName(columnName);
                // A DB_COLUMN attribute without an explicit column name uses its attribute name as
                // the column.
                if (attr.isColumnMapping() && attr.getColumnName() == null) {
                    attr.setColumnName(attr.getName());
                }
                entities.get(ownerTypeId).addAttribute(attr);
            }
        }, sandboxId);
    }

    @Deprecated
    public void fetchSuggestedValues(int sandboxId, Map<Integer, GmoSandboxEntity> entities) {
        JdbcTemplate jdbc = new JdbcTemplate(getDataSource());
        jdbc.setFetchSize(50);

        jdbc.query(SELECT_SUGGESTED_VALUES_QUERY, (RowCallbackHandler) rs -> {
            int ownerTypeId = rs.getInt("type_id");
            int attributeId = rs.getInt("id");
            String providerName = rs.getString("valueprovidername");
            String json = rs.getString("valueprovidersettings");

            GmoSandboxEntity entity = entities.get(ownerTypeId);
            // Matched by attribute id within the owner's attributes. Rows for attributes skipped
            // while loading find null here and are ignored.
            GmoSandboxAttribute attribute = entity.findAttribute(attributeId);

            if (attribute != null) {
                attribute.setSuggestedValue(new GmoSandboxSuggestedValue(providerName, json));
            }
        }, sandboxId);
    }

    public long getLastUpdate() {
        // Starts at 0, so null maxima count as 0, and the result is 0 when none of the three
        // tables has a date. Otherwise the result is the largest time in epoch milliseconds.
        MutableLong max = new MutableLong(0);
        getJdbcTemplate().query(SELECT_LAST_UPDATE_QUERY, rs -> {
            Timestamp ts = rs.getTimestamp(1);
            long time = ts != null ? ts.getTime() : 0;
            if (time > max.longValue()) {
                max.setValue(time);
            }
        });

        return max.longValue();
    }

    private boolean isGmoManaged(String code) {
        return SandboxAttrGmoPersistence.isGmoManaged(code);
    }

    /**
     * Only the DB_COLUMN code counts; a code naming no constant makes from throw
     * IllegalArgumentException.
     */
    private boolean isColumnMapped(String code) {
        return SandboxAttrGmoPersistence.from(code) == SandboxAttrGmoPersistence.DB_COLUMN;
    }

    private Integer getSandboxId(String profile) {
        List<Integer> result = getJdbcTemplate().queryForList(SELECT_SANBOX_ID_QUERY, Integer.class, profile);
        // Requires exactly one definition with this name.
        if (result == null || result.size() != 1) {
            return null;
        }

        return result.get(0);
    }
}
