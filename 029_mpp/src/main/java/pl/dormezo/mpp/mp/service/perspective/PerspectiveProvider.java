package pl.dormezo.mpp.mp.service.perspective;

import java.util.List;

import pl.dormezo.mpp.mp.api.dto.ParameterDto;
import pl.dormezo.mpp.mp.api.dto.function.FunctionDto;
import pl.dormezo.mpp.mp.api.dto.worksession.WorkSession;

/**
 * What a user sees of parameters and functions: head, overlaid with the changes of the user's work
 * session, in the region versions the user works on. A null user stands for the current user, a null
 * profile for the user's profile. Each lookup gives null when nothing matches.
 */
public interface PerspectiveProvider {

    ParameterDto getParameter(String code, String profileCode);

    ParameterDto getParameter(String code, String user, String profileCode);

    FunctionDto getFunction(String code);

    FunctionDto getFunction(String code, String profileCode);

    FunctionDto getFunction(String code, String user, String profileCode);

    /** The published parameter with the code, ignoring work sessions. */
    ParameterDto getHeadParameter(String code, String profileCode);

    /** The published function with the code, ignoring work sessions. */
    FunctionDto getHeadFunction(String code, String profileCode);

    ParameterDto getHeadParamForVersion(String code, String regionCode, String version, String profileCode);

    FunctionDto getHeadFunctionForVersion(String code, String regionCode, String version, String profileCode);

    /**
     * The session's copy of the parameter in the version when the session changed it, else the
     * given head parameter.
     */
    ParameterDto checkSession(ParameterDto head, String code, String version, WorkSession workSession, String profileCode);

    FunctionDto checkSession(FunctionDto head, String code, String version, WorkSession workSession, String profileCode);

    /**
     * The parameters seen in the region version: those attached to it and, with withGlobal, the
     * global ones.
     */
    List<ParameterDto> getParameterView(String regionCode, String versionNumber, boolean withGlobal, String profileCode);
}
