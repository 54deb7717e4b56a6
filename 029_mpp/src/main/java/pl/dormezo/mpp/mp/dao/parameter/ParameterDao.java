package pl.dormezo.mpp.mp.dao.parameter;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;

import pl.dormezo.mpp.domain.mp.ParameterJPA;

/**
 * Parameter rows, heads and session copies.
 */
public interface ParameterDao extends JpaRepository<ParameterJPA, Integer> {

    /** The published copies with the name (a global one, or one per region version). */
    @Query("select p from Parameter p left join fetch p.regionVersion where p.name = :name and p.head = 1 and p.archive = 0")
    List<ParameterJPA> findHeads(@Param("name") String name);

    /** The session's copies with the name. */
    @Query("select p from Parameter p left join fetch p.regionVersion where p.name = :name and p.head = 0 and p.workSessionId = :sid and p.archive = 0")
    List<ParameterJPA> findSessionCopies(@Param("name") String name, @Param("sid") int sessionId);

    @Query("select p from Parameter p left join fetch p.regionVersion where p.name = :name and p.archive = 0")
    List<ParameterJPA> findAllCopies(@Param("name") String name);

    @Query("select distinct p.name from Parameter p where lower(p.name) = lower(:name) and p.archive = 0")
    List<String> findNamesIgnoreCase(@Param("name") String name);

    @Query("select distinct p.name from Parameter p where p.archive = 0")
    List<String> findAllNames();

    /** The published aliases (slaves) of the master with the code. */
    @Query("select p from Parameter p left join fetch p.regionVersion where p.slave = true and p.masterName = :master and p.head = 1 and p.archive = 0")
    List<ParameterJPA> findAliasHeads(@Param("master") String masterName);

    @Query("select count(p) from Parameter p where p.head = 1 and p.archive = 0 and p.regionVersion.region.profile.code = :profile "
            + "and p.regionVersion.region.code = :region and p.regionVersion.number = :version")
    long countHeadsInVersion(@Param("profile") String profileCode, @Param("region") String regionCode, @Param("version") String versionNumber);

    /** The copies in the region version: heads and the session's copies. */
    @Query("select p from Parameter p join fetch p.regionVersion rv where rv.region.code = :region and rv.number = :version "
            + "and (:profile is null or rv.region.profile.code = :profile) and p.archive = 0 and (p.head = 1 or p.workSessionId = :sid)")
    List<ParameterJPA> findInVersion(@Param("region") String regionCode, @Param("version") String versionNumber,
                                     @Param("profile") String profileCode, @Param("sid") int sessionId);

    /** The global copies: heads and the session's copies. */
    @Query("select p from Parameter p where p.regionVersion is null and p.archive = 0 and (p.head = 1 or p.workSessionId = :sid)")
    List<ParameterJPA> findGlobal(@Param("sid") int sessionId);

    /** The codes the session sees: of heads and of the session's copies. */
    @Query("select distinct p.name from Parameter p where p.archive = 0 and (p.head = 1 or p.workSessionId = :sid) order by p.name")
    List<String> findVisibleNames(@Param("sid") int sessionId);

    /** Archived parameters that still have matrix rows. */
    @Query("select p.id from Parameter p where p.archive = 1 and exists (select e.id from ParameterEntry e where e.parameterId = p.id)")
    List<Integer> findArchivedWithRows();

    /** The published copies, ordered by name; archived ones too unless onlyCurrent. */
    @Query("select p from Parameter p left join fetch p.regionVersion where p.head = 1 and (:onlyCurrent = false or p.archive = 0) order by p.name")
    List<ParameterJPA> findAllHeads(@Param("onlyCurrent") boolean onlyCurrent);

    @Query("select p from Parameter p where p.dictionary = true and p.head = 1 and p.archive = 0 order by p.name")
    List<ParameterJPA> findDictionaryHeads();
}
