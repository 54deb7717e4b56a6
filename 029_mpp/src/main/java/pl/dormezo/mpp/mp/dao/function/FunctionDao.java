/*
 * Spring Data repository of functions, stored under the entity name FunctionDef. Rows carry a head
 * flag and an archive flag (archive = 0 for current rows), and session copies are told apart by
 * workSessionId. Formal arguments are a separate entity linked by functionId, read and deleted
 * through this interface.
 */
package pl.dormezo.mpp.mp.dao.function;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Modifying;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;

import pl.dormezo.mpp.domain.mp.functions.FunctionFormalArgumentJPA;
import pl.dormezo.mpp.domain.mp.functions.FunctionJPA;

/**
 * Function rows, heads and session copies, with their formal arguments.
 */
public interface FunctionDao extends JpaRepository<FunctionJPA, Integer> {

    /**
     * Every current copy with the name, heads and session copies alike. The region version is
     * fetched in the same query, and the left join keeps copies that have none.
     */
    @Query("select f from FunctionDef f left join fetch f.regionVersion where f.name = :name and f.archive = 0")
    List<FunctionJPA> findAllCopies(@Param("name") String name);

    /**
     * Current heads with the name, with their region version fetched. The list is empty when no
     * current head exists.
     */
    @Query("select f from FunctionDef f left join fetch f.regionVersion where f.name = :name and f.head = 1 and f.archive = 0")
    List<FunctionJPA> findHeads(@Param("name") String name);

    /** Every published copy, ordered by name; archived ones too unless onlyCurrent. */
    @Query("select f from FunctionDef f left join fetch f.regionVersion where f.head = 1 and (:onlyCurrent = false or f.archive = 0) order by f.name")
    List<FunctionJPA> findAllHeads(@Param("onlyCurrent") boolean onlyCurrent);

    /**
     * Counts current heads in one region version, identified by profile code, region code and
     * version number, all three of which must match. The path navigation leaves out heads without
     * a region version.
     */
    @Query("select count(f) from FunctionDef f where f.head = 1 and f.archive = 0 and f.regionVersion.region.profile.code = :profile "
            + "and f.regionVersion.region.code = :region and f.regionVersion.number = :version")
    long countHeadsInVersion(@Param("profile") String profileCode, @Param("region") String regionCode, @Param("version") String versionNumber);

    /**
     * Formal arguments of the function in ascending id order, or an empty list for an unknown id.
     */
    @Query("select a from FunctionFormalArgument a where a.functionId = :fid order by a.id")
    List<FunctionFormalArgumentJPA> findArguments(@Param("fid") int functionId);

    @Modifying
    @Query("delete from FunctionFormalArgument a where a.functionId = :fid")
    int deleteArguments(@Param("fid") int functionId);

    /** The codes of the functions that are not archived. */
    @Query("select distinct f.name from FunctionDef f where f.archive = 0 order by f.name")
    List<String> findAllNames();

    /** The codes the session sees: of heads and of the session's copies. */
    @Query("select distinct f.name from FunctionDef f where f.archive = 0 and (f.head = 1 or f.workSessionId = :sid) order by f.name")
    List<String> findVisibleNames(@Param("sid") int sessionId);

    /** The copies in the region version: heads and the session's copies. */
    @Query("select f from FunctionDef f join fetch f.regionVersion rv where rv.region.code = :region and rv.number = :version "
            + "and (:profile is null or rv.region.profile.code = :profile) and f.archive = 0 and (f.head = 1 or f.workSessionId = :sid)")
    List<FunctionJPA> findInVersion(@Param("region") String regionCode, @Param("version") String versionNumber,
                                    @Param("profile") String profileCode, @Param("sid") int sessionId);
}
