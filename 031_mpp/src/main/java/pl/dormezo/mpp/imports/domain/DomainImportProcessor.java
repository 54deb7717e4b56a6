/*
 * Turns a parsed domain definition into saved profile types in two passes over the same list. The
 * first pass saves every header and fills a code-to-DTO map and a code-to-error map. The second
 * pass reads those maps to write attributes, collections and the root flag, and records one status
 * per type. A failure in either pass is logged and recorded rather than rethrown, so later types
 * still run. Configuration import starts only after both passes, whatever the per-type outcomes
 * were.
 */
package pl.dormezo.mpp.imports.domain;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;

import pl.dormezo.mpp.domain.objects.DomainObjectTypeAttributeValueType;
import pl.dormezo.mpp.domain.objects.TypeNature;
import pl.dormezo.mpp.imports.ImportStatus;
import pl.dormezo.mpp.imports.ImportStatus.FileImportStatus;
import pl.dormezo.mpp.imports.xml.domain.DomainType;
import pl.dormezo.mpp.imports.xml.domain.DomainTypeAttribute;
import pl.dormezo.mpp.imports.xml.domain.DomainTypeCollection;
import pl.dormezo.mpp.mp.api.dto.domain.DomainTypeAttributeActions;
import pl.dormezo.mpp.mp.api.dto.domain.DomainTypeAttributeDto;
import pl.dormezo.mpp.mp.api.dto.domain.DomainTypeCollectionDto;
import pl.dormezo.mpp.mp.api.dto.domain.DomainTypeDto;
import pl.dormezo.mpp.mp.api.dto.domain.DomainTypeValueDto;
import pl.dormezo.mpp.mp.service.domain.DomainTypeService;

/**
 * Writes a domain definition into a profile: each type is created or its header updated, its
 * attributes and collections are added or updated by code, and the definition's root becomes the
 * profile's root. Types first, so collections can refer to any type of the file; unless only the
 * definition is imported, the file's configuration follows. Every type gets a status, under the
 * file name "domain".
 */
@Component
public class DomainImportProcessor {

    /**
     * File name under which every per-type status is recorded; the post-import handler reuses it
     * for its removal statuses.
     */
    static final String DOMAIN = "domain";
    private static final Logger log = LoggerFactory.getLogger(DomainImportProcessor.class);

    private final DomainTypeService domainTypeService;
    private final DomainConfigurationImportProcessor configurationImportProcessor;

    public DomainImportProcessor(DomainTypeService domainTypeService, DomainConfigurationImportProcessor configurationImportProcessor) {
        this.domainTypeService = domainTypeService;
        this.configurationImportProcessor = configurationImportProcessor;
    }

    public ImportStatus process(DomainImportContext context) {
        ImportStatus status = new ImportStatus();
        String profileCode = context.getProfileCode();
        List<DomainType> types = context.getDomainDefinition().getTypes().getDomainType();
        // The second loop raises howManyExecuted exactly once per list entry, on the skip, failure
        // and success paths alike, so the count ends equal to this total.
        status.setHowManyToExecute(types.size());
        // saveHeader runs for every entry, but putIfAbsent keeps the first successfully saved DTO
        // per code, so a repeated code reuses that DTO in the second pass.
        Map<String, DomainTypeDto> saved = new HashMap<>();
        // Only the first failure message per code is kept; it becomes the failed status of each
        // entry with that code whose header never got saved.
        Map<String, String> headerErrors = new HashMap<>();
        for (DomainType type : types) {
            try {
                saved.putIfAbsent(type.getCode(), saveHeader(type, profileCode));
            } catch (RuntimeException e) {
                log.error("import of domain type {} header failed", type.getCode(), e);
                headerErrors.putIfAbsent(type.getCode(), e.getMessage());
            }
        }
        for (DomainType type : types) {
            DomainTypeDto typeDto = saved.get(type.getCode());
            if (typeDto == null) {
                // Without a saved header the type cannot take attributes or collections, so it is
                // reported with the header's error and skipped.
                status.addFileStatus(FileImportStatus.createFailedImport(DOMAIN, type.getCode(), headerErrors.get(type.getCode())));
                status.incrementHowManyExecuted();
                continue;
            }
            try {
                saveAttributes(type, typeDto, profileCode);
                // Collections come after attributes and read the saved map, which by now holds
                // every header the first pass managed to save.
                saveCollections(type, typeDto, saved, profileCode);
                if (type.isRoot()) {
                    domainTypeService.setAsRoot(typeDto.getId(), profileCode);
                }
                status.addFileStatus(FileImportStatus.createDoneImport(DOMAIN, type.getCode()));
            } catch (RuntimeException e) {
                log.error("import of domain type {} failed", type.getCode(), e);
                status.addFileStatus(FileImportStatus.createFailedImport(DOMAIN, type.getCode(), e.getMessage()));
            }
            status.incrementHowManyExecuted();
        }
        if (!context.getImportConfiguration().isOnlyDefinition()) {
            configurationImportProcessor.process(context, status);
        }
        return status;
    }

    private DomainTypeDto saveHeader(DomainType type, String profileCode) {
        // An existing type with the same code in the profile is updated in place and keeps its id;
        // otherwise a new DTO is saved.
        DomainTypeDto existing = domainTypeService.getType(profileCode, type.getCode());
        DomainTypeDto dto = existing != null ? existing : new DomainTypeDto();
        dto.setCode(type.getCode());
        // A blank name falls back to the code, e.g. name "  " with code "CAR" gives "CAR".
        dto.setName(StringUtils.defaultIfBlank(type.getName(), type.getCode()));
        dto.setDescription(type.getDescription());
        // The nature text must match a TypeNature constant name exactly, or valueOf throws
        // IllegalArgumentException, which process records as a header failure. Without a nature,
        // an existing type keeps its own and a new one gets STANDARD.
        if (type.getNature() != null) {
            dto.setTypeNature(TypeNature.valueOf(type.getNature()));
        } else if (dto.getTypeNature() == null) {
            dto.setTypeNature(TypeNature.STANDARD);
        }
        return domainTypeService.saveHeader(dto, profileCode);
    }

    private void saveAttributes(DomainType type, DomainTypeDto typeDto, String profileCode) {
        // The merge function keeps the first of the stored attributes that share a code; without
        // it toMap would throw IllegalStateException on a duplicate.
        Map<String, DomainTypeAttributeDto> existing = domainTypeService.getAttributeList(typeDto.getId()).stream()
                .collect(Collectors.toMap(DomainTypeAttributeDto::getCode, Function.identity(), (first, second) -> first));
        for (DomainTypeAttribute attribute : type.getAttributes()) {
            // A file attribute not yet in the type gets a fresh DTO with no id, and that missing
            // id is what marks it as new below.
            DomainTypeAttributeDto dto = existing.getOrDefault(attribute.getCode(), new DomainTypeAttributeDto());
            boolean isNew = dto.getId() == null;
            dto.setTypeId(typeDto.getId());
            dto.setCode(attribute.getCode());
            dto.setName(StringUtils.defaultIfBlank(attribute.getName(), attribute.getCode()));
            dto.setDescription(attribute.getDescription());
            dto.setGroupName(attribute.getGroup());
            dto.setAttrOrder(attribute.getOrder());
            dto.setGroupOrder(attribute.getGroupOrder());
            // The default value type falls back to LITERAL when the file gives none; otherwise it
            // must match a DomainObjectTypeAttributeValueType constant name exactly or valueOf
            // throws.
            DomainTypeValueDto defaultValue = new DomainTypeValueDto(
                    attribute.getDefaultValueType() == null ? DomainObjectTypeAttributeValueType.LITERAL
                            : DomainObjectTypeAttributeValueType.valueOf(attribute.getDefaultValueType()),
                    attribute.getDefaultValue());
            dto.setDefaultValue(defaultValue);
            // Only new attributes are saved with ADD_NEW_DEFAULT; updated ones pass NO_CHANGES,
            // both together with the default value just built.
            domainTypeService.save(dto, isNew ? DomainTypeAttributeActions.ADD_NEW_DEFAULT : DomainTypeAttributeActions.NO_CHANGES,
                    defaultValue, profileCode);
        }
    }

    private void saveCollections(DomainType type, DomainTypeDto typeDto, Map<String, DomainTypeDto> saved, String profileCode) {
        Map<String, DomainTypeCollectionDto> existing = domainTypeService.getCollectionList(typeDto.getId()).stream()
                .collect(Collectors.toMap(DomainTypeCollectionDto::getCode, Function.identity(), (first, second) -> first));
        for (DomainTypeCollection collection : type.getCollections()) {
            // The element type is looked up first among the headers this import saved, then in the
            // profile. If neither has the code, the result is null, getId below throws, and
            // process records this type as failed.
            DomainTypeDto elementType = saved.containsKey(collection.getType()) ? saved.get(collection.getType())
                    : domainTypeService.getType(profileCode, collection.getType());
            // Collections are matched by code the same way as attributes, so an existing one is
            // updated and keeps its id.
            DomainTypeCollectionDto dto = existing.getOrDefault(collection.getCode(), new DomainTypeCollectionDto());
            dto.setTypeId(typeDto.getId());
            dto.setCode(collection.getCode());
            dto.setName(StringUtils.defaultIfBlank(collection.getName(), collection.getCode()));
            dto.setMultiple(collection.isMultiple());
            dto.setVisible(collection.isVisible());
            dto.setCollOrder(collection.getOrder());
            dto.setCollectionTypeId(elementType.getId());
            dto.setTypeCode(elementType.getCode());
            domainTypeService.save(dto);
        }
    }
}
