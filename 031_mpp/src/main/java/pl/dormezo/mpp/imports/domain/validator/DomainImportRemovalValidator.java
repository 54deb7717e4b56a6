package pl.dormezo.mpp.imports.domain.validator;

import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import org.springframework.stereotype.Component;

import pl.dormezo.mpp.imports.domain.DomainConfigurationImportProcessor;
import pl.dormezo.mpp.imports.domain.DomainImportContext;
import pl.dormezo.mpp.imports.xml.domain.DomainType;
import pl.dormezo.mpp.mp.api.dto.domain.DomainTypeDto;
import pl.dormezo.mpp.mp.service.domain.DomainElementService;
import pl.dormezo.mpp.mp.service.domain.DomainTypeService;

/**
 * Tells in advance what an import that deletes unused types would remove from the profile the
 * definition goes into: types (definition removal), and types while the profile holds domain
 * elements or, when the configuration is imported too, elements the file does not hold
 * (definition and configuration removal).
 */
@Component
public class DomainImportRemovalValidator {

    private final DomainTypeService domainTypeService;
    private final DomainElementService domainElementService;
    private final DomainConfigurationImportProcessor configurationImportProcessor;

    public DomainImportRemovalValidator(DomainTypeService domainTypeService, DomainElementService domainElementService,
                                        DomainConfigurationImportProcessor configurationImportProcessor) {
        this.domainTypeService = domainTypeService;
        this.domainElementService = domainElementService;
        this.configurationImportProcessor = configurationImportProcessor;
    }

    public boolean isDefinitionRemoval(boolean removeUnused, DomainImportContext context, String currentProfileCode) {
        return removeUnused && !typesToRemove(context, currentProfileCode).isEmpty();
    }

    public boolean isDefinitionAndConfigurationRemoval(boolean removeUnused, DomainImportContext context, String currentProfileCode) {
        String profileCode = profileOf(context, currentProfileCode);
        return isDefinitionRemoval(removeUnused, context, currentProfileCode)
                && !domainElementService.findAllChildren(profileCode, null).isEmpty()
                || removeUnused && !context.getImportConfiguration().isOnlyDefinition()
                && !configurationImportProcessor.findUnused(context, profileCode).isEmpty();
    }

    private List<DomainTypeDto> typesToRemove(DomainImportContext context, String currentProfileCode) {
        Set<String> imported = context.getDomainDefinition().getTypes().getDomainType().stream()
                .map(DomainType::getCode).collect(Collectors.toSet());
        // a file with a root type of its own makes the current root an ordinary type, which the import then removes
        boolean rootReplaced = context.getDomainDefinition().getTypes().getDomainType().stream().anyMatch(DomainType::isRoot);
        boolean deleteRoot = context.getImportConfiguration().isDeleteRoot() || rootReplaced;
        return domainTypeService.getTypes(profileOf(context, currentProfileCode)).stream()
                .filter(type -> !imported.contains(type.getCode()) && (deleteRoot || !type.isRootType()))
                .collect(Collectors.toList());
    }

    private static String profileOf(DomainImportContext context, String currentProfileCode) {
        return context.getProfileCode() != null ? context.getProfileCode() : currentProfileCode;
    }
}
