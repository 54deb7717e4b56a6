/*
 * Resolves which copy of a parameter or function a user sees, using the cached groups from
 * ParamCacheManager and FunctionCacheManager. For another user, the group's head region and that
 * user's active version from VersionCacheManager select a versioned head, with the global head as
 * the fallback. For the current user, functions first look for a visible non-head copy in the
 * current work session. checkSession overlays a session copy on a given head. Group lookups give
 * null when nothing is found.
 */
package pl.dormezo.mpp.mp.service.perspective;

import java.util.List;
import java.util.Objects;
import java.util.Optional;

import org.springframework.security.core.Authentication;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

import pl.dormezo.mpp.SecurityHelper;
import pl.dormezo.mpp.mp.api.dto.ParameterDto;
import pl.dormezo.mpp.mp.api.dto.function.FunctionDto;
import pl.dormezo.mpp.mp.api.dto.region.RegionDto;
import pl.dormezo.mpp.mp.api.dto.worksession.WorkSession;
import pl.dormezo.mpp.mp.manager.FunctionCacheManager;
import pl.dormezo.mpp.mp.manager.FunctionGroup;
import pl.dormezo.mpp.mp.manager.ParamCacheManager;
import pl.dormezo.mpp.mp.manager.ParameterGroup;
import pl.dormezo.mpp.mp.manager.VersionCacheManager;
import pl.dormezo.mpp.mp.service.MpCrudService2;
import pl.dormezo.mpp.mp.service.ParameterManager;
import pl.dormezo.mpp.mp.service.worksession.WorkSessionService;

/**
 * The user's view over the parameter and function groups: the copy of the user's work session
 * when there is one, else the head in the region version the user works on, else the global head.
 */
@Service
public class PerspectiveProviderImpl implements PerspectiveProvider {

    private final ParameterManager parameterManager;

    private final ParamCacheManager paramCacheManager;

    private final FunctionCacheManager functionCacheManager;

    private final VersionCacheManager versionCacheManager;

    private final WorkSessionService workSessionService;

    private final MpCrudService2 crudService;

    public PerspectiveProviderImpl(ParameterManager parameterManager, ParamCacheManager paramCacheManager, FunctionCacheManager functionCacheManager,
                                   VersionCacheManager versionCacheManager, WorkSessionService workSessionService, MpCrudService2 crudService) {
        this.parameterManager = parameterManager;
        this.paramCacheManager = paramCacheManager;
        this.functionCacheManager = functionCacheManager;
        this.versionCacheManager = versionCacheManager;
        this.workSessionService = workSessionService;
        this.crudService = crudService;
    }

    @Override
    public ParameterDto getParameter(String code, String profileCode) {
        // The current user's parameter comes entirely from ParameterManager.getCurrentParameter;
        // none of the cache logic below is applied to it.
        return parameterManager.getCurrentParameter(code, profileCode);
    }

    @Override
    @Transactional(readOnly = true)
    public ParameterDto getParameter(String code, String user, String profileCode) {
        // A null user, or the logged-in user's own name, is handed to ParameterManager. Only
        // another user's view is built here, and that path does not look for work-session copies.
        if (user == null || user.equals(currentUserName())) {
            return getParameter(code, profileCode);
        }
        ParameterGroup group = paramCacheManager.getGroup(code);
        // Example: head region R, with user U's active version 3 in R, gives the head of R version
        // 3 under the resolved profile. If there is no head region, no active version, or no head
        // for version 3, the global head is used; otherwise the result is null.
        return group.getHeadRegion()
                .flatMap(region -> activeVersion(region, user, profileCode).flatMap(n -> group.getHead(region, n, profile(region, profileCode))))
                .or(group::getHead)
                .orElse(null);
    }

    @Override
    public FunctionDto getFunction(String code) {
        return getFunction(code, null, null);
    }

    @Override
    public FunctionDto getFunction(String code, String profileCode) {
        return getFunction(code, null, profileCode);
    }

    @Override
    @Transactional(readOnly = true)
    public FunctionDto getFunction(String code, String user, String profileCode) {
        // who is null only when no user was given and there is no authentication; in that case the
        // session search below is skipped.
        String who = user != null ? user : currentUserName();
        FunctionGroup group = functionCacheManager.getGroup(code);
        // Session copies are searched for the current user only, because getWorkSessionId takes no
        // user argument.
        if (who != null && who.equals(currentUserName())) {
            int sid = workSessionService.getWorkSessionId();
            // The first non-head copy with the current session id is used, provided isVisible
            // accepts its region version. For example, a copy in region R version 2 is skipped
            // while the user's active version in R is 3.
            Optional<FunctionDto> copy = group.getAll().stream()
                    .filter(f -> !f.isHead() && f.getElementSid() == sid && isVisible(f.getRegionCode(), f.getRegionVersionNumber(), f.getProfileCode(), who, profileCode))
                    .findFirst();
            if (copy.isPresent()) {
                return copy.get();
            }
        }
        // Without a visible session copy, resolution follows the same steps as getParameter for
        // another user.
        return group.getHeadRegion()
                .flatMap(region -> activeVersion(region, who, profileCode).flatMap(n -> group.getHead(region, n, profile(region, profileCode))))
                .or(group::getHead)
                .orElse(null);
    }

    @Override
    public ParameterDto getHeadParameter(String code, String profileCode) {
        return paramCacheManager.getGroup(code).getHead().orElse(null);
    }

    @Override
    public FunctionDto getHeadFunction(String code, String profileCode) {
        return functionCacheManager.getGroup(code).getHead().orElse(null);
    }

    @Override
    public ParameterDto getHeadParamForVersion(String code, String regionCode, String version, String profileCode) {
        ParameterGroup group = paramCacheManager.getGroup(code);
        // Unless both a region code and a version are given, the global head is returned and
        // profileCode is not consulted.
        if (regionCode == null || version == null) {
            return group.getHead().orElse(null);
        }
        return group.getHead(new RegionDto(regionCode), version, profileCode).orElse(null);
    }

    @Override
    public FunctionDto getHeadFunctionForVersion(String code, String regionCode, String version, String profileCode) {
        FunctionGroup group = functionCacheManager.getGroup(code);
        if (regionCode == null || version == null) {
            return group.getHead().orElse(null);
        }
        return group.getHead(new RegionDto(regionCode), version, profileCode).orElse(null);
    }

    @Override
    public ParameterDto checkSession(ParameterDto head, String code, String version, WorkSession workSession, String profileCode) {
        // With no session there is no overlay, and the head is returned unchanged, even when it is
        // null.
        if (workSession == null) {
            return head;
        }
        // The head is replaced by the first non-head copy that has the session's id and exactly
        // the given version number. A null version matches only copies with no version number.
        return paramCacheManager.getGroup(code).getAll().stream()
                .filter(p -> !p.isHead() && p.getElementSid() == workSession.getId() && Objects.equals(p.getRegionVersionNumber(), version))
                .findFirst()
                .orElse(head);
    }

    @Override
    public FunctionDto checkSession(FunctionDto head, String code, String version, WorkSession workSession, String profileCode) {
        if (workSession == null) {
            return head;
        }
        return functionCacheManager.getGroup(code).getAll().stream()
                .filter(f -> !f.isHead() && f.getElementSid() == workSession.getId() && Objects.equals(f.getRegionVersionNumber(), version))
                .findFirst()
                .orElse(head);
    }

    @Override
    public List<ParameterDto> getParameterView(String regionCode, String versionNumber, boolean withGlobal, String profileCode) {
        // The current work session id from WorkSessionService is passed along with the region,
        // version and profile.
        return crudService.getView(regionCode, versionNumber, withGlobal, profileCode, workSessionService.getWorkSessionId());
    }

    private Optional<String> activeVersion(RegionDto region, String user, String profileCode) {
        // The version lookup uses the explicit profileCode, or the region's own profile when none
        // is given.
        return versionCacheManager.getActiveVersion(region.getCode(), user, profile(region, profileCode));
    }

    private boolean isVisible(String regionCode, String versionNumber, String copyProfile, String user, String profileCode) {
        // A copy with no region code is global and is visible whatever version the user works on.
        if (regionCode == null) {
            return true;
        }
        // Here the fallback profile is the copy's own, not the region's as in profile(). The copy
        // counts as visible only when the user's active version in its region equals its version
        // number.
        String profile = profileCode != null ? profileCode : copyProfile;
        return versionCacheManager.getActiveVersion(regionCode, user, profile).map(n -> n.equals(versionNumber)).orElse(false);
    }

    private static String profile(RegionDto region, String profileCode) {
        return profileCode != null ? profileCode : region.getProfileCode();
    }

    private String currentUserName() {
        Authentication authentication = SecurityHelper.getSecurityContext().getAuthentication();
        // With no authentication the name is null, so a user name that was given never equals it.
        return authentication == null ? null : authentication.getName();
    }
}
