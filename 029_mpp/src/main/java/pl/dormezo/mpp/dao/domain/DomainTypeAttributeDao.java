package pl.dormezo.mpp.dao.domain;

import java.util.List;

import org.springframework.data.jpa.repository.Modifying;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.CrudRepository;
import org.springframework.data.repository.query.Param;

import pl.dormezo.mpp.domain.objects.DomainTypeAttribute;

/**
 * Attributes of domain types that are not archived, in group and attribute order.
 */
public interface DomainTypeAttributeDao extends CrudRepository<DomainTypeAttribute, Integer> {

    @Query("select a from DomainTypeAttribute a where a.type.id = :typeId and a.archive = 0 order by a.groupOrder, a.attrOrder")
    List<DomainTypeAttribute> findAllByTypeId(@Param("typeId") int typeId);

    /**
     * Deletes the attributes (archived ones too) of every type of the profile.
     */
    @Modifying
    @Query("delete from DomainTypeAttribute where type in (from DomainType where profile.code=:profile)")
    void deleteAllInProfile(@Param("profile") String profile);
}
