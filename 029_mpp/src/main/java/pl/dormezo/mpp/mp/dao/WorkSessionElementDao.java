/*
 * Spring Data repository of the records that work sessions keep per changed element (type, code,
 * elementId, operation, region version). Its JPQL queries go from these records to their sessions,
 * users, region profiles and history. Most list queries order by wse.id, ascending for a session's
 * own records and descending where the latest record comes first.
 */
package pl.dormezo.mpp.mp.dao;

import java.util.List;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;

import pl.dormezo.mpp.domain.mp.worksession.WorkSessionElementJPA;
import pl.dormezo.mpp.domain.mp.worksession.WorkSessionJPA;
import pl.dormezo.mpp.domain.mp.worksession.WorkSessionStatus;
import pl.dormezo.mpp.mp.api.dto.worksession.MpElementType;
import pl.dormezo.mpp.mp.api.dto.worksession.WorkSessionElementHistoryDto;

/**
 * Elements of work sessions.
 */
public interface WorkSessionElementDao extends JpaRepository<WorkSessionElementJPA, Integer> {

    /**
     * Sessions that changed the element: the published ones, and the user's own open ones.
     */
    @Query("select distinct wse.workSession from WorkSessionElement wse where wse.type = :type and wse.code = :code "
            + "and (wse.workSession.status = pl.dormezo.mpp.domain.mp.worksession.WorkSessionStatus.PUBLISHED "
            + "or (wse.workSession.status = pl.dormezo.mpp.domain.mp.worksession.WorkSessionStatus.OPEN and wse.workSession.userName = :user))")
    List<WorkSessionJPA> findSessionsHavingElement(@Param("type") MpElementType type, @Param("code") String code, @Param("user") String user);

    /**
     * All records of the session in ascending id order. An unknown session id gives an empty list.
     */
    @Query("select wse from WorkSessionElement wse where wse.workSession.id = :sid order by wse.id")
    List<WorkSessionElementJPA> findBySession(@Param("sid") int sid);

    /**
     * Paged variant in which a null type or a null codePattern drops that criterion. The pattern
     * is compared as given against lower(wse.code), so the caller lowers it and adds its own
     * wildcards, for example "%abc%" to match a code containing "ABC".
     */
    @Query("select wse from WorkSessionElement wse where wse.workSession.id = :sid "
            + "and (:type is null or wse.type = :type) and (:code is null or lower(wse.code) like :code) order by wse.id")
    Page<WorkSessionElementJPA> findBySession(@Param("sid") int sid, @Param("type") MpElementType type, @Param("code") String codePattern, Pageable pageable);

    /**
     * Counts every record of the session. Unlike the paged query, it applies no type or code
     * narrowing.
     */
    @Query("select count(wse) from WorkSessionElement wse where wse.workSession.id = :sid")
    long countBySession(@Param("sid") int sid);

    /**
     * Records that share the groupId, in id order. A null groupId matches no row, because "= null"
     * is never true in JPQL.
     */
    @Query("select wse from WorkSessionElement wse where wse.groupId = :groupId order by wse.id")
    List<WorkSessionElementJPA> findByGroupId(@Param("groupId") Integer groupId);

    /**
     * The latest record of the session copy with the id.
     */
    @Query("select wse from WorkSessionElement wse where wse.type = :type and wse.elementId = :elementId order by wse.id desc")
    List<WorkSessionElementJPA> findByElement(@Param("type") MpElementType type, @Param("elementId") int elementId);

    /**
     * The record of the element with the id made by the session.
     */
    @Query("select wse from WorkSessionElement wse where wse.elementId = :elementId and wse.workSession.id = :sid order by wse.id desc")
    List<WorkSessionElementJPA> findByElementAndSession(@Param("elementId") int elementId, @Param("sid") int sid);

    /**
     * Published deletions of the element with the code that was based on baseElementId.
     */
    @Query("select wse from WorkSessionElement wse where wse.code = :code and wse.baseElementId = :baseId "
            + "and wse.operation = pl.dormezo.mpp.mp.api.dto.worksession.MpOperation.DELETE "
            + "and wse.workSession.status = pl.dormezo.mpp.domain.mp.worksession.WorkSessionStatus.PUBLISHED order by wse.id desc")
    List<WorkSessionElementJPA> findPublishedDeletions(@Param("code") String code, @Param("baseId") Integer baseElementId);

    /**
     * User names of sessions with the status that recorded an element in the region version.
     * Because of distinct, each name appears once however many of its records match.
     */
    @Query("select distinct wse.workSession.userName from WorkSessionElement wse where wse.regionVersion.id = :rvId and wse.workSession.status = :status")
    List<String> findUsersWithElementsInVersion(@Param("rvId") int regionVersionId, @Param("status") WorkSessionStatus status);

    /**
     * Distinct sessions with the status that hold a record of the element. A null rvId makes the
     * region-version test always true, so the element is matched in any version.
     */
    @Query("select distinct wse.workSession from WorkSessionElement wse where wse.code = :code and wse.type = :type "
            + "and wse.workSession.status = :status and (:rvId is null or wse.regionVersion.id = :rvId)")
    List<WorkSessionJPA> findSessionsWithElement(@Param("code") String code, @Param("type") MpElementType type,
                                                 @Param("rvId") Integer regionVersionId, @Param("status") WorkSessionStatus status);

    /**
     * The history of the element with the code and type: the changes made to it by work sessions
     * whose status is not the given one, the latest first.
     */
    @Query("select new pl.dormezo.mpp.mp.api.dto.worksession.WorkSessionElementHistoryDto(wse.id, ws.userName, ws.status, "
            + "wse.operationDate, wse.operation, wse.elementId, concat(r.code, '/', rv.number), ws.endDate) "
            + "from WorkSessionElement wse join wse.workSession ws left join wse.regionVersion rv left join rv.region r "
            + "where wse.code = :code and wse.type = :type and ws.status <> :status order by wse.id desc")
    List<WorkSessionElementHistoryDto> findHistoryOfElement(@Param("code") String code, @Param("type") MpElementType type,
                                                           @Param("status") WorkSessionStatus excludedStatus, Pageable pageable);

    /**
     * Distinct profile codes of the regions whose versions the session's records point at. The
     * inner joins skip records that have no region version.
     */
    @Query("select distinct r.profile.code from WorkSessionElement wse join wse.regionVersion rv join rv.region r where wse.workSession.id = :sid")
    List<String> findRegionProfilesOfSession(@Param("sid") int sid);
}
