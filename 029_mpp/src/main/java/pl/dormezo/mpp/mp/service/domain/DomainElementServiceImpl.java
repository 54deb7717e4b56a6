package pl.dormezo.mpp.mp.service.domain;

import java.util.Date;
import java.util.List;
import java.util.stream.Collectors;

import javax.annotation.PostConstruct;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

import pl.dormezo.mpp.dao.domain.DomainElementDao;
import pl.dormezo.mpp.domain.mp.worksession.WorkSessionStatus;
import pl.dormezo.mpp.domain.objects.DomainElement;
import pl.dormezo.mpp.domain.objects.DomainReference;
import pl.dormezo.mpp.exception.domain.DomainElementNotFoundException;
import pl.dormezo.mpp.mp.api.dto.domain.DomainElementBasicDto;
import pl.dormezo.mpp.mp.api.dto.domain.DomainElementDto;
import pl.dormezo.mpp.mp.api.dto.domain.DomainReferenceDto;
import pl.dormezo.mpp.mp.api.dto.worksession.MpElementType;
import pl.dormezo.mpp.mp.api.dto.worksession.MpOperation;
import pl.dormezo.mpp.mp.api.dto.worksession.WorkSessionElement;
import pl.dormezo.mpp.mp.service.worksession.WorkSessionElementListener;
import pl.dormezo.mpp.mp.service.worksession.WorkSessionService;
import pl.dormezo.mpp.mp.service.worksession.WorkSessionUtil;

/**
 * Domain elements changed through work sessions. A removal is recorded in the session under the
 * code "PROFILE:path" and carried out when the session is published: the element, everything
 * under it and the references to it are archived. Session copies of changed elements become head
 * on publish and are dropped on reject.
 */
@Service
public class DomainElementServiceImpl implements DomainElementService, WorkSessionElementListener {

    private final DomainElementDao elementDao;

    private final WorkSessionService workSessionService;

    @PersistenceContext
    private EntityManager entityManager;

    public DomainElementServiceImpl(DomainElementDao elementDao, WorkSessionService workSessionService) {
        this.elementDao = elementDao;
        this.workSessionService = workSessionService;
    }

    @PostConstruct
    public void registerAsListener() {
        workSessionService.registerElementListener(MpElementType.DOMAIN_OBJECT, this);
    }

    @Override
    @Transactional(readOnly = true)
    public List<DomainElementDto> findAllChildren(String profileCode, String parentPath) {
        return elementDao.findChildren(profileCode, parentPath, workSessionService.getWorkSessionId()).stream()
                .map(DomainElementServiceImpl::toDto)
                .collect(Collectors.toList());
    }

    @Override
    @Transactional
    public void remove(DomainElementBasicDto element, Integer parentId, String profileCode) {
        if (element instanceof DomainReferenceDto) {
            archiveReference((DomainReferenceDto) element, parentId);
            return;
        }
        DomainElement stored = elementDao.findById(element.getId())
                .orElseThrow(() -> new DomainElementNotFoundException(element.getPath(), profileCode));
        if (stored.getHead() == 0) {
            // a session copy is dropped with its record; a changed head is removed instead
            WorkSessionElement record = workSessionService.findElement(MpElementType.DOMAIN_OBJECT, stored.getId());
            Integer base = stored.getBaseElementId();
            elementDao.delete(stored);
            if (record != null) {
                workSessionService.removeElement(record.getSessionId(), MpElementType.DOMAIN_OBJECT, stored.getId());
            }
            if (base != null) {
                elementDao.findById(base).ifPresent(head -> recordDeletion(head, profileCode));
            }
            return;
        }
        recordDeletion(stored, profileCode);
    }

    @Override
    @Transactional
    public void removeElementAndReferences(DomainElementBasicDto element, List<DomainReferenceDto> references, String profileCode) {
        if (references != null) {
            for (DomainReferenceDto reference : references) {
                archiveReference(reference, reference.getParentId());
            }
        }
        remove(element, element.getParentId(), profileCode);
    }

    @Override
    @Transactional
    public void revertDomainElementModification(Integer elementId, MpOperation operation, String profileCode) {
        WorkSessionElement record = workSessionService.findElement(MpElementType.DOMAIN_OBJECT, elementId);
        if (record == null) {
            return;
        }
        workSessionService.removeElement(record.getSessionId(), MpElementType.DOMAIN_OBJECT, elementId);
        if (operation.isChange()) {
            elementDao.findById(elementId).filter(e -> e.getHead() == 0).ifPresent(elementDao::delete);
        }
    }

    /**
     * On publish a recorded deletion archives the element's subtree and a session copy becomes
     * head; on reject the session copies are dropped.
     */
    @Override
    @Transactional
    public void performOperation(int workSessionId, int id, WorkSessionStatus status) {
        DomainElement element = elementDao.findById(id).orElse(null);
        if (element == null) {
            return;
        }
        WorkSessionElement record = workSessionService.get(workSessionId).findElement(MpElementType.DOMAIN_OBJECT, id);
        boolean deletion = record != null && record.getOperation() == MpOperation.DELETE;
        if (status == WorkSessionStatus.PUBLISHED) {
            if (deletion) {
                archiveSubtree(element);
            } else if (element.getHead() == 0) {
                if (element.getBaseElementId() != null) {
                    elementDao.findById(element.getBaseElementId()).ifPresent(base -> base.setArchive(1));
                }
                element.setHead(1);
                element.setModifiedDate(new Date());
            }
        } else if (status == WorkSessionStatus.REJECTED && !deletion && element.getHead() == 0) {
            elementDao.delete(element);
        }
    }

    private void recordDeletion(DomainElement element, String profileCode) {
        Integer versionId = element.getRegionVersion() == null ? null : element.getRegionVersion().getId();
        workSessionService.addElement(MpElementType.DOMAIN_OBJECT, MpOperation.DELETE, element.getId(), element.getId(),
                WorkSessionUtil.buildDomainElementCode(profileCode, element.getPath()), versionId);
    }

    private void archiveSubtree(DomainElement element) {
        for (DomainElement child : elementDao.findByParent(element.getId())) {
            archiveSubtree(child);
        }
        element.setArchive(1);
        element.setModifiedDate(new Date());
        entityManager.createQuery("update DomainReference r set r.archive = 1 where r.elementPath = :path")
                .setParameter("path", element.getPath())
                .executeUpdate();
    }

    private void archiveReference(DomainReferenceDto reference, Integer parentId) {
        entityManager.createQuery("update DomainReference r set r.archive = 1 where r.parent.id = :parentId and r.elementPath = :path")
                .setParameter("parentId", parentId)
                .setParameter("path", reference.getPath())
                .executeUpdate();
    }

    static DomainElementDto toDto(DomainElement element) {
        Integer versionId = element.getRegionVersion() == null ? null : element.getRegionVersion().getId();
        String regionCode = element.getRegionVersion() == null ? null : element.getRegionVersion().getRegionCode();
        DomainElementDto dto = new DomainElementDto(element.getId(), element.getCode(), element.getName(), element.getHead() == 1, versionId, regionCode);
        dto.setRegionVersionNumber(element.getRegionVersion() == null ? null : element.getRegionVersion().getNumber());
        dto.setDescription(element.getDescription());
        dto.setPath(element.getPath());
        dto.setSessionId(element.getWorkSessionId());
        dto.setParentId(element.getParent() == null ? null : element.getParent().getId());
        if (element.getCollection() != null) {
            dto.setCollectionId(element.getCollection().getId());
            dto.setCollectionCode(element.getCollection().getCode());
            dto.setCollectionTypeCode(element.getCollection().getCollectionType().getCode());
        }
        for (DomainReference reference : element.getReferences()) {
            if (reference.getArchive() == 0) {
                DomainReferenceDto ref = new DomainReferenceDto();
                ref.setPath(reference.getElementPath());
                ref.setCode(ref.getElementCode());
                ref.setParentId(element.getId());
                ref.setCollectionId(reference.getCollection() == null ? null : reference.getCollection().getId());
                ref.setCollectionCode(reference.getCollection() == null ? null : reference.getCollection().getCode());
                dto.getReferences().add(ref);
            }
        }
        return dto;
    }
}
