/*
 * Repository for SystemRightJPA rows, used mostly through their code: it counts, loads and renames
 * rights by code, including a count that ignores one row.
 */
package pl.dormezo.hyperon.common.security.dao;

import java.util.List;

import org.springframework.data.jpa.repository.Modifying;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.CrudRepository;
import org.springframework.data.repository.query.Param;

import pl.dormezo.hyperon.common.security.domain.SystemRightJPA;

public interface SystemRightJPADao extends CrudRepository<SystemRightJPA, Integer> {

    @Override
    List<SystemRightJPA> findAll();

    @Query("select count(*) from SystemRightJPA where code=:code")
    long countByCode(@Param("code") String code);

    /**
     * Counts rows with this code other than the row with this id; for example, with rows (1,"A")
     * and (2,"A"), calling it with code "A" and id 1 returns 1.
     */
    @Query("select count(*) from SystemRightJPA where id<>:id and code=:code")
    long countByCodeWithoutOne(@Param("code") String code, @Param("id") int id);

    /**
     * Bulk JPQL update that renames every row holding previousCode; as with any JPA bulk update,
     * entities already loaded in the persistence context keep their old code.
     */
    @Modifying
    @Query("update SystemRightJPA set code=:newCode where code=:previousCode")
    void updateCode(@Param("previousCode") String previousCode, @Param("newCode") String newCode);

    @Query("from SystemRightJPA where code=:code")
    SystemRightJPA getByCode(@Param("code") String code);

    /**
     * Counts matching rows, not list entries, so a code repeated in the list is counted once per
     * row.
     */
    @Query("select count(*) from SystemRightJPA where code in (:codes)")
    long countByCodes(@Param("codes") List<String> codes);
}
