package pl.dormezo.mpp.dao.sandbox.model;

import java.util.Date;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Modifying;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;

import pl.dormezo.mpp.mp.context.definition.SandboxTypesDefinition;

/**
 * The sandbox models, one per profile, named after its code.
 */
public interface SandboxTypesDefinitionDao extends JpaRepository<SandboxTypesDefinition, Integer> {

    /** The model of the profile, or null. */
    @Query("select d from SandboxTypesDefinition d where d.name = :name")
    SandboxTypesDefinition findByName(@Param("name") String name);

    /** Marks the model of the profile as changed now. */
    default void updateTimestamp(String name) {
        updateTimestamp(name, new Date());
    }

    @Modifying
    @Query("update SandboxTypesDefinition d set d.modifiedDate = :date where d.name = :name")
    void updateTimestamp(@Param("name") String name, @Param("date") Date date);
}
