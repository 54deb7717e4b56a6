/*
 * Routes every function change through the current work session via FunctionStore and
 * WorkSessionService. At startup it registers as the listener for FUNCTION elements, so session
 * status changes come back through performOperation. createOrUpdateFunction optionally validates
 * and checks tag rights, then either updates the session's existing copy for the same code and
 * region version, or creates a copy and registers it as a CREATE or UPDATE element with the
 * matching head as its base. Deleting a head only records a DELETE element, while deleting a copy
 * removes both the copy and its element. User names come from the security context.
 */
package pl.dormezo.mpp.mp.service.function;

import java.util.Collection;
import java.util.Objects;
import java.util.Optional;

import javax.annotation.PostConstruct;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.security.core.Authentication;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

import pl.dormezo.mpp.SecurityHelper;
import pl.dormezo.mpp.domain.mp.worksession.WorkSessionStatus;
import pl.dormezo.mpp.mp.api.dto.function.FunctionDto;
import pl.dormezo.mpp.mp.api.dto.region.RegionVersionDto;
import pl.dormezo.mpp.mp.api.dto.worksession.MpElementType;
import pl.dormezo.mpp.mp.api.dto.worksession.MpOperation;
import pl.dormezo.mpp.mp.api.dto.worksession.WorkSession;
import pl.dormezo.mpp.mp.api.dto.worksession.WorkSessionElement;
import pl.dormezo.mpp.mp.manager.SessionManager;
import pl.dormezo.mpp.mp.service.FunctionManager;
import pl.dormezo.mpp.mp.service.tag.TagAccessService;
import pl.dormezo.mpp.mp.service.worksession.WorkSessionElementListener;
import pl.dormezo.mpp.mp.service.worksession.WorkSessionService;

/**
 * Functions changed through work sessions: a change is a copy of the function in the current
 * session, which becomes head on publish and is dropped on reject.
 */
@Service
public class FunctionManagerImpl implements FunctionManager, WorkSessionElementListener {

    private static final Logger log = LoggerFactory.getLogger(FunctionManagerImpl.class);

    private final FunctionStore store;

    private final WorkSessionService workSessionService;

    private final TagAccessService tagAccessService;

    public FunctionManagerImpl(FunctionStore store, WorkSessionService workSessionService, TagAccessService tagAccessService) {
        this.store = store;
        this.workSessionService = workSessionService;
        this.tagAccessService = tagAccessService;
    }

    @PostConstruct
    public void registerAsListener() {
        // Runs after injection, so the session service can call back into this bean for FUNCTION
        // elements.
        workSessionService.registerElementListener(MpElementType.FUNCTION, this);
    }

    /**
     * A rejected session's own copies (created or changed functions) are removed.
     */
    @Override
    public void performOperation(int workSessionId, int id, WorkSessionStatus status) {
        // Only rejection is handled here; head rows and ids with no function are left untouched.
        if (status == WorkSessionStatus.REJECTED) {
            FunctionDto function = store.get(id);
            if (function != null && !function.isHead()) {
                store.delete(id);
            }
        }
    }

    @Override
    public FunctionDto getFunction(int id) {
        return store.get(id);
    }

    @Override
    public boolean exists(int id) {
        return store.get(id) != null;
    }

    @Override
    @Transactional
    public void createOrUpdateFunction(FunctionDto function, String profileCode) {
        createOrUpdateFunction(function, true, profileCode, true);
    }

    @Override
    @Transactional
    public int createOrUpdateFunction(FunctionDto function, boolean validate, String profileCode, boolean checkAccess) {
        // The public overload checks both validation and access, importFunction skips the access
        // check, and copyToRegionVersion skips both.
        if (validate) {
            validate(function);
        }
        if (checkAccess && !tagAccessService.checkFunRight(function)) {
            throw new IllegalStateException("no write right to the tags of function " + function.getCode());
        }
        WorkSession session = workSessionService.getWorkSession(true);
        // Editing a function twice in one session updates the same copy in place and adds no
        // second session element.
        Optional<FunctionDto> copy = store.getCopies(function.getCode()).stream()
                .filter(f -> !f.isHead() && f.getElementSid() == session.getId() && sameVersion(f, function))
                .findFirst();
        if (copy.isPresent()) {
            function.setId(copy.get().getId());
            return store.update(function, currentUserName()).getId();
        }
        FunctionDto created = store.create(function, session.getId(), currentUserName());
        // A head with the same code and region version makes the change an UPDATE with that head
        // as its base; otherwise it is a CREATE with no base.
        Optional<FunctionDto> head = store.getHeads(function.getCode()).stream().filter(h -> sameVersion(h, function)).findFirst();
        workSessionService.addElement(MpElementType.FUNCTION, head.isPresent() ? MpOperation.UPDATE : MpOperation.CREATE, created.getId(),
                head.map(FunctionDto::getId).orElse(null), function.getCode(), function.getRegionVersionId());
        log.debug("function {} stored as {} in session {}", function.getCode(), created.getId(), session.getId());
        return created.getId();
    }

    @Override
    @Transactional
    public void importFunction(FunctionDto function, String profileCode) {
        createOrUpdateFunction(function, true, profileCode, false);
    }

    @Override
    @Transactional
    public void changeName(int id, String newCode, String profileCode) {
        FunctionDto function = requireFunction(id);
        // A rename is a create under the new code plus a delete of the old one, grouped together;
        // the finally block closes the group even if the create throws.
        SessionManager.openGroup();
        try {
            FunctionDto renamed = function.copy();
            // The id is cleared so the renamed copy does not carry the source's id.
            renamed.setId(null);
            renamed.setCode(newCode);
            createOrUpdateFunction(renamed, true, profileCode, false);
            markFunctionToDelete(id);
        } finally {
            SessionManager.closeGroup();
        }
    }

    @Override
    @Transactional
    public void copyToRegionVersion(FunctionDto function, RegionVersionDto regionVersion, boolean keepTags, String profileCode) {
        // The copy targets the given region version; its categories are emptied unless keepTags is
        // set.
        FunctionDto copy = function.copy();
        copy.setId(null);
        copy.setRegionVersion(regionVersion);
        if (!keepTags) {
            copy.getCategories().clear();
        }
        createOrUpdateFunction(copy, false, profileCode, false);
    }

    @Override
    @Transactional
    public void markFunctionToDelete(int id) {
        FunctionDto function = requireFunction(id);
        // Deleting a session copy removes the copy and its element. If the copy was an UPDATE, the
        // recursive call then marks its base head for deletion, so deleting a function edited in
        // this session ends as a DELETE of the head.
        if (!function.isHead()) {
            WorkSessionElement element = workSessionService.findElement(MpElementType.FUNCTION, id);
            store.delete(id);
            if (element != null) {
                workSessionService.removeElement(element.getSessionId(), MpElementType.FUNCTION, id);
                if (element.getOperation() == MpOperation.UPDATE && element.getBaseElementId() != null) {
                    markFunctionToDelete(element.getBaseElementId());
                }
            }
            return;
        }
        // A head is not deleted here; a DELETE element is recorded with the head's id as both the
        // element and its base.
        workSessionService.addElement(MpElementType.FUNCTION, MpOperation.DELETE, id, id, function.getCode(), function.getRegionVersionId());
    }

    @Override
    @Transactional
    public void markFunctionsToDelete(Collection<Integer> ids) {
        ids.forEach(this::markFunctionToDelete);
    }

    @Override
    @Transactional
    public void markFunctionAsHead(int id) {
        store.markAsHead(id);
    }

    @Override
    @Transactional
    public void detachFromHead(int id) {
        store.archive(id);
    }

    @Override
    @Transactional
    public void revertFunctionChange(int id) {
        WorkSessionElement element = workSessionService.findElement(MpElementType.FUNCTION, id);
        // With no session element, the function is still deleted but there is no element to
        // remove.
        revertFunctionChange(id, element == null ? WorkSessionService.NO_SESSION : element.getSessionId());
    }

    @Override
    @Transactional
    public void revertFunctionChange(int id, int sessionId) {
        // Deletes the given id whether or not it is a head.
        store.delete(id);
        if (sessionId != WorkSessionService.NO_SESSION) {
            workSessionService.removeElement(sessionId, MpElementType.FUNCTION, id);
        }
    }

    @Override
    @Transactional
    public void revertFunctionDelete(int id) {
        WorkSessionElement element = workSessionService.findElement(MpElementType.FUNCTION, id);
        // Does nothing when the function has no session element.
        if (element != null) {
            revertFunctionDelete(id, element.getSessionId());
        }
    }

    @Override
    @Transactional
    public void revertFunctionDelete(int id, int sessionId) {
        // A deleted head was never removed from the store, so dropping its DELETE element is
        // enough to restore it.
        workSessionService.removeElement(sessionId, MpElementType.FUNCTION, id);
    }

    @Override
    public long countInVersion(String profileCode, String regionCode, String versionNumber) {
        return store.countInVersion(profileCode, regionCode, versionNumber);
    }

    private void validate(FunctionDto function) {
        // A blank code or a missing type is rejected before anything is stored.
        if (StringUtils.isBlank(function.getCode())) {
            throw new IllegalArgumentException("function code is empty");
        }
        if (function.getType() == null) {
            throw new IllegalArgumentException("function " + function.getCode() + " has no type");
        }
    }

    private FunctionDto requireFunction(int id) {
        FunctionDto function = store.get(id);
        if (function == null) {
            throw new IllegalArgumentException("no function with id " + id);
        }
        return function;
    }

    private static boolean sameVersion(FunctionDto a, FunctionDto b) {
        // Objects.equals lets two functions with no region version count as the same version.
        return Objects.equals(a.getRegionVersionId(), b.getRegionVersionId());
    }

    private String currentUserName() {
        Authentication authentication = SecurityHelper.getSecurityContext().getAuthentication();
        return authentication == null ? null : authentication.getName();
    }
}
