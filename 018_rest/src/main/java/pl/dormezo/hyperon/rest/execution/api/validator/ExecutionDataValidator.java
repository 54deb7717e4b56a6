/*
 * Checks an ExecutionData request and throws BadRequestExecption at the first problem, with a
 * message naming the field at fault. The public entry checks the optional context first, then the
 * optional effective-version configuration, then the required element list. Context properties are
 * walked recursively: at every depth, the entries of a complex value (a list of properties) and of
 * complex values (a list of such lists) must have non-blank keys. Field paths are passed as
 * Suppliers, so the path strings are formatted only when an error is raised.
 */
package pl.dormezo.hyperon.rest.execution.api.validator;

import java.util.List;
import java.util.function.Supplier;

import lombok.extern.slf4j.Slf4j;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.mutable.MutableInt;
import org.springframework.stereotype.Component;

import pl.dormezo.hyperon.rest.execution.api.dto.ContextProperty;
import pl.dormezo.hyperon.rest.execution.api.dto.EffectiveVersionConfigurationDto;
import pl.dormezo.hyperon.rest.execution.api.dto.ExecutionContext;
import pl.dormezo.hyperon.rest.execution.api.dto.ExecutionData;
import pl.dormezo.hyperon.rest.execution.api.dto.ExecutionElementIdentifier;
import pl.dormezo.hyperon.rest.execution.api.dto.RegionVersionIdentifierDto;

@Slf4j
@Component
public class ExecutionDataValidator {

    /**
     * Order sets which error is reported first: context faults come before version or element
     * faults. A null ctx or configuration is skipped, but a null or empty element list is
     * rejected.
     */
    public void validate(ExecutionData data) {
        if (data.getCtx() != null) {
            validate(data.getCtx());
        }
        if (data.getEffectiveVersionConfiguration() != null) {
            validate(data.getEffectiveVersionConfiguration());
        }
        List<ExecutionElementIdentifier> elements = data.getElements();
        if (elements == null || elements.isEmpty()) {
            throw new BadRequestExecption("Empty [elements] list. At least 1 element is required.");
        }
        elements.forEach(this::validate);
    }

    private void validate(ExecutionContext ctx) {
        List<ContextProperty> properties = ctx.getProperties();
        if (properties == null) {
            throw new BadRequestExecption("ctx.properties can not be null");
        }
        // A MutableInt serves as the loop counter because the path lambda can only capture an
        // effectively final variable. The Supplier reads the counter when it is called, which
        // happens before the increment.
        MutableInt index = new MutableInt();
        for (ContextProperty prop : properties) {
            validateKey(prop, () -> String.format("ctx.properties[%d]", index.intValue()));
            // Nested paths start from the property key, not its list position. For example, key
            // driver whose complex value has a blank key at position 1 gives "driver[1].key is
            // required".
            validate(prop, prop::getKey);
            index.increment();
        }
    }

    private void validateKey(ContextProperty prop, Supplier<String> path) {
        if (StringUtils.isBlank(prop.getKey())) {
            throw new BadRequestExecption(String.format("%s.key is required", path.get()));
        }
    }

    private void validate(ContextProperty prop, Supplier<String> path) {
        if (prop.getComplexValue() != null) {
            validateCompoundValue(prop.getComplexValue(), path);
        }
        if (prop.getComplexValues() != null) {
            validateCollectionValue(prop.getComplexValues(), path);
        }
    }

    private void validateCompoundValue(List<ContextProperty> props, Supplier<String> path) {
        MutableInt index = new MutableInt();
        while (index.intValue() < props.size()) {
            ContextProperty cp = get(props, index);
            // Each level extends the parent path: the index when a key is missing, and the key
            // name for deeper levels, e.g. driver.age.
            validateKey(cp, () -> String.format("%s[%s]", path.get(), index));
            validate(cp, () -> String.format("%s.%s", path.get(), cp.getKey()));
            index.increment();
        }
    }

    private void validateCollectionValue(List<List<ContextProperty>> coll, Supplier<String> path) {
        MutableInt i = new MutableInt();
        while (i.intValue() < coll.size()) {
            List<ContextProperty> list = get(coll, i);
            MutableInt j = new MutableInt();
            while (j.intValue() < list.size()) {
                ContextProperty cp = get(list, j);
                // Entries of inner lists get two indices, e.g. drivers[0][2].key. Deeper paths
                // keep only the outer index plus the key, as in drivers[0].age.
                validateKey(cp, () -> String.format("%s[%s][%s]", path.get(), i, j));
                validate(cp, () -> String.format("%s[%s].%s", path.get(), i, cp.getKey()));
                j.increment();
            }
            i.increment();
        }
    }

    private <T> T get(List<T> list, MutableInt index) {
        return list.get(index.intValue());
    }

    private void validate(EffectiveVersionConfigurationDto conf) {
        if (conf.getRegionVersionIdentifier() != null) {
            for (RegionVersionIdentifierDto rv : conf.getRegionVersionIdentifier()) {
                validate(rv);
            }
        }
    }

    /**
     * Each region entry needs a non-blank version, a regionIdentifier and a non-blank regionCode,
     * checked in that order.
     */
    private void validate(RegionVersionIdentifierDto rv) {
        if (StringUtils.isBlank(rv.getVersion())) {
            throw new BadRequestExecption("[regionVersionIdentifier.version] is required");
        }
        if (rv.getRegionIdentifier() == null) {
            throw new BadRequestExecption("[regionVersionIdentifier.regionIdentifier] is required");
        }
        if (StringUtils.isBlank(rv.getRegionIdentifier().getRegionCode())) {
            throw new BadRequestExecption("[regionVersionIdentifier.regionIdentifier.regionCode] is required");
        }
    }

    /**
     * An element needs only a non-blank code and a type. Attribute, profile and function arguments
     * are not checked here.
     */
    private void validate(ExecutionElementIdentifier elementIdentifier) {
        if (StringUtils.isBlank(elementIdentifier.getCode())) {
            throw new BadRequestExecption("[elements.code] is required");
        }
        if (elementIdentifier.getType() == null) {
            throw new BadRequestExecption("[elements.type] is required");
        }
    }
}
