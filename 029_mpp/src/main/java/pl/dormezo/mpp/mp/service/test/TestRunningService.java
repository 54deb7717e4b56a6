/*
 * Evaluates each element of a test case in turn and grades it. Each element gets a new Context
 * filled from the case's non-function arguments. The element is evaluated by its type, and the
 * time the evaluation takes is measured. The value or error is then classified as ERROR,
 * NO_EXPECTED, SUCCESS or FAILURE against the expected text, with numbers compared under the
 * optional tolerance. A failing element does not stop the others; its exception is recorded on its
 * own result.
 */
package pl.dormezo.mpp.mp.service.test;

import java.math.BigDecimal;
import java.util.List;
import java.util.Objects;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;
import org.tordetra.engine.core.output.ParamValue;

import pl.dormezo.hyperon.runtime.model.HyperonDomainAttribute;
import pl.dormezo.mpp.mp.context.Context;
import pl.dormezo.mpp.mp.service.domain.DomainCacheService;
import pl.dormezo.mpp.mp.service.function.rhino.FunctionArgumentService;
import pl.dormezo.mpp.mp.test.TestCase;
import pl.dormezo.mpp.mp.test.TestCaseResult;
import pl.dormezo.mpp.mp.test.TestElement;
import pl.dormezo.mpp.mp.test.TestElementResult;
import pl.dormezo.mpp.mp.test.TestResultType;
import pl.dormezo.mpp.mp.test.arguments.FunctionArgumentValueSource;
import pl.dormezo.mpp.mp.test.arguments.TestArgument;
import pl.dormezo.mpp.mp.tordetra.proxy.ParamService;
import pl.dormezo.mpp.utils.Convert;

/**
 * Runs a test case: each element is evaluated in its own context, built from the sandbox
 * arguments of the case, and its value compared with the expected one.
 */
@Service
public class TestRunningService {

    private static final Logger log = LoggerFactory.getLogger(TestRunningService.class);

    private final ParamService paramService;

    private final FunctionArgumentService functionArgumentService;

    private final DomainCacheService domainCacheService;

    public TestRunningService(ParamService paramService, FunctionArgumentService functionArgumentService, DomainCacheService domainCacheService) {
        this.paramService = paramService;
        this.functionArgumentService = functionArgumentService;
        this.domainCacheService = domainCacheService;
    }

    /**
     * @param verify    whether values are compared with the expected ones; when not, every element
     *                  that evaluates is reported as NO_EXPECTED
     * @param tolerance how far a number may be from the expected one
     */
    public TestCaseResult runTestCase(TestCase testCase, boolean verify, SimulationTolerance tolerance, String profileCode) {
        TestCaseResult result = new TestCaseResult();
        for (TestElement element : testCase.getTestElements()) {
            // One result per element, in element order; a runtime failure in one element is caught
            // inside runElement, so the loop always finishes.
            result.addTestElementResult(element, runElement(testCase, element, verify, tolerance, profileCode));
        }
        log.debug("test case {} run: {}", testCase.getName(), result);
        return result;
    }

    private TestElementResult runElement(TestCase testCase, TestElement element, boolean verify, SimulationTolerance tolerance, String profileCode) {
        // A new context per element means values set while evaluating one element are not in the
        // next element's context. The context is built before the clock starts, so the time covers
        // evaluation only.
        Context context = createContext(testCase.getTestArguments());
        long start = System.currentTimeMillis();
        Object value = null;
        Exception failure = null;
        try {
            value = evaluate(element, context, profileCode);
        } catch (RuntimeException e) {
            log.debug("evaluation of {} failed", element, e);
            context.getResult().addError(e.getMessage());
            failure = e;
        }
        // Wall-clock milliseconds from currentTimeMillis, so very fast evaluations may show 0.
        long time = System.currentTimeMillis() - start;
        TestElementResult elementResult = new TestElementResult(resultType(element, value, failure, verify, tolerance, testCase.getColumnDelimiter()), time);
        elementResult.setResultValue(value);
        elementResult.setResultException(failure);
        // Attached whether or not evaluation failed, so errors added above travel with the element
        // result.
        elementResult.setEvaluationResult(context.getResult());
        return elementResult;
    }

    private static Context createContext(List<TestArgument> arguments) {
        Context context = new Context();
        for (TestArgument argument : arguments) {
            // Function-sourced arguments and arguments without a code are not put into the
            // context.
            if (!(argument instanceof FunctionArgumentValueSource) && argument.getCode() != null) {
                context.set(argument.getCode(), argument.getValue());
            }
        }
        return context;
    }

    private Object evaluate(TestElement element, Context context, String profileCode) {
        switch (element.getElementType()) {
            case PARAMETER:
                return paramService.get(element.getName(), context);
            case FUNCTION:
                List<Object> args = functionArgumentService.createFunctionArgs(element.getName(), element.getFunctionArguments(), context, profileCode);
                return paramService.call(element.getName(), context, args.toArray());
            case ATTRIBUTE:
                // An attribute resolved when the case was loaded is used first; otherwise it is
                // looked up by name in the profile. A missing attribute throws, and runElement
                // grades that as ERROR.
                HyperonDomainAttribute attribute = element.getAttribute() != null ? element.getAttribute()
                        : domainCacheService.findAttribute(element.getName(), profileCode);
                if (attribute == null) {
                    throw new IllegalStateException("no domain attribute " + element.getName() + " in profile " + profileCode);
                }
                return attribute.getValue(context);
            default:
                throw new IllegalStateException("unknown test element type " + element.getElementType());
        }
    }

    private static TestResultType resultType(TestElement element, Object value, Exception failure, boolean verify,
                                             SimulationTolerance tolerance, ColumnDelimiter columnDelimiter) {
        // Checks run in this order: a failure is ERROR even when verify is off. Otherwise, with
        // verify off or an expected value that is null or "", the result is NO_EXPECTED.
        // Whitespace-only expected text is not empty and is compared.
        if (failure != null) {
            return TestResultType.ERROR;
        }
        if (!verify || StringUtils.isEmpty(element.getExpectedValue())) {
            return TestResultType.NO_EXPECTED;
        }
        return matches(element.getExpectedValue(), value, tolerance, columnDelimiter) ? TestResultType.SUCCESS : TestResultType.FAILURE;
    }

    private static boolean matches(String expected, Object value, SimulationTolerance tolerance, ColumnDelimiter columnDelimiter) {
        // A ParamValue result is compared by first parsing the expected text into a ParamValue
        // shaped like the result, using the case's column delimiter.
        if (value instanceof ParamValue) {
            ParamValue result = (ParamValue) value;
            ParamValue expectedValue = ParamValueTransformer.transformStringToParamValue(
                    new ParamValueTransformer.TransformAttributes(expected, columnDelimiter), result);
            return Verify.verify(expectedValue, result, tolerance, columnDelimiter);
        }
        if (value instanceof Number) {
            BigDecimal expectedNumber = Convert.convertToBigDecimal(expected);
            BigDecimal resultNumber = Convert.convertToBigDecimal(value);
            // With a tolerance, SimulationTolerance.accepts decides. For example, PERCENT 5 with
            // expected 200 and result 209 allows 200*5/100=10, and the difference 9 passes.
            // Without a tolerance, compareTo makes 2.0 equal 2.00, and a null on either side
            // fails.
            return tolerance != null ? tolerance.accepts(expectedNumber, resultNumber)
                    : expectedNumber != null && resultNumber != null && expectedNumber.compareTo(resultNumber) == 0;
        }
        // Other values are compared as trimmed text, with blank treated as null. For example,
        // expected " abc " matches "abc", and an expected "   " matches a null value.
        return Objects.equals(StringUtils.trimToNull(expected), value == null ? null : StringUtils.trimToNull(value.toString()));
    }
}
