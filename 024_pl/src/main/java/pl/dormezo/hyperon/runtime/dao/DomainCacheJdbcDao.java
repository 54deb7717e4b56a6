/*
 * Reads the domain of a profile. SQL is written with @ table and $ column markers and goes through
 * the dialect template's parse before it runs. getTypes, getElements, getAttributes,
 * getDynamicAttributes and getReferences supply what MpDomainCacheProvider turns into a tree; the
 * timestamp queries report when domains last changed. Every query gets a fresh template with fetch
 * size 500, or 1 for the single-value timestamp queries. Results are keyed by the string form of
 * element or collection ids.
 */
package pl.dormezo.hyperon.runtime.dao;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.SortedSet;
import java.util.TreeSet;

import javax.sql.DataSource;

import org.apache.commons.lang3.ObjectUtils;
import org.apache.commons.lang3.StringUtils;

import pl.dormezo.hyperon.runtime.core.datasource.DomainCacheDao;
import pl.dormezo.hyperon.runtime.dao.util.ConnectionInterceptor;
import pl.dormezo.hyperon.runtime.model.DomainAttributeDto;
import pl.dormezo.hyperon.runtime.model.HyperonAttributeDefinitionImpl;
import pl.dormezo.hyperon.runtime.model.HyperonDomainObjectTypeImpl;
import pl.dormezo.hyperon.runtime.model.MpReferenceDto;
import pl.dormezo.hyperon.runtime.model.Type;
import pl.dormezo.hyperon.runtime.sql.DialectRegistry;
import pl.dormezo.hyperon.runtime.sql.DialectTemplate;

/**
 * Dao for the domain of a profile: its types' collections with their attribute definitions, its
 * elements (head copies, or a work session's), their attributes and dynamic attributes, and the
 * references between elements.
 */
public class DomainCacheJdbcDao extends BaseDao implements DomainCacheDao {

    /**
     * Set as the default fetch size in the constructor. The single-value queries ask for 1
     * instead.
     */
    private static final int FETCH_SIZE = 500;

    /**
     * Shared FROM clause. The left joins keep elements without a region version; their region and
     * version columns then read as null, which the version filter's "rv.id is null" keeps.
     */
    private static final String PROFILE_ELEMENTS = " from @domainelement e"
        + "   inner join @domaintypecollection c on e.collection_id = c.id"
        + "   inner join @domaintype t on c.type_id = t.id"
        + "   left join @regionversion rv on e.regionversion_id = rv.id"
        + "   left join @region r on rv.region_id = r.id";

    /**
     * Taken from the registry once, when the DAO is constructed.
     */
    private final DialectTemplate dialect;

    public DomainCacheJdbcDao(DataSource dataSource, ConnectionInterceptor connectionInterceptor) {
        super(dataSource, connectionInterceptor);
        this.dialect = DialectRegistry.getDialectTemplate();
        setDefaultFetchSize(FETCH_SIZE);
    }

    /**
     * The collections of the profile's types by id, each knowing its owning and element type, its
     * children collections (those of its element type) and its element type's attributes.
     */
    public Map<String, HyperonDomainObjectTypeImpl> getTypes(String profileCode) {
        Map<Integer, String[]> types = new HashMap<>();
        jdbcTemplate().query(dialect.parse("select id, $code, $name, roottype from @domaintype where profile_code = ? and $archive = 0"),
            new Object[]{profileCode}, rs -> {
                // Each entry holds code, name and roottype as a string. getInt reads a NULL
                // roottype as 0, so it becomes "0".
                types.put(rs.getInt(1), new String[]{rs.getString(2), rs.getString(3), String.valueOf(rs.getInt(4))});
            });

        Map<String, HyperonDomainObjectTypeImpl> collections = new LinkedHashMap<>();
        Map<Integer, Integer> elementTypeOf = new HashMap<>();
        Map<Integer, Integer> ownerTypeOf = new HashMap<>();
        // Ordered by collorder, and the LinkedHashMap keeps that order in the result.
        jdbcTemplate().query(dialect.parse(" select c.id, c.$code, c.$name, c.multiple, c.type_id, c.collectiontype_id"
                + " from @domaintypecollection c inner join @domaintype t on c.type_id = t.id"
                + " where t.profile_code = ? and c.$archive = 0 order by c.collorder"),
            new Object[]{profileCode}, rs -> {
                HyperonDomainObjectTypeImpl coll = new HyperonDomainObjectTypeImpl(rs.getInt(1), rs.getString(2), rs.getString(3));
                coll.setMultiple(rs.getBoolean(4));
                // c.type_id is the owning type and c.collectiontype_id is the element type. A type
                // not read (archived or in another profile) leaves the codes null.
                String[] owner = types.get(rs.getInt(5));
                String[] element = types.get(rs.getInt(6));
                coll.setTypeCode(owner != null ? owner[0] : null);
                // The collection is a root collection when its owning type has roottype 1.
                coll.setRootCollection(owner != null && "1".equals(owner[2]));
                coll.setCollectionType(element != null ? element[0] : null, element != null ? element[1] : null);
                collections.put(String.valueOf(coll.getId()), coll);
                ownerTypeOf.put(coll.getId(), rs.getInt(5));
                elementTypeOf.put(coll.getId(), rs.getInt(6));
            });

        Map<Integer, List<HyperonAttributeDefinitionImpl>> definitions = new HashMap<>();
        // Definitions are grouped by their type id, in attribute id order.
        jdbcTemplate().query(dialect.parse(" select a.id, a.$code, a.$name, a.$type, a.groupname, a.defaultvalue, a.defaultvaluetype, a.type_id"
                + " from @domaintypeattribute a inner join @domaintype t on a.type_id = t.id"
                + " where t.profile_code = ? and a.$archive = 0 order by a.id"),
            new Object[]{profileCode}, rs -> {
                HyperonAttributeDefinitionImpl d = new HyperonAttributeDefinitionImpl(rs.getString(4), rs.getString(2), rs.getString(3), rs.getString(5));
                d.setDefaultValue(rs.getString(6));
                d.setDefaultType(toType(rs.getString(7)));
                definitions.computeIfAbsent(rs.getInt(8), k -> new ArrayList<>()).add(d);
            });

        // Each collection takes the attribute definitions of its element type. As child types it
        // takes every collection owned by that element type. For example, with A (owner T1,
        // element T2) and B (owner T2, element T3), B becomes a child type of A. The check
        // compares every pair of collections.
        for (HyperonDomainObjectTypeImpl coll : collections.values()) {
            Integer elementType = elementTypeOf.get(coll.getId());
            // A collection whose element type has no attributes gets none.
            definitions.getOrDefault(elementType, new ArrayList<>()).forEach(coll::addAttributeDefinition);
            for (HyperonDomainObjectTypeImpl other : collections.values()) {
                if (elementType != null && elementType.equals(ownerTypeOf.get(other.getId()))) {
                    coll.addChildType(other);
                }
            }
        }
        return collections;
    }

    /**
     * The profile's elements: head copies (sessionIds null) or the view of the given work sessions
     * (their copies and the heads they have no copy of), in the region versions given (none: the
     * active versions; regions without a given version use their active one).
     */
    public List<ElementRow> getElements(String profileCode, Collection<Integer> versionIds, Collection<Integer> sessionIds) {
        // Arguments must follow the order of the ? marks: the profile code, then session ids
        // twice, then version ids twice.
        List<Object> args = new ArrayList<>();
        args.add(profileCode);
        StringBuilder sb = new StringBuilder(" select e.id, e.$code, e.$name, e.parent_id, e.collection_id, e.baseelementid,"
            + " r.$code as region_code, rv.versionnumber, rv.id as version_id")
            .append(PROFILE_ELEMENTS)
            .append(" where t.profile_code = ? and e.$archive = 0");
        if (sessionIds == null) {
            sb.append(" and e.head = 1");
        } else {
            // One ? per session id, used in both in-lists. An element is kept when it is in one of
            // the sessions, or when it is a head with no non-archived copy in them. For example,
            // if head 12 has copy 57 in session 3, row 57 is kept and row 12 is dropped.
            String in = StringUtils.repeat("?", ",", sessionIds.size());
            sb.append(" and (e.worksessionid in (" + in + ") or e.head = 1 and not exists (select 1 from @domainelement s"
                + " where s.baseelementid = e.id and s.worksessionid in (" + in + ") and s.$archive = 0))");
            // Added twice because the same in-list appears twice in the SQL.
            args.addAll(sessionIds);
            args.addAll(sessionIds);
        }
        appendVersionFilter(sb, args, versionIds);
        // Ordered by id, not by tree depth, so a child can come before its parent.
        sb.append(" order by e.id");

        return jdbcTemplate().query(dialect.parse(sb.toString()), args.toArray(), (rs, i) -> {
            ElementRow row = new ElementRow();
            row.id = rs.getInt(1);
            row.code = rs.getString(2);
            row.name = rs.getString(3);
            // getInt reads SQL NULL as 0, and wasNull tells the two apart. A missing parent
            // becomes null, which marks a root.
            int parent = rs.getInt(4);
            row.parentId = rs.wasNull() ? null : parent;
            row.collectionId = rs.getInt(5);
            int base = rs.getInt(6);
            row.baseElementId = rs.wasNull() ? null : base;
            row.regionCode = rs.getString(7);
            row.versionNumber = rs.getString(8);
            int vid = rs.getInt(9);
            row.versionId = rs.wasNull() ? null : vid;
            return row;
        });
    }

    /**
     * With no ids, only rows with no version or an active version pass. With ids, a row passes
     * when it has no version, has a chosen version, or has an active version in a region where no
     * version was chosen. For example, with {7}, where region R1 holds 5 (active) and 7, and
     * region R2 holds active 9, rows of 7 and 9 pass and rows of 5 do not.
     */
    private void appendVersionFilter(StringBuilder sb, List<Object> args, Collection<Integer> versionIds) {
        if (versionIds == null || versionIds.isEmpty()) {
            sb.append(" and (rv.id is null or rv.active = 1)");
            return;
        }
        String in = StringUtils.repeat("?", ",", versionIds.size());
        sb.append(" and (rv.id is null or rv.id in (").append(in).append(")")
          .append(" or (rv.active = 1 and rv.region_id not in (select v.region_id from @regionversion v where v.id in (")
          .append(in).append("))))");
        // Added twice, once for each in-list.
        args.addAll(versionIds);
        args.addAll(versionIds);
    }

    /**
     * The valued attributes of the profile's elements, by element id, each with the time its
     * reading took.
     */
    public Map<String, List<DomainAttributeLoadWrapper>> getAttributes(String profileCode) {
        // Not limited to head or session elements; the provider picks values by element id.
        Map<String, List<DomainAttributeLoadWrapper>> result = new HashMap<>();
        String sql = dialect.parse(" select ea.domainelement_id, ea.id, a.$code, a.$name, a.$type, ea.$value, ea.valuetype"
            + " from @domainelementattribute ea"
            + "   inner join @domaintypeattribute a on ea.typeattribute_id = a.id"
            + "   inner join @domaintype t on a.type_id = t.id"
            + " where t.profile_code = ?");
        readAttributes(sql, profileCode, result);
        return result;
    }

    /**
     * The dynamic attributes (set on an element, not declared by its type), by element id.
     */
    public Map<String, List<DomainAttributeLoadWrapper>> getDynamicAttributes(String profileCode) {
        Map<String, List<DomainAttributeLoadWrapper>> result = new HashMap<>();
        String sql = dialect.parse(" select x.domainelement_id, x.id, x.$code, x.$name, x.$type, x.$value, x.valuetype"
            + " from @domainelementextraattr x"
            + "   inner join @domainelement e on x.domainelement_id = e.id"
            + "   inner join @domaintypecollection c on e.collection_id = c.id"
            + "   inner join @domaintype t on c.type_id = t.id"
            + " where t.profile_code = ?");
        readAttributes(sql, profileCode, result);
        return result;
    }

    private void readAttributes(String sql, String profileCode, Map<String, List<DomainAttributeLoadWrapper>> result) {
        // A one-slot array so the lambda can update it. Each LoadTime runs from the previous row's
        // read, or for the first row from before the query ran, to the current one.
        long[] last = {System.currentTimeMillis()};
        jdbcTemplate().query(sql, new Object[]{profileCode}, rs -> {
            int elementId = rs.getInt(1);
            DomainAttributeDto dto = new DomainAttributeDto(rs.getInt(2), rs.getString(3), rs.getString(4), rs.getString(5),
                rs.getString(6), toType(rs.getString(7)), elementId, null);
            long now = System.currentTimeMillis();
            result.computeIfAbsent(String.valueOf(elementId), k -> new ArrayList<>())
                .add(new DomainAttributeLoadWrapper(dto, new LoadTime(last[0], now)));
            last[0] = now;
        });
    }

    /**
     * The references of the profile's elements, by the referencing element's id.
     */
    public Map<String, List<MpReferenceDto>> getReferences(String profileCode) {
        // Keyed by the string form of dr.parent_id.
        Map<String, List<MpReferenceDto>> result = new HashMap<>();
        String sql = dialect.parse(" select dr.parent_id, dr.elementpath, dr.collection_id, c.$code"
            + " from @domainreference dr"
            + "   inner join @domaintypecollection c on dr.collection_id = c.id"
            + "   inner join @domaintype t on c.type_id = t.id"
            + " where t.profile_code = ? and dr.$archive = 0");
        jdbcTemplate().query(sql, new Object[]{profileCode}, rs -> {
            result.computeIfAbsent(String.valueOf(rs.getInt(1)), k -> new ArrayList<>())
                .add(new MpReferenceDto(rs.getString(2), rs.getInt(3), rs.getString(4)));
        });
        return result;
    }

    /**
     * The last change of each profile's domain (types or elements).
     */
    @Override
    public Map<String, Date> getLastUpdatesByProfile() {
        // Left joins keep a profile that has types but no collections or elements; its element
        // maximum is then null.
        Map<String, Date> result = new HashMap<>();
        String sql = dialect.parse(" select t.profile_code, max(e.modifieddate), max(t.modifieddate)"
            + " from @domaintype t"
            + "   left join @domaintypecollection c on c.type_id = t.id"
            + "   left join @domainelement e on e.collection_id = c.id"
            + " group by t.profile_code");
        jdbcTemplate().query(sql, new Object[0], rs -> {
            Date a = rs.getTimestamp(2);
            Date b = rs.getTimestamp(3);
            // Takes the later of the two dates, or whichever is not null. Both null gives a null
            // entry.
            Date max = a == null ? b : (b == null || a.after(b) ? a : b);
            result.put(rs.getString(1), max);
        });
        return result;
    }

    @Override
    public Date getLastUpdateForProfile(String profileCode) {
        // A profile with no head elements gives a Date of epoch 0, not null.
        return orNever(jdbcTemplate(1).queryForObject(dialect.parse(" select max(e.modifieddate)" + PROFILE_ELEMENTS
            + " where t.profile_code = ? and e.head = 1"), Date.class, profileCode));
    }

    @Override
    public Date getDefinitionLastUpdateInProfile(String profileCode) {
        // Takes the maximum over the modified dates of types, attributes and collections. The
        // profile code is passed three times, once for each ? in the union.
        return orNever(jdbcTemplate(1).queryForObject(dialect.parse(" select max(d) from ("
            + " select t.modifieddate as d from @domaintype t where t.profile_code = ?"
            + " union all select a.modifieddate from @domaintypeattribute a inner join @domaintype t on a.type_id = t.id where t.profile_code = ?"
            + " union all select c.modifieddate from @domaintypecollection c inner join @domaintype t on c.type_id = t.id where t.profile_code = ?"
            + ") x"), Date.class, profileCode, profileCode, profileCode));
    }

    @Override
    public Date getSessionLastUpdateForProfile(String profileCode, String user) {
        // the session's last update counts too: it moves when an element leaves the session
        List<Date> dates = jdbcTemplate(1).query(dialect.parse(" select max(e.modifieddate), max(s.lastupdate) from @worksession s"
            + "   left join @domainelement e on e.worksessionid = s.id and e.collection_id in (select c.id"
            + "     from @domaintypecollection c inner join @domaintype t on c.type_id = t.id where t.profile_code = ?)"
            + " where s.username = ? and s.$status = 'OPEN'"), new Object[]{profileCode, user},
            (rs, i) -> ObjectUtils.max(rs.getTimestamp(1), rs.getTimestamp(2)));
        // An aggregate without GROUP BY gives one row even when the user has no open session.
        // ObjectUtils.max of two nulls is null, which orNever turns into epoch 0.
        return orNever(dates.isEmpty() ? null : dates.get(0));
    }

    private static Date orNever(Date date) {
        // Callers always get a Date to compare; "never changed" is epoch 0.
        return date != null ? date : new Date(0);
    }

    @Override
    public SortedSet<Integer> getSystemVersionWithoutMy(String profileCode, SortedSet<Integer> myVersionIds) {
        List<Object> args = new ArrayList<>();
        args.add(profileCode);
        StringBuilder sb = new StringBuilder(" select rv.id from @regionversion rv inner join @region r on rv.region_id = r.id"
            + " where r.profile_code = ? and rv.active = 1 and rv.$archive = 0");
        if (!myVersionIds.isEmpty()) {
            sb.append(" and rv.region_id not in (select v.region_id from @regionversion v where v.id in (")
              .append(StringUtils.repeat("?", ",", myVersionIds.size())).append("))");
            args.addAll(myVersionIds);
        }
        return new TreeSet<>(jdbcTemplate().query(dialect.parse(sb.toString()), args.toArray(), (rs, i) -> rs.getInt(1)));
    }

    /**
     * The ids of the open work sessions of the user.
     */
    public List<Integer> getUserSessionIds(String user) {
        // Returned in the order the database gives them.
        return jdbcTemplate().query(dialect.parse("select id from @worksession where username = ? and $status = 'OPEN'"),
            new Object[]{user}, (rs, i) -> rs.getInt(1));
    }

    private static Type toType(String text) {
        // Blank text maps to LITERAL. Other text is trimmed and upper-cased, so " formula " is
        // looked up as FORMULA. A name that is not a Type constant makes valueOf throw
        // IllegalArgumentException.
        if (StringUtils.isBlank(text)) {
            return Type.LITERAL;
        }
        return Type.valueOf(text.trim().toUpperCase());
    }

    /**
     * An element row.
     */
    public static class ElementRow {

        /**
         * The fields are set directly by the row mapper in getElements; there are no setters.
         */
        private int id;

        private String code;

        private String name;

        /**
         * Null for a root element.
         */
        private Integer parentId;

        private int collectionId;

        /**
         * Set only for an element that copies another element.
         */
        private Integer baseElementId;

        private String regionCode;

        private String versionNumber;

        /**
         * Null when the element has no region version; the region code and version number are then
         * null too.
         */
        private Integer versionId;

        public int getId() {
            return id;
        }

        public String getCode() {
            return code;
        }

        public String getName() {
            return name;
        }

        public Integer getParentId() {
            return parentId;
        }

        public int getCollectionId() {
            return collectionId;
        }

        public Integer getBaseElementId() {
            return baseElementId;
        }

        public String getRegionCode() {
            return regionCode;
        }

        public String getVersionNumber() {
            return versionNumber;
        }

        public Integer getVersionId() {
            return versionId;
        }
    }

    /**
     * An attribute read, with the time its reading took (for the attribute profiler).
     */
    public static class DomainAttributeLoadWrapper {

        private final DomainAttributeDto dto;

        private final LoadTime loadTime;

        public DomainAttributeLoadWrapper(DomainAttributeDto dto, LoadTime loadTime) {
            this.dto = dto;
            this.loadTime = loadTime;
        }

        public DomainAttributeDto getDto() {
            return dto;
        }

        public LoadTime getLoadTime() {
            return loadTime;
        }
    }

    /**
     * Both values come from System.currentTimeMillis, so end minus start is the duration in
     * milliseconds.
     */
    public static class LoadTime {

        private final long start;

        private final long end;

        public LoadTime(long start, long end) {
            this.start = start;
            this.end = end;
        }

        public long getStart() {
            return start;
        }

        public long getEnd() {
            return end;
        }
    }
}
