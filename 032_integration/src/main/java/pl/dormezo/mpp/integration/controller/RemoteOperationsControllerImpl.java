/*
 * REST endpoints that work on a work session identified by sid: creating a backend session with a
 * time-to-live, publishing or rejecting it, and truncating or appending the rows of a parameter
 * inside it. Every sid-based method first loads the session and throws HyperonRuntimeException
 * when none is found. Publish and reject first force the ParamWatcher to run synchronously. The
 * row operations are marked transactional and run inside
 * WorkSessionBinder.executeWithBoundSession, resolving the parameter's id for modification there
 * before the CRUD call. Each method logs a completion line from a finally block, so it is written
 * on failure as well.
 */
package pl.dormezo.mpp.integration.controller;

import java.util.Optional;

import javax.transaction.Transactional;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RestController;

import pl.dormezo.hyperon.common.utils.LoginHelper;
import pl.dormezo.hyperon.runtime.exception.HyperonRuntimeException;
import pl.dormezo.mpp.integration.model.objects.HyperonElementIdentifier;
import pl.dormezo.mpp.integration.model.objects.HyperonParameterData;
import pl.dormezo.mpp.integration.model.objects.MpServiceResult;
import pl.dormezo.mpp.integration.model.objects.SessionMessage;
import pl.dormezo.mpp.integration.service.parameter.ParameterResolver;
import pl.dormezo.mpp.mp.api.dto.worksession.WorkSession;
import pl.dormezo.mpp.mp.service.MpCrudService2;
import pl.dormezo.mpp.mp.service.worksession.WorkSessionBinder;
import pl.dormezo.mpp.mp.service.worksession.WorkSessionService;
import pl.dormezo.mpp.mp.watcher.ParamWatcher;

@RestController
public class RemoteOperationsControllerImpl implements RemoteOperationsController {

    private static final Logger log = LoggerFactory.getLogger(RemoteOperationsControllerImpl.class);

    private final WorkSessionService workSessionService;
    private final MpCrudService2 mpCrudService;
    private final ParamWatcher paramWatcher;
    private final ParameterResolver parameterResolver;
    private final WorkSessionBinder sessionBinder;

    @Override
    public int createWorkSession(@RequestBody Integer ttlSeconds) {
        log.debug("API call: createWorkSession, currentUser={}", LoginHelper.getCurrentUserName());
        try {
            WorkSession session = workSessionService.createBackendSession(ttlSeconds);
            return session.getId();
        } finally {
            log.debug("API call: done createWorkSession");
        }
    }

    @Override
    public MpServiceResult publishWorkSession(@PathVariable int sid, @RequestBody(required = false) SessionMessage msg) {
        log.debug("API call: publishWorkSession, currentUser={}", LoginHelper.getCurrentUserName());
        // The watcher runs before the try block, so if it fails, the session is never loaded and
        // the "done" line is not logged.
        forceParamWatcher();
        try {
            WorkSession workSession = workSessionService.get(sid);
            throwExceptionIfWorkSessionIsNull(sid, workSession);
            // A missing body and a body whose message is null both yield a null message. The third
            // argument is always null, and the current profile code is passed last.
            workSessionService.publishWorkSessionTx(workSession.getId(),
                    Optional.ofNullable(msg).map(SessionMessage::getMessage).orElse(null),
                    null, LoginHelper.getCurrentProfileCode());
            return new MpServiceResult(1, "workSession published");
        } finally {
            log.debug("API call: done publishWorkSession");
        }
    }

    @Override
    public MpServiceResult rejectWorkSession(@PathVariable int sid, @RequestBody(required = false) SessionMessage msg) {
        log.debug("API call: rejectWorkSession, currentUser={}", LoginHelper.getCurrentUserName());
        forceParamWatcher();
        try {
            WorkSession workSession = workSessionService.get(sid);
            throwExceptionIfWorkSessionIsNull(sid, workSession);
            // Uses the same null-message handling as publish, followed by the current profile
            // code.
            workSessionService.rejectWorkSession(workSession.getId(),
                    Optional.ofNullable(msg).map(SessionMessage::getMessage).orElse(null),
                    LoginHelper.getCurrentProfileCode());
            return new MpServiceResult(1, "workSession rejected");
        } finally {
            log.debug("API call: done publishWorkSession");
        }
    }

    @Override
    @Transactional
    public MpServiceResult truncateRows(@PathVariable int sid, @RequestBody HyperonElementIdentifier param) {
        log.debug("API call: truncateRows, sid={}, param={}", sid, param);
        try {
            WorkSession workSession = workSessionService.get(sid);
            throwExceptionIfWorkSessionIsNull(sid, workSession);
            // The pid lookup and the truncate both run inside the bound session, so the parameter
            // is resolved in the context of this work session rather than outside it.
            sessionBinder.executeWithBoundSession(workSession, () -> {
                int pid = parameterResolver.obtainPidForModification(workSession, param);
                mpCrudService.truncateRows(workSession, pid);
            });
            return new MpServiceResult(1, "rows truncated");
        } finally {
            log.debug("API call: done truncateRows");
        }
    }

    @Override
    @Transactional
    public MpServiceResult addRows(@PathVariable int sid, @RequestBody HyperonParameterData rowsData) {
        log.debug("API call: addRows, sid={}, param={}", sid, rowsData.getParameterIdentifier());
        try {
            HyperonElementIdentifier param = rowsData.getParameterIdentifier();
            log.debug("API call: addRows, sid={}, param={}", sid, param);
            WorkSession workSession = workSessionService.get(sid);
            throwExceptionIfWorkSessionIsNull(sid, workSession);

            // As in truncateRows, the pid is resolved inside the bound session before the rows
            // from the request are appended to that parameter.
            sessionBinder.executeWithBoundSession(workSession, () -> {
                int pid = parameterResolver.obtainPidForModification(workSession, param);
                mpCrudService.addRows(workSession, pid, rowsData.getRows());
            });
            return new MpServiceResult(1, "rows added");
        } finally {
            log.debug("API call: done addRows");
        }
    }

    /**
     * Turns a missing session into an exception that names the sid. For example, sid 42 gives "no
     * active workSession found for sid: 42".
     */
    private void throwExceptionIfWorkSessionIsNull(int sid, WorkSession workSession) {
        if (workSession == null) {
            throw new HyperonRuntimeException(String.format("no active workSession found for sid: %s", sid));
        }
    }

    /**
     * Runs the watcher on the calling thread and logs the elapsed wall-clock time in milliseconds.
     */
    private void forceParamWatcher() {
        log.debug("forcing param watcher...");
        long t = System.currentTimeMillis();
        paramWatcher.watch();
        log.debug("param watcher sync finished, time={}", (System.currentTimeMillis() - t));
    }

    /**
     * This class has a single constructor, so Spring uses it for injection even without an
     * Autowired annotation.
     */
    public RemoteOperationsControllerImpl(
            WorkSessionService workSessionService,
            MpCrudService2 mpCrudService,
            ParamWatcher paramWatcher,
            ParameterResolver parameterResolver,
            WorkSessionBinder sessionBinder) {
        this.workSessionService = workSessionService;
        this.mpCrudService = mpCrudService;
        this.paramWatcher = paramWatcher;
        this.parameterResolver = parameterResolver;
        this.sessionBinder = sessionBinder;
    }
}
