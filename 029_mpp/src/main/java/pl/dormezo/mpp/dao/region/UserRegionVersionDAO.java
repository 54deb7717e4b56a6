/*
 * Spring Data repository for UserRegionVersion rows, which record that a user (by login) has
 * selected a RegionVersion. Lookups go by login together with a region id, profile or region code.
 * Deletes remove a user's selections, all selections of one version, or the selections of a
 * region's active version. The two lastUpdate updates find their versions through this table, so
 * they must run before the matching delete; afterwards their subquery matches nothing.
 */
package pl.dormezo.mpp.dao.region;

import java.util.List;

import org.springframework.data.jpa.repository.Modifying;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.CrudRepository;
import org.springframework.data.repository.query.Param;

import pl.dormezo.mpp.domain.region.RegionVersion;
import pl.dormezo.mpp.domain.region.UserRegionVersion;

public interface UserRegionVersionDAO extends CrudRepository<UserRegionVersion, Integer> {

    /**
     * No archive filter, so selections of archived versions are returned too.
     */
    @Query("from UserRegionVersion uv " +
            " where uv.userName=:login and uv.regionVersion.region.id = :regionId")
    List<UserRegionVersion> findByUser(@Param("login") String login, @Param("regionId") int regionId);

    @Query("select uv.regionVersion from UserRegionVersion uv " +
            " where uv.userName=:login and uv.regionVersion.archive=0 " +
            "and uv.regionVersion.region.archive=0 and uv.regionVersion.region.profile.code=:profile")
    List<RegionVersion> findRegionVersionByUser(@Param("login") String login, @Param("profile") String profile);

    @Query("select count(*) from UserRegionVersion uv " +
            " where uv.regionVersion.id = :regionVersionId")
    long countByRegionVersion(@Param("regionVersionId") int regionVersionId);

    @Modifying
    @Query("delete from UserRegionVersion where userName=:login")
    void deleteByCurrentUser(@Param("login") String login);

    /**
     * Counts the user's selections in the profile that point at a version that is not the active
     * one, skipping archived versions and regions.
     */
    @Query("select count(*) from UserRegionVersion uv join uv.regionVersion rv join rv.region r " +
            "where uv.userName=:login and rv.active=0 and rv.archive=0 and r.archive=0 and r.profile.code=:profile")
    long countByUserAndProfile(@Param("login") String login, @Param("profile") String profile);

    /**
     * Single result, so more than one selection by the user for the same region makes Spring Data
     * throw; returns null when there is none.
     */
    @Query("select uv.regionVersion from UserRegionVersion uv " +
            " where uv.userName=:login and uv.regionVersion.archive=0 and uv.regionVersion.region.archive=0 and uv.regionVersion.region.profile.code=:profile and uv.regionVersion.region.code=:regionCode")
    RegionVersion findRegionVersionByUser(@Param("login") String login, @Param("profile") String profile, @Param("regionCode") String regionCode);

    /**
     * Removes every user's selection of the region's currently active version.
     */
    @Modifying
    @Query("delete from UserRegionVersion where regionVersion.id in (select id from RegionVersion where active=1 and region.id=:regionId)")
    void deleteActiveSystem(@Param("regionId") int regionId);

    /**
     * Returns 0 or more for one user and one version, as an int rather than a long.
     */
    @Query("select count(*) from UserRegionVersion uv " +
            " where uv.regionVersion.id = :regionVersionId and userName=:user")
    int countByRegionVersion(@Param("regionVersionId") Integer regionVersionId, @Param("user") String user);

    /**
     * Stamps the current time on every version the user has selected.
     */
    @Modifying
    @Query("update RegionVersion set lastUpdate=CURRENT_TIMESTAMP where id in (select regionVersion.id from UserRegionVersion where userName=:login)")
    void updateLastUpdate(@Param("login") String login);

    /**
     * Updates the version only when at least one selection references it; otherwise no row
     * changes.
     */
    @Modifying
    @Query("update RegionVersion set lastUpdate=CURRENT_TIMESTAMP where id in (select regionVersion.id from UserRegionVersion where regionVersion.id=:regionVersionId)")
    void updateLastUpdateInfo(@Param("regionVersionId") Integer regionVersionId);

    @Modifying
    @Query("delete from UserRegionVersion where regionVersion.id=:regionVersionId")
    void deleteByRegionVersion(@Param("regionVersionId") Integer regionVersionId);
}
