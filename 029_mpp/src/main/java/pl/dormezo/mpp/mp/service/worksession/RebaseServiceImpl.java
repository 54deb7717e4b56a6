/*
 * Finds which domain-object changes of a work session conflict with the current head, and moves
 * those that can be moved onto it. findElementsToRebase walks the session's domain elements and
 * looks up each one's head through the domain cache. It asks the state checker whether the pair
 * conflicts and sorts each flagged element into a rebase list or a not-possible list with a
 * reason. rebaseElements takes the rebase list of that status and writes the new base id onto the
 * domain element copy and onto the session's records of it.
 */
package pl.dormezo.mpp.mp.service.worksession;

import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

import pl.dormezo.hyperon.core.rebase.RebaseService;
import pl.dormezo.mpp.dao.domain.DomainElementDao;
import pl.dormezo.mpp.mp.api.dto.domain.DomainElementDto;
import pl.dormezo.mpp.mp.api.dto.worksession.MpElementType;
import pl.dormezo.mpp.mp.api.dto.worksession.MpOperation;
import pl.dormezo.mpp.mp.api.dto.worksession.RebaseStatus;
import pl.dormezo.mpp.mp.api.dto.worksession.WorkSession;
import pl.dormezo.mpp.mp.api.dto.worksession.WorkSessionChangedElementDto;
import pl.dormezo.mpp.mp.api.dto.worksession.WorkSessionElement;
import pl.dormezo.mpp.mp.dao.WorkSessionElementDao;
import pl.dormezo.mpp.mp.service.domain.DomainCacheService;
import pl.dormezo.mpp.mp.service.util.ProcessProgressListener;
import pl.dormezo.mpp.session.domain.check.DomainStateCheckerFacade;

/**
 * A changed or deleted domain element whose head was changed by another session since can be
 * based on the new head (its change then applies to that head); an element head removed, or a new
 * element whose path head got from elsewhere, cannot.
 */
@Service
public class RebaseServiceImpl implements RebaseService {

    private static final Logger log = LoggerFactory.getLogger(RebaseServiceImpl.class);

    private final WorkSessionService workSessionService;

    private final DomainCacheService domainCacheService;

    private final DomainStateCheckerFacade domainStateChecker;

    private final DomainElementDao domainElementDao;

    private final WorkSessionElementDao workSessionElementDao;

    public RebaseServiceImpl(WorkSessionService workSessionService, DomainCacheService domainCacheService,
                             DomainStateCheckerFacade domainStateChecker, DomainElementDao domainElementDao,
                             WorkSessionElementDao workSessionElementDao) {
        this.workSessionService = workSessionService;
        this.domainCacheService = domainCacheService;
        this.domainStateChecker = domainStateChecker;
        this.domainElementDao = domainElementDao;
        this.workSessionElementDao = workSessionElementDao;
    }

    @Override
    @Transactional(readOnly = true)
    public RebaseStatus findElementsToRebase(int sessionId, ProcessProgressListener listener) {
        // A missing session leaves the user name null, and that null is passed as-is to the head
        // lookup.
        WorkSession session = workSessionService.get(sessionId);
        String userName = session == null ? null : session.getUserName();
        List<WorkSessionElement> sessionElements = workSessionService.getElementsForWorkSession(sessionId);
        // Only domain objects are checked, but the state checker still gets the full element list
        // below.
        List<WorkSessionElement> domainElements = sessionElements.stream()
                .filter(e -> e.getElementType() == MpElementType.DOMAIN_OBJECT)
                .collect(Collectors.toList());
        if (listener != null) {
            // The progress total is the number of domain elements, and positions run from 1 to
            // that total.
            listener.setHeadTotal(domainElements.size());
        }
        RebaseStatus status = new RebaseStatus(sessionId);
        int current = 0;
        for (WorkSessionElement element : domainElements) {
            if (listener != null) {
                listener.processHeadPosition(++current, element.getElementCode());
            }
            String profileCode = WorkSessionUtil.getProfileFromDomainElement(element.getElementCode());
            String path = WorkSessionUtil.getPathFromDomainElement(element.getElementCode());
            // The head is looked up by profile and path, pinned to the version the element records
            // for its profile when it has one.
            DomainElementDto head = domainCacheService.getHead(profileCode, userName, path,
                    element.getVersionIdentifier(profileCode).orElse(null));
            // Elements the checker does not flag go into neither list.
            if (!domainStateChecker.isInIncorrectState(element, head, sessionElements)) {
                continue;
            }
            RebaseStatus.Element entry = toEntry(element, head);
            // A rebase needs a head, a known base and a head that is no longer that base. For
            // example, base 10 with head 12 gives new base 12 and keeps the operation.
            if (head != null && element.getBaseElementId() != null && !Objects.equals(head.getId(), element.getBaseElementId())) {
                // head moved on from the element the session saw: the change applies to the new head
                entry.setNewBaseElementId(head.getId());
                entry.setNewOperation(element.getOperation());
                status.getElementsToRebase().add(entry);
            } else {
                // The reason depends on the head: no head means it was removed; a head that exists
                // (with no base, or still equal to it) is reported as created by another session.
                entry.setReasonWhyNotPossible(head == null
                        ? "element " + path + " was removed in head"
                        : "element " + path + " was created in head by another work session");
                status.getElementsNotToRebase().add(entry);
            }
        }
        log.debug("session {}: {} domain elements to rebase, {} not possible to rebase", sessionId,
                status.getElementsToRebase().size(), status.getElementsNotToRebase().size());
        // With nothing flagged the result is null rather than an empty status.
        if (status.getElementsToRebase().isEmpty() && status.getElementsNotToRebase().isEmpty()) {
            return null;
        }
        return status;
    }

    @Override
    @Transactional
    public void rebaseElements(RebaseStatus status) {
        // A null status, which findElementsToRebase returns when nothing is flagged, does nothing
        // here.
        if (status == null || status.getElementsToRebase() == null) {
            return;
        }
        for (RebaseStatus.Element entry : status.getElementsToRebase()) {
            Integer newBase = entry.getNewBaseElementId();
            // If the domain element copy is not found, only the session records are updated.
            domainElementDao.findById(entry.getElementId()).ifPresent(copy -> {
                copy.setBaseElementId(newBase);
                domainElementDao.save(copy);
            });
            // Every record of the element in this session gets the new base; the operation is
            // replaced only when the entry carries one.
            workSessionElementDao.findByElementAndSession(entry.getElementId(), status.getSessionId()).forEach(record -> {
                record.setBaseElementId(newBase);
                if (entry.getNewOperation() != null) {
                    record.setOperation(entry.getNewOperation());
                }
                workSessionElementDao.save(record);
            });
            log.info("domain element {} of session {} rebased on head {}", entry.getCode(), status.getSessionId(), newBase);
        }
    }

    private RebaseStatus.Element toEntry(WorkSessionElement element, DomainElementDto head) {
        RebaseStatus.Element entry = new RebaseStatus.Element();
        entry.setCode(element.getElementCode());
        entry.setElementId(element.getElementId());
        entry.setBaseElementId(element.getBaseElementId());
        entry.setOperation(element.getOperation());
        // A head written by a session is described by that session's record of it. With no head,
        // or a head without a session, the published deletion of the element's code from the same
        // base is looked up instead.
        WorkSessionChangedElementDto details = head != null && head.getSessionId() != null
                ? workSessionService.findDetailsOfChangedElements(head.getId(), head.getSessionId())
                : workSessionService.findDetailsOfDeletedElements(element.getElementCode(), element.getBaseElementId());
        // When no record is found, the last-operation date and user stay empty.
        if (details != null) {
            entry.setLastOperationDate(details.getOperationDate());
            entry.setLastOperationUser(details.getModifiedBy());
        }
        return entry;
    }
}
