/*
 * Spring Data repository for DomainType rows, all scoped by profile code. A type counts as active
 * when archive=0; markAsArchive appends a suffix to code, so countByCode stops treating the old
 * code as taken. findRoot returns a single entity, so it needs at most one active root per
 * profile. Moving the root takes removePreviousRoot and then setRoot, in that order; in the
 * reverse order the new root would be cleared too.
 */
package pl.dormezo.mpp.dao.domain;

import java.util.Date;
import java.util.List;

import org.springframework.data.jpa.repository.Modifying;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.CrudRepository;
import org.springframework.data.repository.query.Param;

import pl.dormezo.mpp.domain.objects.DomainType;
import pl.dormezo.mpp.mp.api.dto.domain.DomainTypeDto;

public interface DomainTypeDao extends CrudRepository<DomainType, Integer> {

    /**
     * No archive filter, and the order of the results is not defined by the query.
     */
    @Query("select dt from DomainType dt where id in (:ids)")
    List<DomainType> findAllById(@Param("ids") List<Integer> ids);

    @Query("select new pl.dormezo.mpp.mp.api.dto.domain.DomainTypeDto(dt.id, dt.code, dt.name, dt.typeNature, dt.rootType, dt.createdBy, " +
            "dt.createdDate, dt.modifiedBy, dt.modifiedDate,dt.description) from DomainType dt where dt.profile.code=:profile and dt.archive=0 order by dt.code")
    List<DomainTypeDto> findAllByProfile(@Param("profile") String profile);

    @Query("select new pl.dormezo.mpp.mp.api.dto.domain.DomainTypeDto(dt.id, dt.code, dt.name, dt.typeNature, dt.rootType, dt.createdBy, " +
            "dt.createdDate, dt.modifiedBy, dt.modifiedDate,dt.description) from DomainType dt where dt.profile.code=:profile and dt.code=:code and dt.archive=0")
    DomainTypeDto findByCodeAndProfile(@Param("code") String code, @Param("profile") String profile);

    /**
     * Clears the root flag on every type in the profile, archived ones included.
     */
    @Modifying
    @Query("update DomainType set rootType=0 where profile.code=:profile and rootType=1")
    void removePreviousRoot(@Param("profile") String profile);

    @Modifying
    @Query("update DomainType set rootType=1 where id=:id")
    void setRoot(@Param("id") Integer id);

    /**
     * Counts active types in the profile with this code other than the given id; 0 means the code
     * can be used.
     */
    @Query("select count(*) from DomainType where  id!=:id and profile.code=:profile and code=:code and archive=0")
    long countByCode(@Param("profile") String profile, @Param("code") String code, @Param("id") int id);

    @Query("select count(*) from DomainType where profile.code=:profile and rootType=1  and archive=0")
    long countRoot(@Param("profile") String profile);

    /**
     * Bulk delete of all the profile's types, archived or not, without JPA cascades.
     */
    @Modifying
    @Query("delete from DomainType where profile.code=:profile")
    void deleteAllInProfile(@Param("profile") String profile);

    @Query("select dt from DomainType dt where dt.profile.code=:profile and archive=0")
    List<DomainType> findAllEntityByProfile(@Param("profile") String profileCode);

    @Query("select dt from DomainType dt where dt.profile.code=:profile and dt.rootType=1 and archive=0")
    DomainType findRoot(@Param("profile") String profileCode);

    @Query("select count(*) from DomainType where profile.code=:profile and archive=0")
    long countBy(@Param("profile") String profileCode);

    /**
     * Works like the collection archive: code "ORDER" with suffix "#3" becomes "ORDER#3", archive
     * becomes 1 and the modified date is set.
     */
    @Modifying
    @Query("update DomainType set code = concat(code,:timestamp), archive=1, modifiedDate=:lastUpdate where id=:id")
    void markAsArchive(@Param("id") Integer id, @Param("lastUpdate") Date lastUpdate, @Param("timestamp") String pattern);

    /**
     * Detaches every type from the profile by setting profile to null. After that, no
     * profile-scoped query here finds those types.
     */
    @Modifying
    @Query("update DomainType set profile=null where profile.code=:profileCode")
    void clearProfileCode(@Param("profileCode") String profileCode);
}
