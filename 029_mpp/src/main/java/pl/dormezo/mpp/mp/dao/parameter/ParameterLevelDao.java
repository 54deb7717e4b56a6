/*
 * Spring Data repository for ParameterLevelJPA rows by Integer id, with JPQL queries that read or
 * bulk-delete every level tied to one parameter on its input or its output side.
 */
package pl.dormezo.mpp.mp.dao.parameter;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Modifying;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;

import pl.dormezo.mpp.domain.mp.ParameterLevelJPA;

/**
 * Levels of parameters: input levels first, then output levels, each in order.
 */
public interface ParameterLevelDao extends JpaRepository<ParameterLevelJPA, Integer> {

    /**
     * The id is matched on either column, and sorting by levelType before orderNo groups the rows
     * by type and orders each group.
     */
    @Query("select l from ParameterLevel l where l.parameterIdIn = :pid or l.parameterIdOut = :pid order by l.levelType, l.orderNo")
    List<ParameterLevelJPA> findByParameter(@Param("pid") int parameterId);

    @Modifying
    @Query("delete from ParameterLevel l where l.parameterIdIn = :pid or l.parameterIdOut = :pid")
    int deleteByParameter(@Param("pid") int parameterId);
}
