/*
 * Spring Data repository for DomainTypeCollection rows, each linking an owning DomainType (type)
 * to the DomainType used as its element type (collectionType). Read queries hide rows with
 * archive=1. markAsArchive and markAllAsArchive archive rows and append a caller-given suffix to
 * code, so the old code no longer counts as taken in countBy. Several queries build DTOs with JPQL
 * constructor expressions, so the selected columns must match a constructor of that DTO in order
 * and type. The @Modifying statements run as bulk JPQL, which skips cascades and leaves
 * already-loaded entities unchanged.
 */
package pl.dormezo.mpp.dao.domain;

import java.util.Date;
import java.util.List;

import org.springframework.data.jpa.repository.Modifying;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.CrudRepository;
import org.springframework.data.repository.query.Param;

import pl.dormezo.mpp.domain.objects.DomainType;
import pl.dormezo.mpp.domain.objects.DomainTypeCollection;
import pl.dormezo.mpp.mp.api.dto.domain.DomainTreeElementDto;
import pl.dormezo.mpp.mp.api.dto.domain.DomainTypeCollectionDto;

public interface DomainTypeCollectionDao extends CrudRepository<DomainTypeCollection, Integer> {

    /**
     * Inner joins mean a match needs the collection, its owning type and its collection type all
     * unarchived; a row with no collectionType is never returned. Returns null when nothing
     * matches, and Spring Data throws when more than one active row has the same code under the
     * type.
     */
    @Query("select new pl.dormezo.mpp.mp.api.dto.domain.DomainTypeCollectionDto(" +
            "dtc.id, dtc.code, dtc.name, dtc.multiple, dtc.visible, dtc.collOrder, dtc.createdDate, dtc.createdBy, dtc.modifiedDate, dtc.modifiedBy, " +
            "dt2.code, dt2.name, dt2.typeNature, dt.id, dt2.id) " +
            "from DomainTypeCollection dtc join dtc.collectionType dt2 join dtc.type dt " +
            "where dtc.type.id=:typeId and dtc.archive=0 and dtc.code=:code and dt2.archive=0 and dt.archive=0")
    DomainTypeCollectionDto findByCodeAndTypeId(@Param("code") String code, @Param("typeId") int typeId);

    /**
     * Same projection as the single lookup, but returns every active collection of the type, in
     * collOrder order.
     */
    @Query("select new pl.dormezo.mpp.mp.api.dto.domain.DomainTypeCollectionDto(" +
            "dtc.id, dtc.code, dtc.name, dtc.multiple, dtc.visible, dtc.collOrder, dtc.createdDate, dtc.createdBy, dtc.modifiedDate, dtc.modifiedBy, " +
            "dt2.code, dt2.name, dt2.typeNature, dt.id, dt2.id) " +
            "from DomainTypeCollection dtc join dtc.collectionType dt2 join dtc.type dt " +
            "where dtc.type.id=:typeId and dtc.archive=0 and dt2.archive=0 and dt.archive=0 order by dtc.collOrder")
    List<DomainTypeCollectionDto> findAllByTypeId(@Param("typeId") int typeId);

    /**
     * Counts active collections of the type with this code, leaving out the row with the given id,
     * so 0 means the code is free. When checking a new row, pass an id that no row has, so that
     * every existing row counts.
     */
    @Query("select count(*) from DomainTypeCollection dtc where dtc.type.id = :typeId and dtc.code = :code and " +
            "dtc.archive=0 and dtc.id != :id")
    public long countBy(@Param("typeId") int typeId, @Param("code") String code, @Param("id") int id);

    /**
     * Although the parameter is named typeId, it is matched against collectionType; a nonzero
     * result means active collections still use this type as their element type.
     */
    @Query("select count(*) from DomainTypeCollection dtc where dtc.collectionType.id=:typeId and dtc.archive=0")
    long countByCollectionType(@Param("typeId") Integer typeId);


    /**
     * The subquery finds the collection of the given DomainElement, and the outer query returns
     * that collection's element type id. The result is null when the element does not exist or its
     * collection is archived.
     */
    @Query("select dtc.collectionType.id from DomainTypeCollection dtc where dtc.id = " +
            "(select de.collection.id from DomainElement de where de.id = :elementId) and dtc.archive=0")
    Integer findCollectionTypeIdBy(@Param("elementId") Integer elementId);

    /**
     * Filters on the profile of the owning type, but does not check whether that type is archived;
     * code breaks ties between equal collOrder values.
     */
    @Query(" select dtc from DomainTypeCollection dtc where dtc.type.profile.code = :profile and dtc.archive=0 order by dtc.collOrder, dtc.code")
    List<DomainTypeCollection> findCollectionInProfile(@Param("profile") String profile);

    @Query("select dtc from DomainTypeCollection dtc where dtc.type=:domainType and dtc.archive=0")
    List<DomainTypeCollection> findAllByTypeAndArchiveFalse(@Param("domainType") DomainType domainType);

    @Query("select dtc from DomainTypeCollection dtc where dtc.collectionType in (:domainTypes) and dtc.archive=0")
    List<DomainTypeCollection> findAllByCollectionTypeInAndArchiveFalse(@Param("domainTypes") List<DomainType> domainTypes);

    /**
     * Deletes every collection whose owning type is in the profile, archived rows included.
     */
    @Modifying
    @Query("delete from DomainTypeCollection where type in (from DomainType where profile.code=:profile)")
    void deleteAllInProfile(@Param("profile") String profile);

    /**
     * dtc.code is passed twice, once as the code and again as a later constructor argument, and
     * the owning type's code comes last. Only collections of the profile's active root type
     * (rootType=1) are returned.
     */
    @Query("select new pl.dormezo.mpp.mp.api.dto.domain.DomainTreeElementDto(" +
            "dtc.id, dtc.code, dtc.name, dtc.visible, dtc.multiple, dtc.code, dt.code) " +
            "from DomainTypeCollection dtc join dtc.type dt where dt.profile.code = :profile and dtc.archive=0 and dt.archive=0 and dt.rootType = 1 order by dtc.collOrder")
    List<DomainTreeElementDto> findCollectionOfRootType(@Param("profile") String profile);

    /**
     * Sets archive=1 and appends the suffix to code: code "ADDR" with suffix "#7" becomes
     * "ADDR#7". The modified date comes from the caller.
     */
    @Modifying
    @Query("update DomainTypeCollection set code = concat(code, :timestamp), archive=1, modifiedDate=:lastUpdate where id=:id")
    void markAsArchive(@Param("id") Integer id, @Param("lastUpdate") Date lastUpdate, @Param("timestamp") String pattern);

    @Modifying
    @Query("update DomainTypeCollection set code = concat(code, :timestamp), archive=1, modifiedDate=:lastUpdate where id in (:ids)")
    void markAllAsArchive(@Param("ids") List<Integer> ids, @Param("lastUpdate") Date lastUpdate, @Param("timestamp") String pattern);

    /**
     * Counts active collections owned by the given type (the type side, not collectionType) and
     * returns an int, unlike the other counts.
     */
    @Query("select count(*) from DomainTypeCollection dtc where dtc.type.id=:typeId and dtc.archive=0")
    int countActiveSubTypes(@Param("typeId") Integer parentTypeId);

}
