/*
 * Runs every check over the whole file and gathers all findings instead of stopping at the first,
 * so one result lists every problem. A first pass collects the type codes, which the collection
 * check then treats as the types the file defines. Only codes missing there are looked up in the
 * target profile.
 */
package pl.dormezo.mpp.imports.domain.validator;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;
import org.springframework.stereotype.Component;

import pl.dormezo.mpp.imports.domain.DomainImportContext;
import pl.dormezo.mpp.imports.xml.domain.DomainType;
import pl.dormezo.mpp.imports.xml.domain.DomainTypeAttribute;
import pl.dormezo.mpp.imports.xml.domain.DomainTypeCollection;
import pl.dormezo.mpp.mp.service.domain.DomainTypeService;

/**
 * Checks that a domain definition is consistent: every type has a unique code, at most one type
 * is the root, attribute and collection codes are unique within their type, and every collection
 * holds elements of a type the file or the profile defines.
 */
@Component
public class LegacyDomainImportValidator implements DomainImportValidator {

    private final DomainTypeService domainTypeService;

    public LegacyDomainImportValidator(DomainTypeService domainTypeService) {
        this.domainTypeService = domainTypeService;
    }

    @Override
    public DomainValidationResult validate(DomainImportContext context) {
        DomainValidationResult result = new DomainValidationResult();
        List<DomainType> types = context.getDomainDefinition().getTypes().getDomainType();
        // Blank codes are never added, so they never count as known element types for collections.
        Set<String> codes = new HashSet<>();
        for (DomainType type : types) {
            if (StringUtils.isBlank(type.getCode())) {
                result.addError("/", "a type without code");
            } else if (!codes.add(type.getCode())) {
                result.addError(type.getCode(), "type code repeated");
            }
        }
        // The message lists the code of every root type, e.g. "more than one root type: A, C".
        if (types.stream().filter(DomainType::isRoot).count() > 1) {
            result.addError("/", "more than one root type: "
                    + types.stream().filter(DomainType::isRoot).map(DomainType::getCode).collect(Collectors.joining(", ")));
        }
        for (DomainType type : types) {
            checkAttributes(type, result);
            checkCollections(type, codes, context.getProfileCode(), result);
        }
        return result;
    }

    private void checkAttributes(DomainType type, DomainValidationResult result) {
        Set<String> codes = new HashSet<>();
        for (DomainTypeAttribute attribute : type.getAttributes()) {
            // Blank and repeated codes share one message, with the offending code appended as it
            // is.
            if (StringUtils.isBlank(attribute.getCode()) || !codes.add(attribute.getCode())) {
                result.addError(type.getCode(), "attribute code missing or repeated: " + attribute.getCode());
            }
        }
    }

    private void checkCollections(DomainType type, Set<String> typeCodes, String profileCode, DomainValidationResult result) {
        Set<String> codes = new HashSet<>();
        for (DomainTypeCollection collection : type.getCollections()) {
            if (StringUtils.isBlank(collection.getCode()) || !codes.add(collection.getCode())) {
                result.addError(type.getCode(), "collection code missing or repeated: " + collection.getCode());
            }
            // The profile is queried only for codes the file lacks, once for each such collection.
            if (!typeCodes.contains(collection.getType()) && domainTypeService.getType(profileCode, collection.getType()) == null) {
                // The error path joins the type code and the collection code, e.g. "CAR/drivers".
                result.addError(type.getCode() + "/" + collection.getCode(), "collection of unknown type " + collection.getType());
            }
        }
    }
}
