/*
 * Spring Data repository for TestCasePackage rows by Integer id, with JPQL queries that list the
 * packages of one kind, count name clashes within a kind, and read or remove the TestCaseBundle
 * rows of one package.
 */
package pl.dormezo.mpp.mp.dao.test;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Modifying;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;

import pl.dormezo.mpp.domain.test.TestCaseBundle;
import pl.dormezo.mpp.domain.test.TestCasePackage;

/**
 * Saved test cases and test case packages with the revisions of their content.
 */
public interface TestCasePackageDao extends JpaRepository<TestCasePackage, Integer> {

    @Query("select p from TestCasePackage p where p.kind = :kind order by p.name")
    List<TestCasePackage> findByKind(@Param("kind") TestCasePackage.Kind kind);

    /**
     * Matches the name exactly within the kind, so any count above zero means the name is already
     * taken there.
     */
    @Query("select count(p) from TestCasePackage p where p.kind = :kind and p.name = :name")
    long countByKindAndName(@Param("kind") TestCasePackage.Kind kind, @Param("name") String name);

    /** The revisions of the package's content, the latest first. */
    @Query("select b from TestCaseBundle b where b.packageId = :packageId order by b.revision desc")
    List<TestCaseBundle> findBundles(@Param("packageId") int packageId);

    /**
     * Bulk JPQL delete run in the database, so bundles already loaded in the persistence context
     * are not updated by it.
     */
    @Modifying
    @Query("delete from TestCaseBundle b where b.packageId = :packageId")
    void deleteBundles(@Param("packageId") int packageId);
}
