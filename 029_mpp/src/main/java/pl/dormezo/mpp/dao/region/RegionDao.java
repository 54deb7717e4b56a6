/*
 * Looks up regions, always leaving archived ones out of the results.
 */
package pl.dormezo.mpp.dao.region;

import java.util.List;
import java.util.Optional;

import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.CrudRepository;
import org.springframework.data.repository.query.Param;

import pl.dormezo.mpp.domain.region.Region;

/**
 * Regions that are not archived.
 */
public interface RegionDao extends CrudRepository<Region, Integer> {

    /**
     * The same code can occur in several profiles (see findAllByCode), so the profile narrows the
     * lookup to a single region.
     */
    @Query("from Region r where r.profile.code = :profile and r.code = :code and r.archive = 0")
    Optional<Region> findByCode(@Param("code") String code, @Param("profile") String profileCode);

    /**
     * Returns matches from every profile, ordered by id.
     */
    @Query("from Region r where r.code = :code and r.archive = 0 order by r.id")
    List<Region> findAllByCode(@Param("code") String code);

    /**
     * Returns a profile's regions ordered by code.
     */
    @Query("from Region r where r.profile.code = :profile and r.archive = 0 order by r.code")
    List<Region> findAllByProfile(@Param("profile") String profileCode);
}
