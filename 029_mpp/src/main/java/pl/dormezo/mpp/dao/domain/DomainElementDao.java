package pl.dormezo.mpp.dao.domain;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;

import pl.dormezo.mpp.domain.objects.DomainElement;

/**
 * Domain elements, head and session copies alike.
 */
public interface DomainElementDao extends JpaRepository<DomainElement, Integer> {

    /** The elements of the domain type that are not archived. */
    @Query("select e from DomainElement e where e.collection.collectionType.id = :typeId and e.archive = 0")
    List<DomainElement> findByType(@Param("typeId") int typeId);

    @Query("select count(e) from DomainElement e where e.collection.collectionType.id = :typeId and e.archive = 0")
    long countByType(@Param("typeId") int typeId);

    /**
     * The elements of the profile under the parent path (top-level ones for a null path) that the
     * session sees: heads and the session's copies.
     */
    @Query("select e from DomainElement e left join e.parent p where e.collection.type.profile.code = :profile and e.archive = 0 "
            + "and ((:parentPath is null and p is null) or p.path = :parentPath) "
            + "and (e.head = 1 or e.workSessionId = :sid) order by e.code")
    List<DomainElement> findChildren(@Param("profile") String profileCode, @Param("parentPath") String parentPath, @Param("sid") int sessionId);

    @Query("select e from DomainElement e where e.parent.id = :parentId and e.archive = 0")
    List<DomainElement> findByParent(@Param("parentId") int parentId);

    /** The published elements of the profile that belong to no region version. */
    @Query("select e from DomainElement e where e.collection.type.profile.code = :profile and e.head = 1 and e.archive = 0 "
            + "and e.regionVersion is null")
    List<DomainElement> findGlobalHeads(@Param("profile") String profileCode);

    /** The published elements of the profile at the path: a global one, or one per region version. */
    @Query("select e from DomainElement e left join fetch e.regionVersion where e.collection.type.profile.code = :profile "
            + "and e.path = :path and e.head = 1 and e.archive = 0")
    List<DomainElement> findHeadsByPath(@Param("profile") String profileCode, @Param("path") String path);
}
