/*
 * Spring component that turns a snapshot element plus the import configuration into a ready import
 * job. It reads the per-element options here, so each job receives plain flags or settings rather
 * than the whole configuration. PROFILE, TAG, DOMAIN, FUNCTION and PARAM have jobs; any other
 * element yields an empty Optional, which lets the caller skip it. Each call builds a new job,
 * while the injected services are shared by all jobs.
 */
package pl.dormezo.mpp.snapshot.job.imp;

import java.nio.file.Path;
import java.util.Optional;
import java.util.concurrent.Callable;

import org.springframework.security.core.context.SecurityContext;
import org.springframework.stereotype.Component;

import pl.dormezo.mpp.snapshot.SnapshotElement;
import pl.dormezo.mpp.snapshot.configuration.exp.ElementConfiguration;
import pl.dormezo.mpp.imports.domain.DomainDefinitionImporter;
import pl.dormezo.mpp.imports.parameter.entry.executor.ParameterEntryExcelImportService;
import pl.dormezo.mpp.mp.service.tag.TagService;
import pl.dormezo.mpp.snapshot.configuration.exp.item.CanDeleteElementsConfigurationItem;
import pl.dormezo.mpp.snapshot.configuration.exp.item.CanOverrideImportConfigurationItem;
import pl.dormezo.mpp.snapshot.configuration.imp.FunctionConfiguration;
import pl.dormezo.mpp.snapshot.configuration.imp.ImportConfiguration;
import pl.dormezo.mpp.snapshot.configuration.imp.ParameterConfiguration;
import pl.dormezo.mpp.snapshot.job.imp.profile.SnapshotImportProfileService;
import pl.dormezo.mpp.snapshot.job.imp.result.ImportJobResult;

/**
 * Creates the import job of each kind of snapshot element there is an import job for.
 */
@Component
public class SnapshotImportJobFactory {

    private final SnapshotImportFunctionService functionService;
    private final SnapshotImportParamService paramService;
    private final SnapshotImportProfileService profileService;
    private final TagService tagService;
    private final DomainDefinitionImporter domainImporter;
    private final ParameterEntryExcelImportService entryImportService;

    SnapshotImportJobFactory(SnapshotImportFunctionService functionService, SnapshotImportParamService paramService,
                             SnapshotImportProfileService profileService, TagService tagService,
                             DomainDefinitionImporter domainImporter, ParameterEntryExcelImportService entryImportService) {
        this.functionService = functionService;
        this.paramService = paramService;
        this.profileService = profileService;
        this.tagService = tagService;
        this.domainImporter = domainImporter;
        this.entryImportService = entryImportService;
    }

    /**
     * The job for the element, or empty when elements of this kind have no import job.
     */
    public Optional<Callable<ImportJobResult>> create(SnapshotElement element, ImportConfiguration configuration,
                                                      Path elementRootPath, SecurityContext securityContext) {
        switch (element) {
            case PROFILE:
                // PROFILE uses the override option from its own element entry.
                return Optional.of(new ProfileImportJob(profileService, overrideIfExists(configuration, element),
                        elementRootPath, securityContext));
            case TAG:
                // TAG takes no options from the configuration.
                return Optional.of(new TagImportJob(tagService, elementRootPath, securityContext));
            case DOMAIN:
                // DOMAIN uses the delete option from its own element entry.
                return Optional.of(new DomainImportJob(domainImporter, shouldDelete(configuration, element), elementRootPath, securityContext));
            case FUNCTION:
                // FUNCTION gets a fresh FunctionConfiguration carrying only the FUNCTION delete
                // option.
                return Optional.of(new FunctionImportJob(functionService, functionConfiguration(configuration),
                        elementRootPath, securityContext));
            case PARAM:
                // PARAM gets a default ParameterConfiguration; nothing is read from the import
                // configuration for it.
                return Optional.of(new ParamImportJob(paramService, new ParameterConfiguration(), entryImportService,
                        elementRootPath, securityContext));
            default:
                // Returning empty here, unlike the export factory's exception, lets elements
                // without an import job be passed over.
                return Optional.empty();
        }
    }

    /**
     * The result is false when the element has no configuration entry or the entry has no override
     * item; otherwise it is the item's own flag. For example, an entry with an override item set
     * to true gives true, and an entry holding only a delete item gives false.
     */
    private boolean overrideIfExists(ImportConfiguration configuration, SnapshotElement element) {
        ElementConfiguration elementConfiguration = configuration.getConfiguration(element);
        return elementConfiguration != null && elementConfiguration
                .getConfigurationItem(CanOverrideImportConfigurationItem.class)
                .map(CanOverrideImportConfigurationItem::isOverrideIfExists)
                .orElse(false);
    }

    /**
     * The configuration is built fresh on each call. Only the delete-not-in-snapshot flag is set;
     * every other setting keeps FunctionConfiguration's default.
     */
    private FunctionConfiguration functionConfiguration(ImportConfiguration configuration) {
        FunctionConfiguration functionConfiguration = new FunctionConfiguration();
        functionConfiguration.setDeleteFunctionsNotInSnapshot(shouldDelete(configuration, SnapshotElement.FUNCTION));
        return functionConfiguration;
    }

    /**
     * This follows the same pattern as overrideIfExists for the delete item. A missing entry or a
     * missing item both give false, so the flag is true only when the entry carries a delete item
     * set to true.
     */
    private boolean shouldDelete(ImportConfiguration configuration, SnapshotElement element) {
        ElementConfiguration elementConfiguration = configuration.getConfiguration(element);
        return elementConfiguration != null && elementConfiguration
                .getConfigurationItem(CanDeleteElementsConfigurationItem.class)
                .map(CanDeleteElementsConfigurationItem::isShouldDelete)
                .orElse(false);
    }
}
