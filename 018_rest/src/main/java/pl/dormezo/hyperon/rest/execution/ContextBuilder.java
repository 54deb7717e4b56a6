/*
 * Builds a HyperonContext from a request's context properties, recursing so that nested property
 * lists become child contexts and lists of them become lists of child contexts.
 */
package pl.dormezo.hyperon.rest.execution;

import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import org.springframework.stereotype.Component;

import pl.dormezo.hyperon.rest.execution.api.dto.ContextProperty;
import pl.dormezo.hyperon.rest.execution.api.dto.ExecutionData;
import pl.dormezo.hyperon.runtime.core.HyperonContext;

@Component
class ContextBuilder {
    HyperonContext create(ExecutionData executionData) {
        return create(getProperties(executionData));
    }

    private HyperonContext create(List<ContextProperty> properties) {
        HyperonContext ctx = new HyperonContext();
        // Only the first non-null of value, values, complexValue and complexValues is stored for a
        // key; a property with all four null is skipped, and a later property with the same key
        // calls set again.
        for (ContextProperty property : properties) {
            if (property.getValue() != null) {
                ctx.set(property.getKey(), property.getValue());
            } else if (property.getValues() != null) {
                ctx.set(property.getKey(), property.getValues());
            } else if (property.getComplexValue() != null) {
                ctx.set(property.getKey(), create(property.getComplexValue()));
            } else if (property.getComplexValues() != null) {
                ctx.set(property.getKey(), createCollection(property.getComplexValues()));
            }
        }
        return ctx;
    }

    private List<HyperonContext> createCollection(List<List<ContextProperty>> properties) {
        return properties.stream().map(this::create).collect(Collectors.toList());
    }

    private List<ContextProperty> getProperties(ExecutionData executionData) {
        // A request without a ctx yields an empty context rather than failing.
        return executionData.getCtx() == null ? Collections.emptyList() : executionData.getCtx().getProperties();
    }
}
