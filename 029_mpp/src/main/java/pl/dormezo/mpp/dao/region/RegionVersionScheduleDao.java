/*
 * Read queries over RegionVersionSchedule entries, each linking a RegionVersion to a validFrom
 * date. The list queries fetch the version with each entry and return the latest validFrom first,
 * archived versions included. The two date queries return null when no entry matches.
 */
package pl.dormezo.mpp.dao.region;

import java.util.Date;
import java.util.List;
import java.util.Set;

import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.CrudRepository;
import org.springframework.data.repository.query.Param;

import pl.dormezo.mpp.domain.region.RegionVersionSchedule;

public interface RegionVersionScheduleDao extends CrudRepository<RegionVersionSchedule, Integer> {

    @Query("select rvs from RegionVersionSchedule rvs join fetch rvs.regionVersion rv " +
            "where rv.region.id=:regionId order by rvs.validFrom desc")
    List<RegionVersionSchedule> getScheduleByRegion(@Param("regionId") int regionId);

    @Query("select rvs from RegionVersionSchedule  rvs join fetch rvs.regionVersion rv " +
            "where rv.region.id in (:regionsIds) order by rvs.validFrom desc")
    List<RegionVersionSchedule> getSchedulesByRegions(@Param("regionsIds") Set<Integer> regionIds);

    /**
     * Earliest validFrom scheduled for one version.
     */
    @Query("select min(validFrom) from RegionVersionSchedule where regionVersion.id=:versionId")
    Date findMinValidDateFor(@Param("versionId") Integer versionId);

    /**
     * Latest validFrom across all unarchived versions of the region found by profile and region
     * code.
     */
    @Query("select max(rvs.validFrom) from RegionVersionSchedule rvs join rvs.regionVersion rv " +
            " join rv.region r where rv.region.profile.code=:profile " +
            " and rv.region.code=:regionCode " +
            " and rv.archive=0")
    Date findMaxValidFrom(@Param("profile") String profile, @Param("regionCode") String regionCode);
}
