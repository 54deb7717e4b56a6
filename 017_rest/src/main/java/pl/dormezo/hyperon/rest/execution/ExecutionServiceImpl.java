/*
 * Evaluates a function, parameter or domain-object attribute through the HyperonEngine and
 * converts engine ParamValue results into lists of MppResultRow. execute dispatches on the element
 * type. The parameter and domain paths return rows. The function path converts its result only
 * when it is a ParamValue and otherwise returns it unchanged. Each row is built from one
 * MultiValue: keyed entries become named fields, and entries without keys become unnamed fields in
 * their unwrapped order.
 */
package pl.dormezo.hyperon.rest.execution;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

import lombok.RequiredArgsConstructor;
import lombok.extern.slf4j.Slf4j;
import org.tordetra.engine.core.output.MultiValue;
import org.tordetra.engine.core.output.ParamValue;
import org.tordetra.engine.core.type.ValueHolder;
import org.tordetra.engine.util.MultiValueUtil;
import org.springframework.stereotype.Service;

import pl.dormezo.hyperon.runtime.core.HyperonContext;
import pl.dormezo.hyperon.runtime.core.HyperonEngine;
import pl.dormezo.hyperon.runtime.model.HyperonDomainAttribute;
import pl.dormezo.hyperon.runtime.model.HyperonDomainObject;

@Service
@RequiredArgsConstructor
@Slf4j
public class ExecutionServiceImpl implements ExecutionService {

    private final HyperonEngine hyperonEngine;

    @Override
    public Object execute(ExecutionElementIdentifier element, HyperonContext ctx, Object... args) {
        log.debug("Executing element: {}", element);
        // Any type without a case returns null instead of throwing, so callers must handle a null
        // result.
        switch (element.getType()) {
            case FUNCTION:
                return callFunction(element.getCode(), ctx, args);
            case PARAMETER:
                return getParameter(element.getCode(), ctx);
            // Only the domain path uses the profile code and attribute code. The varargs are
            // passed only to functions.
            case DOMAIN_OBJECT:
                return callDomain(element.getProfileCode(), element.getCode(), element.getAttributeCode(), ctx);
            default:
                return null;
        }
    }

    private List<MppResultRow> callDomain(String profileCode, String domainPath, String attributeCode, HyperonContext ctx) {
        HyperonDomainObject domainObject = hyperonEngine.getDomain(profileCode, domainPath);
        HyperonDomainAttribute attr = domainObject.getAttr(attributeCode);
        // When the domain object has no regular attribute with this code, its dynamic attribute of
        // the same code is tried before the lookup fails.
        if (Objects.isNull(attr)) {
            return callDynamicAttribute(attributeCode, ctx, domainObject);
        } else {
            ParamValue value = attr.getValue(ctx);
            return getResultRows(value);
        }
    }

    private List<MppResultRow> callDynamicAttribute(String attributeCode, HyperonContext ctx, HyperonDomainObject domainObject) {
        HyperonDomainAttribute dynamicAttribute = domainObject.getDynamicAttribute(attributeCode);
        if (Objects.isNull(dynamicAttribute)) {
            // The exception is raised only when neither a regular nor a dynamic attribute exists.
            throw new MissingAttributeException("missing domain attribute:" + attributeCode);
        } else {
            ParamValue value = dynamicAttribute.getValue(ctx);
            return getResultRows(value);
        }
    }

    private List<MppResultRow> getParameter(String parameterCode, HyperonContext ctx) {
        log.debug("Executing parameter:{}", parameterCode);
        ParamValue elementExecResult = hyperonEngine.get(parameterCode, ctx);
        // A null engine result becomes an empty list, so the parameter path never returns null.
        if (elementExecResult != null) {
            log.debug("Parameter result class = {}", elementExecResult.getClass().getName());
            return getResultRows(elementExecResult);
        } else {
            log.debug("Parameter result is empty, returning empty list");
            return Collections.emptyList();
        }
    }

    private Object callFunction(String functionCode, HyperonContext ctx, Object... args) {

        log.debug("Executing function:{}", functionCode);
        Object elementExecResult;
        elementExecResult = hyperonEngine.call(functionCode, ctx, args);
        // Functions may return plain objects, which pass through untouched. Only ParamValue
        // results are flattened into rows.
        if (elementExecResult instanceof ParamValue) {
            elementExecResult = getResultRows((ParamValue) elementExecResult);
        }
        return elementExecResult;
    }

    private List<MppResultRow> getResultRows(ParamValue value) {
        log.debug("Extracting result rows from param value:{}", value);
        // The stream yields one MultiValue per result row, so a ParamValue with three values
        // produces three rows in the same order.
        return value.stream().map(this::convertToRow).collect(Collectors.toList());
    }

    private MppResultRow convertToRow(MultiValue mv) {
        List<MppResultField> fields = processFields(mv);
        MppResultRow row = new MppResultRow();
        row.setFields(fields);
        return row;
    }

    private List<MppResultField> processFields(MultiValue mv) {
        List<String> fieldKeys = MultiValueUtil.getKeys(mv);
        // An empty key list means the MultiValue holds bare values. These are unwrapped
        // positionally into fields with no field name set.
        if (fieldKeys.isEmpty()) {
            return getResultsFromLiteralMultiValue(mv);
        } else {
            return processFields(mv, fieldKeys);
        }
    }

    private List<MppResultField> getResultsFromLiteralMultiValue(MultiValue mv) {
        return Arrays.stream(mv.unwrap()).map(this::createResultField).collect(Collectors.toList());
    }

    private MppResultField createResultField(Object o) {
        MppResultField field = new MppResultField();
        // A null element gives a field with a null value rather than the text "null". Any other
        // element is stored as its toString.
        field.setValue(Objects.isNull(o) ? null : o.toString());
        return field;
    }

    private List<MppResultField> processFields(MultiValue mv, List<String> fieldKeys) {
        return fieldKeys.stream().map(key -> convertToField(mv, key)).collect(Collectors.toList());
    }

    private MppResultField convertToField(MultiValue mv, String key) {
        MppResultField field = new MppResultField();
        field.setField(key);
        // Array-valued keys fill values with the string array. Scalar keys fill value through the
        // holder's string form. The field name is set in both cases.
        if (mv.isArray(key)) {
            field.setValues(mv.getStringArray(key));
        } else {
            ValueHolder holder = mv.getHolder(key);
            field.setValue(holder.getString());
        }
        return field;
    }

}
