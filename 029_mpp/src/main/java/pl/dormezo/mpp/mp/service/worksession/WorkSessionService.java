package pl.dormezo.mpp.mp.service.worksession;

import java.util.Date;
import java.util.List;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;

import pl.dormezo.mpp.domain.mp.worksession.WorkSessionJPA;
import pl.dormezo.mpp.mp.api.dto.worksession.MpElementType;
import pl.dormezo.mpp.mp.api.dto.worksession.MpOperation;
import pl.dormezo.mpp.mp.api.dto.worksession.WorkSession;
import pl.dormezo.mpp.mp.api.dto.worksession.WorkSessionChangedElementDto;
import pl.dormezo.mpp.mp.api.dto.worksession.WorkSessionElement;
import pl.dormezo.mpp.mp.dao.FindWorkSessionElementsByFilter;
import pl.dormezo.mpp.mp.dao.FindWorkSessionsByFilter;
import pl.dormezo.mpp.mp.service.util.ProcessProgressListener;

/**
 * Work sessions: a user's changes are collected in an open session and become head when it is
 * published; a rejected session's changes are dropped. The session of the current thread is the one
 * bound by {@link pl.dormezo.mpp.mp.manager.SessionManager}, else the user's open session.
 */
public interface WorkSessionService extends WorkSessionProvider {

    int NO_SESSION = -1;

    /**
     * The session with the id and its elements, or null.
     */
    WorkSession get(int sid);

    /**
     * The current session; with create, a new one is opened when the user has none (else null).
     */
    WorkSession getWorkSession(boolean create);

    /**
     * The current session's id, or {@link #NO_SESSION}.
     */
    int getWorkSessionId();

    boolean isActiveSession();

    /**
     * Throws unless the session exists and is open.
     */
    void isOpen(int sid);

    String getOwner(int sid);

    /**
     * Records a change of the current session (opening one when needed) and returns it. Changes
     * made while a group is open share its id.
     */
    WorkSessionElement addElement(MpElementType type, MpOperation operation, int elementId, Integer baseElementId, String code,
                                  Integer regionVersionId);

    /**
     * Drops the record of a change from its session.
     */
    void removeElement(int sid, MpElementType type, int elementId);

    List<WorkSessionElement> getElementsForWorkSession(int sid);

    long countElementsForWorkSession(int sid);

    List<WorkSessionElement> findAllInGroup(Integer groupId);

    WorkSessionElement findElement(MpElementType type, int elementId);

    Page<WorkSessionElement> findWorkSessionElementsBy(int sid, FindWorkSessionElementsByFilter filter, Pageable pageable);

    Page<WorkSession> findWorkSessionsBy(FindWorkSessionsByFilter filter, Pageable pageable);

    /**
     * The moment of the latest publish, or null when nothing was published.
     */
    Date findMaxPublishDate();

    /**
     * Who changed the element with the id, in the session, and how.
     */
    WorkSessionChangedElementDto findDetailsOfChangedElements(int elementId, int sessionId);

    /**
     * Who deleted the element with the code that was based on baseElementId, and when.
     */
    WorkSessionChangedElementDto findDetailsOfDeletedElements(String code, Integer baseElementId);

    WorkSessionJPA publishWorkSessionTx(int sid, String message, ProcessProgressListener listener, String profileCode);

    void rejectWorkSession(int sid, String message, String profileCode);

    /**
     * Opens a remote session of the current user that may be rejected after ttlSeconds.
     */
    WorkSession createBackendSession(Integer ttlSeconds);

    /**
     * Rejects the remote sessions whose time ran out; returns how many.
     */
    int rejectExpiredRemoteSessions();

    void registerElementListener(MpElementType type, WorkSessionElementListener listener);

    /**
     * The users with open sessions holding elements of the region version.
     */
    List<String> getOpenSessionWithElementsInVersion(int regionVersionId);

    List<String> findProfilesForSession(int sid);

    List<WorkSession> getAllOpenWorkSessions(String code, MpElementType type, Integer regionVersionId);
}
