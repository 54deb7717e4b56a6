/*
 * Spring Data repository of work sessions. It inherits CRUD and specification queries, which
 * FindWorkSessionsByFilter.toSpecification can feed, and adds JPQL queries on the entity named
 * WorkSession.
 */
package pl.dormezo.mpp.mp.dao;

import java.util.Date;
import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;

import pl.dormezo.mpp.domain.mp.worksession.WorkSessionJPA;
import pl.dormezo.mpp.domain.mp.worksession.WorkSessionStatus;

/**
 * Work sessions.
 */
public interface WorkSessionDao extends JpaRepository<WorkSessionJPA, Integer>, JpaSpecificationExecutor<WorkSessionJPA> {

    /**
     * The user's open sessions that are not remote, newest first.
     */
    @Query("select ws from WorkSession ws where ws.userName = :user and ws.status = :status and ws.remote = false order by ws.startDate desc")
    List<WorkSessionJPA> findByUserAndStatus(@Param("user") String user, @Param("status") WorkSessionStatus status);

    /**
     * The latest end date among sessions with the status. It is null when no session matches,
     * because max over no rows is null in JPQL.
     */
    @Query("select max(ws.endDate) from WorkSession ws where ws.status = :status")
    Date findMaxEndDate(@Param("status") WorkSessionStatus status);

    /**
     * Remote sessions with the status whose expireDate lies strictly before now. Sessions with a
     * null expireDate never match.
     */
    @Query("select ws from WorkSession ws where ws.remote = true and ws.status = :status and ws.expireDate < :now")
    List<WorkSessionJPA> findExpiredRemote(@Param("status") WorkSessionStatus status, @Param("now") Date now);
}
