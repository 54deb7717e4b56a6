/*
 * Spring component that gives superpack steps the target system's services. The current user and
 * profile come from the login context on each call. `createImporter` maps each load step to an
 * importer bound to a file and a profile. The two delete methods share one path: they parse the
 * filter text through `RestPackStepBean`, find every match in the current profile without paging,
 * and pass the found ids or codes on for deletion, returning how many there were.
 */
package pl.dormezo.mpp.superpack.imports;

import java.nio.file.Path;
import java.util.List;
import java.util.stream.Collectors;

import org.springframework.data.domain.Pageable;
import org.springframework.stereotype.Component;

import pl.dormezo.hyperon.common.security.UserManagementService;
import pl.dormezo.hyperon.common.security.UserRoleChecker;
import pl.dormezo.hyperon.common.security.cache.UsersCacheManager;
import pl.dormezo.hyperon.common.security.dto.SystemUser;
import pl.dormezo.hyperon.common.utils.LoginHelper;
import pl.dormezo.hyperon.function.filter.FunctionFilterFacade;
import pl.dormezo.hyperon.parameter.filter.ParameterFilterFacade;
import pl.dormezo.mpp.imports.ImportResultHandler;
import pl.dormezo.mpp.imports.domain.DomainDefinitionImporter;
import pl.dormezo.mpp.imports.function.FunctionImportFacade;
import pl.dormezo.mpp.imports.parameter.excel.ExcelZipFileParameterService;
import pl.dormezo.mpp.imports.parameter.excel.ParameterExcelDataExtractor;
import pl.dormezo.mpp.integration.service.superpack.RestPackStepBean;
import pl.dormezo.mpp.mp.api.dto.ParameterDto;
import pl.dormezo.mpp.mp.api.dto.function.FunctionDto;
import pl.dormezo.mpp.mp.api.dto.region.RegionDto;
import pl.dormezo.mpp.mp.api.service.MpService;
import pl.dormezo.mpp.mp.dao.filter.FunctionFilter;
import pl.dormezo.mpp.mp.dao.filter.ParamFilter;
import pl.dormezo.mpp.mp.service.FunctionManager;
import pl.dormezo.mpp.mp.service.ParameterManager;
import pl.dormezo.mpp.mp.service.domain.DomainProfileService;
import pl.dormezo.mpp.mp.service.region.RegionService;
import pl.dormezo.mpp.mp.service.sxtd.importer.SandboxImporter;
import pl.dormezo.mpp.mp.service.worksession.WorkSessionService;
import pl.dormezo.mpp.superpack.PackSteps;
import pl.dormezo.mpp.superpack.imports.function.FunctionsZipImporter;
import pl.dormezo.mpp.ui.administration.superpack.xml.MppPack;

/**
 * The services superpack steps work with, for the logged-in user. Domain files are imported as
 * domain definition XML, function files as functions zips and parameter files as zips of
 * parameter workbooks; context files of a pack cannot be loaded, as there is no importer of
 * context definitions.
 */
@Component
public class ServiceProviderImpl implements ServiceProvider {

    /**
     * The user-preference key under which `changeProfile` stores the chosen profile code.
     */
    private static final String PROFILE_PREFERENCE = "DOMAIN_PROFILE";

    private final DomainProfileService domainProfileService;
    private final RegionService regionService;
    private final WorkSessionService workSessionService;
    private final UserManagementService userManagementService;
    private final UsersCacheManager usersCacheManager;
    private final FunctionImportFacade functionImportFacade;
    private final ImportTagUtils importTagUtils;
    private final ExcelZipFileParameterService parameterService;
    private final ParameterExcelDataExtractor parameterExtractor;
    private final MpService mpService;
    private final FunctionManager functionManager;
    private final ParameterManager parameterManager;
    private final ParameterFilterFacade parameterFilterFacade;
    private final FunctionFilterFacade functionFilterFacade;
    private final DomainDefinitionImporter domainImporter;
    private final SandboxImporter sandboxImporter;

    public ServiceProviderImpl(DomainProfileService domainProfileService, RegionService regionService,
                               WorkSessionService workSessionService, UserManagementService userManagementService,
                               UsersCacheManager usersCacheManager, FunctionImportFacade functionImportFacade,
                               ImportTagUtils importTagUtils, ExcelZipFileParameterService parameterService,
                               ParameterExcelDataExtractor parameterExtractor, MpService mpService, FunctionManager functionManager,
                               ParameterManager parameterManager, ParameterFilterFacade parameterFilterFacade,
                               FunctionFilterFacade functionFilterFacade, DomainDefinitionImporter domainImporter,
                               SandboxImporter sandboxImporter) {
        this.domainProfileService = domainProfileService;
        this.regionService = regionService;
        this.workSessionService = workSessionService;
        this.userManagementService = userManagementService;
        this.usersCacheManager = usersCacheManager;
        this.functionImportFacade = functionImportFacade;
        this.importTagUtils = importTagUtils;
        this.parameterService = parameterService;
        this.parameterExtractor = parameterExtractor;
        this.mpService = mpService;
        this.functionManager = functionManager;
        this.parameterManager = parameterManager;
        this.parameterFilterFacade = parameterFilterFacade;
        this.functionFilterFacade = functionFilterFacade;
        this.domainImporter = domainImporter;
        this.sandboxImporter = sandboxImporter;
    }

    @Override
    public DomainProfileService getDomainProfileService() {
        return domainProfileService;
    }

    @Override
    public RegionService getRegionService() {
        return regionService;
    }

    @Override
    public String getCurrentProfileCode() {
        // Read from the login context on each call; nothing is cached here.
        return LoginHelper.getCurrentProfileCode();
    }

    @Override
    public void changeProfile(String profileCode) {
        // With no logged-in user, nothing happens and no error is raised.
        UserRoleChecker.currentUser().ifPresent(details -> {
            // The preference is stored first, and then the session's user details are refreshed
            // from the returned user and its cache entry, so the current session sees the new
            // profile.
            SystemUser user = userManagementService.modifyOrCreateSystemUserPreference(details.getUsername(), PROFILE_PREFERENCE, profileCode);
            details.refresh(user, usersCacheManager.getUserCacheEntry(user.getLogin()));
        });
    }

    @Override
    public boolean hasOpenWorkSession() {
        return workSessionService.isActiveSession();
    }

    @Override
    public void setUserVersion(String profileCode, String regionCode, String versionNumber) {
        RegionDto region = regionService.getByCode(regionCode, profileCode);
        // An unknown region raises an unchecked exception, not `PackImportOnBusinessException`.
        if (region == null) {
            throw new IllegalArgumentException("region " + regionCode + " does not exist in profile " + profileCode);
        }
        // The version is set for the logged-in user's name, looked up by the region's id rather
        // than its code.
        regionService.setUserVersion(LoginHelper.getCurrentUserName(), region.getId(), versionNumber);
    }

    @Override
    public MassImporter createImporter(PackSteps step, Path file, String profileCode, ImportResultHandler handler) {
        // Single and multi load steps of the same kind get the same importer type, each given the
        // file as a path string. Any other step throws `UnsupportedOperationException`.
        switch (step) {
            case LOAD_DOMAIN:
            case MULTILOAD_DOMAIN:
                return new DomainFileImporter(file.toString(), profileCode, domainImporter, handler);
            case LOAD_SANDBOX:
                return new SandboxFileImporter(file.toString(), profileCode, sandboxImporter, handler);
            case LOAD_FUNCTIONS:
            case MULTILOAD_FUNCTIONS:
                return new FunctionsZipImporter(file.toString(), profileCode, regionService, functionImportFacade, importTagUtils, handler);
            case LOAD_PARAMS:
            case MULTILOAD_PARAMS:
                return new ParametersZipImporter(file.toString(), profileCode, parameterService, parameterExtractor, handler);
            default:
                throw new UnsupportedOperationException("files of step " + step.getName() + " cannot be loaded: no importer of them");
        }
    }

    @Override
    public int deleteFunctions(String filter) {
        // A throwaway step, built only so that the filter text goes through the same parsing as a
        // pack's delete step.
        MppPack.DeleteFunctions step = new MppPack.DeleteFunctions();
        step.setFilter(filter);
        // The cast assumes `RestPackStepBean` yields a `FunctionFilter` for a `DeleteFunctions`
        // step.
        FunctionFilter functionFilter = (FunctionFilter) readFilter(step);
        // `Pageable.unpaged()` fetches every match in one call, however many there are.
        List<Integer> ids = mpService.findFunctions(functionFilter, Pageable.unpaged(), getCurrentProfileCode()).stream()
                .map(FunctionDto::getId).collect(Collectors.toList());
        functionManager.markFunctionsToDelete(ids);
        // The count is the number of ids passed on, so it is zero when nothing matches.
        return ids.size();
    }

    @Override
    public int deleteParameters(String filter) {
        MppPack.DeleteParams step = new MppPack.DeleteParams();
        step.setFilter(filter);
        ParamFilter paramFilter = (ParamFilter) readFilter(step);
        // The profile is read once, so the search and the deletion call use the same profile.
        String profileCode = getCurrentProfileCode();
        List<String> codes = mpService.findParameters(paramFilter, Pageable.unpaged(), profileCode).stream()
                .map(ParameterDto::getCode).collect(Collectors.toList());
        parameterManager.markParameterToDeleteConsideringAliases(codes, profileCode);
        // The count is the number of codes found, whatever the deletion call then does with
        // aliases.
        return codes.size();
    }

    private Object readFilter(Object step) {
        // The bean gets a new instance of the same step class plus both filter facades. `initStep`
        // is then given the step that holds the filter text, and `getExportFilterComponent`
        // returns the parsed filter.
        RestPackStepBean bean = new RestPackStepBean(newInstance(step), parameterFilterFacade, functionFilterFacade);
        bean.initStep(step);
        return bean.getExportFilterComponent();
    }

    private static Object newInstance(Object step) {
        try {
            // Needs an accessible no-argument constructor; any reflective failure becomes an
            // `IllegalStateException`.
            return step.getClass().getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot create step " + step.getClass().getName(), e);
        }
    }
}
