package pl.dormezo.mpp.mp.service.domain;

import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Transactional;

import pl.dormezo.mpp.dao.domain.DomainTypeDao;

/**
 * Detaches the objects that still point at a profile (archived regions and domain types), so the
 * profile row can be removed or renamed.
 */
@Component
public class DomainProfileUtils {

    private final DomainTypeDao domainTypeDao;

    @PersistenceContext
    private EntityManager entityManager;

    public DomainProfileUtils(DomainTypeDao domainTypeDao) {
        this.domainTypeDao = domainTypeDao;
    }

    @Transactional
    public void clearProfileInAllRelatedObjects(String profileCode) {
        domainTypeDao.clearProfileCode(profileCode);
        entityManager.createQuery("update Region r set r.profile = null where r.profile.code = :code")
                .setParameter("code", profileCode)
                .executeUpdate();
    }
}
