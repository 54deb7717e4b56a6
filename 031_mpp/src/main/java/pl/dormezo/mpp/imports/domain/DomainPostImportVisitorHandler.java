package pl.dormezo.mpp.imports.domain;

import java.util.Set;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;

import pl.dormezo.mpp.imports.ImportStatus;
import pl.dormezo.mpp.imports.ImportStatus.FileImportStatus;
import pl.dormezo.mpp.imports.xml.domain.DomainType;
import pl.dormezo.mpp.mp.api.dto.domain.DomainTypeDto;
import pl.dormezo.mpp.mp.service.domain.DomainTypeService;

/**
 * Runs after a domain definition was written: when the import deletes unused types, removes the
 * profile's elements the file does not hold (unless only the definition is imported), then visits
 * the profile's types and removes those the file does not hold (the root type only when the import
 * deletes the root too).
 */
@Component
public class DomainPostImportVisitorHandler {

    private static final Logger log = LoggerFactory.getLogger(DomainPostImportVisitorHandler.class);

    private final DomainTypeService domainTypeService;
    private final DomainConfigurationImportProcessor configurationImportProcessor;

    public DomainPostImportVisitorHandler(DomainTypeService domainTypeService, DomainConfigurationImportProcessor configurationImportProcessor) {
        this.domainTypeService = domainTypeService;
        this.configurationImportProcessor = configurationImportProcessor;
    }

    public void handle(DomainImportContext context, ImportStatus importStatus) {
        ImportConfiguration configuration = context.getImportConfiguration();
        if (!configuration.isDeleteUnused()) {
            return;
        }
        if (!configuration.isOnlyDefinition()) {
            configurationImportProcessor.removeUnused(context, importStatus);
        }
        Set<String> imported = context.getDomainDefinition().getTypes().getDomainType().stream()
                .map(DomainType::getCode).collect(Collectors.toSet());
        for (DomainTypeDto type : domainTypeService.getTypes(context.getProfileCode())) {
            if (imported.contains(type.getCode()) || (type.isRootType() && !configuration.isDeleteRoot())) {
                continue;
            }
            try {
                domainTypeService.remove(type);
                importStatus.addFileStatus(FileImportStatus.createDoneImport(DomainImportProcessor.DOMAIN, type.getCode())
                        .withFaultInfo("removed"));
            } catch (RuntimeException e) {
                log.error("removal of domain type {} failed", type.getCode(), e);
                importStatus.addFileStatus(FileImportStatus.createFailedImport(DomainImportProcessor.DOMAIN, type.getCode(), e.getMessage()));
            }
        }
    }
}
