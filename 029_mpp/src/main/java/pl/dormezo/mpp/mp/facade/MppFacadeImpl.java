/*
 * Coordinates work-session and region-version operations on parameters, functions and domain
 * objects: publishing, cohesion checks, reverting session elements, assigning or detaching region
 * versions, and cloning a region version. Publishing first compares every eligible session element
 * with the current head and collects changed and to-rebase elements. It then gives a
 * ProcessHandler to the ChangedElementController, which either runs it at once or decides whether
 * it runs. The handler publishes under a global lock and aborts if another publish happened since
 * verification began. After publishing, cloning or assigning versions, the parameter, function and
 * version caches are refreshed from the results, and SessionManager groups or session binding wrap
 * the multi-step work.
 */
package pl.dormezo.mpp.mp.facade;

import static pl.dormezo.mpp.utils.Messages.message;

import org.tordetra.engine.util.Printer;
import pl.dormezo.hyperon.runtime.exception.HyperonIllegalStateException;
import pl.dormezo.hyperon.runtime.exception.HyperonRuntimeException;
import pl.dormezo.mpp.mp.api.dto.region.RegionVersionIdentifier;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;
import java.util.function.Function;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.apache.commons.collections4.CollectionUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeansException;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.util.StopWatch;

import pl.dormezo.hyperon.common.profiler.annotation.LogExecutionTime;
import pl.dormezo.hyperon.common.utils.lock.HyperonLock;
import pl.dormezo.mpp.dao.domain.DomainElementDao;
import pl.dormezo.mpp.domain.mp.worksession.WorkSessionElementJPA;
import pl.dormezo.mpp.domain.mp.worksession.WorkSessionJPA;
import pl.dormezo.mpp.domain.objects.DomainElement;
import pl.dormezo.mpp.domain.region.RegionVersion;
import pl.dormezo.mpp.exception.parameter.AliasRegionVersionChangeNotAllowedException;
import pl.dormezo.mpp.mp.api.dto.ParameterDto;
import pl.dormezo.mpp.mp.api.dto.domain.DomainElementDto;
import pl.dormezo.mpp.mp.api.dto.function.FunctionDto;
import pl.dormezo.mpp.mp.api.dto.region.RegionDto;
import pl.dormezo.mpp.mp.api.dto.region.RegionVersionDto;
import pl.dormezo.mpp.mp.api.dto.worksession.MpElementType;
import pl.dormezo.mpp.mp.api.dto.worksession.MpOperation;
import pl.dormezo.mpp.mp.api.dto.worksession.WorkSession;
import pl.dormezo.mpp.mp.api.dto.worksession.WorkSessionChangedElementDto;
import pl.dormezo.mpp.mp.api.dto.worksession.WorkSessionCohesionVerificationResult;
import pl.dormezo.mpp.mp.api.dto.worksession.WorkSessionElement;
import pl.dormezo.mpp.mp.facade.task.CloneRegionVersionTask;
import pl.dormezo.mpp.mp.manager.FunctionCacheManager;
import pl.dormezo.mpp.mp.manager.FunctionGroup;
import pl.dormezo.mpp.mp.manager.ParamCacheManager;
import pl.dormezo.mpp.mp.manager.ParameterGroup;
import pl.dormezo.mpp.mp.manager.SessionManager;
import pl.dormezo.mpp.mp.manager.VersionCacheManager;
import pl.dormezo.mpp.mp.manager.model.VersionData;
import pl.dormezo.mpp.mp.service.FilterFromSessionOrHead;
import pl.dormezo.mpp.mp.service.FunctionManager;
import pl.dormezo.mpp.mp.service.ImportParameterEntriesExecutor;
import pl.dormezo.mpp.mp.service.ParameterManager;
import pl.dormezo.mpp.mp.service.domain.DomainCacheService;
import pl.dormezo.mpp.mp.service.domain.DomainElementService;
import pl.dormezo.mpp.mp.service.helper.ParamInfo;
import pl.dormezo.mpp.mp.service.perspective.PerspectiveProvider;
import pl.dormezo.mpp.mp.service.region.RegionService;
import pl.dormezo.mpp.mp.service.region.RegionVersionService;
import pl.dormezo.mpp.mp.service.util.DiffUtil;
import pl.dormezo.mpp.mp.service.util.FakeProcessProgressListener;
import pl.dormezo.mpp.mp.service.util.LoggingProgressListener;
import pl.dormezo.mpp.mp.service.util.ProcessProgressListener;
import pl.dormezo.mpp.mp.service.worksession.ChangedElementController;
import pl.dormezo.mpp.mp.service.worksession.ForceProcessChangedElementController;
import pl.dormezo.mpp.mp.service.worksession.ProcessHandler;
import pl.dormezo.mpp.mp.service.worksession.WorkSessionBinder;
import pl.dormezo.mpp.mp.service.worksession.WorkSessionConcurrentPublishException;
import pl.dormezo.mpp.mp.service.worksession.WorkSessionService;
import pl.dormezo.mpp.mp.service.worksession.WorkSessionUtil;
import pl.dormezo.mpp.session.domain.check.DomainStateCheckerFacade;
import pl.dormezo.mpp.utils.Messages;

/**
 * Spring service that also receives the ApplicationContext, which it uses to fetch
 * RegionVersionService on demand during cloning.
 */
@Service
public class MppFacadeImpl implements MppFacade, ApplicationContextAware {

    private static final Logger log = LoggerFactory.getLogger(MppFacadeImpl.class);

    /**
     * Sentinel compared with workSessionService.getWorkSessionId() in rejectWorkSessionIfEmpty;
     * when the id equals it, no rejection is attempted.
     */
    private static final int MISSING_SESSION_ID = -1;

    /**
     * Reason text stored on a work session that rejectWorkSessionIfEmpty rejects because it has no
     * elements left.
     */
    private static final String REJECT_EMPTY_WORKSESSION_MESSAGE = "Reject work session. No elements to publish";

    @Autowired
    private WorkSessionService workSessionService;

    @Autowired
    private PerspectiveProvider perspectiveProvider;

    @Autowired
    private ParamCacheManager paramCacheManager;

    @Autowired
    private FunctionCacheManager functionCacheManager;

    @Autowired
    private VersionCacheManager versionCacheManager;

    @Autowired
    private DomainElementService deService;

    @Autowired
    private DomainCacheService dcService;

    @Autowired
    private DomainElementDao deDao;

    /**
     * Used only to compare the publish date captured before verification with the one read again
     * under the lock.
     */
    @Autowired
    private DiffUtil util;

    @Autowired
    private DomainStateCheckerFacade domainStateCheckerFacade;

    @Autowired
    private WorkSessionBinder workSessionBinder;

    /**
     * Filled by setApplicationContext; RegionVersionService is looked up from it at call time
     * instead of being injected as a field.
     */
    private ApplicationContext applicationContext;

    @Autowired
    private ParameterManager parameterManager;
    @Autowired
    private FunctionManager functionManager;

    @Autowired
    private RegionService regionService;

    /**
     * Allows the date comparer used by publishSession to be replaced after construction.
     */
    public void setDiffUtil(DiffUtil util) {
        this.util = util;
    }

    @Transactional
    @Override
    public void revertSessionElement(WorkSessionElement element, String currentProfileCode) {
        log.info("enter revert session element: {}", element);
        List<WorkSessionElement> allInGroup = new ArrayList<>();
        if (element.getGroupId() != null) {
            allInGroup = workSessionService.findAllInGroup(element.getGroupId());
        } else {
            allInGroup.add(element);
        }
        // The group listing is logged only when there is more than one member and debug logging is
        // on, since Printer output can be large.
        if (allInGroup.size() > 1 && log.isDebugEnabled()) {
            log.debug("reverting all elements from group [{}]: {}", element.getGroupId(), Printer.print(allInGroup, "group"));
        }
        for (WorkSessionElement groupElement : allInGroup) {

            // Passes both the requested element and the group member; parameter and function
            // reverts use the member's session id, while the domain-object branch uses the
            // requested element's session id.
            revertElement(element, groupElement, currentProfileCode);
        }
    }

    /**
     * Dispatches on the member's element type; parameters and functions take the member's id and
     * operation, and any type other than the three handled ones raises HyperonRuntimeException.
     */
    private void revertElement(WorkSessionElement element, WorkSessionElement groupElement, String currentProfileCode) {
        final MpOperation operation = groupElement.getOperation();
        final int id = groupElement.getElementId();
        final MpElementType type = groupElement.getElementType();
        if (type == MpElementType.PARAMETER) {
            revertParameterElement(operation, id, currentProfileCode, groupElement.getSessionId());
        } else if (type == MpElementType.FUNCTION) {
            revertFunctionElement(operation, id, groupElement.getSessionId());
        } else if (type == MpElementType.DOMAIN_OBJECT) {
            revertDomainObjectElement(operation, id, element.getSessionId(), currentProfileCode);
        } else {
            throw new HyperonRuntimeException("revert session element not implemented for: " + type);
        }
    }

    /**
     * Shortest overload: no profile and no controller, so the main overload later substitutes a
     * ForceProcessChangedElementController, with no message and a FakeProcessProgressListener.
     */
    @Override
    public void publishWorkSession(int sid) {
        this.publishWorkSession(null, sid, null);
    }

    @Override
    public void publishWorkSession(int sid, String sessionMsg) {
        this.publishWorkSession(null, sid, sessionMsg, null, new FakeProcessProgressListener());
    }

    @Override
    public void publishWorkSession(String profileCode, int sid, ChangedElementController changesController) {
        this.publishWorkSession(profileCode, sid, null, changesController, new FakeProcessProgressListener());
    }

    @LogExecutionTime
    @Override
    public void publishWorkSession(String profileCode, int sid, String sessionMsg, ChangedElementController changesController, ProcessProgressListener listener) {
        log.info("starting publishing work session, sid={}", sid);
        workSessionService.isOpen(sid);
        // A missing controller is replaced by ForceProcessChangedElementController, so callers may
        // pass null.
        if (changesController == null) {
            changesController = new ForceProcessChangedElementController();
        }
        // Parameter and function conflicts go into changedElements; domain-object problems go into
        // toRebaseElements, and the controller receives both sets separately.
        Set<WorkSessionChangedElementDto> changedElements = new HashSet<>();
        Set<WorkSessionChangedElementDto> toRebaseElements = new HashSet<>();
        // Captured before any verification, so publishSession can later detect a publish that
        // completed in between.
        Date startPublishDate = workSessionService.findMaxPublishDate();
        log.debug("found publishing start date:{}", startPublishDate);

        List<WorkSessionElement> sessionElements = workSessionService.getElementsForWorkSession(sid);
        log.debug("publishing {} session elements", sessionElements.size());
        // Two steps per element plus one, e.g. 3 elements give a total of 7; the verification loop
        // below reports positions 1 to 3.
        final int totalElementsCount = sessionElements.size() * 2 + 1;
        log.debug("setting {} as total elements count for listener", totalElementsCount);
        listener.setHeadTotal(totalElementsCount);
        // Read once; when false, the check methods return empty even for changed elements, so
        // nothing is collected and the publish path is taken.
        boolean needDetails = changesController.needDetails();
        int current = 1;
        for (WorkSessionElement element : sessionElements) {
            log.trace("verifying session element:{}", element);
            listener.processHeadPosition(current++, Messages.message("workSession.validation", element.getElementCode()));
            // Only elements based on an earlier head version (non-null base id) and domain objects
            // are checked; new parameters or functions have nothing to conflict with, and this
            // switch silently ignores other types.
            if (element.getBaseElementId() != null || element.getElementType() == MpElementType.DOMAIN_OBJECT) {
                switch (element.getElementType()) {
                    case PARAMETER:
                        checkForParameterChanges(profileCode, sid, element, needDetails).ifPresent(changedElements::add);
                        break;
                    case FUNCTION:
                        checkForFunctionChanges(profileCode, sid, element, needDetails).ifPresent(changedElements::add);
                        break;
                    case DOMAIN_OBJECT:
                        checkForDomainProblems(sid, sessionElements, element, needDetails).ifPresent(toRebaseElements::add);
                        break;
                }
            } else {
                log.debug("no base element id and element is not domain object, skipping verification");
            }
        }

        // The handler captures the start date and the other arguments; it publishes only when
        // later invoked with true.
        ProcessHandler handler = createSessionPublishProcess(sid, sessionMsg, listener, startPublishDate, profileCode);
        changesController.setHandler(handler);
        // With no conflicts the handler is run immediately with true and the controller is
        // refreshed; otherwise the controller gets both sets and decides.
        if (changedElements.isEmpty() && toRebaseElements.isEmpty()) {
            log.info("nothing was changed, starting session publish process");
            handler.handleProcess(true);
            changesController.refresh();
        } else {
            log.debug("decision is needed for processing session publication");
            changesController.makeDecisionIfShouldBeProcess(changedElements, toRebaseElements);
        }
    }

    @LogExecutionTime
    @Override
    public WorkSessionCohesionVerificationResult verifyWorkSessionCohesion(final int sid, final String profileCode) {
        log.info("starting work session cohesion verification, sid={}", sid);
        workSessionService.isOpen(sid);
        Set<WorkSessionChangedElementDto> changedElements = new HashSet<>();
        Set<WorkSessionChangedElementDto> toRebaseElements = new HashSet<>();
        List<WorkSessionElement> sessionElements = workSessionService.getElementsForWorkSession(sid);
        // Fixed to true so every detected conflict yields a details DTO, unless the details lookup
        // itself returns null.
        final boolean needDetails = true;
        for (WorkSessionElement element : sessionElements) {
            log.trace("verifying session element:{}", element);
            if (element.getBaseElementId() != null || element.getElementType() == MpElementType.DOMAIN_OBJECT) {
                switch (element.getElementType()) {
                    case PARAMETER:
                        checkForParameterChanges(profileCode, sid, element, needDetails).ifPresent(changedElements::add);
                        break;
                    case FUNCTION:
                        checkForFunctionChanges(profileCode, sid, element, needDetails).ifPresent(changedElements::add);
                        break;
                    case DOMAIN_OBJECT:
                        checkForDomainProblems(sid, sessionElements, element, needDetails).ifPresent(toRebaseElements::add);
                        break;
                    default:
                        throw new IllegalStateException("Unexpected value: " + element.getElementType());
                }
            } else {
                log.debug("no base element id and element is not domain object, skipping verification");
            }
        }
        return new WorkSessionCohesionVerificationResult(
                Collections.unmodifiableSet(changedElements),
                Collections.unmodifiableSet(toRebaseElements)
        );
    }

    private ProcessHandler createSessionPublishProcess(final int sid, final String sessionMsg, final ProcessProgressListener listener, final Date startPublishDate, final String currentProfileCode) {
        // A false argument does nothing, which lets the controller decline publication without
        // side effects.
        return process -> {
            if (process) {
                publishSession(sid, sessionMsg, listener, startPublishDate, currentProfileCode);
            }
        };
    }

    private void publishSession(final int sid, final String sessionMsg, final ProcessProgressListener listener, final Date startPublishDate, final String currentProfileCode) {
        // Publishes in this JVM are serialized on HyperonLock.LOCK, and the max publish date is
        // re-read inside the lock so the staleness check and the publish happen as one step.
        synchronized (HyperonLock.LOCK) {
            Date currentPublishDate = workSessionService.findMaxPublishDate();
            // If any publish finished after verification started, the dates differ and
            // WorkSessionConcurrentPublishException aborts before anything is written.
            if (!util.isSameDate(startPublishDate, currentPublishDate)) {
                String msg = "publish date has changed: was " + startPublishDate + " is " + currentPublishDate;
                log.error(msg);
                throw new WorkSessionConcurrentPublishException(msg);
            } else {
                publish(sid, sessionMsg, listener, currentProfileCode);
            }
        }

        // Reached only after a successful publish and called outside the lock, so a failure means
        // the listener never hears the finish message.
        listener.processIsFinished(message("workSession.publish.process.finished", sid));
    }

    private Optional<WorkSessionChangedElementDto> checkForParameterChanges(final String profileCode, final int sid, final WorkSessionElement element, final boolean needDetails) {
        // Head lookup, then change test, then the details gate; details are fetched for the head's
        // element id and its session id, and a null details result turns into an empty Optional
        // through map.
        return getHeadParameterWithElementRegionVersion(profileCode, element)
            .filter(param -> isParameterChanged(element, param, sid))
            .filter(param -> needDetails)
            .map(param -> findChangedElementsDetails(element.getElementId(), param.getElementId(), param.getElementSid()));
    }

    private WorkSessionChangedElementDto findChangedElementsDetails(final int sessionElementId, final int elementId, final int sessionId) {
        log.debug("additional details are needed for session element with id:{}", sessionElementId);
        return workSessionService.findDetailsOfChangedElements(elementId, sessionId);
    }

    private boolean isParameterChanged(final WorkSessionElement element, final ParameterDto parameter, final int sid) {
        // Changed when the head's element id differs from the id the session copy was based on,
        // e.g. base 10 and head 12 give true.
        final boolean changed = parameter.getElementId() != element.getBaseElementId();
        log.debug("is head parameter:{} changed comparing to session element:{} in session:{} ? {}", parameter.getCode(), element.getBaseElementId(), sid, changed);
        return changed;
    }

    private Optional<WorkSessionChangedElementDto> checkForFunctionChanges(final String profileCode, final int sid, final WorkSessionElement element, final boolean needDetails) {
        return getHeadFunctionWithElementRegionVersion(profileCode, element)
            .filter(function -> isFunctionChanged(element, function, sid))
            .filter(function -> needDetails)
            .map(function -> findChangedElementsDetails(element.getElementId(), function.getElementId(), function.getElementSid()));
    }

    private boolean isFunctionChanged(final WorkSessionElement element, final FunctionDto function, final int sid) {
        boolean changed = function.getElementId() != element.getBaseElementId();
        log.debug("is head function:{} changed comparing to session element:{} in session:{} ? {}", function.getCode(), element.getBaseElementId(), sid, changed);
        return changed;
    }

    private Optional<WorkSessionChangedElementDto> checkForDomainProblems(final int sid, final List<WorkSessionElement> sessionElements, final WorkSessionElement element, final boolean needDetails) {
        // Uses the session owner's user name plus the profile and path parsed from the element
        // code to find the domain head, which may be null.
        String userName = getUserNameFromSession(sid);
        String profileCode = getProfile(element.getElementCode());
        log.debug("using username:{} fetched from session", userName);
        DomainElementDto dElement = dcService.getHead(profileCode, userName, getPath(element.getElementCode()), getVersionIdentifier(element, profileCode));

        log.debug("found domain's head element:{}", dElement == null ? null : dElement.getId());
        // The state checker gets the whole session element list, so its verdict can depend on
        // other elements in the same session.
        boolean incorrectState = domainStateCheckerFacade.isInIncorrectState(element, dElement, sessionElements);
        log.debug("is incorrect state? {} for domain element:{}", incorrectState, getId(dElement));
        if (incorrectState) {
            return findChangedElementsDetailsIfNeeded(dElement, sid, needDetails, element);
        }
        return Optional.empty();
    }

    private Optional<WorkSessionChangedElementDto> findChangedElementsDetailsIfNeeded(final DomainElementDto headElement, final int sid, final boolean needDetails, final WorkSessionElement element) {
        log.debug("DomainElement id={}, code={} is changed, active head id {}, sessionId={}", element.getElementId(), element.getElementCode(), getId(headElement), sid);
        // Without details an incorrect state yields an empty result, so publishing with
        // needDetails false does not report it.
        if (needDetails) {
            return getChangedDomainElementDetails(headElement, element);
        }
        return Optional.empty();
    }

    private Optional<WorkSessionChangedElementDto> getChangedDomainElementDetails(final DomainElementDto headElement, final WorkSessionElement element) {
        log.debug("additional details are needed for domain element:{}", getId(headElement));
        // A present head gives details of the head's changes; a missing head is treated as deleted
        // and looked up by element code and base id, and null results become empty.
        if (headElement != null) {
            return Optional.ofNullable(workSessionService.findDetailsOfChangedElements(headElement.getId(), headElement.getSessionId()));
        }
        return Optional.ofNullable(workSessionService.findDetailsOfDeletedElements(element.getElementCode(), element.getBaseElementId()));
    }

    private Integer getId(final DomainElementDto dElement) {
        // Null-safe id extraction used for logging and details when the domain head is missing.
        return dElement == null ? null : dElement.getId();
    }

    private RegionVersionIdentifier getVersionIdentifier(final WorkSessionElement element, final String profileCode) {
        // Null when the element has no version identifier for this profile; that null is passed on
        // to the domain head lookup.
        return element.getVersionIdentifier(profileCode).orElse(null);
    }

    private String getUserNameFromSession(final int sid) {
        final WorkSession workSession = workSessionService.get(sid);
        // Returns null when no session is found for the id, so later lookups receive a null user
        // name.
        return Objects.isNull(workSession) ? null : workSession.getUserName();
    }

    private String getProfile(final String elementCode) {
        return WorkSessionUtil.getProfileFromDomainElement(elementCode);
    }

    private String getPath(final String elementCode) {
        return WorkSessionUtil.getPathFromDomainElement(elementCode);
    }

    private Optional<ParameterDto> getHeadParameterWithElementRegionVersion(final String currentProfileCode, final WorkSessionElement element) {
        // Elements not bound to a region version are compared with the global head from the
        // perspective provider; versioned ones go through the cached parameter group.
        if (element.getRegionVersionId() == null) {
            return getGlobalHeadParameter(currentProfileCode, element);
        } else {
            return getHeadParameterAttachedToRegion(currentProfileCode, element);
        }
    }

    private Optional<ParameterDto> getHeadParameterAttachedToRegion(final String currentProfileCode, final WorkSessionElement element) {
        // The group is looked up in the parameter cache by element code; only the outcome of the
        // lookup is logged here.
        final ParameterGroup group = paramCacheManager.getGroup(element.getElementCode());
        final Optional<ParameterDto> head = getHeadParameterAttachedToVersion(currentProfileCode, element, group);
        if (head.isPresent()) {
            log.debug("returning parameter {} with id:{}", head.get().getCode(), head.get().getId());
        } else {
            log.debug("no head parameter found for element:{}", element.getElementId());
        }
        return head;
    }

    private Optional<ParameterDto> getHeadParameterAttachedToVersion(final String currentProfileCode, final WorkSessionElement element, final ParameterGroup group) {
        // Prefers the head for the group's head region at the element's version number and
        // profile; falls back to the group's plain head when there is no head region or that
        // lookup is empty.
        return group.getHeadRegion()
            .flatMap(region -> getHeadParameterAttachedToHeadRegion(currentProfileCode, element, group, region))
            .or(group::getHead);
    }

    private Optional<ParameterDto> getHeadParameterAttachedToHeadRegion(final String currentProfileCode, final WorkSessionElement element, final ParameterGroup group, final RegionDto region) {
        log.debug("using region:{}", region.getCode());
        // The version number comes from the element's region version id, not from the region
        // passed in.
        final String number = getNumber(element);
        log.debug("using version:{}", number);
        return group.getHead(region, number, currentProfileCode);
    }

    private Optional<ParameterDto> getGlobalHeadParameter(final String currentProfileCode, final WorkSessionElement element) {
        // A null from the perspective provider becomes an empty Optional, meaning no conflict
        // check for this element.
        final Optional<ParameterDto> head = Optional.ofNullable(perspectiveProvider.getHeadParameter(element.getElementCode(), currentProfileCode));
        if (head.isPresent()) {
            log.debug("version is null, returning parameter {} with id:{}", head.get().getCode(), head.get().getId());
        } else {
            log.debug("version is null, no head parameter found");
        }
        return head;
    }

    private String getNumber(final WorkSessionElement element) {
        // The version cache is tried first; only on a cache miss is the version read through
        // regionService.
        VersionData versionData = versionCacheManager.get(element.getRegionVersionId());
        final String number;
        if (versionData == null) {
            RegionVersion ver = regionService.findVersionById(element.getRegionVersionId());
            number = ver.getNumber();
        } else {
            number = versionData.getNumber();
        }
        return number;
    }

    private Optional<FunctionDto> getHeadFunctionWithElementRegionVersion(final String currentProfileCode, final WorkSessionElement element) {
        // Same split as for parameters: no region version means the global head, otherwise the
        // cached function group.
        if (element.getRegionVersionId() == null) {
            return getGlobalHeadFunction(currentProfileCode, element);
        } else {
            return getHeadFunctionAttachedToVersion(currentProfileCode, element);
        }
    }

    private Optional<FunctionDto> getHeadFunctionAttachedToVersion(final String currentProfileCode, final WorkSessionElement element) {
        // Function counterpart of the region-aware parameter lookup, keyed by element code in the
        // function cache.
        final FunctionGroup group = functionCacheManager.getGroup(element.getElementCode());
        final Optional<FunctionDto> head = getHeadFunctionAttachedToVersion(currentProfileCode, element, group);
        if (head.isPresent()) {
            log.debug("returning function {} with id:{}", head.get().getCode(), head.get().getId());
        } else {
            log.debug("no head function found for session element:{}", element.getElementId());
        }
        return head;
    }

    private Optional<FunctionDto> getHeadFunctionAttachedToVersion(final String currentProfileCode, final WorkSessionElement element, final FunctionGroup group) {
        // Head for the head region and version number first, otherwise the group's plain head.
        return group.getHeadRegion()
            .flatMap(region -> getHeadFunctionAttachedToHeadRegion(currentProfileCode, element, group, region))
            .or(group::getHead);
    }

    private Optional<FunctionDto> getHeadFunctionAttachedToHeadRegion(final String currentProfileCode, final WorkSessionElement element, final FunctionGroup group, final RegionDto region) {
        log.debug("using region:{}", region.getCode());
        // Resolves the element's version number from its region version id, with the same
        // cache-then-service order as for parameters.
        final String number = getNumber(element);
        log.debug("using version:{}", number);
        return group.getHead(region, number, currentProfileCode);
    }

    private Optional<FunctionDto> getGlobalHeadFunction(final String currentProfileCode, final WorkSessionElement element) {
        // Null from the perspective provider becomes empty, so the function is skipped by the
        // change check.
        final Optional<FunctionDto> head = Optional.ofNullable(perspectiveProvider.getHeadFunction(element.getElementCode(), currentProfileCode));
        if (head.isPresent()) {
            log.debug("version is null, returning function {} with id:{}", head.get().getCode(), head.get().getId());
        } else {
            log.debug("version is null, no head function found for session element:{}", element.getElementId());
        }
        return head;
    }

    @Transactional(propagation = Propagation.NEVER)
    @Override
    public void assignRegionVersionsToParametersConsideringAliases(List<Integer> pids, List<RegionVersionDto> regionVersions, ProcessProgressListener progress, String currentProfileCode) {
        List<Integer> ids = getParametersWithAliasesToVersioning(pids);
        assignRegionVersionsToParametersInternally(ids, regionVersions, progress, currentProfileCode);
    }

    private List<Integer> getParametersWithAliasesToVersioning(List<Integer> pids) {

        // Every id is read from the parameter cache; then any alias (slave) among the inputs
        // aborts the operation before aliases are collected.
        List<ParameterDto> parameters = pids.stream().map(it -> paramCacheManager.get(it)).toList();
        checkContainsAliases(parameters);

        List<ParameterDto> aliases = parameters.stream()
            .flatMap(it -> parameterManager.getAliasesInMasterVersion(it).stream())
            .toList();

        // Alias ids kept by FilterFromSessionOrHead come first, then the requested ids from a set,
        // so the original order of pids is not kept, e.g. pids [5] with kept alias 7 give [7, 5].
        Set<Integer> fromSessionOrHeadAliasIds = FilterFromSessionOrHead.filter(aliases);
        Set<Integer> parameterIds = parameters.stream().map(ParameterDto::getId).collect(Collectors.toSet());

        return Stream.concat(fromSessionOrHeadAliasIds.stream(), parameterIds.stream()).collect(Collectors.toList());
    }

    private static void checkContainsAliases(List<ParameterDto> parameters) {
        // Collects every slave among the inputs so the exception lists all offending codes at once
        // rather than only the first.
        Set<ParameterDto> aliases = parameters.stream().filter(ParameterDto::isSlave).collect(Collectors.toSet());
        if (!aliases.isEmpty()) {
            Set<String> codes = aliases.stream().map(ParameterDto::getCode).collect(Collectors.toSet());
            throw new AliasRegionVersionChangeNotAllowedException(codes);
        }
    }


    @Transactional(propagation = Propagation.NEVER)
    @Override
    public void assignRegionVersionsToParameters(List<Integer> pids, List<RegionVersionDto> regionVersions, ProcessProgressListener progress, String currentProfileCode) {
        assignRegionVersionsToParametersInternally(pids, regionVersions, progress, currentProfileCode);
    }

    private void assignRegionVersionsToParametersInternally(List<Integer> pids, List<RegionVersionDto> regionVersions, ProcessProgressListener progress, String currentProfileCode) {
        log.info("enter assignRegionVersionsToParameters: \n params  : {}, \n versions: {}", pids, regionVersions);
        long t = System.currentTimeMillis();
        // Prepare and submit run inside one SessionManager group that is closed in finally even if
        // either step throws.
        SessionManager.openGroup();
        try {
            List<ParamInfo> tempParams = parameterManager.prepareToAssignRegionVersion(pids, regionVersions, progress, currentProfileCode);
            // Only the parameters returned by submit are put back into the cache.
            List<ParameterDto> params = parameterManager.submitToAssignRegionVersion(pids, tempParams, currentProfileCode);
            paramCacheManager.putAll(params);
        } finally {
            SessionManager.closeGroup();
        }
        log.info("leave assignRegionVersionsToParameters, time={}", System.currentTimeMillis() - t);
    }

    @Transactional
    @Override
    public void assignRegionVersionsToFunctions(List<Integer> fids, List<RegionVersionDto> regionVersions, ProcessProgressListener progress, String currentProfileCode) {
        log.info("enter assignRegionVersionsToFunctions: \n functions: {}, versions : {}", fids, regionVersions);
        int total = fids.size();
        if (progress != null) {
            progress.setHeadTotal(total);
        }
        int cnt = 0;
        for (Integer fid : fids) {
            if (progress != null) {
                // cnt is incremented before the message is built, so the first call reports
                // position 1 with "1/5" for five functions.
                progress.processHeadPosition(++cnt, cnt + "/" + total);
            }
            try {
                SessionManager.openGroup();
                assignRegionVersionsToFunction(fid, regionVersions, currentProfileCode);
            } finally {
                SessionManager.closeGroup();
            }
        }
        log.info("leave assignRegionVersionsToFunctions");
    }

    private void assignRegionVersionsToFunction(int fid, List<RegionVersionDto> regionVersions, String currentProfileCode) {
        // The function is read from cache before being marked for deletion, and that copy is what
        // gets copied to each target version; an empty version list only marks it for deletion.
        FunctionDto f = functionCacheManager.get(fid);
        functionManager.markFunctionToDelete(fid);
        for (RegionVersionDto ver : regionVersions) {
            functionManager.copyToRegionVersion(f, ver, true, currentProfileCode);
        }
    }

    /**
     * Metoda kopiuje wszystkie prametry z wybranej wersji obszaru do nowo utworzonej wersji o podanych parametrach.
     */
    @Transactional(propagation = Propagation.NEVER)
    @Override
    public CloneRegionVersionTask cloneRegionVersion(RegionVersionDto template, ProcessProgressListener listener, String currentProfileCode) {
        log.info("enter cloneRegionVersion: template rvid={}, target number {}", template.getId(), template.getNumber());
        // The whole clone runs inside workSessionBinder.computeWithBoundSession and returns the
        // task it builds.
        return workSessionBinder.computeWithBoundSession(true, () -> cloneRegionVersionWithBoundedSession(template, listener, currentProfileCode));
    }

    private CloneRegionVersionTask cloneRegionVersionWithBoundedSession(RegionVersionDto template, ProcessProgressListener listener, String currentProfileCode) {
        long t = System.currentTimeMillis();

        // The template id selects the source version in the version cache; the target is a new
        // version created from the template with the template's number.
        VersionData src = versionCacheManager.get(template.getId());

        RegionVersionDto dst = applicationContext.getBean(RegionVersionService.class).createRegionVersion(template, template.getNumber(), true);
        CloneRegionVersionTask task = new CloneRegionVersionTask(src.toDto(), dst);

        // Parameters visible in the source version (region code and number) form both the task's
        // source list and the input to copy preparation.
        List<ParameterDto> params = perspectiveProvider.getParameterView(src.getRegionCode(), src.getNumber(), false, currentProfileCode);
        if (log.isDebugEnabled()) {
            log.debug("params in source version: {}", Printer.print(params, "source params"));
        }
        task.setSourceParameters(params);
        if (listener != null) {
            // One head step per source parameter plus three, e.g. 10 parameters give a total of
            // 13.
            listener.setHeadTotal(params.size() + 3);
        }

        List<ParamInfo> preparedParams = parameterManager.prepareToCopyRegionVersion(params, dst, listener, currentProfileCode);
        task.setTemporaryParameters(preparedParams);
        // Submitting fills the task's target parameters; the version cache is reloaded afterwards
        // and only then are those targets put into the parameter cache.
        regionService.submitToCopyRegionVersion(task, listener, currentProfileCode);
        applicationContext.getBean(RegionVersionService.class).reloadVersionCache();
        paramCacheManager.putAll(task.getTargetParameters());

        if (listener != null) {
            listener.processIsFinished(Messages.message("regionVersion.clone.finish"));
        }
        // If the clone left the current work session without elements, the session is rejected
        // instead of staying open and empty.
        rejectWorkSessionIfEmpty(currentProfileCode);
        log.info("leave cloneRegionVersion, time: {}, result: {}", System.currentTimeMillis() - t, task);
        return task;

    }


    @Transactional(propagation = Propagation.NEVER)
    @Override
    public void detachRegionFromParameter(int pid, ParameterDto replacement, ProcessProgressListener listener, ImportParameterEntriesExecutor entriesExecutor, String currentProfileCode) {
        parameterManager.detachRegion(pid, replacement, listener, entriesExecutor, currentProfileCode);
    }

    @Transactional(propagation = Propagation.NEVER)
    @Override
    public void detachRegionFromParameter(int pid, ProcessProgressListener listener, String currentProfileCode) {
        detachRegionFromParameter(pid, null, listener, null, currentProfileCode);
    }

    @Transactional(propagation = Propagation.NEVER)
    @Override
    public int detachRegionFromParameters(List<Integer> pids, ProcessProgressListener listener, String currentProfileCode) {
        // A missing listener is replaced by a LoggingProgressListener, so the listener can be used
        // below without null checks.
        if (listener == null) {
            listener = new LoggingProgressListener();
        }
        listener.setHeadTotal(pids.size());
        int current = 1;
        int howManyProcessed = 0;
        for (Integer pid : pids) {
            ParameterDto param = paramCacheManager.get(pid);
            if (param.getRegionVersionId() != null) {
                listener.processHeadPosition(current++, message("parametrization.region.detach_object", message("parametrization.region.detach_param"), param.getCode()));
                // The nested call's head progress is shown as subheadings of this loop, and its
                // finish message is swallowed by the wrapper.
                detachRegionFromParameter(pid, null, new SubHeadingWrapper(listener), null, currentProfileCode);
                howManyProcessed++;
            } else {
                listener.processHeadPosition(current++, message("parametrization.region.no_detach_object", message("parametrization.region.detach_param"), param.getCode()));
            }
        }
        listener.processIsFinished(message("parametrization.region.detach_finished"));
        return howManyProcessed;
    }

    @Transactional(propagation = Propagation.NEVER)
    @Override
    public void detachRegionFromParametersConsideringAliases(List<Integer> pids, ProcessProgressListener listener, String currentProfileCode) {
        List<Integer> ids = getParametersWithAliasesToVersioning(pids);
        parameterManager.detachRegion(ids, null, listener, null, currentProfileCode);
    }

    private void publish(final int sid, final String sessionMsg, final ProcessProgressListener listener, String currentProfileCode) {
        log.debug("enter internal session publish, sid={}", sid);
        StopWatch watch = new StopWatch();
        watch.start();
        // The transactional publish returns the session entity; caches are refreshed from its
        // elements, then the last step is reported and the session is unbound.
        WorkSessionJPA session = workSessionService.publishWorkSessionTx(sid, sessionMsg, listener, currentProfileCode);
        refreshParamAndFuncCaches(session);
        // Position is elements plus one, the slot after per-element steps, reported once cache
        // statuses are already updated.
        listener.processHeadPosition(session.getElements().size() + 1, "Refresh cache");
        SessionManager.unbind();
        watch.stop();
        log.debug("leave internal session publish, time={} ms", watch.getTotalTimeMillis());
    }

    private void refreshParamAndFuncCaches(final WorkSessionJPA session) {
        log.debug("changing parameter and function statuses");
        // Only parameters and functions get head changes here; domain-object elements pass through
        // untouched.
        for (final WorkSessionElementJPA element : session.getElements()) {
            MpElementType type = element.getType();
            final MpOperation operation = element.getOperation();
            final int elementId = element.getElementId();
            log.debug("managing element:{} of type:{} and operation:{}", elementId, type, operation);
            if (type == MpElementType.PARAMETER) {
                manageParameterBasedOnOperation(operation, elementId);
            }
            if (type == MpElementType.FUNCTION) {
                manageFunctionBasedOnOperation(operation, elementId);
            }
        }
    }

    private void manageParameterBasedOnOperation(final MpOperation operation, final int elementId) {
        // A change makes the element the new head and a delete detaches it from the head; any
        // other operation throws, stopping the remaining cache updates.
        if (operation.isChange()) {
            parameterManager.markParameterAsHead(elementId);
        } else if (operation.isDelete()) {
            parameterManager.detachFromHead(elementId);
        } else {
            throw new HyperonRuntimeException(message("workSession.unhandledOperationType0", operation));
        }
    }

    private void manageFunctionBasedOnOperation(final MpOperation operation, final int elementId) {
        // Same rule as for parameters, applied through functionManager.
        if (operation.isChange()) {
            functionManager.markFunctionAsHead(elementId);
        } else if (operation.isDelete()) {
            functionManager.detachFromHead(elementId);
        } else {
            throw new HyperonRuntimeException(message("workSession.unhandledOperationType0", operation));
        }
    }

    private void revertParameterElement(MpOperation operation, int pid, String currentProfileCode, int sessionId) {
        // Operations that are neither change nor delete fall through and nothing is reverted.
        if (operation.isChange()) {
            parameterManager.revertParameterChange(pid, currentProfileCode, sessionId);
        } else if (operation.isDelete()) {
            parameterManager.revertParameterDelete(pid, currentProfileCode, sessionId);
        }
    }

    private void revertFunctionElement(MpOperation operation, int fid, int sessionId) {

        // Change and delete are reverted through functionManager with the element's session id;
        // other operations do nothing.
        if (operation.isChange()) {
            functionManager.revertFunctionChange(fid, sessionId);
        } else if (operation.isDelete()) {
            functionManager.revertFunctionDelete(fid, sessionId);
        }

    }

    @Transactional
    public void revertDomainObjectElement(MpOperation operation, Integer elementId, final int idWorkSession, String currentProfileCode) {
        log.debug("enter revertDomainObjectElement(oper={}, elementId={}, sid={})", operation, elementId, idWorkSession);

        // A change is reverted by id; a delete also restores the deleted ancestors recorded in the
        // same session, so a restored element is not left without its parent.
        if (operation.isChange()) {
            deService.revertDomainElementModification(elementId, operation, currentProfileCode);
        } else if (operation.isDelete()) {
            // A missing domain element raises HyperonIllegalStateException before any revert runs.
            DomainElement element = deDao.findById(elementId)
                .orElseThrow(() -> new HyperonIllegalStateException("Missing domain element with id: " + elementId));
            Map<Integer, WorkSessionElement> deletedDomainElements = getDeletedDomainElementsMap(idWorkSession);
            List<Integer> elementAndParentsId = getElementAndParentsIdCollection(element, deletedDomainElements);
            revertDomainElementModification(operation, elementAndParentsId, currentProfileCode);
        }
    }

    private Map<Integer, WorkSessionElement> getDeletedDomainElementsMap(final int idWorkSession) {
        // Keys are base element ids; Collectors.toMap throws IllegalStateException if two deleted
        // elements share one base id.
        return workSessionService.getElementsForWorkSession(idWorkSession).stream()
            .filter(this::isDeletedDomainElement)
            .collect(Collectors.toMap(WorkSessionElement::getBaseElementId, Function.identity()));
    }

    private boolean isDeletedDomainElement(final WorkSessionElement elementInSession) {
        return elementInSession.getElementType() == MpElementType.DOMAIN_OBJECT
            && elementInSession.getOperation() == MpOperation.DELETE;
    }

    /**
     * Adds the element, then walks parents while each parent's id appears among deleted base ids,
     * adding the session element's id and stopping at the first parent not deleted, e.g. element
     * 30 with parent 20 deleted as session element 21 and grandparent 10 not deleted gives [30,
     * 21].
     */
    private List<Integer> getElementAndParentsIdCollection(DomainElement element,
        final Map<Integer, WorkSessionElement> deletedDomainElements) {
        List<Integer> elementAndParentsId = new ArrayList<>();
        elementAndParentsId.add(element.getId());
        DomainElement parent = element.getParent();
        while (parent != null) {
            WorkSessionElement wsElement = deletedDomainElements.get(parent.getId());
            if (wsElement != null) {
                elementAndParentsId.add(wsElement.getElementId());
                parent = parent.getParent();
            } else {
                parent = null;
            }
        }
        return elementAndParentsId;
    }

    private void revertDomainElementModification(MpOperation operation, List<Integer> elementAndParentsId, String currentProfileCode) {
        log.debug("revertDomainObjectElement for oper={} and elementList={}", operation, elementAndParentsId);
        // Iterates from the end so ancestors are reverted before descendants, e.g. [30, 21]
        // reverts 21 then 30; each call passes DELETE.
        for (int i = elementAndParentsId.size() - 1; i >= 0; i--) {
            deService.revertDomainElementModification(elementAndParentsId.get(i), MpOperation.DELETE, currentProfileCode);
        }
    }

    private void rejectWorkSessionIfEmpty(String currentProfileCode) {
        // When the id equals MISSING_SESSION_ID nothing is done; otherwise a session with no
        // elements is rejected with the fixed reason text.
        int sessionId = workSessionService.getWorkSessionId();
        if (sessionId != MISSING_SESSION_ID && CollectionUtils.isEmpty(workSessionService.getElementsForWorkSession(sessionId))) {
            workSessionService.rejectWorkSession(sessionId, REJECT_EMPTY_WORKSESSION_MESSAGE, currentProfileCode);
        }
    }

    @Override
    public void setApplicationContext(ApplicationContext applicationContext) throws BeansException {
        // Called by Spring once the bean is created; cloning depends on this field being set.
        this.applicationContext = applicationContext;
    }

    /**
     * Klasa opakowująca, która robi niższe podtytury transparentne
     */
    private final static class SubHeadingWrapper implements ProcessProgressListener {
        /**
         * Outer listener that receives this wrapper's calls converted to subheading calls.
         */
        private final ProcessProgressListener listener;

        private SubHeadingWrapper(ProcessProgressListener listener) {
            this.listener = listener;
        }

        @Override
        public void setSubheadingTotal(final int total) {
            // ignoruj
        }

        /**
         * The inner process's head total becomes the outer listener's subheading total.
         */
        @Override
        public void setHeadTotal(final int total) {
            listener.setSubheadingTotal(total);
        }

        /**
         * Inner subheadings are dropped, since the outer listener has only one sublevel to show.
         */
        @Override
        public void processSubheading(final int current, final String message) {
            // ignoruj
        }

        /**
         * Ignored so an inner process finishing does not mark the whole outer process as finished.
         */
        @Override
        public void processIsFinished(final String message) {
            // ignoruj
        }

        /**
         * Inner head positions appear as subheading positions under the current outer step.
         */
        @Override
        public void processHeadPosition(final int current, final String message) {
            listener.processSubheading(current, message);
        }
    }
}
