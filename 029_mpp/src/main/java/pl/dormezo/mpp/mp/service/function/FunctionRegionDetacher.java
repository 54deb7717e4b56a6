/*
 * Detaches a function from its region by removing the region-bound heads of the function's group
 * and inserting a function with no region (or a supplied replacement). The single-function detach
 * reads the function and its group heads from FunctionCacheManager and collects its entries from
 * an open work session. It then opens a SessionManager group, reverts those entries, marks the
 * heads for deletion when needed and creates the new function through FunctionManager. Progress
 * goes to a ProcessProgressListener throughout. The list overload repeats the detach for each
 * function that has a region version id.
 */
package pl.dormezo.mpp.mp.service.function;

import org.tordetra.engine.util.Printer;
import pl.dormezo.hyperon.runtime.exception.HyperonIllegalStateException;
import pl.dormezo.hyperon.runtime.exception.HyperonRuntimeException;

import java.util.Collection;
import java.util.LinkedList;
import java.util.List;
import java.util.Objects;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

import pl.dormezo.mpp.domain.mp.worksession.WorkSessionStatus;
import pl.dormezo.mpp.mp.api.dto.function.FunctionDto;
import pl.dormezo.mpp.mp.api.dto.region.RegionDto;
import pl.dormezo.mpp.mp.api.dto.worksession.MpElementType;
import pl.dormezo.mpp.mp.api.dto.worksession.WorkSession;
import pl.dormezo.mpp.mp.api.dto.worksession.WorkSessionElement;
import pl.dormezo.mpp.mp.manager.FunctionCacheManager;
import pl.dormezo.mpp.mp.manager.FunctionGroup;
import pl.dormezo.mpp.mp.manager.SessionManager;
import pl.dormezo.mpp.mp.service.FunctionManager;
import pl.dormezo.mpp.mp.service.GroupElementHelper;
import pl.dormezo.mpp.mp.service.util.LoggingProgressListener;
import pl.dormezo.mpp.mp.service.util.ProcessProgressListener;
import pl.dormezo.mpp.mp.service.worksession.WorkSessionService;
import pl.dormezo.mpp.utils.Messages;

/**
 * Special purpose component for detaching regions from an existing function.
 * It knows almost nothing about functions except how to revert changes/deletions (in one specific case of function dependency tree) and
 * how to delete function head.
 */
@Component
public class FunctionRegionDetacher {
    private static final Logger log = LoggerFactory.getLogger(FunctionRegionDetacher.class);

    @Autowired
    private FunctionCacheManager functionCacheManager;

    @Autowired
    private WorkSessionService workSessionService;

    @Autowired
    private FunctionManager functionManager;

    /**
     * @return new function id
     */
    @Transactional(propagation = Propagation.NEVER)
    public int detachRegion(int fid, FunctionDto replacement, ProcessProgressListener listener) {
        log.info("starting region detach, fid={}, replacement={}", fid, replacement);

        FunctionDto selected = functionCacheManager.get(fid);

        log.debug("selected function: {}", selected);
        // Fails before any session group is opened, so nothing needs closing when the function has
        // no region.
        assertRegionIsSet(fid, selected.getRegion());

        // go up to heads (top-level not detached functions)
        Collection<FunctionDto> heads = getHeads(selected.getCode());
        // All heads must share one region before anything is reverted or deleted.
        GroupElementHelper.assertSameRegion(heads);

        // session elements to revert changes etc.
        List<WorkSessionElement> locals = getFunctionsFromSession(selected.getSessionId(), selected.getCode());

        if (listener == null) listener = new LoggingProgressListener();
        // One step per head plus one for the insert. For example, two heads give a total of 3:
        // positions 1 and 2 for the deletes and 3 for the insert.
        listener.setHeadTotal(heads.size() + 1);

        int detachedFunctionId;
        try {
            // closeGroup sits in the finally block, so the group is closed even when a revert,
            // delete or create throws.
            SessionManager.openGroup();

            // revert local changes/deletions in order to always start with clean situation and
            // have real heads in session
            revertElementsFromSession(locals);

            // delete affected heads
            boolean delete = shouldDeleteHeads(heads);
            int current = 0;
            // Both branches leave current at heads.size(), so the insert is reported at the
            // same position either way.
            if (delete) {
                current = deleteHeads(listener, heads, current);
            } else {
                current += heads.size();
            }

            // insert new function
            FunctionDto f = replacement;
            if (Objects.isNull(f)) {
                f = createReplacementWithoutRegion(selected);
            }

            current++;
            listener.processHeadPosition(current,
                    Messages.message("parametrization.region.add_object", f.getCode(), Messages.message("parametrization.region.no_region")));

            // The profile comes from the inserted function's region. For the default copy the
            // region is cleared, so the profile is null. The returned id is the method's result.
            detachedFunctionId = functionManager.createOrUpdateFunction(f, false, getProfile(f), false);
        } finally {
            SessionManager.closeGroup();
        }

        // Reached only when the whole group succeeded; an exception skips the finish message.
        listener.processIsFinished(Messages.message("parametrization.region.detach_finished"));
        log.info("region detach finished, new fid = {}", detachedFunctionId);
        return detachedFunctionId;
    }

    private String getProfile(FunctionDto functionDto) {
        // A function without a region has no profile, so null is passed on.
        return Objects.isNull(functionDto.getRegion()) ? null : functionDto.getRegion().getProfileCode();
    }

    private void assertRegionIsSet(int fid, RegionDto region) {
        if (Objects.isNull(region)) {
            throw new HyperonRuntimeException("Illegal state: function without region passed to detach: "+fid);
        }
    }

    private Collection<FunctionDto> getHeads(String functionCode) {
        FunctionGroup group = functionCacheManager.getGroup(functionCode);
        Collection<FunctionDto> heads = group.getHeads();
        if (log.isDebugEnabled()) log.debug("found heads: {}", Printer.print(heads, "heads"));
        return heads;
    }

    private List<WorkSessionElement> getFunctionsFromSession(int sessionId, String functionCode) {
        List<WorkSessionElement> sessionFunctions = new LinkedList<>();
        // Session ids of zero or below mean there is no session to look up.
        if (sessionId > 0) {
            WorkSession session = workSessionService.get(sessionId);
            if (session != null && session.getStatus() == WorkSessionStatus.OPEN) {
                sessionFunctions =  session.findElements(MpElementType.FUNCTION, null, functionCode);
                if (log.isDebugEnabled()) log.debug("already found in session: {}", Printer.print(sessionFunctions, "in session"));
            }
        }
        return sessionFunctions;
    }

    private void revertElementsFromSession(List<WorkSessionElement> locals) {
        for (WorkSessionElement wse : locals) {
            revert(wse);
        }
    }

    /**
     * Public so single session elements can be reverted. Only FUNCTION elements are accepted.
     * Change and delete operations are reverted, and any other operation is left alone.
     */
    public void revert(WorkSessionElement wse) {
        log.debug("reverting: {}", wse);

        int fid = wse.getElementId();
        if (wse.getElementType() != MpElementType.FUNCTION) throw new HyperonIllegalStateException("Assert failed: expected FUNCTION element");

        if (wse.getOperation().isChange()) {
            functionManager.revertFunctionChange(fid);
        } else if (wse.getOperation().isDelete()) {
            functionManager.revertFunctionDelete(fid);
        }
    }

    /**
     * Heads are deleted unless there is exactly one head and it has no region version id. For
     * example, two heads give true, and one head with a null region version id gives false. An
     * empty collection gives true, but deleteHeads then does nothing.
     */
    private boolean shouldDeleteHeads(Collection<FunctionDto> heads) {
        boolean delete = true;
        if (heads.size() == 1 ) {
            FunctionDto singleHead = heads.iterator().next();
            if (singleHead.getRegionVersionId() == null) {
                delete = false;
            }
        }
        return delete;
    }

    /**
     * Advances current once per head and returns it, so three heads starting from 0 return 3. The
     * caller continues counting from there.
     */
    private int deleteHeads(ProcessProgressListener listener, Collection<FunctionDto> heads, int current) {
        for (FunctionDto f : heads) {
            current++;
            listener.processHeadPosition(current,
                    Messages.message("parametrization.region.delete_object", f.getCode(), f.getRegionString()));

            // Heads are only marked for deletion, inside the caller's session group.
            functionManager.markFunctionToDelete(f.getId());
        }
        return current;
    }

    private FunctionDto createReplacementWithoutRegion(FunctionDto selected) {
        FunctionDto f = selected.copy();
        f.clearRegion();
        // The copy keeps everything of the selected function except its region.
        f.setId(0); // id=0 marks the replacement as a new function to insert
        return f;
    }

    /**
     * Returns how many functions were detached, not a function id. Each detach is a direct call on
     * this with no replacement and no listener, so its inner progress goes to a fresh
     * LoggingProgressListener, and the call does not pass through the Spring proxy.
     */
    @Transactional(propagation = Propagation.NEVER)
    public int detachRegion(List<Integer> fids, ProcessProgressListener listener) {
        if (listener == null) listener = new LoggingProgressListener();
        listener.setHeadTotal(fids.size());
        int current = 1;

        int howManyProcessed = 0;

        for (Integer fid : fids) {
            FunctionDto fun = functionCacheManager.get(fid);

            // Only functions with a region version id are detached. The others are reported as
            // skipped and still take a progress position.
            if (fun.getRegionVersionId() != null) {
                listener.processHeadPosition(current++, Messages.message("parametrization.region.detach_object",
                        Messages.message("parametrization.region.detach_fun"), fun.getCode()));
                detachRegion(fid, null, null);
                howManyProcessed++;
            } else {
                listener.processHeadPosition(current++, Messages.message("parametrization.region.no_detach_object",
                        Messages.message("parametrization.region.detach_fun"), fun.getCode()));
            }
        }

        listener.processIsFinished(Messages.message("parametrization.region.detach_finished"));

        return howManyProcessed;
    }
}
