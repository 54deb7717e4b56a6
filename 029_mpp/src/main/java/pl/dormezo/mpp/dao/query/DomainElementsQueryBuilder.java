/*
 * Builds JPQL that loads a collection's current DomainElements: unarchived head rows plus the
 * given work session's unarchived non-head rows, each with a region version. The constructor map
 * is only used for its size, which sets how many region clauses are appended; each clause adds
 * named parameters keyN and valN. The caller must bind collectionId, workSessionId, parentId when
 * used, and one key/value pair per entry, numbering the pairs consistently from 0.
 */
package pl.dormezo.mpp.dao.query;

import java.util.Map;
import java.util.StringJoiner;
import java.util.stream.IntStream;

public class DomainElementsQueryBuilder {

    private final static String SELECT_CURRENT_DOMAIN_ELEMENTS_BY_COLLECTION_ID= "select de from DomainElement de " +
            "where de.collection.id=:collectionId " +
            "and de.regionVersion is not null " +
            "and ((de.head = 1 and de.archive = 0) or " +
            "(de.workSessionId =:workSessionId and de.head = 0 and de.archive = 0))";

    private final Map<String, Integer> regionCodeAndExcludedVersion;

    public DomainElementsQueryBuilder(Map<String, Integer> regionCodeAndExcludedVersion){
        this.regionCodeAndExcludedVersion = regionCodeAndExcludedVersion;
    }

    public String buildSelectQueryCurrentDomainElementsByCollectionId() {
        // The trailing " and " lets buildQuery append the region clause directly.
        return buildQuery(SELECT_CURRENT_DOMAIN_ELEMENTS_BY_COLLECTION_ID + " and ");
    }

    private String buildQuery(String startQuery) {
        StringBuilder statement = new StringBuilder(startQuery);
        String criteriaForRegionAndActiveVersionExclusion = buildExcludeVersionForRegion(regionCodeAndExcludedVersion);
        statement.append(criteriaForRegionAndActiveVersionExclusion);
        return statement.toString();
    }

    public String buildSelectQueryCurrentDomainElementsByCollectionIdAndParentId() {
        return buildQuery(SELECT_CURRENT_DOMAIN_ELEMENTS_BY_COLLECTION_ID + " and de.parent.id =:parentId and ");
    }

    /**
     * Two entries give "( (... :key0 ... :val0) or (... :key1 ... :val1) )"; the outer parentheses
     * keep the or from breaking the preceding and-chain. An empty map gives "(1 = 0)", which makes
     * the whole where clause false, so no elements are returned.
     */
    private String buildExcludeVersionForRegion(Map<String, Integer> regionCodeAndExcludedVersion) {
        StringJoiner stringJoiner = new StringJoiner(" or ", "( ", " )");
        stringJoiner.setEmptyValue("(1 = 0)");
        IntStream.range(0, regionCodeAndExcludedVersion.size())
                .forEach(index -> {
                    String regionAndVersionCriteria = "(de.regionVersion.region.code = :key" + index + " and de.regionVersion.number <> :val" + index + ")";
                    stringJoiner.add(regionAndVersionCriteria);
                });
        return stringJoiner.toString();
    }
}
