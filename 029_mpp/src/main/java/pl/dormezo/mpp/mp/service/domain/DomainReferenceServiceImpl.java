/*
 * Looks up the non-archived references that point at one element, limited to those held by
 * elements whose collection type belongs to the named profile. Each is returned as a DTO combining
 * the target element's identity with the reference's own path, holder and collection.
 */
package pl.dormezo.mpp.mp.service.domain;

import java.util.ArrayList;
import java.util.List;

import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

import pl.dormezo.mpp.domain.objects.DomainReference;
import pl.dormezo.mpp.mp.api.dto.domain.DomainElementBasicDto;
import pl.dormezo.mpp.mp.api.dto.domain.DomainReferenceDto;

@Service
public class DomainReferenceServiceImpl implements DomainReferenceService {

    @PersistenceContext
    private EntityManager entityManager;

    @Override
    @Transactional(readOnly = true)
    public List<DomainReferenceDto> findReferencesOf(DomainElementBasicDto element, String profileCode) {
        List<DomainReferenceDto> result = new ArrayList<>();
        // Without an element or path nothing can match, so an empty list is returned without
        // querying.
        if (element == null || element.getPath() == null) {
            return result;
        }
        // The stored path is compared with DomainElementServiceImpl.referencePath of the element's
        // path, not the raw path.
        List<DomainReference> references = entityManager.createQuery("select r from DomainReference r where r.elementPath = :path "
                + "and r.parent.collection.type.profile.code = :profile and r.archive = 0", DomainReference.class)
                .setParameter("path", DomainElementServiceImpl.referencePath(element.getPath()))
                .setParameter("profile", profileCode)
                .getResultList();
        for (DomainReference reference : references) {
            // The identity fields describe the referenced element and repeat in every DTO; only
            // path, parent and collection vary.
            DomainReferenceDto dto = new DomainReferenceDto(element.getId(), element.getCode(), element.getName(), element.isHead(),
                    element.getRegionVersionId(), element.getRegionCode());
            dto.setPath(reference.getElementPath());
            dto.setParentId(reference.getParent() == null ? null : reference.getParent().getId());
            if (reference.getCollection() != null) {
                dto.setCollectionId(reference.getCollection().getId());
                dto.setCollectionCode(reference.getCollection().getCode());
            }
            result.add(dto);
        }
        return result;
    }
}
