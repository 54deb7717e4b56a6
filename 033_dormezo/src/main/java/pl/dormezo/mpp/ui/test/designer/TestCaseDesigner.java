/*
 * Keeps the test case being edited and the result of its last run, adds and removes test elements
 * and arguments on it, and runs it through the test runner inside a bound work session. Every
 * change is reported to one optional listener through two dispatchers that map private event codes
 * to listener callbacks. A test case must be created or opened before any add, remove, run or
 * query call, since those use testCase directly. After a run, each property that evaluation
 * reported as missing becomes a new sandbox argument, and each one is announced as an added
 * parameter.
 */
package pl.dormezo.mpp.ui.test.designer;

import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import pl.dormezo.hyperon.runtime.model.HyperonDomainAttribute;
import pl.dormezo.mpp.mp.api.dto.InputLevelDto;
import pl.dormezo.mpp.mp.api.dto.ParameterDto;
import pl.dormezo.mpp.mp.api.dto.function.FunctionDto;
import pl.dormezo.mpp.mp.context.ContextProperty;
import pl.dormezo.mpp.mp.context.TrackedProperty;
import pl.dormezo.mpp.mp.context.evaluation.EvaluationResult;
import pl.dormezo.mpp.mp.context.evaluation.PropertyEvaluationStatus;
import pl.dormezo.mpp.mp.service.test.SimulationTolerance;
import pl.dormezo.mpp.mp.service.test.TestRunningService;
import pl.dormezo.mpp.mp.service.worksession.WorkSessionBinder;
import pl.dormezo.mpp.mp.test.TestCase;
import pl.dormezo.mpp.mp.test.TestCaseResult;
import pl.dormezo.mpp.mp.test.TestElement;
import pl.dormezo.mpp.mp.test.TestElementResult;
import pl.dormezo.mpp.mp.test.TestElementType;
import pl.dormezo.mpp.mp.test.arguments.FunctionArgumentValueSource;
import pl.dormezo.mpp.mp.test.arguments.TestArgument;
import pl.dormezo.mpp.ui.test.MpElementDecorator;

public class TestCaseDesigner {

	private static final Logger log = LoggerFactory.getLogger(TestCaseDesigner.class);

	/**
	 * Event codes are internal only; they pick the listener callback in the two fire methods, and
	 * any other code falls into the empty default branch and is ignored.
	 */
	private static final int EVENT_REMOVED = 1;

	private static final int EVENT_ADDED = 2;

	private static final int EVENT_MODIFIED = 3;

	/**
	 * Element type names passed to the test case; together with an element name they identify an
	 * element for containsTestElement and getTestElement.
	 */
	static final String ELEMENT_TYPE_PARAMETER = "parameter";

	static final String ELEMENT_TYPE_FUNCTION = "function";

	static final String ELEMENT_TYPE_ATTRIBUTE = "attribute";

	private TestCaseDesigner.TestCaseDesignerListener listener;

	private TestRunningService testRunner;

	private WorkSessionBinder bindHelperService;

	private TestCase testCase;

	private TestCaseResult testResult;

	private String profileCode;

	/**
	 * With a null listener nothing is registered, so every fire method returns without doing
	 * anything.
	 */
	TestCaseDesigner(TestRunningService testRunner, TestCaseDesigner.TestCaseDesignerListener listener, WorkSessionBinder bindHelperService, String currentProfileCode) {
		this.testRunner = testRunner;
		this.bindHelperService = bindHelperService;
		this.profileCode = currentProfileCode;
		if (listener != null) {
			registerListener(listener);
		}
	}

	void addParameterToTest(ParameterDto parameter) {
		// A parameter whose code is already in the test case is skipped completely, so adding it
		// again fires no event and adds no arguments.
		if (!containsTestElement(ELEMENT_TYPE_PARAMETER, parameter.getCode())) {
			final TestElement element = testCase.addTestElement(TestElementType.PARAMETER, parameter.getCode());
			fireTestElementEvent(TestCaseDesigner.EVENT_ADDED, element);
			for (final InputLevelDto level : parameter.getInputLevels()) {
				if (StringUtils.isNotBlank(level.getProperty())) {
					// Each input level with a non-blank property becomes a sandbox argument with
					// no value; addSandboxArgument skips codes already present, so two parameters
					// reading the same property share one argument.
					addSandboxArgument(level.getProperty(), level.getType(), null);
				}
			}
		}
	}

	void addAttributeToTest(HyperonDomainAttribute attr) {
		// The duplicate check and the new element both use the code resolved by the attribute
		// decorator, so attributes with the same resolved code count as one element.
		if (!containsTestElement(ELEMENT_TYPE_ATTRIBUTE, MpElementDecorator.AttributeDecorator.attributeCodeResolver(attr))) {
			final TestElement element = testCase.addTestElement(attr, MpElementDecorator.AttributeDecorator.attributeCodeResolver(attr));
			fireTestElementEvent(TestCaseDesigner.EVENT_ADDED, element);
		}
	}

	void addFunctionToTest(FunctionDto function) {
		if (!containsTestElement(ELEMENT_TYPE_FUNCTION, function.getName())) {
			addTestElement(ELEMENT_TYPE_FUNCTION, function.getName());
			// Extra arguments are added only when the function is first added, because the whole
			// block is guarded by the duplicate check above.
			function.getImpl().getExtraArguments().forEach(fa -> addFunctionArgument(new FunctionArgumentValueSource(function.getName(), fa)));
		}
	}

	private void addTestElement(String elementType, String elementName) {
		TestElement element = testCase.getTestElement(elementType, elementName);
		// The element is created and announced only when no element with this type and name
		// exists.
		if (element == null) {
            element = testCase.addTestElement(elementType, elementName);
			fireTestElementEvent(EVENT_ADDED, element);
		}
	}

	void removeTestElement(TestElement element) {
		// Nothing happens unless the test case reports that it actually removed the element; the
		// stored result for it is then dropped so getTestElementResult cannot return it later.
		if (testCase.removeTestElement(element)) {
			if (testResult != null) {
				testResult.removeTestElementResult(element);
			}
			// Each function argument of the element gets a removed event before the element's own
			// removed event.
			for (FunctionArgumentValueSource arg : element.getFunctionArguments()) {
				fireParameterEvent(TestCaseDesigner.EVENT_REMOVED, arg);
			}
			fireTestElementEvent(TestCaseDesigner.EVENT_REMOVED, element);
		}
	}

	private void addSandboxArgument(String code, String type, String value) {
		TestArgument parameter = testCase.getTestArgument(code);
		if (parameter == null) {
			parameter = testCase.addSandboxArgument(code, type, value);
			fireParameterEvent(TestCaseDesigner.EVENT_ADDED, parameter);
		}
	}

	/**
	 * There is no duplicate check here, so the added event fires on every call.
	 */
	private void addFunctionArgument(FunctionArgumentValueSource testParameter) {
		testCase.addFunctionArgument(testParameter);
		fireParameterEvent(TestCaseDesigner.EVENT_ADDED, testParameter);
	}

	void removeTestArgument(TestArgument parameter) {
		if (testCase.removeTestArgument(parameter)) {
			fireParameterEvent(TestCaseDesigner.EVENT_REMOVED, parameter);
		}
	}

	void boundWorksSessionAndRunTestCase(boolean verify, SimulationTolerance tolerance) {
		bindHelperService.executeWithBoundSession(false, () -> runTestCase(verify, tolerance));
	}

	/**
	 * testResult is replaced before holdTestResult runs, so missing properties are read from this
	 * run and not from an earlier one.
	 */
	private void runTestCase(boolean verify, SimulationTolerance tolerance) {
		log.debug("enter runTestCase, testcase={}", testCase);
		testResult = testRunner.runTestCase(testCase, verify, tolerance, profileCode);
		log.debug("leave runTestCase, result={}", testResult);
		holdTestResult();
	}

	private void holdTestResult() {
		// Each element of the test case is looked up in the new result, and its evaluation result
		// is scanned for missing properties.
		for (final TestElement element : testCase.getTestElements()) {
            final TestElementResult ter = testResult.getTestElementResult(element);
			handleTestElementEvaluationResult(ter.getEvaluationResult());
		}
	}

	private void handleTestElementEvaluationResult(EvaluationResult result) {
		if (result != null) {
			for (final TrackedProperty tp : result.getTrackedProperties()) {
				final PropertyEvaluationStatus status = tp.getStatus();
                final ContextProperty property = tp.getProperty();
				// For example a missing property "age" holding 30 becomes the sandbox argument
				// "age" with value "30"; a null value stays null and not the text "null", and an
				// existing argument with that code is left as it is.
				if (status == PropertyEvaluationStatus.MISSING) {
					final Object value = property.getValue();
					addSandboxArgument(property.getName(), property.getType(), value == null ? null : String.valueOf(value));
				}
			}
		}
	}

	List<TestElement> getTestElements() {
		return testCase.getTestElements();
	}

	List<TestArgument> getTestArguments() {
		return testCase.getTestArguments();
	}

	TestElementResult getTestElementResult(TestElement element) {
		// The result is null before any run and after a test case is created or opened without a
		// result.
		if (testResult == null) {
			return null;
		}
		return testResult.getTestElementResult(element);
	}

	boolean containsTestElement(String elementType, String elementName) {
		return testCase.containsTestElement(elementType, elementName);
	}

	TestArgument getTestArgument(String code) {
		return testCase.getTestArgument(code);
	}

	private void registerListener(TestCaseDesigner.TestCaseDesignerListener listener) {
		this.listener = listener;
	}

	private void fireTestElementEvent(int type, TestElement element) {
		if (listener != null) {
			switch (type) {
				case EVENT_REMOVED:
					listener.testElementRemoved(element);
					break;
				case EVENT_ADDED:
					listener.testElementAdded(element);
					break;
				case EVENT_MODIFIED:
					listener.testElementModified(element);
					break;
				default:
			}
		}
	}

	/**
	 * The only method outside the class that can send a modified event, used when an argument
	 * value changes.
	 */
	void fireParameterModified(TestArgument argument) {
		fireParameterEvent(TestCaseDesigner.EVENT_MODIFIED, argument);
	}

	private void fireParameterEvent(int type, TestArgument parameter) {
		if (listener != null) {
			switch (type) {
				case EVENT_REMOVED:
					listener.testParameterRemoved(parameter);
					break;
				case EVENT_ADDED:
					listener.testParameterAdded(parameter);
					break;
				case EVENT_MODIFIED:
					listener.testParameterModified(parameter);
					break;
				default:
			}
		}
	}

	void createNewTestCase() {
		// clearDesigner drops the result together with the test case, so a new case starts with no
		// results.
		clearDesigner();
		testCase = new TestCase();
	}

	void openTestCase(TestCase testCase) {
		clearDesigner();
		this.testCase = testCase;
	}

	/**
	 * The given result is kept, so element results are available without running the case again.
	 */
	void openTestCaseWithResult(TestCaseResult testCaseResult, TestCase testCase) {
		clearDesigner();
		this.testCase = testCase;
		testResult = testCaseResult;
	}

	private void clearDesigner() {
		testCase = null;
		testResult = null;
	}

	TestCase getTestCase() {
		return testCase;
	}

	/**
	 * Builds the same key TestElement uses to identify an element from its type and name.
	 */
	public static String generateTestElementKey(String type, String name) {
		return TestElement.testElementId(type, name);
	}

	public interface TestCaseDesignerListener {
		void testElementAdded(TestElement testElement);

		void testElementRemoved(TestElement testElement);

		void testElementModified(TestElement testElement);

		void testParameterAdded(TestArgument testArgument);

		void testParameterRemoved(TestArgument testArgument);

		void testParameterModified(TestArgument testArgument);
	}

}
