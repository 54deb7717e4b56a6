/*
 * Removes a domain profile and everything tied to it inside one transaction. It first loads the
 * profile's region versions and uses them in two phases. Inside a work session it marks the
 * profile's parameters and functions for deletion, removes its domain elements and publishes the
 * session. If that phase throws, the session is rejected with the exception's type and message,
 * and the exception is rethrown. Otherwise it deletes domain types with their collections, context
 * types and regions, clears the profile from related objects, and deletes the profile last.
 */
package pl.dormezo.mpp.mp.service.profile;

import java.util.Collection;
import java.util.List;

import lombok.RequiredArgsConstructor;
import lombok.extern.slf4j.Slf4j;

import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

import pl.dormezo.mpp.domain.region.Region;
import pl.dormezo.mpp.domain.region.RegionVersion;
import pl.dormezo.mpp.mp.api.dto.domain.DomainElementDto;
import pl.dormezo.mpp.mp.api.dto.domain.DomainTypeCollectionDto;
import pl.dormezo.mpp.mp.api.dto.domain.DomainTypeDto;
import pl.dormezo.mpp.mp.api.dto.sxtd.ContextTypeDto;
import pl.dormezo.mpp.mp.api.dto.worksession.WorkSession;
import pl.dormezo.mpp.mp.api.service.MpService;
import pl.dormezo.mpp.mp.dao.filter.FunctionFilter;
import pl.dormezo.mpp.mp.dao.filter.ParamFilter;
import pl.dormezo.mpp.mp.facade.MppFacade;
import pl.dormezo.mpp.mp.service.FunctionManager;
import pl.dormezo.mpp.mp.service.ParameterManager;
import pl.dormezo.mpp.mp.service.domain.DomainElementService;
import pl.dormezo.mpp.mp.service.domain.DomainProfileService;
import pl.dormezo.mpp.mp.service.domain.DomainProfileUtils;
import pl.dormezo.mpp.mp.service.domain.DomainTypeService;
import pl.dormezo.mpp.mp.service.region.RegionService;
import pl.dormezo.mpp.mp.service.sxtd.ContextTypesDefinitionService;
import pl.dormezo.mpp.mp.service.worksession.WorkSessionService;
import pl.dormezo.mpp.utils.Messages;

@Service
@Slf4j
@RequiredArgsConstructor
public class ProfileRemoveServiceImpl implements ProfileRemoveService {
    /**
     * Filled with the exception's simple class name and message, e.g. "Type: IllegalStateException
     * . Message: boom".
     */
    private static final String REJECT_SESSION_MSG_TEMPLATE = "Session was rejected due to an error. Type: %s . Message: %s";
    private final MppFacade mppFacade;
    private final MpService mpService;
    private final RegionService regionService;
    private final ParameterManager parameterManager;
    private final FunctionManager functionManager;
    private final DomainElementService domainElementService;
    private final DomainProfileUtils domainProfileUtils;
    private final DomainTypeService domainTypeService;
    private final DomainProfileService profileService;
    private final WorkSessionService workSessionService;
    private final ContextTypesDefinitionService contextTypesDefinitionService;

    @Transactional
    @Override
    public void removeProfileWithAllRelatedElements(String profileCode) {
        log.debug("entering delete DomainProfile with code: {}", profileCode);
        // Region versions are read once and shared by both phases, so the regions searched for
        // parameters are the same ones removed later.
        Collection<RegionVersion> regionVersions = regionService.getAllVersions(profileCode);

        // If the session phase throws, the exception propagates, so the session-less phase never
        // runs and the transaction ends with a runtime exception.
        tryToRemoveElementsViaSession(profileCode, regionVersions);
        removeElementsWithoutSession(profileCode, regionVersions);
        log.debug("DomainProfile with code: {} deleted successfully", profileCode);
    }

    private void tryToRemoveElementsViaSession(String profileCode, Collection<RegionVersion> regionVersions) {
        // The session is obtained before the try block so that its id is available to both the
        // publish call and the reject call.
        WorkSession workSession = workSessionService.getWorkSession(true);
        try {
            removeElementsViaSession(profileCode, regionVersions);
            publishWorkSession(profileCode, workSession.getId());
        } catch (RuntimeException exc) {
            String rejectSessionMsg = String.format(REJECT_SESSION_MSG_TEMPLATE, exc.getClass().getSimpleName(), exc.getMessage());
            workSessionService.rejectWorkSession(workSession.getId(), rejectSessionMsg, profileCode);
            // Rethrowing keeps the original failure for the caller and the transaction; swallowing
            // it would let the profile be deleted after a failed session.
            throw exc;
        }
    }

    private void removeElementsViaSession(String profileCode, Collection<RegionVersion> regionVersions) {
        // One default filter of each kind is reused for every region version.
        ParamFilter paramFilter = new ParamFilter();
        FunctionFilter functionFilter = new FunctionFilter();

        for (RegionVersion version : regionVersions) {
            String regionCode = version.getRegionCode();
            // Ids are collected per profile, region code and version number; parameters are marked
            // one at a time with the profile code, and functions in a single call.
            Collection<Integer> paramIds = mpService.getMultiParamToExport(profileCode, regionCode, version.getNumber(), paramFilter);

            for (Integer paramId : paramIds) {
                parameterManager.markParameterToDelete(paramId, profileCode);
            }
            Collection<Integer> functionIds = mpService.getMultiFunctionToExport(profileCode, regionCode, version.getNumber(), functionFilter);
            functionManager.markFunctionsToDelete(functionIds);
        }

        // Passing null as the second argument fetches the children used here; each one is removed
        // together with its references.
        List<DomainElementDto> domainElements = domainElementService.findAllChildren(profileCode, null);
        for (DomainElementDto element : domainElements) {
            domainElementService.removeElementAndReferences(element, element.getReferences(), profileCode);
        }
    }

    private void publishWorkSession(String profileCode, int id) {
        String message = Messages.message("profile.deletion.message", profileCode);
        mppFacade.publishWorkSession(id, message);
    }

    /**
     * Order matters: dependent domain, context and region data goes first, and references to the
     * profile are cleared before the profile itself is deleted.
     */
    private void removeElementsWithoutSession(String profileCode, Collection<RegionVersion> regionVersions) {
        removeProfileDomainElements(profileCode);
        removeProfileContextElements(profileCode);
        removeProfileRegions(profileCode, regionVersions);
        domainProfileUtils.clearProfileInAllRelatedObjects(profileCode);
        profileService.deleteProfileIfNotUsedOrThrow(profileCode);
    }

    private void removeProfileDomainElements(String profileCode) {
        List<DomainTypeDto> types = domainTypeService.getTypesForProfile(profileCode);

        for (DomainTypeDto type : types) {
            List<DomainTypeCollectionDto> typeCollections = domainTypeService.getCollectionList(type.getId());
            // A type's collections are removed before the type itself.
            for (DomainTypeCollectionDto typeCollection : typeCollections) {
                domainTypeService.remove(typeCollection);
            }
            domainTypeService.remove(type);
        }
    }

    private void removeProfileContextElements(String profileCode) {
        Collection<ContextTypeDto> contextTypes = contextTypesDefinitionService.getAllTypes(profileCode);
        for (ContextTypeDto type : contextTypes) {
            contextTypesDefinitionService.deleteTypeAndItsAttributes(type.getId(), profileCode);
        }
    }

    private void removeProfileRegions(String profileCode, Collection<RegionVersion> regionVersions) {
        for (RegionVersion regionVersion : regionVersions) {
            // The region that owns each version is removed with its attached elements under the
            // profile code, and null is passed as the third argument.
            Region region = regionVersion.getRegion();
            regionService.removeRegionWithAttachedElements(region.getId(), profileCode, null);
        }
    }
}
