/*
 * Builds the edit history of a parameter or function for the current user and profile by walking
 * back through the work sessions that touched it, following renames and assignments to older
 * codes. The private findHistory first resolves the element's region version id through the
 * perspective provider. It then loads the sessions containing the code, newest first, and picks
 * the matching element in each. A grouped CREATE is paired with a DELETE of the same group id to
 * find the previous code, and the session queue is rebuilt for that code, limited to sessions last
 * updated earlier. Paging and counting both run the full search, then slice or count the resulting
 * list.
 */
package pl.dormezo.mpp.mp.service.history;

import pl.dormezo.hyperon.runtime.exception.HyperonRuntimeException;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Objects;
import java.util.Optional;
import java.util.Queue;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Pageable;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

import pl.dormezo.hyperon.common.utils.LoginHelper;
import pl.dormezo.mpp.domain.mp.worksession.WorkSessionElementJPA;
import pl.dormezo.mpp.domain.mp.worksession.WorkSessionJPA;
import pl.dormezo.mpp.mp.api.dto.ParameterDto;
import pl.dormezo.mpp.mp.api.dto.function.FunctionDto;
import pl.dormezo.mpp.mp.api.dto.worksession.MpElementType;
import pl.dormezo.mpp.mp.api.dto.worksession.MpOperation;
import pl.dormezo.mpp.mp.api.dto.worksession.WorkSessionElementHistoryDto;
import pl.dormezo.mpp.mp.dao.WorkSessionElementDao;
import pl.dormezo.mpp.mp.service.perspective.PerspectiveProvider;

@Service
public class HistoryServiceImpl implements HistoryService {

    private static final Logger log = LoggerFactory.getLogger(HistoryServiceImpl.class);

    @Autowired
    private WorkSessionElementDao workSessionElementDao;

    @Autowired
    private PerspectiveProvider perspectiveProvider;

    @Override
    @Transactional
    public List<WorkSessionElementHistoryDto> findHistory(String elementCode, MpElementType type, Pageable pageable) {
        // Paging happens in memory: the whole history is built, then offset and page size slice
        // it, so offset 20 with size 10 returns entries 21 to 30, or an empty list if there are 20
        // or fewer.
        return findHistory(elementCode, type).stream()
                .skip(pageable.getOffset())
                .limit(pageable.getPageSize())
                .collect(Collectors.toList());
    }

    @Override
    @Transactional
    public List<WorkSessionElementHistoryDto> findHistory(String elementCode, MpElementType type) {
        // User and profile come from the current login context, so the same arguments can give
        // different histories for different callers.
        String user = LoginHelper.getCurrentUserName();
        String profile = LoginHelper.getCurrentProfileCode();
        return findHistory(elementCode, type, user, profile);
    }

    @Override
    @Transactional
    public int countHistory(String elementCode, MpElementType type) {
        // Counting runs the complete history search, so it costs as much as fetching every entry.
        return findHistory(elementCode, type).size();
    }

    private List<WorkSessionElementHistoryDto> findHistory(String elementCode, MpElementType type, String user, String profile) {
        // rvId is null when the perspective has no such element; version matching then prefers
        // elements without a region version.
        Integer rvId = getRegionVersionId(type, elementCode, user, profile).orElse(null);
        List<WorkSessionElementHistoryDto> hist = new ArrayList<>();
        String code = elementCode;
        // A null time bound means the first pass takes every session holding the code.
        Queue<WorkSessionJPA> sessions = findSessions(user, type, code, null);
        while (!sessions.isEmpty()) {
            var session = sessions.poll();
            var maxTime = session.getLastUpdate();
            // If a session has no element of this type and code, find throws
            // NoSuchElementException from orElseThrow.
            var wse = find(session, type, code, rvId);
            if (wse.getOperation() == MpOperation.CREATE && wse.getGroupId() != null) {
                // a grouped create means a rename or assignment: continue with the previous code in older sessions
                var prev = findElementBeforeRename(session, wse.getGroupId(), rvId);
                // With no matching DELETE in the group, nothing is added for this session and the
                // loop goes on with the remaining queue under the same code.
                if (prev != null) {
                    // A new element that has a region version, paired with an old one that has
                    // none, is logged as an assignment into that region version; every other
                    // pairing is logged as a rename.
                    if (wse.getRegionVersion() != null && prev.getRegionVersion() == null) {
                        hist.add(convertAssignEntry(wse, prev.getCode(), code));
                    } else {
                        hist.add(convertRenameEntry(wse, prev.getCode(), code));
                    }
                    code = prev.getCode();
                    // The queue is replaced, not extended: remaining sessions for the newer code
                    // are dropped, and only sessions for the old code last updated strictly before
                    // this session are searched.
                    sessions = findSessions(user, type, code, maxTime);
                }
            } else {
                hist.add(convertDefaultEntry(wse));
            }
        }
        return hist;
    }

    /**
     * Only PARAMETER and FUNCTION are handled; any other type throws, so a history request for it
     * fails before any session is read.
     */
    private Optional<Integer> getRegionVersionId(MpElementType type, String code, String user, String profile) {
        return switch (type) {
            case PARAMETER -> getParRegionVersionId(code, user, profile);
            case FUNCTION -> getFunRegionVersionId(code, user, profile);
            default -> throw new HyperonRuntimeException("Operation not supported");
        };
    }

    private Optional<Integer> getParRegionVersionId(String code, String user, String profile) {
        return Optional.ofNullable(perspectiveProvider.getParameter(code, user, profile))
                .map(ParameterDto::getRegionVersionId);
    }

    private Optional<Integer> getFunRegionVersionId(String code, String user, String profile) {
        return Optional.ofNullable(perspectiveProvider.getFunction(code, user, profile))
                .map(FunctionDto::getRegionVersionId);
    }

    /**
     * First looks for a DELETE in the same group with the same region version, then for any DELETE
     * in the group; returns null if neither exists.
     */
    private WorkSessionElementJPA findElementBeforeRename(WorkSessionJPA session, Integer guid, Integer rvId) {
        return session.getElements().stream()
                .filter(wse -> wse.getOperation() == MpOperation.DELETE && sameGroupId(wse, guid) && sameVersion(wse, rvId))
                .findFirst()
                .orElseGet(() -> session.getElements().stream()
                        .filter(wse -> wse.getOperation() == MpOperation.DELETE && sameGroupId(wse, guid))
                        .findFirst()
                        .orElse(null));
    }

    private Queue<WorkSessionJPA> findSessions(String user, MpElementType type, String code, Date maxLastUpdate) {
        var sessions = workSessionElementDao.findSessionsHavingElement(type, code, user);
        // Sessions with a null end date come first, then the rest by end date descending, so the
        // most recently ended session is processed before older ones.
        sessions.sort(Comparator.comparing(WorkSessionJPA::getEndDate, Comparator.nullsFirst(Comparator.reverseOrder())));
        if (maxLastUpdate != null) {
            // before is strict, so a session whose last update equals the bound is excluded.
            sessions = sessions.stream().filter(ws -> ws.getLastUpdate().before(maxLastUpdate)).toList();
        }
        // The list is copied into a LinkedList so the caller can poll it as a queue.
        return new LinkedList<>(sessions);
    }

    /**
     * The element matching type, code and region version wins; failing that, the first element
     * with the same type and code is used.
     */
    private WorkSessionElementJPA find(WorkSessionJPA ws, MpElementType type, String code, Integer rvId) {
        return ws.getElements().stream()
                .filter(wse -> sameTypeCodeVersion(wse, type, code, rvId))
                .findFirst()
                .orElseGet(() -> ws.getElements().stream()
                        .filter(wse -> sameTypeCode(wse, type, code))
                        .findFirst()
                        .orElseThrow());
    }

    private boolean sameTypeCodeVersion(WorkSessionElementJPA wse, MpElementType type, String code, Integer rvId) {
        return wse.getType() == type && wse.getCode().equals(code) && sameVersion(wse, rvId);
    }

    private boolean sameTypeCode(WorkSessionElementJPA wse, MpElementType type, String code) {
        return wse.getType() == type && wse.getCode().equals(code);
    }

    /**
     * Elements without a region version count as id null, so they match only when rvId is also
     * null.
     */
    private boolean sameVersion(WorkSessionElementJPA wse, Integer rvId) {
        Integer elementRvId = wse.getRegionVersion() != null ? wse.getRegionVersion().getId() : null;
        return Objects.equals(elementRvId, rvId);
    }

    private boolean sameGroupId(WorkSessionElementJPA wse, Integer groupId) {
        return Objects.equals(wse.getGroupId(), groupId);
    }

    private WorkSessionElementHistoryDto convertDefaultEntry(WorkSessionElementJPA wse) {
        // The message is the lowercased operation followed by the code, e.g. a CREATE of code abc
        // gives "create abc".
        String msg = String.format("%s %s", wse.getOperation().toString().toLowerCase(), wse.getCode());
        return convert(wse, wse.getWorkSession(), msg, null);
    }

    private WorkSessionElementHistoryDto convertRenameEntry(WorkSessionElementJPA wse, String prevCode, String nextCode) {
        String msg = String.format("rename %s -> %s", prevCode, nextCode);
        return convert(wse, wse.getWorkSession(), msg, prevCode);
    }

    private WorkSessionElementHistoryDto convertAssignEntry(WorkSessionElementJPA wse, String prevCode, String nextCode) {
        // The message adds the region code of the new element, e.g. prevCode p, nextCode q and
        // region R1 give "assign p -> q@R1".
        String msg = String.format("assign %s -> %s@%s", prevCode, nextCode, wse.getRegionVersion().getRegionCode());
        return convert(wse, wse.getWorkSession(), msg, prevCode);
    }

    private WorkSessionElementHistoryDto convert(WorkSessionElementJPA wse, WorkSessionJPA ws, String msg, String renameFrom) {
        // The region version is shown as region code and number, e.g. "R1/3", or null when the
        // element has none.
        String regionVersion = wse.getRegionVersion() != null ?
                wse.getRegionVersion().getRegionCode() + "/" + wse.getRegionVersion().getNumber() : null;
        var dto = new WorkSessionElementHistoryDto(wse.getId(), ws.getUserName(), ws.getStatus(), wse.getOperationDate(),
                wse.getOperation(), wse.getElementId(), regionVersion, ws.getEndDate());
        dto.setElementCode(wse.getCode());
        dto.setMessage(msg);
        // Only rename and assignment entries pass a previous code, so default entries leave the
        // rename flag and source unset.
        if (renameFrom != null) {
            dto.setRename(true);
            dto.setRenameFrom(renameFrom);
        }
        return dto;
    }

}
