/*
 * Resolves Hyperon parameters for reading and for editing inside a work session, using the
 * parameter cache to find the group, its region and a version number. A version is the current
 * user's active version in the region, or the one given explicitly, which must belong to that same
 * region. For editing, a pending update already held by the session is reused; otherwise a
 * temporary copy of the head is created, optionally filled with the head's rows, activated and put
 * into the cache. Reads without a session return the head; reads with one go through the
 * perspective provider while the session is bound.
 */
package pl.dormezo.mpp.integration.service.parameter;

import java.util.Collection;
import java.util.Objects;
import java.util.Optional;

import javax.persistence.EntityManager;
import javax.persistence.EntityManagerFactory;

import lombok.RequiredArgsConstructor;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.orm.jpa.EntityManagerHolder;
import org.springframework.stereotype.Service;
import org.springframework.transaction.support.TransactionSynchronizationManager;

import pl.dormezo.hyperon.common.utils.LoginHelper;
import pl.dormezo.hyperon.runtime.exception.HyperonRuntimeException;
import pl.dormezo.hyperon.runtime.exception.MissingActiveVersionException;
import pl.dormezo.mpp.integration.model.objects.HyperonElementIdentifier;
import pl.dormezo.mpp.integration.model.objects.HyperonVersionIdentifier;
import pl.dormezo.mpp.mp.api.dto.ParameterDto;
import pl.dormezo.mpp.mp.api.dto.region.RegionDto;
import pl.dormezo.mpp.mp.api.dto.worksession.WorkSession;
import pl.dormezo.mpp.mp.manager.ParamCacheManager;
import pl.dormezo.mpp.mp.manager.ParameterGroup;
import pl.dormezo.mpp.mp.manager.Session;
import pl.dormezo.mpp.mp.manager.VersionCacheManager;
import pl.dormezo.mpp.mp.manager.model.VersionData;
import pl.dormezo.mpp.mp.service.MpCrudService2;
import pl.dormezo.mpp.mp.service.ParameterManager;
import pl.dormezo.mpp.mp.service.perspective.PerspectiveProvider;
import pl.dormezo.mpp.mp.service.worksession.WorkSessionBinder;

/**
 * Spring service whose final collaborators are injected through the Lombok-generated constructor;
 * it keeps no mutable state of its own, and the modification path's only shared state is the
 * thread-bound EntityManager resource.
 */
@Service
@RequiredArgsConstructor
public class ParameterResolver {
    private static final Logger log = LoggerFactory.getLogger(ParameterResolver.class);
    private final EntityManagerFactory entityManagerFactory;
    private final MpCrudService2 mpCrudService;
    private final ParameterManager parameterManager;
    private final ParamCacheManager paramCacheManager;
    private final VersionCacheManager versionCacheManager;
    private final PerspectiveProvider perspectiveProvider;
    private final WorkSessionBinder sessionBinder;

    /**
     * obtains pid of parameter for modification
     *
     * @param workSession    work session in which changes will be made
     * @param param identification object
     * @return pid
     */
    public int obtainPidForModification(WorkSession workSession, HyperonElementIdentifier param) {
        // Delegates with copyRows set to true, so a fresh temporary parameter receives the head's
        // rows.
        return obtainPidForModification(workSession, param, true);
    }

    /**
     * obtains pid of parameter for modification
     *
     * @param workSession    work session in which changes will be made
     * @param param identification object
     * @param copyRows       copy rows flag
     * @return pid
     */
    public int obtainPidForModification(WorkSession workSession, HyperonElementIdentifier param, boolean copyRows) {
        // Fails fast on a missing session, before any cache lookup or EntityManager is opened.
        Objects.requireNonNull(workSession);
        // Unknown codes are rejected before an EntityManager is created, so that path never needs
        // cleanup.
        if (codeNotExistInCache(param.getCode())) {
            throw new HyperonRuntimeException("no parameter found with code " + param.getCode());
        }
        // A transaction around the call (the remote controller's @Transactional, under the JPA
        // transaction manager) has bound its own EntityManager to the factory already: the CRUD and
        // cache calls below share that one, as Spring's OpenEntityManagerInView does. Only without
        // one is an EntityManager opened and bound here.
        boolean ownEntityManager = !TransactionSynchronizationManager.hasResource(entityManagerFactory);
        // em stays null when an outer one is reused; the finally block dereferences it only when
        // ownEntityManager is true.
        EntityManager em = ownEntityManager ? entityManagerFactory.createEntityManager() : null;
        try {
            if (ownEntityManager) {
                TransactionSynchronizationManager.bindResource(entityManagerFactory, new EntityManagerHolder(em));
            }
            String code = param.getCode();
            ParameterGroup group = paramCacheManager.getGroup(code);
            log.trace("found group: {}", group);
            RegionDto region = getRegion(workSession, group);
            log.trace("found region: {}", region);
            String versionNumber = null;
            String profileCode = null;
            // With no head region, versionNumber and profileCode stay null and the head and
            // session lookups below use null for them.
            if (region != null) {
                profileCode = region.getProfileCode();
                // A missing active version surfaces as MissingActiveVersionException; an explicit
                // version from another region or an unknown one throws HyperonRuntimeException
                // instead.
                versionNumber = getVersion(param.getVersion(), region.getCode(), region.getProfileCode())
                        .orElseThrow(() -> new MissingActiveVersionException(region.getProfileCode(), region.getCode()));
            }
            ParameterDto head = group.getHead(region, versionNumber, profileCode).orElse(null);
            if (head == null) {
                log.trace("no head found in current perspective: {}", code);
            }
            Session session = paramCacheManager.getSession(workSession.getId());
            ParameterDto result;
            // Pending changes are keyed by code and version number. If the session already holds
            // an update for them, that parameter's id is returned and no new copy is made.
            if (session.isParamMarkedToUpdate(code, versionNumber)) {
                result = session.getParams().getToUpdate(code, versionNumber);
            } else if (session.isParamMarkedToDelete(code, versionNumber)) {
                throw new HyperonRuntimeException("paramIdentifier marked for deletion");
            } else {
                // The copy is created under the current login profile; with copyRows false it is
                // left without the head's rows.
                ParameterDto tempParameter = mpCrudService.createTempParameter(head, LoginHelper.getCurrentProfileCode());
                if (copyRows) {
                    mpCrudService.copyRows(head, tempParameter, null, null);
                }
                result = mpCrudService.activateParameter(workSession,tempParameter.getId(),code);
                // The activated parameter is stored in the cache and the index is invalidated, so
                // later lookups by code can see it.
                paramCacheManager.putAndInvalidateIndex(result);

            }
            parameterManager.reloadIfNeeded(result.getId());
            return result.getId();
        } finally {
            // Closes and unbinds only the EntityManager this call opened; one bound by a
            // surrounding transaction is left to its owner.
            if (ownEntityManager) {
                em.close();
                TransactionSynchronizationManager.unbindResourceIfPossible(entityManagerFactory);
            }
        }

    }

    /**
     * retrieves the parameter for a specified code
     * Without a work session the head parameter is returned, otherwise the parameter is taken
     * from the perspective with the work session bound, using the profile from the version if provided.
     *
     * @param workSession work session
     * @param param   identification data
     * @return parameter
     */
    public ParameterDto getParameter(WorkSession workSession, HyperonElementIdentifier param) {
        // Same existence check as the other entry points, so an unknown code fails identically
        // with or without a session.
        if (codeNotExistInCache(param.getCode())) {
            throw new HyperonRuntimeException("no parameter found with code " + param.getCode());
        }
        if (workSession == null) {
            return getHeadParameter(param);
        }

        // Only the profile of an explicit version is passed on; its region and version number are
        // not used on this path.
        String profile = param.getVersion() == null ? null : param.getVersion().getProfile();
        // The perspective lookup runs inside computeWithBoundSession, and its result, possibly
        // null, is returned unchanged.
        return sessionBinder.computeWithBoundSession(workSession, () -> {
            log.trace("getting parameter:{} with profile:{}", param.getCode(), profile);
            ParameterDto parameter = perspectiveProvider.getParameter(param.getCode(), profile);
            log.trace("received parameter:{}", parameter);
            return parameter;
        });
    }

    /**
     * retrieves the head parameter for a specified code
     * If no version is given, the active version of the group's head region is used.
     *
     * @param paramIdentifier identification object
     * @return parameter
     */
    public ParameterDto getHeadParameter(HyperonElementIdentifier paramIdentifier) {
        if (codeNotExistInCache(paramIdentifier.getCode())) {
            throw new HyperonRuntimeException("no parameter found with code " + paramIdentifier.getCode());
        }
        ParameterGroup group = paramCacheManager.getGroup(paramIdentifier.getCode());
        log.trace("found group: {}", group);
        // An explicit version is used as given; otherwise one is built from the head region's
        // active version, and if that yields null the group's plain head is returned.
        ParameterDto head = getHead(getVersionIdentifier(paramIdentifier.getVersion(), group), group);
        if (head == null) {
            log.trace("no head found in current perspective: {}", paramIdentifier.getCode());
        } else {
            log.trace("received parameter:{}", head);
        }

        return head;
    }

    /**
     * Passes an explicit version through unchanged; only a null one triggers the lookup of the
     * head region's active version.
     */
    private HyperonVersionIdentifier getVersionIdentifier(HyperonVersionIdentifier versionIdentifier, ParameterGroup group) {
        if (versionIdentifier == null) {
            return getVersionIdentifierFromGroup(group);
        } else {
            return versionIdentifier;
        }
    }

    /**
     * Example: head region with code R and profile P whose active version for the current user is
     * 3 gives the identifier (P, R, 3); no head region or no active version gives null.
     */
    private HyperonVersionIdentifier getVersionIdentifierFromGroup(ParameterGroup group) {
        RegionDto regionDto = getRegion(group);
        log.trace("found region: {}", regionDto);
        if (regionDto != null) {
            String profileCode = regionDto.getProfileCode();
            String regionCode = regionDto.getCode();
            return getVersion(null, regionCode, profileCode)
                    .map(version -> new HyperonVersionIdentifier(profileCode, regionCode, version))
                    .orElse(null);
        }
        return null;
    }

    /**
     * A null identifier selects the group's default head; otherwise the head is looked up for the
     * identifier's region, version and profile, and null is returned when none is found.
     */
    private ParameterDto getHead(HyperonVersionIdentifier versionIdentifier, ParameterGroup group) {
        if (versionIdentifier == null) {
            return group.getHead().orElse(null);
        } else {
            // The RegionDto is built from the region code alone; the profile is passed as a
            // separate argument.
            return group.getHead(new RegionDto(versionIdentifier.getRegion()), versionIdentifier.getVersion(), versionIdentifier.getProfile()).orElse(null);
        }
    }

    private boolean codeNotExistInCache(String code) {
        return !paramCacheManager.exists(code);
    }

    private RegionDto getRegion(ParameterGroup group) {
        return getRegion(null, group);
    }

    /**
     * Starts from the group's head region and, when a session is given, overrides it with the
     * region of that session's pending update for the same code.
     */
    private RegionDto getRegion(WorkSession session, ParameterGroup group) {
        String code = group.getCode();
        RegionDto region = group.getHeadRegion().orElse(null);
        if (session != null) {
            int sid = session.getId();
            Collection<ParameterDto> paramsToUpdate = paramCacheManager.getSession(sid).getParamsToUpdate();
            // a parameter already modified in the session determines the region
            for (ParameterDto par : paramsToUpdate) {
                // The first pending update with a matching code decides; any later matches are
                // ignored.
                if (par.getCode().equals(code)) {
                    region = par.getRegion();
                    break;
                }
            }
        }
        return region;
    }

    /**
     * Without an explicit version, the active version for the current user, region and profile is
     * returned and may be empty. With one, its version is looked up in that region and its number
     * returned, so the result is never empty. Example: an identifier for region A while the
     * parameter's region is B throws "parameter region doesn't match".
     */
    private Optional<String> getVersion(HyperonVersionIdentifier version, String regionCode, String profileCode) {
        if (version == null) {
            return versionCacheManager.getActiveVersion(regionCode, LoginHelper.getCurrentUserName(), profileCode);
        } else {
            if (regionCodeMatchesVersionRegionCode(regionCode, version.getRegion())) {
                VersionData versionData = versionCacheManager.get(regionCode, version.getVersion());
                if (versionData != null) {
                    log.trace("found active version: {}", versionData);
                    return Optional.of(versionData.getNumber());
                } else {
                    throw new HyperonRuntimeException("no such version");
                }
            } else {
                throw new HyperonRuntimeException("parameter region doesn't match");
            }
        }
    }

    private boolean regionCodeMatchesVersionRegionCode(String regionCode, String versionRegionCode) {
        // Exact, case-sensitive comparison; a null regionCode would throw NullPointerException
        // here.
        return regionCode.equals(versionRegionCode);
    }

}
