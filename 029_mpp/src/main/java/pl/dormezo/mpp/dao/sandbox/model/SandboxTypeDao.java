package pl.dormezo.mpp.dao.sandbox.model;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;

import pl.dormezo.mpp.mp.context.definition.SandboxAttribute;
import pl.dormezo.mpp.mp.context.definition.SandboxType;

/**
 * The types of the sandbox models; a model is named after its profile's code.
 */
public interface SandboxTypeDao extends JpaRepository<SandboxType, Integer> {

    @Query("select t from SandboxType t where t.definition.name = :definition order by t.name")
    List<SandboxType> findAllByDefinitionName(@Param("definition") String definitionName);

    /** The type with the name in the profile's model, or null. */
    @Query("select t from SandboxType t where t.definition.name = :definition and t.name = :name")
    SandboxType findByName(@Param("definition") String definitionName, @Param("name") String name);

    /** The attribute with the id, or null. */
    @Query("select a from SandboxAttribute a where a.id = :id")
    SandboxAttribute findAttribute(@Param("id") int attributeId);

    /** The attributes, of any type, whose type is the given one. */
    @Query("select a from SandboxAttribute a where a.dataType.sandboxType.id = :typeId order by a.sandboxType.name, a.name")
    List<SandboxAttribute> findAttributesOfType(@Param("typeId") int typeId);
}
