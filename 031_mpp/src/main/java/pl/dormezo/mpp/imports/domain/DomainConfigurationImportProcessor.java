/*
 * Walks the element tree of a domain definition twice. The first pass creates or updates each
 * element depth-first and records the saved copy in a map keyed by its path. The second pass adds
 * references between the saved copies, so a reference may point at an element that comes later in
 * the file. Each outcome goes into the shared ImportStatus, and a failure is recorded without
 * stopping the walk. Removing unused elements is a separate call that compares the file with the
 * profile level by level.
 */
package pl.dormezo.mpp.imports.domain;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;

import pl.dormezo.mpp.imports.ImportStatus;
import pl.dormezo.mpp.imports.ImportStatus.FileImportStatus;
import pl.dormezo.mpp.imports.xml.domain.DomainElement;
import pl.dormezo.mpp.imports.xml.domain.DomainElementAttribute;
import pl.dormezo.mpp.imports.xml.domain.DomainElementReference;
import pl.dormezo.mpp.mp.api.dto.domain.DomainElementBasicDto;
import pl.dormezo.mpp.mp.api.dto.domain.DomainElementDto;
import pl.dormezo.mpp.mp.api.dto.domain.DomainElementExtraAttrDto;
import pl.dormezo.mpp.mp.api.dto.domain.DomainTreeElementDto;
import pl.dormezo.mpp.mp.service.domain.DomainCacheService;
import pl.dormezo.mpp.mp.service.domain.DomainElementService;

/**
 * Writes the configuration of a domain file into a profile, in the work session as any element
 * change: each element is created in its collection under its parent, or found there by code,
 * and gets the file's name, description, attribute values and dynamic attributes; then the
 * references the file holds are added. With deleteUnused, the profile's elements the file does
 * not hold are removed. Every element gets a status under its path.
 */
@Component
public class DomainConfigurationImportProcessor {

    private static final Logger log = LoggerFactory.getLogger(DomainConfigurationImportProcessor.class);

    private final DomainElementService domainElementService;
    private final DomainCacheService domainCacheService;

    public DomainConfigurationImportProcessor(DomainElementService domainElementService, DomainCacheService domainCacheService) {
        this.domainElementService = domainElementService;
        this.domainCacheService = domainCacheService;
    }

    public void process(DomainImportContext context, ImportStatus status) {
        // The map is keyed by full path and holds only elements saved without error;
        // saveReferences reads it to find both ends of a reference.
        Map<String, DomainElementDto> saved = new HashMap<>();
        // All elements are saved before any reference is handled, because a reference needs the id
        // of its target.
        saveElements(context.getDomainDefinition().getElements(), null, context.getProfileCode(), saved, status);
        saveReferences(context.getDomainDefinition().getElements(), null, context.getProfileCode(), saved, status);
    }

    /**
     * The profile's elements that the file does not hold, each without the elements under it.
     */
    public List<DomainElementDto> findUnused(DomainImportContext context, String profileCode) {
        List<DomainElementDto> unused = new ArrayList<>();
        // The walk starts at the profile's top level, where the parent path is null.
        collectUnused(context.getDomainDefinition().getElements(), null, profileCode, unused, new HashSet<>());
        return unused;
    }

    public void removeUnused(DomainImportContext context, ImportStatus status) {
        // Each removal is tried on its own: a failure is logged and recorded as an ERROR entry for
        // that path, and the loop moves on.
        for (DomainElementDto element : findUnused(context, context.getProfileCode())) {
            try {
                domainElementService.remove(element, element.getParentId(), context.getProfileCode());
                status.addFileStatus(FileImportStatus.createDoneImport(DomainImportProcessor.DOMAIN, element.getPath()).withFaultInfo("removed"));
            } catch (RuntimeException e) {
                log.error("removal of domain element {} failed", element.getPath(), e);
                status.addFileStatus(FileImportStatus.createFailedImport(DomainImportProcessor.DOMAIN, element.getPath(), e.getMessage()));
            }
        }
    }

    private void saveElements(List<DomainElement> elements, DomainElementDto parent, String profileCode,
                              Map<String, DomainElementDto> saved, ImportStatus status) {
        for (DomainElement element : elements) {
            String path = path(parent, element);
            // Saving the children sits inside the try, so when an element fails, its whole subtree
            // is skipped and gets no entries.
            try {
                DomainElementDto dto = save(element, parent, profileCode);
                saved.put(path, dto);
                status.addFileStatus(FileImportStatus.createDoneImport(DomainImportProcessor.DOMAIN, path));
                saveElements(element.getElements(), dto, profileCode, saved, status);
            } catch (RuntimeException e) {
                log.error("import of domain element {} failed", path, e);
                status.addFileStatus(FileImportStatus.createFailedImport(DomainImportProcessor.DOMAIN, path, e.getMessage()));
            }
        }
    }

    private DomainElementDto save(DomainElement element, DomainElementDto parent, String profileCode) {
        String parentPath = parent == null ? null : parent.getPath();
        DomainElementDto current = find(profileCode, parentPath, element.getCollection(), element.getCode());
        // A new element is created with only code, name, description, collection and parent, then
        // looked up again so the rest of the method works on the full stored copy.
        if (current == null) {
            DomainElementBasicDto created = new DomainElementBasicDto();
            created.setCode(element.getCode());
            created.setName(element.getName());
            created.setDescription(element.getDescription());
            created.setCollectionId(collection(element.getCollection(), parent, profileCode).getId());
            created.setParentId(parent == null ? null : parent.getId());
            domainElementService.create(created, profileCode);
            current = find(profileCode, parentPath, element.getCollection(), element.getCode());
        }
        current.setName(element.getName());
        current.setDescription(element.getDescription());
        Map<String, String> values = new HashMap<>();
        element.getAttributes().forEach(a -> values.put(a.getCode(), a.getValue()));
        // Only attributes the element already has are set: an attribute missing from the file
        // becomes null, and a file attribute with an unknown code is ignored. For example, file
        // values {A=1, X=9} on an element with attributes A and B give A=1 and B=null.
        current.getAttributes().forEach(a -> a.setValue(values.get(a.getCode())));
        current.setAttributesModified(true);
        // The dynamic attributes are replaced as a whole by the file's list, and each is built
        // with no id.
        current.setExtraAttributes(element.getDynamicAttributes().stream()
                .map(a -> new DomainElementExtraAttrDto(null, a.getCode(), a.getName(), a.getType(), a.getValue()))
                .collect(Collectors.toList()));
        current.setExtraAttrModified(true);
        // The returned copy goes into the saved map and becomes the parent of the children, whose
        // paths are built from its path.
        return domainElementService.update(current, profileCode);
    }

    private void saveReferences(List<DomainElement> elements, DomainElementDto parent, String profileCode,
                                Map<String, DomainElementDto> saved, ImportStatus status) {
        for (DomainElement element : elements) {
            String path = path(parent, element);
            // An element that failed in the first pass has no entry. The continue comes before the
            // recursion, so its references and every element under it are skipped too.
            DomainElementDto holder = saved.get(path);
            if (holder == null) {
                continue;
            }
            for (DomainElementReference reference : element.getReferences()) {
                // A reference the holder already has, with the same collection code and path, is
                // not created again, so importing the same file twice adds no duplicate.
                boolean held = holder.getReferences().stream().anyMatch(r -> Objects.equals(r.getCollectionCode(), reference.getCollection())
                        && Objects.equals(r.getPath(), reference.getPath()));
                try {
                    // The target must be an element saved in this run; a path to an element that
                    // exists only in the profile, or that failed, gives an error entry for the
                    // holder.
                    DomainElementDto referenced = saved.get(reference.getPath());
                    if (referenced == null) {
                        throw new IllegalArgumentException("the referenced element " + reference.getPath() + " is not imported");
                    }
                    if (!held) {
                        domainElementService.createReference(referenced.getId(), holder.getId(),
                                collection(reference.getCollection(), holder, profileCode).getId(), profileCode);
                    }
                } catch (RuntimeException e) {
                    log.error("import of the reference of domain element {} to {} failed", path, reference.getPath(), e);
                    // The holder's path gets an extra ERROR entry, so the same path can appear
                    // both as done and as failed.
                    status.addFileStatus(FileImportStatus.createFailedImport(DomainImportProcessor.DOMAIN, path, e.getMessage()));
                }
            }
            saveReferences(element.getElements(), holder, profileCode, saved, status);
        }
    }

    private void collectUnused(List<DomainElement> held, String parentPath, String profileCode, List<DomainElementDto> unused,
                               Set<String> visited) {
        Map<String, DomainElement> byKey = new HashMap<>();
        held.forEach(e -> byKey.put(e.getCollection() + "[" + e.getCode() + "]", e));
        for (DomainElementDto existing : domainElementService.findAllChildren(profileCode, parentPath)) {
            DomainElement inFile = byKey.get(existing.getCollectionCode() + "[" + existing.getCode() + "]");
            // A path already seen is skipped, so when the profile returns more than one entry with
            // the same path, only the first is compared.
            if (!visited.add(existing.getPath())) {
                continue;
            }
            if (inFile == null) {
                // An element the file lacks is listed without looking below it; one the file holds
                // is compared one level further down.
                unused.add(existing);
            } else {
                collectUnused(inFile.getElements(), existing.getPath(), profileCode, unused, visited);
            }
        }
    }

    /**
     * The element with the code in the collection under the parent path, the session's copy
     * before the published one; null when there is none.
     */
    private DomainElementDto find(String profileCode, String parentPath, String collectionCode, String code) {
        // Comparing isHead puts false before true, so a copy with isHead false is chosen over one
        // with isHead true; with no match the result is null.
        return domainElementService.findAllChildren(profileCode, parentPath).stream()
                .filter(e -> Objects.equals(e.getCollectionCode(), collectionCode) && Objects.equals(e.getCode(), code))
                .min(Comparator.comparing(DomainElementBasicDto::isHead))
                .orElse(null);
    }

    private DomainTreeElementDto collection(String collectionCode, DomainElementDto parent, String profileCode) {
        // The collection is looked up by code within the parent's collection type, or with no type
        // for a top-level element.
        DomainTreeElementDto collection = domainCacheService.getCollection(collectionCode,
                parent == null ? null : parent.getCollectionTypeCode(), profileCode);
        if (collection == null) {
            // This is thrown inside the callers' try blocks, so a missing collection fails only
            // that element or that reference.
            throw new IllegalArgumentException("no domain collection " + collectionCode + " in profile " + profileCode);
        }
        return collection;
    }

    /** The path of the element as the profile stores it, e.g. "PRODUCTS[P1]/COVERS[C1]". */
    private static String path(DomainElementDto parent, DomainElement element) {
        String own = element.getCollection() + "[" + element.getCode() + "]";
        // A top-level element gives only its own part, for example PRODUCTS[P1].
        return parent == null ? own : parent.getPath() + "/" + own;
    }
}
