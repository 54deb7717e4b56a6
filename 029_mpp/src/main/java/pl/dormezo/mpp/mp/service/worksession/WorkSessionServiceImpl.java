/*
 * Keeps work sessions and their element records, finds the current thread's session and closes
 * sessions by publishing or rejecting them. findCurrent is the shared way to the current session:
 * the thread-bound session while it is open, else the user's open session, else a new one on
 * request. addElement records changes into that session. Publish and reject both load the session,
 * require it open, pass each element to the listeners registered for its type and then set the
 * final status. Publish also makes parameter and function changes head through their managers.
 */
package pl.dormezo.mpp.mp.service.worksession;

import java.util.ArrayList;
import java.util.Date;
import java.util.EnumMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.stream.Collectors;

import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.ObjectProvider;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.security.core.Authentication;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

import pl.dormezo.mpp.SecurityHelper;
import pl.dormezo.mpp.domain.mp.worksession.WorkSessionElementJPA;
import pl.dormezo.mpp.domain.mp.worksession.WorkSessionJPA;
import pl.dormezo.mpp.domain.mp.worksession.WorkSessionStatus;
import pl.dormezo.mpp.domain.region.RegionVersion;
import pl.dormezo.mpp.mp.api.dto.worksession.MpElementType;
import pl.dormezo.mpp.mp.api.dto.worksession.MpOperation;
import pl.dormezo.mpp.mp.api.dto.worksession.WorkSession;
import pl.dormezo.mpp.mp.api.dto.worksession.WorkSessionChangedElementDto;
import pl.dormezo.mpp.mp.api.dto.worksession.WorkSessionElement;
import pl.dormezo.mpp.mp.dao.FindWorkSessionElementsByFilter;
import pl.dormezo.mpp.mp.dao.FindWorkSessionsByFilter;
import pl.dormezo.mpp.mp.dao.WorkSessionDao;
import pl.dormezo.mpp.mp.dao.WorkSessionElementDao;
import pl.dormezo.mpp.mp.manager.SessionManager;
import pl.dormezo.mpp.mp.service.FunctionManager;
import pl.dormezo.mpp.mp.service.ParameterManager;
import pl.dormezo.mpp.mp.service.util.ProcessProgressListener;

/**
 * Work sessions kept through JPA. Publishing and rejecting tell the registered element listeners
 * about every element of the session, so each kind of element can make its session copies head or
 * drop them. Publishing also makes the session's parameters and functions head (or takes the
 * deleted ones out of head) through their managers, in the same transaction.
 */
@Service
public class WorkSessionServiceImpl implements WorkSessionService {

    private static final Logger log = LoggerFactory.getLogger(WorkSessionServiceImpl.class);

    private final WorkSessionDao sessionDao;

    private final WorkSessionElementDao elementDao;

    // looked up when a session is published: both managers use this service
    private final ObjectProvider<ParameterManager> parameterManager;

    private final ObjectProvider<FunctionManager> functionManager;

    /**
     * Listeners per element type. Registration locks the map, and each list is copy-on-write, so a
     * publish can iterate a list while another listener is added.
     */
    private final Map<MpElementType, List<WorkSessionElementListener>> listeners = new EnumMap<>(MpElementType.class);

    /**
     * Used only to link a region version by id without loading it.
     */
    @PersistenceContext
    private EntityManager entityManager;

    public WorkSessionServiceImpl(WorkSessionDao sessionDao, WorkSessionElementDao elementDao,
                                  ObjectProvider<ParameterManager> parameterManager, ObjectProvider<FunctionManager> functionManager) {
        this.sessionDao = sessionDao;
        this.elementDao = elementDao;
        this.parameterManager = parameterManager;
        this.functionManager = functionManager;
    }

    @Override
    @Transactional(readOnly = true)
    public WorkSession get(int sid) {
        // An unknown id gives null here, whereas isOpen throws for it.
        return sessionDao.findById(sid).map(this::toDto).orElse(null);
    }

    /**
     * Not read-only, because with create set findCurrent may insert a new session.
     */
    @Override
    @Transactional
    public WorkSession getWorkSession(boolean create) {
        return findCurrent(create).map(this::toDto).orElse(null);
    }

    @Override
    @Transactional(readOnly = true)
    public int getWorkSessionId() {
        // Never creates a session; with none current the result is NO_SESSION (-1).
        return findCurrent(false).map(WorkSessionJPA::getId).orElse(NO_SESSION);
    }

    @Override
    @Transactional(readOnly = true)
    public boolean isActiveSession() {
        return findCurrent(false).isPresent();
    }

    @Override
    @Transactional(readOnly = true)
    public void isOpen(int sid) {
        // Throws WorkSessionNoSessionException for an unknown id and
        // WorkSessionInvalidStatusException for a session that is no longer open.
        checkOpen(load(sid));
    }

    @Override
    @Transactional(readOnly = true)
    public String getOwner(int sid) {
        return sessionDao.findById(sid).map(WorkSessionJPA::getUserName).orElse(null);
    }

    @Override
    @Transactional
    public WorkSessionElement addElement(MpElementType type, MpOperation operation, int elementId, Integer baseElementId, String code,
                                         Integer regionVersionId) {
        // A session is opened when none is current, so this throws only when findCurrent finds no
        // authenticated user.
        WorkSessionJPA session = findCurrent(true).orElseThrow(() -> new WorkSessionNoSessionException("no work session for the current user"));
        checkOpen(session);
        // A record is matched by type and element id; if several match, the first is taken.
        Optional<WorkSessionElementJPA> existing = session.getElements().stream()
                .filter(e -> e.getType() == type && e.getElementId() == elementId)
                .findFirst();
        if (existing.isPresent()) {
            WorkSessionElementJPA element = existing.get();
            if (operation == MpOperation.DELETE && element.getOperation() == MpOperation.CREATE) {
                // an element created and deleted in the same session never reaches head
                session.getElements().remove(element);
                // The dropped record is returned in its last stored state, so it still reads
                // CREATE.
                touch(session);
                return toDto(element);
            }
            // Any other repeat keeps the first operation: CREATE then UPDATE stays CREATE, and
            // UPDATE then DELETE becomes DELETE. The base element id is never changed by a repeat.
            if (operation == MpOperation.DELETE) {
                element.setOperation(MpOperation.DELETE);
            }
            // Unlike the new-record path, this path makes no explicit save call; the changes are
            // set on the loaded entities.
            element.setOperationDate(new Date());
            touch(session);
            return toDto(element);
        }
        WorkSessionElementJPA element = new WorkSessionElementJPA();
        element.setType(type);
        element.setOperation(operation);
        element.setElementId(elementId);
        element.setBaseElementId(baseElementId);
        element.setCode(code);
        // Takes the thread's group id, so changes made inside one group can later be fetched
        // together by findAllInGroup.
        element.setGroupId(SessionManager.getGroupId());
        element.setOperationDate(new Date());
        if (regionVersionId != null) {
            // getReference sets the link by id without reading the region version row.
            element.setRegionVersion(entityManager.getReference(RegionVersion.class, regionVersionId));
        }
        session.addElement(element);
        touch(session);
        sessionDao.save(session);
        return toDto(element);
    }

    @Override
    @Transactional
    public void removeElement(int sid, MpElementType type, int elementId) {
        WorkSessionJPA session = load(sid);
        checkOpen(session);
        // Removes every record matching the type and id. If none matches, that is not an error,
        // but the session's last update still moves.
        session.getElements().removeIf(e -> e.getType() == type && e.getElementId() == elementId);
        touch(session);
    }

    @Override
    @Transactional(readOnly = true)
    public List<WorkSessionElement> getElementsForWorkSession(int sid) {
        return elementDao.findBySession(sid).stream().map(this::toDto).collect(Collectors.toList());
    }

    @Override
    @Transactional(readOnly = true)
    public long countElementsForWorkSession(int sid) {
        return elementDao.countBySession(sid);
    }

    @Override
    @Transactional(readOnly = true)
    public List<WorkSessionElement> findAllInGroup(Integer groupId) {
        return elementDao.findByGroupId(groupId).stream().map(this::toDto).collect(Collectors.toList());
    }

    @Override
    @Transactional(readOnly = true)
    public WorkSessionElement findElement(MpElementType type, int elementId) {
        // only a change still open can be worked on: a published or rejected session's record is history
        return elementDao.findByElement(type, elementId).stream().filter(e -> e.getWorkSession().isOpen()).findFirst().map(this::toDto).orElse(null);
    }

    @Override
    @Transactional(readOnly = true)
    public Page<WorkSessionElement> findWorkSessionElementsBy(int sid, FindWorkSessionElementsByFilter filter, Pageable pageable) {
        MpElementType type = filter == null ? null : filter.getType();
        // A non-empty code becomes a lower-case contains pattern, so "Tax" gives "%tax%"; a null
        // or empty code is passed as null.
        String code = filter == null || filter.getCode() == null || filter.getCode().isEmpty() ? null
                : "%" + filter.getCode().toLowerCase() + "%";
        return elementDao.findBySession(sid, type, code, pageable).map(this::toDto);
    }

    @Override
    @Transactional(readOnly = true)
    public Page<WorkSession> findWorkSessionsBy(FindWorkSessionsByFilter filter, Pageable pageable) {
        // A null filter is replaced by an empty one.
        FindWorkSessionsByFilter f = filter == null ? new FindWorkSessionsByFilter() : filter;
        return sessionDao.findAll(f.toSpecification(), pageable).map(this::toDto);
    }

    @Override
    @Transactional(readOnly = true)
    public Date findMaxPublishDate() {
        // Only published sessions count, and their end date is the time set when close ran.
        return sessionDao.findMaxEndDate(WorkSessionStatus.PUBLISHED);
    }

    @Override
    @Transactional(readOnly = true)
    public WorkSessionChangedElementDto findDetailsOfChangedElements(int elementId, int sessionId) {
        // Only the first matching record is used; with none the result is null.
        return elementDao.findByElementAndSession(elementId, sessionId).stream()
                .findFirst()
                .map(this::toChangedDto)
                .orElse(null);
    }

    @Override
    @Transactional(readOnly = true)
    public WorkSessionChangedElementDto findDetailsOfDeletedElements(String code, Integer baseElementId) {
        // As above: the first published deletion found is reported, or null.
        return elementDao.findPublishedDeletions(code, baseElementId).stream()
                .findFirst()
                .map(this::toChangedDto)
                .orElse(null);
    }

    @Override
    @Transactional
    public WorkSessionJPA publishWorkSessionTx(int sid, String message, ProcessProgressListener listener, String profileCode) {
        // Loading, the open check and every element's work share one transaction, so a runtime
        // exception from a listener or a manager rolls back the whole publish.
        WorkSessionJPA session = load(sid);
        checkOpen(session);
        log.info("publishing work session {} of {} with {} elements", sid, session.getUserName(), session.getElements().size());
        // Progress positions start after the element count: with 3 elements they are 4, 5 and 6.
        int position = session.getElements().size() + 1;
        for (WorkSessionElementJPA element : session.getElements()) {
            if (listener != null) {
                listener.processHeadPosition(position++, "publish " + element.getType() + " " + element.getCode());
            }
            // Listeners see each element before its parameter or function is made head.
            notifyListeners(sid, element, WorkSessionStatus.PUBLISHED);
            publishElement(element);
        }
        // The status is set only after all elements are handled, so the session is still open
        // while listeners run.
        close(session, WorkSessionStatus.PUBLISHED, message);
        return sessionDao.save(session);
    }

    @Override
    @Transactional
    public void rejectWorkSession(int sid, String message, String profileCode) {
        WorkSessionJPA session = load(sid);
        checkOpen(session);
        log.info("rejecting work session {} of {}: {}", sid, session.getUserName(), message);
        for (WorkSessionElementJPA element : session.getElements()) {
            notifyListeners(sid, element, WorkSessionStatus.REJECTED);
        }
        close(session, WorkSessionStatus.REJECTED, message);
        sessionDao.save(session);
        // The thread stops carrying the session just closed; a different bound session stays
        // bound.
        WorkSession bound = SessionManager.getBoundSession();
        if (bound != null && bound.getId() == sid) {
            SessionManager.unbind();
        }
    }

    @Override
    @Transactional
    public WorkSession createBackendSession(Integer ttlSeconds) {
        // The new session is saved but not bound to the thread. Its owner is the authenticated
        // user, or null without one.
        WorkSessionJPA session = newSession(currentUserName());
        session.setRemote(true);
        // Null or non-positive ttl means no expiry. The product is computed as a long, so
        // 3,000,000 seconds gives 3,000,000,000 ms, beyond int range.
        if (ttlSeconds != null && ttlSeconds > 0) {
            session.setExpireDate(new Date(System.currentTimeMillis() + ttlSeconds * 1000L));
        }
        return toDto(sessionDao.save(session));
    }

    @Override
    @Transactional
    public int rejectExpiredRemoteSessions() {
        // Open remote sessions whose expire date has passed.
        List<WorkSessionJPA> expired = sessionDao.findExpiredRemote(WorkSessionStatus.OPEN, new Date());
        for (WorkSessionJPA session : expired) {
            // A direct call, so each rejection runs inside this method's transaction. A runtime
            // exception from any of them rolls back all the rejections; the count returned is the
            // number found.
            rejectWorkSession(session.getId(), "remote work session expired", null);
        }
        return expired.size();
    }

    @Override
    public void registerElementListener(MpElementType type, WorkSessionElementListener listener) {
        // EnumMap is not thread-safe, so a type's list is created and added to under the map's
        // lock.
        synchronized (listeners) {
            listeners.computeIfAbsent(type, t -> new CopyOnWriteArrayList<>()).add(listener);
        }
    }

    @Override
    @Transactional(readOnly = true)
    public List<String> getOpenSessionWithElementsInVersion(int regionVersionId) {
        return elementDao.findUsersWithElementsInVersion(regionVersionId, WorkSessionStatus.OPEN);
    }

    @Override
    @Transactional(readOnly = true)
    public List<String> findProfilesForSession(int sid) {
        // The set drops duplicates and keeps insertion order: region-version profiles first, then
        // profiles read from domain element codes.
        Set<String> profiles = new LinkedHashSet<>(elementDao.findRegionProfilesOfSession(sid));
        for (WorkSessionElementJPA element : elementDao.findBySession(sid)) {
            if (element.getType() == MpElementType.DOMAIN_OBJECT) {
                String profile = WorkSessionUtil.getProfileFromDomainElement(element.getCode());
                // Codes that yield no profile are skipped.
                if (profile != null) {
                    profiles.add(profile);
                }
            }
        }
        return new ArrayList<>(profiles);
    }

    @Override
    @Transactional(readOnly = true)
    public List<WorkSession> getAllOpenWorkSessions(String code, MpElementType type, Integer regionVersionId) {
        return elementDao.findSessionsWithElement(code, type, regionVersionId, WorkSessionStatus.OPEN).stream()
                .map(this::toDto)
                .collect(Collectors.toList());
    }

    /**
     * The bound session when it is still open, else the user's latest open session, else (with
     * create) a new one.
     */
    private Optional<WorkSessionJPA> findCurrent(boolean create) {
        WorkSession bound = SessionManager.getBoundSession();
        if (bound != null) {
            // A bound session is used only while it exists and is open; a closed one falls through
            // to the user's sessions.
            Optional<WorkSessionJPA> session = sessionDao.findById(bound.getId()).filter(WorkSessionJPA::isOpen);
            if (session.isPresent()) {
                return session;
            }
        }
        String user = currentUserName();
        // Without an authenticated user nothing is found or created, whatever create says.
        if (user == null) {
            return Optional.empty();
        }
        List<WorkSessionJPA> open = sessionDao.findByUserAndStatus(user, WorkSessionStatus.OPEN);
        if (!open.isEmpty()) {
            // With several open sessions, the first one the DAO returns is used.
            return Optional.of(open.get(0));
        }
        if (!create) {
            return Optional.empty();
        }
        // Saved at once, so the new session has its id for the log and for callers.
        WorkSessionJPA session = sessionDao.save(newSession(user));
        log.info("opened work session {} for {}", session.getId(), user);
        return Optional.of(session);
    }

    private WorkSessionJPA newSession(String user) {
        WorkSessionJPA session = new WorkSessionJPA();
        Date now = new Date();
        session.setUserName(user);
        session.setStatus(WorkSessionStatus.OPEN);
        session.setStartDate(now);
        session.setLastUpdate(now);
        return session;
    }

    private WorkSessionJPA load(int sid) {
        return sessionDao.findById(sid).orElseThrow(() -> new WorkSessionNoSessionException("work session " + sid + " does not exist"));
    }

    private void checkOpen(WorkSessionJPA session) {
        if (!session.isOpen()) {
            throw new WorkSessionInvalidStatusException("work session " + session.getId() + " is " + session.getStatus() + ", not OPEN");
        }
    }

    private void close(WorkSessionJPA session, WorkSessionStatus status, String message) {
        Date now = new Date();
        session.setStatus(status);
        session.setEndDate(now);
        session.setLastUpdate(now);
        // A null message keeps the session's current description.
        if (message != null) {
            session.setDescription(message);
        }
    }

    private void touch(WorkSessionJPA session) {
        session.setLastUpdate(new Date());
    }

    private void notifyListeners(int sid, WorkSessionElementJPA element, WorkSessionStatus status) {
        // Element types with no registered listener are skipped.
        List<WorkSessionElementListener> forType = listeners.get(element.getType());
        if (forType != null) {
            for (WorkSessionElementListener listener : forType) {
                listener.performOperation(sid, element.getElementId(), status);
            }
        }
    }

    /**
     * A changed parameter or function becomes head (the heads it replaces are archived), a deleted
     * one is taken out of head: what MppFacadeImpl's publish does for them after this transaction,
     * where it finds the work done, so that every caller of publishWorkSessionTx (the remote API,
     * the studio) publishes them.
     */
    private void publishElement(WorkSessionElementJPA element) {
        MpOperation operation = element.getOperation();
        int id = element.getElementId();
        if (element.getType() == MpElementType.PARAMETER) {
            // An operation that is neither a change nor a delete leaves head as it is; other
            // element types get nothing here.
            if (operation.isChange()) {
                parameterManager.getObject().markParameterAsHead(id);
            } else if (operation.isDelete()) {
                parameterManager.getObject().detachFromHead(id);
            }
        } else if (element.getType() == MpElementType.FUNCTION) {
            if (operation.isChange()) {
                functionManager.getObject().markFunctionAsHead(id);
            } else if (operation.isDelete()) {
                functionManager.getObject().detachFromHead(id);
            }
        }
    }

    private String currentUserName() {
        Authentication authentication = SecurityHelper.getSecurityContext().getAuthentication();
        // No authentication yields null, which findCurrent treats as no user.
        return authentication == null ? null : authentication.getName();
    }

    private WorkSession toDto(WorkSessionJPA jpa) {
        WorkSession dto = new WorkSession();
        dto.setId(jpa.getId());
        dto.setUserName(jpa.getUserName());
        dto.setDescription(jpa.getDescription());
        dto.setStatus(jpa.getStatus());
        dto.setStartDate(jpa.getStartDate());
        dto.setEndDate(jpa.getEndDate());
        dto.setLastUpdate(jpa.getLastUpdate());
        dto.setRemote(jpa.isRemote());
        // Each element record is mapped as well, so a session DTO carries its full element list.
        dto.setElements(jpa.getElements().stream().map(this::toDto).collect(Collectors.toList()));
        return dto;
    }

    private WorkSessionElement toDto(WorkSessionElementJPA jpa) {
        WorkSessionElement dto = new WorkSessionElement();
        dto.setId(jpa.getId());
        // A record with no session gets session id 0 and a null create date.
        dto.setSessionId(jpa.getWorkSession() == null ? 0 : jpa.getWorkSession().getId());
        dto.setElementId(jpa.getElementId());
        dto.setBaseElementId(jpa.getBaseElementId());
        dto.setElementCode(jpa.getCode());
        dto.setElementType(jpa.getType());
        dto.setOperation(jpa.getOperation());
        dto.setGroupId(jpa.getGroupId());
        dto.setOperationDate(jpa.getOperationDate());
        // The create date is the session's start date, not the record's operation date.
        dto.setCreateDate(jpa.getWorkSession() == null ? null : jpa.getWorkSession().getStartDate());
        RegionVersion regionVersion = jpa.getRegionVersion();
        if (regionVersion != null) {
            dto.setRegionVersionId(regionVersion.getId());
            dto.setRegionCode(regionVersion.getRegionCode());
            dto.setVersionNumber(regionVersion.getNumber());
        }
        return dto;
    }

    private WorkSessionChangedElementDto toChangedDto(WorkSessionElementJPA jpa) {
        RegionVersion regionVersion = jpa.getRegionVersion();
        // The version text joins region code and number: region "R1" with number 3 gives "R1/3".
        // It is null when there is no region version.
        String version = regionVersion == null ? null : regionVersion.getRegionCode() + "/" + regionVersion.getNumber();
        // The user reported as modifiedBy is the owner of the record's session.
        return new WorkSessionChangedElementDto(jpa.getCode(), jpa.getType(), version, jpa.getOperation(), jpa.getOperationDate(),
                jpa.getWorkSession().getUserName());
    }
}
