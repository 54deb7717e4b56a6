/*
 * Starts parameter edits and returns parameter metadata from either a work session or the head
 * version. getParameterMetadata chooses the path by sid: a nonzero sid is checked against
 * WorkSessionService, the check result is added to the response, and the lookup then runs with
 * that session bound; a zero sid resolves the head parameter with no session. Problems are
 * reported as HyperonApiResult entries on the response instead of being thrown. The resolved
 * parameter is converted by a fresh ParameterDtoConverter.
 */
package pl.dormezo.mpp.integration.service;

import org.springframework.stereotype.Service;

import pl.dormezo.mpp.integration.model.objects.HyperonElementIdentifier;
import pl.dormezo.mpp.integration.model.objects.result.HyperonApiResult;
import pl.dormezo.mpp.integration.model.objects.result.ResultStatus;
import pl.dormezo.mpp.integration.model.parameter.HyperonApiParameterDto;
import pl.dormezo.mpp.integration.model.parameter.HyperonParameterMetadataResponse;
import pl.dormezo.mpp.integration.model.parameter.ParameterIdentifier;
import pl.dormezo.mpp.integration.service.parameter.ParameterDtoConverter;
import pl.dormezo.mpp.integration.service.parameter.ParameterResolver;
import pl.dormezo.mpp.integration.util.MessageUtil;
import pl.dormezo.mpp.mp.api.dto.ParameterDto;
import pl.dormezo.mpp.mp.api.dto.worksession.WorkSession;
import pl.dormezo.mpp.mp.service.ParameterManager;
import pl.dormezo.mpp.mp.service.worksession.WorkSessionBinder;
import pl.dormezo.mpp.mp.service.worksession.WorkSessionService;

@Service
public class ParameterServiceImpl implements ParameterService {

    private final ParameterManager parameterManager;
    private final WorkSessionService workSessionService;
    private final WorkSessionBinder workSessionBinder;
    private final ParameterResolver parameterResolver;
    private final MessageUtil messages;

    @Override
    public int addParameterToWorkSession(String paramCode, String currentProfileCode) {
        // The returned value is the id of the ParameterDto that beginEdit hands back for the given
        // profile.
        ParameterDto p = parameterManager.beginEdit(paramCode, true, currentProfileCode);
        return p.getId();
    }

    @Override
    public HyperonParameterMetadataResponse getParameterMetadata(int sid, ParameterIdentifier parameterIdentifier) {
        HyperonParameterMetadataResponse response = new HyperonParameterMetadataResponse();
        // Only zero selects the head path; every other value, negatives included, is treated as a
        // session id.
        if (getParameterFromSession(sid)) {
            HyperonApiResult checkWorkSessionResult = checkOpenWorkSession(sid);
            // The check result is added even when it is OK, so the session path always yields at
            // least one result entry.
            response.add(checkWorkSessionResult);

            if (workSessionExists(checkWorkSessionResult)) {
                // The session is fetched again because the check returns only a result, not the
                // session itself.
                WorkSession session = getOpenWorkSession(sid);
                // Binding the session makes parameterResolver resolve the parameter within that
                // session.
                workSessionBinder.executeWithBoundSession(session, () -> getMetadataWithBoundedSession(parameterIdentifier, response, session));
            }
        } else {
            // The head path adds no result entries, only the converted parameter.
            response.setParameterDto(getHeadParameter(parameterIdentifier));
        }
        return response;
    }

    private void getMetadataWithBoundedSession(ParameterIdentifier parameterIdentifier,
                                               HyperonParameterMetadataResponse response,
                                               WorkSession session) {
        HyperonApiParameterDto parameter = getSessionParameter(session, parameterIdentifier);
        // If the session has no matching parameter, an error carrying the identifier is added and
        // the parameter DTO stays unset.
        if (parameter == null) {
            response.add(new HyperonApiResult()
                    .withErrorMessage(messages.getDefaultMessage("parameter.api.not.found",
                                                                 parameterIdentifier)));
        } else {
            response.setParameterDto(parameter);
        }
    }

    private boolean getParameterFromSession(int sid) {
        return sid != 0;
    }

    private HyperonApiResult checkOpenWorkSession(int sid) {
        WorkSession session = workSessionService.get(sid);
        if (session == null) {
            // The error message is formatted with the sid that was not found.
            return new HyperonApiResult().withErrorMessage(messages.getDefaultMessage("validation.session.not.found", sid));
        }
        return new HyperonApiResult();
    }

    private boolean workSessionExists(HyperonApiResult checkWorkSessionResult) {
        // The only error checkOpenWorkSession can add is "session not found", so OK means the
        // session exists.
        return checkWorkSessionResult.getOverallStatus() == ResultStatus.OK;
    }

    private WorkSession getOpenWorkSession(int sid) {
        return workSessionService.get(sid);
    }

    private HyperonApiParameterDto getSessionParameter(WorkSession session, ParameterIdentifier parameterIdentifier) {
        return new ParameterDtoConverter()
                .convert(parameterResolver.getParameter(session, convertToElementIdentifier(parameterIdentifier)));
    }

    private HyperonElementIdentifier convertToElementIdentifier(ParameterIdentifier parameterIdentifier) {
        // Both the code and the version are taken from the request identifier.
        return HyperonElementIdentifier.createParameterIdentifier(parameterIdentifier.getCode(), parameterIdentifier.getVersion());
    }

    private HyperonApiParameterDto getHeadParameter(ParameterIdentifier parameterIdentifier) {
        return new ParameterDtoConverter()
                .convert(parameterResolver.getHeadParameter(convertToElementIdentifier(parameterIdentifier)));
    }

    /**
     * All collaborators arrive through the constructor and are kept in final fields.
     */
    public ParameterServiceImpl(final ParameterManager parameterManager,
                                final WorkSessionService workSessionService,
                                final WorkSessionBinder workSessionBinder,
                                final ParameterResolver parameterResolver,
                                final MessageUtil messages) {
        this.parameterManager = parameterManager;
        this.workSessionService = workSessionService;
        this.workSessionBinder = workSessionBinder;
        this.parameterResolver = parameterResolver;
        this.messages = messages;
    }
}
