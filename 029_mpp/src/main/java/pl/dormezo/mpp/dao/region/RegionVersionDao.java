/*
 * Spring Data repository for RegionVersion, the numbered versions of a Region within a profile.
 * The interface defaults to read-only transactions, and each writing method declares its own
 * @Transactional to override that. Most reads skip archived versions. The active flag marks the
 * version in force for a region: resetSystemActive clears it for the whole region and
 * setSystemActive sets it on one id, so calling them in that order leaves a single active version.
 * findActiveForRegion, the single-result findActive and the two-argument findBy return one value,
 * so they expect no more than one active version per region.
 */
package pl.dormezo.mpp.dao.region;

import java.util.List;
import java.util.Optional;
import java.util.Set;

import org.springframework.data.domain.Sort;
import org.springframework.data.jpa.repository.Modifying;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.CrudRepository;
import org.springframework.data.repository.query.Param;
import org.springframework.transaction.annotation.Transactional;

import pl.dormezo.mpp.domain.region.Region;
import pl.dormezo.mpp.domain.region.RegionVersion;

@Transactional(readOnly = true)
public interface RegionVersionDao extends CrudRepository<RegionVersion, Integer> {

    /**
     * join fetch loads the region in the same query, so it can be read after the transaction ends;
     * archived versions are included.
     */
    @Query("from RegionVersion rv join fetch rv.region where rv.id=:id")
    Optional<RegionVersion> findByIdEager(@Param("id") Integer id);

    /**
     * The Sort argument is applied by Spring Data to this query, so callers choose the order.
     */
    @Query("from RegionVersion rv where rv.region.id=:regionId and rv.archive=0")
    List<RegionVersion> find(@Param("regionId") Integer regionId, Sort sort);

    @Query("from RegionVersion rv where rv.region.id in (:regionsIds) and rv.archive=0")
    List<RegionVersion> findAllByRegionIds(@Param("regionsIds") Set<Integer> regionIds);

    @Query("from RegionVersion rv join fetch rv.region r where rv.id in (:versionIds)")
    List<RegionVersion> find(@Param("versionIds") List<Integer> versionIds);

    /**
     * Returns the active, unarchived versions in the profile whose region is not in the given
     * list.
     */
    @Query("from RegionVersion rv where rv.active=1 and rv.region not in (:regions) and rv.archive=0 and rv.region.profile.code=:profile")
    List<RegionVersion> findActiveAndRegionNotIn(@Param("regions") List<Region> regions, @Param("profile") String profileCode);

    @Query("from RegionVersion rv where rv.active=1 and rv.archive=0 and rv.region.profile.code=:profile")
    List<RegionVersion> findActive(@Param("profile") String profileCode);

    @Query("from RegionVersion rv where rv.active=1 and rv.archive=0 and rv.region.profile.code=:profile and rv.region.code=:regionCode")
    Optional<RegionVersion> findActive(@Param("profile") String profileCode, @Param("regionCode") String regionCode);

    @Query("from RegionVersion rv where rv.region.profile.code=:profile and rv.archive=0")
    List<RegionVersion> findByRegionProfileCodeAndArchiveFalse(@Param("profile") String profileCode);

    @Query("from RegionVersion rv where rv.id <> :versionId and rv.region.id=:regionId and rv.archive=0")
    List<RegionVersion> findByRegionIdWithoutOne(@Param("regionId") Integer regionId, @Param("versionId") Integer versionId);

    /**
     * Returns one row per unarchived version of each unarchived region in the profile, ordered by
     * region code. The correlated subquery supplies the number of the version this user selected
     * for that region, or null if there is none; it expects no more than one selection per user
     * and region.
     */
    @Query("SELECT NEW pl.dormezo.mpp.dao.region.UserRegionVersionsResult(r.code, (SELECT ur.regionVersion.number " +
            "FROM UserRegionVersion ur " +
            "WHERE ur.userName=:userLogin AND ur.regionVersion.region = r), " +
            "rv.active, rv.description, rv.number)" +
            "FROM RegionVersion rv JOIN rv.region r " +
            "WHERE r.profile.code=:profileCode " +
            "AND r.archive=0 " +
            "AND rv.archive=0 " +
            "ORDER BY r.code")
    List<UserRegionVersionsResult> findUserVersions(@Param("userLogin") String username, @Param("profileCode") String profileCode);

    /**
     * Unarchived versions that are open for editing (editionDisable=0), newest id first.
     */
    @Query("from RegionVersion rv where rv.region.id=:regionId and rv.archive=0 and rv.editionDisable=0 order by rv.id desc")
    List<RegionVersion> findByRegionIdWithoutDisabled(@Param("regionId") Integer regionId);

    /**
     * A nonzero count means the version number is already used in the region.
     */
    @Query("select count(rv) from RegionVersion rv where rv.region.id=:regionId and rv.number=:number and rv.archive=0")
    long countNotArchived(@Param("regionId") Integer regionId, @Param("number") String number);

    @Query("from RegionVersion rv where rv.region.id=:regionId and rv.archive=0")
    List<RegionVersion> findAllByRegionId(@Param("regionId") Integer regionId);

    /**
     * Fetches the region together with the version; returns null when no match is found.
     */
    @Query("select rv from RegionVersion rv join fetch rv.region where rv.region.profile.code=:profile and rv.region.code=:regionCode and rv.number=:number and rv.archive=0")
    RegionVersion findBy(@Param("profile") String profileCode, @Param("regionCode") String regionCode, @Param("number") String number);

    /**
     * Also stamps lastupdate. It does not clear other versions of the region, so resetSystemActive
     * must run first.
     */
    @Modifying
    @Transactional
    @Query("update RegionVersion set active = 1, lastupdate = CURRENT_TIMESTAMP where id=:id")
    void setSystemActive(@Param("id") Integer id);

    /**
     * Clears the active flag on every version of the region, archived ones included.
     */
    @Modifying
    @Transactional
    @Query("update RegionVersion rv set rv.active = 0 where rv.active=1 and rv.region.id=:regionId")
    void resetSystemActive(@Param("regionId") Integer regionId);

    @Query("select rv.id from RegionVersion rv where rv.region.id=:regionId and rv.active=1")
    Integer findActiveForRegion(@Param("regionId") Integer regionId);

    @Modifying
    @Transactional
    @Query("update RegionVersion set description=:description where id=:id")
    void updateDescription(@Param("id") Integer id, @Param("description") String description);

    /**
     * Archives every version of the given region. The parameter is a region id, not a version id.
     */
    @Modifying
    @Transactional
    @Query("update RegionVersion rv set rv.archive = 1 where rv.region.id=:regionId")
    void setArchive(@Param("regionId") Integer regionId);

    @Query("select rv from RegionVersion rv where rv.region.profile.code=:profile and rv.region.code=:regionCode and rv.active=1 and rv.archive=0")
    RegionVersion findBy(@Param("profile") String profile, @Param("regionCode") String code);

    @Query("select rv from RegionVersion rv where rv.region.id=:regionId and rv.archive=0 and rv.number=:versionNumber")
    RegionVersion findBy(@Param("regionId") int regionId, @Param("versionNumber") String versionNumber);

    /**
     * distinct collapses regions that have several scheduled versions, leaving one id per region.
     */
    @Query("select distinct rv.region.id from RegionVersion rv where rv.archive=0 and rv.id in (select regionVersion.id from RegionVersionSchedule)")
    List<Integer> findIdsOfRegionsWithSchedule();

    @Query("select rv.region.id from RegionVersion rv where rv.archive=0 and rv.id = :id")
    Integer findRegionId(@Param("id") Integer id);

    /**
     * Each entry reads "regionCode/number", for example "R1/3", one for each edition-disabled
     * version that appears in the work session; archive is not checked.
     */
    @Query("select distinct concat(rv.region.code,'/',rv.number) " +
            "from WorkSessionElement we, RegionVersion rv where we.workSession.id=:workSessionId " +
            "and rv=we.regionVersion and rv.editionDisable=1")
    List<String> findWithEditionDisabled(@Param("workSessionId") int workSessionId);
}
