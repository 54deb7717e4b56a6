/*
 * Repository that reads the values of one type attribute and blanks them in bulk.
 */
package pl.dormezo.mpp.dao.domain;

import java.util.List;

import org.springframework.data.jpa.repository.Modifying;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.CrudRepository;
import org.springframework.data.repository.query.Param;

import pl.dormezo.mpp.domain.objects.DomainElementAttribute;

/**
 * Attribute values of domain elements.
 */
public interface DomainElementAttributeDao extends CrudRepository<DomainElementAttribute, Integer> {

    /**
     * Values held by archived elements (archive not 0) are left out.
     */
    @Query("select v from DomainElementAttribute v where v.attribute.id = :attributeId and v.element.archive = 0")
    List<DomainElementAttribute> findByAttribute(@Param("attributeId") int attributeId);

    /**
     * Bulk JPQL update that runs without loading entities and returns the number of rows changed.
     * Unlike findByAttribute, it also blanks the values of archived elements. It needs a running
     * transaction.
     */
    @Modifying
    @Query("update DomainElementAttribute v set v.value = null where v.attribute.id = :attributeId")
    int clearValues(@Param("attributeId") int attributeId);
}
