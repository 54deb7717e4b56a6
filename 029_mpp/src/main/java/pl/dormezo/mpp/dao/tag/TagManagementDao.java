/*
 * Looks up tags by name, by the parameters or functions they mark, and by the elements a work
 * session changed. A tag keeps the ids it marks in parameterIds and functionIds, which these
 * queries join to.
 */
package pl.dormezo.mpp.dao.tag;

import java.util.List;
import java.util.Optional;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;

import pl.dormezo.mpp.domain.mp.Tag;

/**
 * Tags, and the tags of parameters and functions.
 */
public interface TagManagementDao extends JpaRepository<Tag, Integer> {

    /**
     * Compares both sides in upper case, so names match regardless of case, and skips inactive
     * tags.
     */
    @Query("select t from Tag t where upper(t.name) = upper(:name) and t.active = true")
    Optional<Tag> findByNameAndActiveIsTrueIgnoreCase(@Param("name") String name);

    /**
     * A derived query that, unlike the one above, also returns inactive tags.
     */
    Optional<Tag> findByNameIgnoreCase(String name);

    /**
     * Derived from the method name: returns active tags sorted by name.
     */
    List<Tag> findByActiveIsTrueOrderByName();

    /**
     * distinct keeps a tag once even when it marks several of the given ids.
     */
    @Query("select distinct t from Tag t join t.parameterIds p where p in (:ids)")
    List<Tag> findByParameterIds(@Param("ids") List<Integer> ids);

    /**
     * The function counterpart of findByParameterIds.
     */
    @Query("select distinct t from Tag t join t.functionIds f where f in (:ids)")
    List<Tag> findByFunctionIds(@Param("ids") List<Integer> ids);

    /**
     * Tags of the parameters the work session changed.
     */
    @Query("select distinct t from Tag t join t.parameterIds p, WorkSessionElement wse where wse.workSession.id = :sid "
            + "and wse.type = pl.dormezo.mpp.mp.api.dto.worksession.MpElementType.PARAMETER and wse.elementId = p")
    List<Tag> findParameterCategoriesBySid(@Param("sid") int sid);

    /**
     * Tags of the functions the work session changed.
     */
    @Query("select distinct t from Tag t join t.functionIds f, WorkSessionElement wse where wse.workSession.id = :sid "
            + "and wse.type = pl.dormezo.mpp.mp.api.dto.worksession.MpElementType.FUNCTION and wse.elementId = f")
    List<Tag> findFunctionCategoriesBySid(@Param("sid") int sid);
}
