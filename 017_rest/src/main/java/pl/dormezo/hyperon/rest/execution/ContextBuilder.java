/*
 * Turns a request's execution data into a HyperonContext, building nested contexts for complex
 * properties by recursion. A request with no ctx yields an empty context rather than an error.
 */
package pl.dormezo.hyperon.rest.execution;

import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import org.springframework.stereotype.Component;

import pl.dormezo.hyperon.runtime.core.HyperonContext;

@Component
class ContextBuilder {

    HyperonContext create(ExecutionData executionData) {
        return create(getProperties(executionData));
    }

    /**
     * Each property sets only the first non-null of value, values, complexValue and complexValues,
     * in that order. A property with all four null is skipped, so its key never appears in the
     * context.
     */
    private HyperonContext create(List<ContextProperty> properties) {
        HyperonContext ctx = new HyperonContext();
        for (ContextProperty property : properties) {
            if (property.getValue() != null) {
                ctx.set(property.getKey(), property.getValue());
            } else if (property.getValues() != null) {
                ctx.set(property.getKey(), property.getValues());
            } else if (property.getComplexValue() != null) {
                // A complexValue is itself a property list, so it goes through this same method
                // and is stored as a nested context.
                ctx.set(property.getKey(), create(property.getComplexValue()));
            } else if (property.getComplexValues() != null) {
                ctx.set(property.getKey(), createCollection(property.getComplexValues()));
            }
        }
        return ctx;
    }

    private List<HyperonContext> createCollection(List<List<ContextProperty>> properties) {
        // Each inner list becomes its own context, and list order is kept, so element n of the
        // result matches inner list n of the input.
        return properties.stream().map(this::create).collect(Collectors.toList());
    }

    private List<ContextProperty> getProperties(ExecutionData executionData) {
        return executionData.getCtx() == null ? Collections.emptyList() : executionData.getCtx().getProperties();
    }
}
