/*
 * Evaluates the functions, parameters and domain attributes named in a request against
 * HyperonEngine and turns each result into row DTOs. Both execute and invoke apply the request's
 * effective version, build one context and one argument array for the whole request, validate and
 * evaluate each element in request order, and clear the effective setup in a finally block. They
 * differ only in output: execute yields MppResultRow objects whose scalar fields hold
 * holder.getString(), while invoke yields InvocationResultRow objects holding holder.getValue().
 * Each ParamValue becomes one row per MultiValue, with named fields when the MultiValue has keys
 * and positional values otherwise.
 */
package pl.dormezo.hyperon.rest.execution;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

import lombok.RequiredArgsConstructor;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.tordetra.engine.core.output.MultiValue;
import org.tordetra.engine.core.output.ParamValue;
import org.tordetra.engine.core.type.ValueHolder;
import org.tordetra.engine.util.MultiValueUtil;
import org.springframework.stereotype.Service;

import pl.dormezo.hyperon.rest.execution.api.dto.ExecutionData;
import pl.dormezo.hyperon.rest.execution.api.dto.ExecutionElementIdentifier;
import pl.dormezo.hyperon.rest.execution.api.dto.ExecutionResult;
import pl.dormezo.hyperon.rest.execution.api.dto.InvocationResultField;
import pl.dormezo.hyperon.rest.execution.api.dto.InvocationResultRow;
import pl.dormezo.hyperon.rest.execution.api.dto.MppResultField;
import pl.dormezo.hyperon.rest.execution.api.dto.MppResultRow;
import pl.dormezo.hyperon.runtime.core.HyperonContext;
import pl.dormezo.hyperon.runtime.core.HyperonEngine;
import pl.dormezo.hyperon.runtime.model.ElementType;
import pl.dormezo.hyperon.runtime.model.HyperonDomainAttribute;
import pl.dormezo.hyperon.runtime.model.HyperonDomainObject;

@Service
@RequiredArgsConstructor
public class ExecutionServiceImpl implements ExecutionService {

    private static final Logger log = LoggerFactory.getLogger(ExecutionServiceImpl.class);

    private final HyperonEngine hyperonEngine;
    private final EffectiveVersionManager effectiveVersionManager;
    private final ContextBuilder contextBuilder;
    private final ArgumentsBuilder argumentsBuilder;

    /**
     * Effective setup is cleared when the request ends, whether every element succeeds or one
     * throws.
     */
    @Override
    public List<ExecutionResult> execute(ExecutionData executionData) {
        // set runs before the try, so clear in the finally is reached only after set has returned.
        effectiveVersionManager.set(executionData.getEffectiveVersionConfiguration());
        try {
            List<ExecutionResult> result = new ArrayList<>();
            // The context and argument array are built once and shared by every element in the
            // request; arguments reach only function calls.
            HyperonContext ctx = contextBuilder.create(executionData);
            Object[] arguments = argumentsBuilder.create(executionData.getArguments());
            // Results keep request order; if any element throws, the loop stops, the results
            // gathered so far are discarded and the exception propagates after clear.
            for (ExecutionElementIdentifier element : executionData.getElements()) {
                // Validation happens per element just before it runs, so in a request with a valid
                // function followed by a domain element lacking a profile code, the function is
                // evaluated before the IllegalArgumentException is thrown.
                validateElementData(element);
                Object elementExecResult = doExecuteOne(element, ctx, arguments);
                result.add(new ExecutionResult(element, elementExecResult));
            }
            return result;
        } finally {
            effectiveVersionManager.clear();
        }
    }

    /**
     * Dispatches on element type; parameters and domain attributes ignore args, and any other type
     * yields null, which is stored as that element's result.
     */
    Object doExecuteOne(ExecutionElementIdentifier element, HyperonContext ctx, Object... args) {
        log.debug("Executing element: {}", element);
        switch (element.getType()) {
            case FUNCTION:
                return callFunction(element.getCode(), ctx, args);
            case PARAMETER:
                return getParameter(element.getCode(), ctx);
            case DOMAIN_OBJECT:
                return callDomain(element.getProfileCode(), element.getCode(), element.getAttributeCode(), ctx);
            default:
                return null;
        }
    }

    @Override
    public List<ExecutionResult> invoke(ExecutionData executionData) {
        // Same sequence as execute; only the per-element dispatch differs, going through
        // doInvokeOne to build invocation rows.
        effectiveVersionManager.set(executionData.getEffectiveVersionConfiguration());
        try {
            List<ExecutionResult> result = new ArrayList<>();
            HyperonContext ctx = contextBuilder.create(executionData);
            Object[] arguments = argumentsBuilder.create(executionData.getArguments());
            for (ExecutionElementIdentifier element : executionData.getElements()) {
                validateElementData(element);
                Object elementExecResult = doInvokeOne(element, ctx, arguments);
                result.add(new ExecutionResult(element, elementExecResult));
            }
            return result;
        } finally {
            effectiveVersionManager.clear();
        }
    }

    /**
     * Mirrors doExecuteOne but maps ParamValue results to InvocationResultRow lists; other element
     * types again yield null.
     */
    Object doInvokeOne(ExecutionElementIdentifier element, HyperonContext ctx, Object... args) {
        log.debug("Invoking element: {}", element);
        switch (element.getType()) {
            case FUNCTION:
                return invokeFunction(element.getCode(), ctx, args);
            case PARAMETER:
                return invokeParameter(element.getCode(), ctx);
            case DOMAIN_OBJECT:
                return invokeDomain(element.getProfileCode(), element.getCode(), element.getAttributeCode(), ctx);
            default:
                return null;
        }
    }

    /**
     * Looks the domain object up by profile and path, then prefers the attribute returned by
     * getAttr, falling back to a dynamic attribute only when getAttr returns null.
     */
    private List<InvocationResultRow> invokeDomain(String profileCode, String domainPath, String attributeCode, HyperonContext ctx) {
        HyperonDomainObject domainObject = hyperonEngine.getDomain(profileCode, domainPath);
        HyperonDomainAttribute attr = domainObject.getAttr(attributeCode);
        if (Objects.isNull(attr)) {
            return invokeDynamicAttribute(attributeCode, ctx, domainObject);
        } else {
            ParamValue value = attr.getValue(ctx);
            return convertResultRows(value);
        }
    }

    /**
     * Same lookup and fallback as invokeDomain, but converted to MppResultRow lists for execute.
     */
    private List<MppResultRow> callDomain(String profileCode, String domainPath, String attributeCode, HyperonContext ctx) {
        HyperonDomainObject domainObject = hyperonEngine.getDomain(profileCode, domainPath);
        HyperonDomainAttribute attr = domainObject.getAttr(attributeCode);
        if (Objects.isNull(attr)) {
            return callDynamicAttribute(attributeCode, ctx, domainObject);
        } else {
            ParamValue value = attr.getValue(ctx);
            return getResultRows(value);
        }
    }

    /**
     * Finding neither a static nor a dynamic attribute ends the whole request: for code X the
     * message reads missing domain attribute:X, with no space after the colon.
     */
    private List<InvocationResultRow> invokeDynamicAttribute(String attributeCode, HyperonContext ctx, HyperonDomainObject domainObject) {
        HyperonDomainAttribute dynamicAttribute = domainObject.getDynamicAttribute(attributeCode);
        if (Objects.isNull(dynamicAttribute)) {
            throw new MissingAttributeException("missing domain attribute:" + attributeCode);
        }
        ParamValue value = dynamicAttribute.getValue(ctx);
        return convertResultRows(value);
    }

    private List<MppResultRow> callDynamicAttribute(String attributeCode, HyperonContext ctx, HyperonDomainObject domainObject) {
        HyperonDomainAttribute dynamicAttribute = domainObject.getDynamicAttribute(attributeCode);
        if (Objects.isNull(dynamicAttribute)) {
            throw new MissingAttributeException("missing domain attribute:" + attributeCode);
        }
        ParamValue value = dynamicAttribute.getValue(ctx);
        return getResultRows(value);
    }

    private List<MppResultRow> getParameter(String parameterCode, HyperonContext ctx) {
        log.debug("Executing parameter:{}", parameterCode);
        // The parameter is evaluated with the request context; a null result becomes an empty
        // list, so the element's result is never null on this path.
        ParamValue elementExecResult = hyperonEngine.get(parameterCode, ctx);
        if (elementExecResult != null) {
            log.debug("Parameter result class = {}", elementExecResult.getClass().getName());
            return getResultRows(elementExecResult);
        }
        log.debug("Parameter result is empty, returning empty list");
        return Collections.emptyList();
    }

    private List<InvocationResultRow> invokeParameter(String parameterCode, HyperonContext ctx) {
        log.debug("Executing parameter:{}", parameterCode);
        // Same evaluation as getParameter, with a null result likewise mapped to an empty list,
        // but converted to invocation rows.
        ParamValue elementExecResult = hyperonEngine.get(parameterCode, ctx);
        if (elementExecResult != null) {
            log.debug("Parameter result class = {}", elementExecResult.getClass().getName());
            return convertResultRows(elementExecResult);
        }
        log.debug("Parameter result is empty, returning empty list");
        return Collections.emptyList();
    }

    private Object invokeFunction(String functionCode, HyperonContext ctx, Object... args) {
        log.debug("Invoking function:{}", functionCode);
        // Only ParamValue results are converted to rows; any other return value, such as a plain
        // number or string, is stored unchanged, and a null result stays null.
        Object elementExecResult = hyperonEngine.call(functionCode, ctx, args);
        if (elementExecResult instanceof ParamValue) {
            elementExecResult = convertResultRows((ParamValue) elementExecResult);
        }
        return elementExecResult;
    }

    private List<InvocationResultRow> convertResultRows(ParamValue value) {
        log.debug("Extracting result rows from param value:{}", value);
        // Each MultiValue in the ParamValue's stream becomes one row, in stream order.
        return value.stream().map(this::convertToResultRow).collect(Collectors.toList());
    }

    private InvocationResultRow convertToResultRow(MultiValue mv) {
        List<InvocationResultField> fields = convertFields(mv);
        InvocationResultRow row = new InvocationResultRow();
        row.setFields(fields);
        return row;
    }

    private List<InvocationResultField> convertFields(MultiValue mv) {
        // A MultiValue without keys is treated as a literal tuple: its unwrapped values become
        // unnamed fields in position order.
        List<String> fieldKeys = MultiValueUtil.getKeys(mv);
        if (fieldKeys.isEmpty()) {
            return getInvocationResultsFromLiteralMultiValue(mv);
        } else {
            return createInvocationResultFields(mv, fieldKeys);
        }
    }

    private List<InvocationResultField> getInvocationResultsFromLiteralMultiValue(MultiValue mv) {
        return Arrays.stream(mv.unwrap())
                .map(this::createInvocationResultField)
                .collect(Collectors.toList());
    }

    private InvocationResultField createInvocationResultField(Object o) {
        InvocationResultField field = new InvocationResultField();
        // Null elements stay null and others become their toString form, so an Integer 5 becomes
        // the string 5.
        field.setValue(Objects.isNull(o) ? null : o.toString());
        return field;
    }

    private List<InvocationResultField> createInvocationResultFields(MultiValue mv, List<String> fieldKeys) {
        return fieldKeys.stream()
                .map(key -> convertToInvocationField(mv, key))
                .collect(Collectors.toList());
    }

    private InvocationResultField convertToInvocationField(MultiValue mv, String key) {
        InvocationResultField field = new InvocationResultField();
        field.setField(key);
        // An array-valued key fills values from getStringArray and does not set value; a scalar
        // key fills value from its holder and does not set values.
        if (mv.isArray(key)) {
            field.setValues(mv.getStringArray(key));
            return field;
        }
        ValueHolder holder = mv.getHolder(key);
        // Unlike convertToField on the execute path, which stores holder.getString(), this stores
        // holder.getValue().
        field.setValue(holder.getValue());
        return field;
    }

    private Object callFunction(String functionCode, HyperonContext ctx, Object... args) {
        log.debug("Executing function:{}", functionCode);
        // Mirrors invokeFunction but converts ParamValue results to MppResultRow lists; other
        // results are returned as they are.
        Object elementExecResult = hyperonEngine.call(functionCode, ctx, args);
        if (elementExecResult instanceof ParamValue) {
            elementExecResult = getResultRows((ParamValue) elementExecResult);
        }
        return elementExecResult;
    }

    private List<MppResultRow> getResultRows(ParamValue value) {
        log.debug("Extracting result rows from param value:{}", value);
        // One MppResultRow per MultiValue, in the ParamValue's stream order.
        return value.stream().map(this::convertToRow).collect(Collectors.toList());
    }

    private MppResultRow convertToRow(MultiValue mv) {
        List<MppResultField> fields = processFields(mv);
        MppResultRow row = new MppResultRow();
        row.setFields(fields);
        return row;
    }

    private List<MppResultField> processFields(MultiValue mv) {
        // Same keyed-or-literal choice as convertFields; the two-argument overload handles the
        // keyed case.
        List<String> fieldKeys = MultiValueUtil.getKeys(mv);
        if (fieldKeys.isEmpty()) {
            return getResultsFromLiteralMultiValue(mv);
        } else {
            return processFields(mv, fieldKeys);
        }
    }

    private List<MppResultField> getResultsFromLiteralMultiValue(MultiValue mv) {
        return Arrays.stream(mv.unwrap())
                .map(this::createResultField)
                .collect(Collectors.toList());
    }

    private MppResultField createResultField(Object o) {
        MppResultField field = new MppResultField();
        // Literal values become unnamed fields; null stays null and anything else is stored as its
        // toString form, as on the invoke path.
        field.setValue(Objects.isNull(o) ? null : o.toString());
        return field;
    }

    private List<MppResultField> processFields(MultiValue mv, List<String> fieldKeys) {
        return fieldKeys.stream()
                .map(key -> convertToField(mv, key))
                .collect(Collectors.toList());
    }

    private MppResultField convertToField(MultiValue mv, String key) {
        MppResultField field = new MppResultField();
        field.setField(key);
        if (mv.isArray(key)) {
            // Array keys yield a values list from getStringArray; scalar keys store
            // holder.getString() as the field value.
            field.setValues(mv.getStringArray(key));
            return field;
        }
        ValueHolder holder = mv.getHolder(key);
        field.setValue(holder.getString());
        return field;
    }

    private void validateElementData(ExecutionElementIdentifier element) {
        // Only domain elements are checked here; functions and parameters go to the engine with
        // whatever code the request gave.
        if (ElementType.DOMAIN_OBJECT == element.getType()) {
            validateDomainData(element);
        }
    }

    private void validateDomainData(ExecutionElementIdentifier domainElement) {
        // StringUtils.isEmpty rejects null and empty strings but accepts whitespace, so a profile
        // code of a single space passes; the domain path itself is not checked.
        if (StringUtils.isEmpty(domainElement.getProfileCode()) || StringUtils.isEmpty(domainElement.getAttributeCode())) {
            throw new IllegalArgumentException("profile code and attribute code are necessary for domain execution");
        }
    }
}
