package pl.dormezo.mpp.session.domain.check;

import java.util.List;
import java.util.Objects;

import org.springframework.stereotype.Component;

import pl.dormezo.mpp.mp.api.dto.domain.DomainElementDto;
import pl.dormezo.mpp.mp.api.dto.worksession.MpOperation;
import pl.dormezo.mpp.mp.api.dto.worksession.WorkSessionElement;

/**
 * Tells whether a domain element changed by a work session no longer fits head: head moved on
 * from the element the session copy was based on, or another session created or removed it
 * meanwhile.
 */
@Component
public class DomainStateCheckerFacade {

    /**
     * @param element the session's change of the domain element
     * @param head the element at the same path in head now, or null when head has none
     * @param sessionElements all changes of the session
     */
    public boolean isInIncorrectState(WorkSessionElement element, DomainElementDto head, List<WorkSessionElement> sessionElements) {
        Integer base = element.getBaseElementId();
        if (element.getOperation() == MpOperation.DELETE) {
            // the element to delete must still be the head the session saw
            return head == null || !Objects.equals(head.getId(), base);
        }
        if (base == null) {
            // a new element: head must not have got one at the same path from elsewhere
            return head != null && !madeBySession(head, element, sessionElements);
        }
        return head == null || !Objects.equals(head.getId(), base);
    }

    private boolean madeBySession(DomainElementDto head, WorkSessionElement element, List<WorkSessionElement> sessionElements) {
        if (head.getSessionId() != null && head.getSessionId() == element.getSessionId()) {
            return true;
        }
        return sessionElements.stream().anyMatch(e -> Objects.equals(e.getElementId(), head.getId()));
    }
}
