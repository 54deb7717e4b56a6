/*
 * Reads and changes regions, their versions, the version timeline and each user's picked version
 * through the DAOs and the JPA EntityManager, turning entities into DTOs with the private toDto
 * helpers. Methods that create, activate, describe, schedule or archive versions end with
 * reloadVersionCache. activate keeps one active version per region by resetting the region's
 * others before setting its own flag. Removing a region first has the parameter and function
 * managers mark every element of its versions for deletion, then archives the versions and the
 * region.
 */
package pl.dormezo.mpp.mp.service.region;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.stream.Collectors;

import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Lazy;
import org.springframework.data.domain.Sort;
import org.springframework.security.core.Authentication;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

import pl.dormezo.mpp.SecurityHelper;
import pl.dormezo.mpp.dao.region.RegionDao;
import pl.dormezo.mpp.dao.region.RegionVersionDao;
import pl.dormezo.mpp.dao.region.RegionVersionScheduleDao;
import pl.dormezo.mpp.dao.region.UserRegionVersionDAO;
import pl.dormezo.mpp.dao.region.UserRegionVersionsResult;
import pl.dormezo.mpp.domain.DomainProfile;
import pl.dormezo.mpp.domain.region.Region;
import pl.dormezo.mpp.domain.region.RegionVersion;
import pl.dormezo.mpp.domain.region.RegionVersionSchedule;
import pl.dormezo.mpp.domain.region.UserRegionVersion;
import pl.dormezo.mpp.exception.region.RegionNotFoundException;
import pl.dormezo.mpp.exception.region.RegionVersionNotFoundException;
import pl.dormezo.mpp.mp.api.dto.ParameterDto;
import pl.dormezo.mpp.mp.api.dto.region.RegionDto;
import pl.dormezo.mpp.mp.api.dto.region.RegionVersionDto;
import pl.dormezo.mpp.mp.api.dto.region.RegionVersionScheduleDto;
import pl.dormezo.mpp.mp.api.dto.function.FunctionDto;
import pl.dormezo.mpp.mp.api.dto.worksession.MpElementType;
import pl.dormezo.mpp.mp.api.service.MpService;
import pl.dormezo.mpp.mp.dao.filter.FunctionFilter;
import pl.dormezo.mpp.mp.dao.filter.ParamFilter;
import pl.dormezo.mpp.mp.facade.task.CloneRegionVersionTask;
import pl.dormezo.mpp.mp.manager.VersionCacheManager;
import pl.dormezo.mpp.mp.service.FunctionManager;
import pl.dormezo.mpp.mp.service.ParameterManager;
import pl.dormezo.mpp.mp.service.domain.DomainElementService;
import pl.dormezo.mpp.mp.service.util.ProcessProgressListener;

/**
 * Regions and versions kept through JPA. Each change of versions reloads the version cache.
 */
@Service
public class RegionServiceImpl implements RegionService, RegionVersionService {

    private static final Logger log = LoggerFactory.getLogger(RegionServiceImpl.class);

    /**
     * Sort on the version's number property, used by getRegionVersion and toDtoWithVersions.
     */
    private static final Sort BY_NUMBER = Sort.by("number");

    private final RegionDao regionDao;

    private final RegionVersionDao regionVersionDao;

    private final RegionVersionScheduleDao scheduleDao;

    private final UserRegionVersionDAO userRegionVersionDao;

    private final VersionCacheManager versionCacheManager;

    private final MpService mpService;

    private final ParameterManager parameterManager;

    private final FunctionManager functionManager;

    /**
     * Used by save to reference the profile by code and by activate to flush and refresh the
     * version.
     */
    @PersistenceContext
    private EntityManager entityManager;

    /**
     * Injected lazily by field; only the DOMAIN_OBJECT case of attachElementsToVersions calls it.
     */
    @Autowired
    @Lazy
    private DomainElementService domainElementService;

    public RegionServiceImpl(RegionDao regionDao, RegionVersionDao regionVersionDao, RegionVersionScheduleDao scheduleDao,
                             UserRegionVersionDAO userRegionVersionDao, VersionCacheManager versionCacheManager,
                             @Lazy MpService mpService, @Lazy ParameterManager parameterManager, @Lazy FunctionManager functionManager) {
        this.regionDao = regionDao;
        this.regionVersionDao = regionVersionDao;
        this.scheduleDao = scheduleDao;
        this.userRegionVersionDao = userRegionVersionDao;
        this.versionCacheManager = versionCacheManager;
        this.mpService = mpService;
        this.parameterManager = parameterManager;
        this.functionManager = functionManager;
    }

    @Override
    @Transactional(readOnly = true)
    public RegionDto getByCode(String regionCode, String profileCode) {
        // An unknown code in the profile gives null rather than an exception.
        return regionDao.findByCode(regionCode, profileCode).map(this::toDtoWithVersions).orElse(null);
    }

    @Override
    @Transactional(readOnly = true)
    public RegionDto getByCode(String regionCode) {
        // Searches every profile; when several regions share the code, the first one in the DAO's
        // result order is returned.
        return regionDao.findAllByCode(regionCode).stream().findFirst().map(this::toDtoWithVersions).orElse(null);
    }

    @Override
    @Transactional(readOnly = true)
    public List<RegionDto> getAllRegions(String profileCode) {
        return regionDao.findAllByProfile(profileCode).stream().map(this::toDtoWithVersions).collect(Collectors.toList());
    }

    @Override
    @Transactional(readOnly = true)
    public List<RegionDto> getAllRegionsForProfile(String profileCode) {
        return getAllRegions(profileCode);
    }

    @Override
    @Transactional
    public void save(RegionDto dto, String profileCode) {
        // The dto's own profile code wins over the argument; with dto profile null and argument
        // "P", the region goes into "P".
        String profile = dto.getProfileCode() != null ? dto.getProfileCode() : profileCode;
        Region region = new Region();
        region.setCode(dto.getCode());
        region.setName(dto.getName());
        region.setDescription(dto.getDescription());
        // getReference only points at the profile by its code and does not load it here.
        region.setProfile(entityManager.getReference(DomainProfile.class, profile));
        regionDao.save(region);
        // The new id and the profile that was used are written back into the dto, which is how
        // importRegion returns the id.
        dto.setId(region.getId());
        dto.setProfileCode(profile);
        log.info("created region {} in profile {}", region.getCode(), profile);
    }

    @Override
    @Transactional
    public int importRegion(RegionDto region) {
        return importRegion(region, false);
    }

    @Override
    @Transactional
    public int importRegion(RegionDto dto, boolean override) {
        // Matching uses the dto's code and profile; override changes only the description of an
        // existing region, never its name.
        Optional<Region> existing = regionDao.findByCode(dto.getCode(), dto.getProfileCode());
        if (existing.isPresent()) {
            if (override) {
                existing.get().setDescription(dto.getDescription());
            }
            return existing.get().getId();
        }
        save(dto, dto.getProfileCode());
        return dto.getId();
    }

    @Override
    @Transactional
    public Integer importRegionVersion(RegionVersionDto version) {
        return importRegionVersion(version, false);
    }

    @Override
    @Transactional
    public Integer importRegionVersion(RegionVersionDto dto, boolean override) {
        // The region must exist; an unknown region id throws RegionNotFoundException with the id
        // as text.
        Region region = regionDao.findById(dto.getRegionId())
                .orElseThrow(() -> new RegionNotFoundException(String.valueOf(dto.getRegionId()), dto.getProfileCode()));
        RegionVersion existing = regionVersionDao.findBy(region.getId(), dto.getNumber());
        if (existing != null) {
            // Without override an existing number changes nothing, returns null and skips the
            // cache reload.
            if (!override) {
                return null;
            }
            existing.setDescription(dto.getDescription());
            existing.setLastUpdate(new Date());
            // Activation only goes one way: an inactive dto never deactivates an existing active
            // version, and an already active one is not activated again.
            if (dto.isActive() && existing.getActive() == 0) {
                activate(existing);
            }
            reloadVersionCache();
            return existing.getId();
        }
        // A new version is saved first, then activated when the dto asks, so activate works on a
        // saved entity.
        RegionVersion created = newVersion(region, dto.getNumber(), dto.getDescription());
        if (dto.isActive()) {
            activate(created);
        }
        // The new id is also written into the dto for the caller.
        dto.setId(created.getId());
        reloadVersionCache();
        return created.getId();
    }

    @Override
    @Transactional
    public void saveSchedule(RegionVersionScheduleDto dto) {
        RegionVersionSchedule schedule = new RegionVersionSchedule();
        // The scheduled version must exist; otherwise RegionVersionNotFoundException with the
        // region code and version id.
        schedule.setRegionVersion(regionVersionDao.findById(dto.getRegionVersionId())
                .orElseThrow(() -> new RegionVersionNotFoundException(dto.getRegionCode(), String.valueOf(dto.getRegionVersionId()))));
        schedule.setValidFrom(dto.getValidFrom());
        scheduleDao.save(schedule);
        dto.setId(schedule.getId());
        reloadVersionCache();
    }

    @Override
    @Transactional(readOnly = true)
    public List<RegionVersionScheduleDto> getRegionSchedule(Integer regionId) {
        List<RegionVersionScheduleDto> schedule = scheduleDao.getScheduleByRegion(regionId).stream().map(this::toDto).collect(Collectors.toList());
        // newest first: an entry ends where the one before it in the list begins
        for (int i = 1; i < schedule.size(); i++) {
            // With validFrom values T2 then T1, the T1 entry gets validTo T2 and the first, newest
            // entry keeps no validTo, meaning it is open-ended.
            schedule.get(i).setValidTo(schedule.get(i - 1).getValidFrom());
        }
        return schedule;
    }

    @Override
    @Transactional(readOnly = true)
    public RegionVersion findVersionById(Integer id) {
        // A null id returns null without a query.
        return id == null ? null : regionVersionDao.findByIdEager(id).orElse(null);
    }

    @Override
    @Transactional(readOnly = true)
    public RegionVersionDto findVersionBy(Integer regionId, String number) {
        RegionVersion version = regionVersionDao.findBy(regionId, number);
        // An unknown number gives null.
        return version == null ? null : toDto(version);
    }

    @Override
    @Transactional(readOnly = true)
    public List<RegionVersionDto> getRegionVersion(Integer regionId) {
        return regionVersionDao.find(regionId, BY_NUMBER).stream().map(this::toDto).collect(Collectors.toList());
    }

    @Override
    @Transactional(readOnly = true)
    public List<RegionVersionDto> getRegionVersionToExport(Integer regionId) {
        // Export uses the same number-sorted list as the editor.
        return getRegionVersion(regionId);
    }

    @Override
    @Transactional(readOnly = true)
    public Collection<RegionVersion> getAllVersions(String profileCode) {
        // The derived query keeps only versions whose region has the profile code and whose
        // archive flag is false.
        return regionVersionDao.findByRegionProfileCodeAndArchiveFalse(profileCode);
    }

    @Override
    @Transactional(readOnly = true)
    public Map<String, String> getUserActiveVersions(String profileCode) {
        // The insertion-ordered map first takes each region's system-active version, then the
        // user's picks overwrite per region; region R active at "2" and picked at "3" ends as R to
        // "3".
        Map<String, String> versions = new LinkedHashMap<>();
        for (RegionVersion active : regionVersionDao.findActive(profileCode)) {
            versions.put(active.getRegionCode(), active.getNumber());
        }
        // Without an authenticated user only the system-active versions are returned.
        String user = currentUserName();
        if (user != null) {
            for (RegionVersion picked : userRegionVersionDao.findRegionVersionByUser(user, profileCode)) {
                versions.put(picked.getRegionCode(), picked.getNumber());
            }
        }
        return versions;
    }

    @Override
    @Transactional(readOnly = true)
    public List<UserRegionVersionsDto> getUserRegionVersions(String userName, String profileCode) {
        Map<String, UserRegionVersionsDto> byRegion = new LinkedHashMap<>();
        for (UserRegionVersionsResult row : regionVersionDao.findUserVersions(userName, profileCode)) {
            // Rows are grouped by region code, regions and versions kept in row order.
            UserRegionVersionsDto region = byRegion.computeIfAbsent(row.getRegionCode(), code -> new UserRegionVersionsDto(code, new ArrayList<>()));
            // When the user has picked nothing in the region, the system-active version counts as
            // the user's; otherwise only the picked version does.
            boolean userActive = row.getUserVersionNumber() == null ? row.isActive() : row.isUserVersion();
            region.getVersions().add(new UserVersionDto(row.getNumber(), row.getDescription(), userActive, row.isActive()));
        }
        return new ArrayList<>(byRegion.values());
    }

    @Override
    @Transactional
    public void setUserVersion(String userName, Integer regionId, String number) {
        // Every earlier pick of the user in the region is deleted first, so a null number leaves
        // no pick and the user falls back to the active version.
        userRegionVersionDao.findByUser(userName, regionId).forEach(userRegionVersionDao::delete);
        if (number != null) {
            RegionVersion version = regionVersionDao.findBy(regionId, number);
            // An unknown number throws RegionVersionNotFoundException.
            if (version == null) {
                throw new RegionVersionNotFoundException(String.valueOf(regionId), number);
            }
            userRegionVersionDao.save(new UserRegionVersion(userName, version));
        }
        // The user's last-update stamp is refreshed whether a version was picked or cleared.
        userRegionVersionDao.updateLastUpdate(userName);
    }

    @Override
    @Transactional
    public void setActiveVersion(Integer versionId) {
        RegionVersion version = regionVersionDao.findByIdEager(versionId)
                .orElseThrow(() -> new RegionVersionNotFoundException(null, String.valueOf(versionId)));
        // activate resets the region's other versions, so after this call the region has this one
        // version active.
        activate(version);
        reloadVersionCache();
    }

    @Override
    @Transactional
    public void updateVersionDescription(Integer versionId, String description) {
        // Runs through the DAO without first checking that the version exists.
        regionVersionDao.updateDescription(versionId, description);
        reloadVersionCache();
    }

    @Override
    @Transactional
    public void removeVersion(Integer versionId) {
        RegionVersion version = regionVersionDao.findById(versionId)
                .orElseThrow(() -> new RegionVersionNotFoundException(null, String.valueOf(versionId)));
        // The active version is refused; another version must be activated before this one can be
        // archived.
        if (version.getActive() == 1) {
            throw new IllegalStateException("the active version " + version.getRegionCode() + "/" + version.getNumber() + " cannot be removed");
        }
        // User picks of the version go first, so no user is left working on an archived version.
        userRegionVersionDao.deleteByRegionVersion(versionId);
        // Removal only sets the archive flag; the row stays.
        version.setArchive(1);
        version.setLastUpdate(new Date());
        reloadVersionCache();
    }

    @Override
    @Transactional
    public void removeRegionWithAttachedElements(Integer regionId, String profileCode, ProcessProgressListener listener) {
        Region region = regionDao.findById(regionId).orElseThrow(() -> new RegionNotFoundException(String.valueOf(regionId), profileCode));
        // Progress counts one step per version plus one for the region itself; 3 versions give a
        // total of 4, positions 1 to 3, then processIsFinished.
        List<RegionVersion> versions = regionVersionDao.findAllByRegionId(regionId);
        if (listener != null) {
            listener.setHeadTotal(versions.size() + 1);
        }
        int position = 1;
        for (RegionVersion version : versions) {
            if (listener != null) {
                listener.processHeadPosition(position++, region.getCode() + "/" + version.getNumber());
            }
            // The export queries with empty filters return every parameter and function of the
            // version; parameters are marked one by one, functions in one call.
            for (Integer paramId : mpService.getMultiParamToExport(profileCode, region.getCode(), version.getNumber(), new ParamFilter())) {
                parameterManager.markParameterToDelete(paramId, profileCode);
            }
            functionManager.markFunctionsToDelete(
                    mpService.getMultiFunctionToExport(profileCode, region.getCode(), version.getNumber(), new FunctionFilter()));
            // Picks of the version are deleted so no user remains on an archived version.
            userRegionVersionDao.deleteByRegionVersion(version.getId());
        }
        // All versions of the region are archived in one DAO call, then the region flag is set.
        regionVersionDao.setArchive(regionId);
        region.setArchive(1);
        reloadVersionCache();
        if (listener != null) {
            listener.processIsFinished(region.getCode());
        }
        log.info("removed region {} of profile {}", region.getCode(), profileCode);
    }

    @Override
    @Transactional
    public void submitToCopyRegionVersion(CloneRegionVersionTask task, ProcessProgressListener listener, String profileCode) {
        // The parameter manager saves the task's temporary parameters and returns the saved
        // copies, which become the task's target parameters; the version cache is not reloaded
        // here.
        List<ParameterDto> copies = parameterManager.submitToCopyRegionVersion(task.getTemporaryParameters(), listener, profileCode);
        task.setTargetParameters(copies);
    }

    @Override
    @Transactional
    public RegionVersionDto createRegionVersion(RegionVersionDto template, String number, boolean checkUnique) {
        Region region = regionDao.findById(template.getRegionId())
                .orElseThrow(() -> new RegionNotFoundException(template.getRegionCode(), template.getProfileCode()));
        // Only non-archived versions count, so an archived number may be reused; with checkUnique
        // false a duplicate number is created as well.
        if (checkUnique && regionVersionDao.countNotArchived(region.getId(), number) > 0) {
            throw new IllegalArgumentException("version " + number + " already exists in region " + region.getCode());
        }
        // The template gives only the region and description; the new version is not activated.
        RegionVersion created = newVersion(region, number, template.getDescription());
        reloadVersionCache();
        return toDto(created);
    }

    @Override
    @Transactional
    public void attachElementsToVersions(MpElementType type, List<Integer> elementIds, List<Integer> versionIds, String profileCode) {
        // Every version id is resolved before any element is touched, so one unknown id throws
        // before any change is made.
        List<RegionVersionDto> versions = versionIds.stream()
                .map(id -> regionVersionDao.findById(id).orElseThrow(() -> new RegionVersionNotFoundException(null, String.valueOf(id))))
                .map(this::toDto)
                .collect(Collectors.toList());
        switch (type) {
            case PARAMETER:
                parameterManager.submitToAssignRegionVersion(elementIds,
                        parameterManager.prepareToAssignRegionVersion(elementIds, versions, null, profileCode), profileCode);
                break;
            case FUNCTION:
                // Functions are copied into each target version and the source is then marked to
                // delete, so 2 functions and 3 versions give 6 copies and 2 marks.
                for (Integer id : elementIds) {
                    FunctionDto function = functionManager.getFunction(id);
                    for (RegionVersionDto version : versions) {
                        functionManager.copyToRegionVersion(function, version, true, profileCode);
                    }
                    functionManager.markFunctionToDelete(id);
                }
                break;
            case DOMAIN_OBJECT:
                for (Integer id : elementIds) {
                    domainElementService.attachToRegionVersions(id, versionIds, profileCode);
                }
                break;
            default:
                // Element types other than these three are refused.
                throw new IllegalArgumentException("elements of type " + type + " cannot be attached to region versions");
        }
        log.info("attached {} {} element(s) of profile {} to region versions {}", elementIds.size(), type, profileCode, versionIds);
    }

    @Override
    public void reloadVersionCache() {
        // Called at the end of every method here that changes versions or the schedule.
        versionCacheManager.reload();
    }

    /**
     * Active and archive flags keep the entity's defaults; the saved entity returned by the DAO is
     * what callers use.
     */
    private RegionVersion newVersion(Region region, String number, String description) {
        RegionVersion version = new RegionVersion();
        version.setRegion(region);
        version.setNumber(number);
        version.setDescription(description);
        version.setLastUpdate(new Date());
        return regionVersionDao.save(version);
    }

    /**
     * The region keeps one active version: the others are reset first.
     */
    private void activate(RegionVersion version) {
        // The flush writes this version's pending changes, such as the description and last update
        // set in importRegionVersion, because refresh reloads the row from the database and would
        // drop unflushed changes; the active flag is then set on the refreshed entity.
        regionVersionDao.resetSystemActive(version.getRegion().getId());
        entityManager.flush();
        entityManager.refresh(version);
        version.setActive(1);
        version.setLastUpdate(new Date());
    }

    private String currentUserName() {
        Authentication authentication = SecurityHelper.getSecurityContext().getAuthentication();
        // No authentication in the security context gives null, and callers then use only
        // system-active versions.
        return authentication == null ? null : authentication.getName();
    }

    private RegionDto toDtoWithVersions(Region region) {
        RegionDto dto = new RegionDto(region.getCode());
        dto.setId(region.getId());
        dto.setName(region.getName());
        dto.setDescription(region.getDescription());
        dto.setProfileCode(region.getProfileCode());
        // Each region costs a separate query for its versions, sorted by number.
        dto.setRegionVersions(regionVersionDao.find(region.getId(), BY_NUMBER).stream().map(this::toDto).collect(Collectors.toList()));
        return dto;
    }

    private RegionVersionDto toDto(RegionVersion version) {
        Region region = version.getRegion();
        RegionVersionDto dto = new RegionVersionDto(version.getId(), region.getId(), region.getCode(), version.getNumber());
        dto.setProfileCode(region.getProfileCode());
        dto.setDescription(version.getDescription());
        // The flags are stored as integers; only 1 reads as true, any other value as false.
        dto.setActive(version.getActive() == 1);
        dto.setEditionDisable(version.getEditionDisable() == 1);
        dto.setLastUpdate(version.getLastUpdate());
        return dto;
    }

    private RegionVersionScheduleDto toDto(RegionVersionSchedule schedule) {
        // validTo is left unset here; getRegionSchedule fills it from the neighbouring entry.
        RegionVersionScheduleDto dto = new RegionVersionScheduleDto();
        dto.setId(schedule.getId());
        dto.setRegionVersionId(schedule.getRegionVersion().getId());
        dto.setRegionCode(schedule.getRegionVersion().getRegionCode());
        dto.setVersionNumber(schedule.getRegionVersion().getNumber());
        dto.setValidFrom(schedule.getValidFrom());
        return dto;
    }
}
