/*
 * Turns one search element at a time into a single SQL query and reads its rows into
 * GlobalSearchEntry objects. Each public find method picks the value column and joins for the
 * element. It adds the visibility condition from visible, the profile condition, and the candidate
 * condition from match, then binds the same named parameters from params. read runs the query,
 * starts each entry's builder with the category, element and like flag, lets an EntryMapper fill
 * in the rest, and rechecks values with the PhraseMatcher. Every query has an ORDER BY, so the max
 * cap keeps the first rows in that order. Matrix cells are instead grouped in SQL, one row per
 * parameter and column.
 */
package pl.dormezo.mpp.mp.search.global.dao;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import javax.sql.DataSource;

import org.springframework.jdbc.core.namedparam.MapSqlParameterSource;
import org.springframework.jdbc.core.namedparam.NamedParameterJdbcTemplate;
import org.springframework.stereotype.Repository;

import pl.dormezo.mpp.mp.api.dto.worksession.MpElementType;
import pl.dormezo.mpp.mp.search.global.configuration.GlobalSearchElement;
import pl.dormezo.mpp.mp.search.global.entry.GlobalSearchEntry;
import pl.dormezo.mpp.mp.search.global.util.ParameterMatrixSearchMode;
import pl.dormezo.mpp.mp.search.global.util.PhraseMatcher;

/**
 * Reads the candidates of the global search from the mpp tables.
 * <p>
 * A user sees the copies of parameters, functions and domain elements that are not archived and
 * are published (head) or of the user's work session, except a published copy that the session
 * changed or deleted. Parameters and functions of a region version belong to the region's profile;
 * global ones to every profile. A null profile code searches every profile.
 * <p>
 * The SQL only narrows down: a like search and a free text search take values that contain the
 * phrase, other searches values equal to it (case ignored); each value read is then checked with
 * the {@link PhraseMatcher}. Each read stops at {@code max} entries.
 */
@Repository
public class GlobalSearchDao {

    /**
     * Appended after each like, so the database honours the escape character that PhraseMatcher
     * uses when it builds the :contains pattern.
     */
    private static final String ESCAPE = " escape '" + PhraseMatcher.LIKE_ESCAPE + "'";

    /**
     * Left joins keep global parameters, those with no region version. They come back with a null
     * region_code and versionnumber, and globalOrInProfile relies on rv.id being null for them.
     */
    private static final String PARAMETER_FROM = " from parameter p"
            + " left join regionversion rv on rv.id = p.regionversion_id left join region r on r.id = rv.region_id";

    /**
     * A function with no implementation row is still found by code or tag. For a FUNCTION_BODY
     * search its body is null, so lower(null) like fails and it is left out.
     */
    private static final String FUNCTION_FROM = " from function f left join functionimpl fi on fi.id = f.implementation_id"
            + " left join regionversion rv on rv.id = f.regionversion_id left join region r on r.id = rv.region_id";

    /**
     * Inner joins require a collection and a type. dt supplies the profile_code that findDomain
     * filters and sorts by.
     */
    private static final String DOMAIN_ELEMENT_FROM = " from domainelement de"
            + " join domaintypecollection dc on dc.id = de.collection_id join domaintype dt on dt.id = dc.type_id"
            + " left join regionversion rv on rv.id = de.regionversion_id left join region r on r.id = rv.region_id";

    /**
     * Matrix cells are held in columns level1 to level8, and findMatrixCells builds one subquery
     * per column.
     */
    private static final int MATRIX_COLUMNS = 8;

    private final NamedParameterJdbcTemplate jdbc;

    public GlobalSearchDao(DataSource dataSource) {
        this.jdbc = new NamedParameterJdbcTemplate(dataSource);
    }

    /** Finds in the definitions of parameters: code, description, tags, level codes and sources. */
    public List<GlobalSearchEntry> findParameters(GlobalSearchElement element, PhraseMatcher matcher, String profileCode, int sessionId, int max) {
        String value;
        String join = "";
        switch (element) {
            case PARAMETER_CODE:
                value = "p.name";
                break;
            case PARAMETER_DESCRIPTION:
                value = "p.description";
                break;
            case PARAMETER_TAG:
                value = "t.name";
                // Only matching tags pass the where, so a parameter gets one entry per matching
                // tag.
                join = " join parametertag pt on pt.parameter_id = p.id join tag t on t.id = pt.tag_id";
                break;
            case PARAMETER_LEVEL_CODE:
                value = "l.code";
                // Level codes are searched on both input and output levels of the parameter.
                join = " join parameterlevel l on (l.parameter_id_in = p.id or l.parameter_id_out = p.id)";
                break;
            case PARAMETER_LEVEL_SOURCE:
                value = "l.property";
                // Only input levels are joined here, since only they carry a source.
                join = " join parameterlevel l on l.parameter_id_in = p.id";
                break;
            default:
                throw new IllegalArgumentException("not a parameter element: " + element);
        }
        // All five parameters are bound every time. :profile is null when no profile is given, but
        // then no condition refers to it.
        MapSqlParameterSource params = params(matcher, sessionId, profileCode);
        // The column names id, name, region_code, versionnumber and val are the ones ELEMENT_VALUE
        // reads. val is in the ORDER BY, so several tags or levels of one parameter come out in a
        // fixed order.
        String sql = "select p.id, p.name, r.code as region_code, rv.versionnumber, " + value + " as val"
                + PARAMETER_FROM + join
                + " where " + visible("p", MpElementType.PARAMETER) + globalOrInProfile(profileCode)
                + " and " + match(value, element.isFreeText(), matcher)
                + " order by p.name, r.code, rv.versionnumber, val";
        return read(sql, params, max, ELEMENT_VALUE, element, matcher, true);
    }

    /**
     * Finds in the cells of matrices, one entry per matrix column that has matching cells, with
     * their count and the smallest matching value.
     */
    public List<GlobalSearchEntry> findMatrixCells(ParameterMatrixSearchMode mode, String parameterCode, PhraseMatcher matcher,
                                                   String profileCode, int sessionId, int max) {
        MapSqlParameterSource params = params(matcher, sessionId, profileCode);
        String parameters;
        switch (mode) {
            case FULL:
                // FULL looks through every parameter copy the user can see.
                parameters = "select p.id" + PARAMETER_FROM + " where " + visible("p", MpElementType.PARAMETER) + globalOrInProfile(profileCode);
                break;
            case CURRENT_VIEW:
                // CURRENT_VIEW is FULL narrowed to the copies named by the parameter code.
                parameters = "select p.id" + PARAMETER_FROM + " where p.name = :code and " + visible("p", MpElementType.PARAMETER)
                        + globalOrInProfile(profileCode);
                params.addValue("code", requireCode(mode, parameterCode));
                break;
            case HISTORIC:
                // HISTORIC does not use visible, so it also takes archived copies and published
                // copies the session has changed, which the other modes hide.
                parameters = "select p.id" + PARAMETER_FROM + " where p.name = :code and (p.head = 1 or p.archive = 1 or p.worksessionid = :sid)"
                        + globalOrInProfile(profileCode);
                params.addValue("code", requireCode(mode, parameterCode));
                break;
            default:
                throw new IllegalArgumentException("unknown matrix search mode " + mode);
        }
        List<String> columns = new ArrayList<>();
        // Each subquery counts, per parameter, the matching cells of one column and keeps their
        // smallest value. A column with no match yields no row. If parameter X has 3 matching
        // cells in level2 and 1 in level5, the union gives two rows: col 2 with cnt 3, and col 5
        // with cnt 1.
        for (int i = 1; i <= MATRIX_COLUMNS; i++) {
            String level = "e.level" + i;
            columns.add("select e.parameter_id, " + i + " as col, count(*) as cnt, min(" + level + ") as val from parameterentry e"
                    + " where e.parameter_id in (" + parameters + ") and " + match(level, false, matcher) + " group by e.parameter_id");
        }
        // Copies of one parameter sort with archive 0 first, then archived copies newest first by
        // lastupdate, and within a copy by column number.
        String sql = "select m.parameter_id, m.col, m.cnt, m.val, p.name, p.archive, p.lastupdate, r.code as region_code, rv.versionnumber"
                + " from (" + String.join(" union all ", columns) + ") m join parameter p on p.id = m.parameter_id"
                + " left join regionversion rv on rv.id = p.regionversion_id left join region r on r.id = rv.region_id"
                + " order by p.name, r.code, rv.versionnumber, p.archive, p.lastupdate desc, m.col";
        return read(sql, params, max, (rs, builder) -> builder
                .elementId(rs.getInt("parameter_id"))
                .code(rs.getString("name"))
                .regionCode(rs.getString("region_code"))
                .versionNumber(rs.getString("versionnumber"))
                .archived(rs.getInt("archive") == 1)
                .lastUpdate(rs.getInt("archive") == 1 ? rs.getTimestamp("lastupdate") : null)
                .column(rs.getInt("col"))
                .matches(rs.getInt("cnt"))
                .value(rs.getString("val")), GlobalSearchElement.PARAMETER_MATRIX_CELL_VALUE, matcher, false);
    }

    /** Finds in functions: code, body, tags. */
    public List<GlobalSearchEntry> findFunctions(GlobalSearchElement element, PhraseMatcher matcher, String profileCode, int sessionId, int max) {
        String value;
        String join = "";
        switch (element) {
            case FUNCTION_CODE:
                value = "f.name";
                break;
            case FUNCTION_BODY:
                // The body is free text, so match takes any body containing the phrase, and read
                // then keeps it only if the matcher finds the phrase with freeText true.
                value = "fi.body";
                break;
            case FUNCTION_TAG:
                value = "t.name";
                join = " join functiontag ft on ft.function_id = f.id join tag t on t.id = ft.tag_id";
                break;
            default:
                throw new IllegalArgumentException("not a function element: " + element);
        }
        MapSqlParameterSource params = params(matcher, sessionId, profileCode);
        String sql = "select f.id, f.name, r.code as region_code, rv.versionnumber, " + value + " as val"
                + FUNCTION_FROM + join
                + " where " + visible("f", MpElementType.FUNCTION) + globalOrInProfile(profileCode)
                + " and " + match(value, element.isFreeText(), matcher)
                + " order by f.name, r.code, rv.versionnumber";
        return read(sql, params, max, ELEMENT_VALUE, element, matcher, true);
    }

    /** Finds in the domain: element codes, attribute codes of types, attribute values, local attributes. */
    public List<GlobalSearchEntry> findDomain(GlobalSearchElement element, PhraseMatcher matcher, String profileCode, int sessionId, int max) {
        MapSqlParameterSource params = params(matcher, sessionId, profileCode);
        // Domain rows are filtered by their type's profile_code, not by the region, so
        // globalOrInProfile is not used here.
        String profile = profileCode == null ? "" : " and dt.profile_code = :profile";
        String sql;
        switch (element) {
            case DOMAIN_ELEMENT_TAG:
                // domain elements hold no tags (tags mark parameters and functions only)
                return List.of();
            case DOMAIN_ATTRIBUTE_CODE:
                // Type attributes are filtered only by their archive flags, with no session
                // visibility. The null casts give this query the same column names as
                // domainElementQuery, and its code column is the type's code.
                sql = "select a.id, dt.code, dt.profile_code, cast(null as varchar(100)) as region_code, cast(null as varchar(100)) as versionnumber,"
                        + " cast(null as varchar(100)) as detail, a.code as val"
                        + " from domaintypeattribute a join domaintype dt on dt.id = a.type_id"
                        + " where a.archive = 0 and dt.archive = 0" + profile + " and " + match("a.code", false, matcher)
                        + " order by dt.profile_code, dt.code, a.code";
                break;
            case DOMAIN_ELEMENT_CODE:
                // An element-code entry has no detail.
                sql = domainElementQuery("de.code", "cast(null as varchar(100))", "", profile, matcher);
                break;
            case DOMAIN_ATTRIBUTE_VALUE:
                // detail names the type attribute whose value matched.
                sql = domainElementQuery("v.value", "ta.code",
                        " join domainelementattribute v on v.domainelement_id = de.id join domaintypeattribute ta on ta.id = v.typeattribute_id",
                        profile, matcher);
                break;
            case DOMAIN_LOCAL_ATTRIBUTE_CODE:
                // For local attribute codes, the code is both the detail and the matched value.
                sql = domainElementQuery("x.code", "x.code", " join domainelementextraattr x on x.domainelement_id = de.id", profile, matcher);
                break;
            case DOMAIN_LOCAL_ATTRIBUTE_VALUE:
                sql = domainElementQuery("x.value", "x.code", " join domainelementextraattr x on x.domainelement_id = de.id", profile, matcher);
                break;
            default:
                throw new IllegalArgumentException("not a domain element: " + element);
        }
        // id and code are read by position because the queries name their first two columns
        // differently: a.id and dt.code here, de.id and path in domainElementQuery.
        return read(sql, params, max, (rs, builder) -> builder
                .elementId(rs.getInt(1))
                .code(rs.getString(2))
                .profileCode(rs.getString("profile_code"))
                .regionCode(rs.getString("region_code"))
                .versionNumber(rs.getString("versionnumber"))
                .detail(rs.getString("detail"))
                .value(rs.getString("val")), element, matcher, true);
    }

    private String domainElementQuery(String value, String detail, String join, String profile, PhraseMatcher matcher) {
        // The path is used as the entry's code, falling back to the element code when the path is
        // null; it also drives the sort.
        return "select de.id, coalesce(de.path, de.code) as path, dt.profile_code, r.code as region_code, rv.versionnumber, "
                + detail + " as detail, " + value + " as val"
                + DOMAIN_ELEMENT_FROM + join
                + " where " + visible("de", MpElementType.DOMAIN_OBJECT) + profile + " and " + match(value, false, matcher)
                + " order by dt.profile_code, path, r.code, rv.versionnumber, detail";
    }

    /**
     * The copy is not archived, is published or of the session, and, when published, the session
     * has neither changed nor deleted it.
     */
    private static String visible(String alias, MpElementType type) {
        // Worked example with session 7: published copy 10 is hidden once a worksessionelement of
        // session 7 and this type has baseelementid 10, or has operation DELETE and elementid 10.
        // The session's own copy, with worksessionid 7, is still shown. The type name is written
        // into the SQL as a literal.
        return alias + ".archive = 0 and (" + alias + ".head = 1 or " + alias + ".worksessionid = :sid)"
                + " and not (" + alias + ".head = 1 and exists (select 1 from worksessionelement w where w.worksession_id = :sid"
                + " and w.type = '" + type.name() + "' and (w.baseelementid = " + alias + ".id or (w.operation = 'DELETE' and w.elementid = "
                + alias + ".id))))";
    }

    private static String globalOrInProfile(String profileCode) {
        // A row with no region version is global and passes. Any other row must belong to a region
        // of the given profile.
        return profileCode == null ? "" : " and (rv.id is null or r.profile_code = :profile)";
    }

    /** The SQL condition that narrows the values of the expression down to candidates. */
    private static String match(String expression, boolean freeText, PhraseMatcher matcher) {
        // A like search and a free-text element both use a contains pattern. Any other search
        // compares the lower-cased column for equality with :phrase, so only the whole value can
        // match.
        if (matcher.isLikeSearch() || freeText) {
            return "lower(" + expression + ") like :contains" + ESCAPE;
        }
        return "lower(" + expression + ") = :phrase";
    }

    /**
     * One parameter set serves every query; each query uses only the names it refers to.
     */
    private static MapSqlParameterSource params(PhraseMatcher matcher, int sessionId, String profileCode) {
        return new MapSqlParameterSource()
                .addValue("contains", matcher.containsPattern())
                .addValue("phrase", matcher.lowerPhrase())
                .addValue("sid", sessionId)
                .addValue("profile", profileCode);
    }

    /**
     * The IllegalArgumentException thrown here reaches the searcher as a failure of the matrix
     * category.
     */
    private static String requireCode(ParameterMatrixSearchMode mode, String parameterCode) {
        if (parameterCode == null || parameterCode.isBlank()) {
            throw new IllegalArgumentException("a " + mode + " matrix search needs a parameter code");
        }
        return parameterCode;
    }

    /**
     * Like a RowMapper, except that it fills a builder that read has already started with the
     * category, element and like flag.
     */
    private interface EntryMapper {
        void map(ResultSet rs, GlobalSearchEntry.GlobalSearchEntryBuilder builder) throws SQLException;
    }

    /** A parameter's or function's row: id, name, region, version and the value found. */
    private static final EntryMapper ELEMENT_VALUE = (rs, builder) -> builder
            .elementId(rs.getInt("id"))
            .code(rs.getString("name"))
            .regionCode(rs.getString("region_code"))
            .versionNumber(rs.getString("versionnumber"))
            .value(rs.getString("val"));

    /**
     * Reads at most max entries; with check, a row whose value does not match is skipped (the cells
     * are counted in SQL, so their rows are not checked).
     */
    private List<GlobalSearchEntry> read(String sql, MapSqlParameterSource params, int max, EntryMapper mapper,
                                         GlobalSearchElement element, PhraseMatcher matcher, boolean check) {
        // A ResultSetExtractor, so reading can stop early and leave the remaining rows unfetched.
        // The SQL itself has no row limit.
        return jdbc.query(sql, params, rs -> {
            List<GlobalSearchEntry> entries = new ArrayList<>();
            // The size is tested before rs.next(), so no extra row is fetched once max entries are
            // kept. Rows skipped by the check do not count toward max: with max 3 and rows A, B,
            // C, D where only B fails, the result is A, C, D.
            while (entries.size() < max && rs.next()) {
                GlobalSearchEntry.GlobalSearchEntryBuilder builder = GlobalSearchEntry.builder()
                        .category(element.getCategory())
                        .element(element)
                        .likeSearch(matcher.isLikeSearch());
                mapper.map(rs, builder);
                GlobalSearchEntry entry = builder.build();
                // The recheck uses the val column, through entry.getValue(), and the element's
                // free-text flag.
                if (!check || matcher.matches(entry.getValue(), element.isFreeText())) {
                    entries.add(entry);
                }
            }
            return entries;
        });
    }
}
