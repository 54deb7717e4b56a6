/*
 * JPQL repository for system rights addressed by their code. Its counts test whether codes already
 * exist, and its bulk updates change a right's code or description in place.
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
     * Excludes the row with the given id, so a row does not clash with its own code; a result of 0
     * means no other right uses this code.
     */
    @Query("select count(*) from SystemRightJPA where id<>:id and code=:code")
    long countByCodeWithoutOne(@Param("code") String code, @Param("id") int id);

    /**
     * Bulk JPQL updates bypass entity instances already loaded in the persistence context, so
     * those instances keep their old values until they are reloaded.
     */
    @Modifying
    @Query("update SystemRightJPA set code=:newCode where code=:previousCode")
    void updateCode(@Param("previousCode") String previousCode, @Param("newCode") String newCode);

    @Modifying
    @Query("update SystemRightJPA set description=:description where code=:code")
    void updateDescription(@Param("description") String description, @Param("code") String code);

    @Query("from SystemRightJPA where code=:code")
    SystemRightJPA getByCode(@Param("code") String code);

    @Query("select count(*) from SystemRightJPA where code in (:codes)")
    long countByCodes(@Param("codes") List<String> codes);
}
