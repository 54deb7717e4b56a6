/*
 * Reads profiles either as entities or as DomainProfileDto projections built by JPQL constructor
 * expressions. Each projection embeds the shared RELATIONS subquery as its usage count, so all of
 * them judge usage the same way.
 */
package pl.dormezo.mpp.dao.domain;

import java.util.List;
import java.util.Optional;

import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.CrudRepository;
import org.springframework.data.repository.query.Param;

import pl.dormezo.mpp.domain.DomainProfile;
import pl.dormezo.mpp.mp.api.dto.domain.DomainProfileDto;

/**
 * Profiles by code. A profile counts as used while regions that are not archived refer to it.
 */
public interface DomainProfileDao extends CrudRepository<DomainProfile, String> {

    /**
     * A correlated subquery on the outer alias p, so any query using it must name its profile p.
     * It counts only regions with archive 0.
     */
    String RELATIONS = "(select count(r) from Region r where r.profile = p and r.archive = 0)";

    @Query("select new pl.dormezo.mpp.mp.api.dto.domain.DomainProfileDto(p.code, p.description, " + RELATIONS + ") "
            + "from DomainProfile p order by p.code")
    List<DomainProfileDto> findAllOrderByCode();

    /**
     * The left join keeps profiles that have no configuration. For those, the default tag comes
     * out null and coalesce turns each missing flag into false.
     */
    @Query("select new pl.dormezo.mpp.mp.api.dto.domain.DomainProfileDto(p.code, p.description, " + RELATIONS + ", "
            + "c.defaultTag, coalesce(c.addTagAutomaticallyToNewParameters, false), coalesce(c.addTagAutomaticallyToNewFunctions, false), "
            + "coalesce(c.shouldFilterParameters, false), coalesce(c.shouldFilterFunctions, false)) "
            + "from DomainProfile p left join p.profileConfiguration c order by p.code")
    List<DomainProfileDto> findAllWithDetails();

    /**
     * The fetch join loads the configuration in the same query as the profile.
     */
    @Query("select p from DomainProfile p left join fetch p.profileConfiguration where p.code = :code")
    Optional<DomainProfile> findByCodeWithDetails(@Param("code") String code);

    /**
     * Returns an empty Optional when no profile has the code.
     */
    @Query("select new pl.dormezo.mpp.mp.api.dto.domain.DomainProfileDto(p.code, p.description, " + RELATIONS + ") "
            + "from DomainProfile p where p.code = :code")
    Optional<DomainProfileDto> findOneByCode(@Param("code") String code);
}
