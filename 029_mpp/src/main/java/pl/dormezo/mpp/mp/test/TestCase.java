package pl.dormezo.mpp.mp.test;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import pl.dormezo.hyperon.runtime.model.HyperonDomainAttribute;
import pl.dormezo.mpp.mp.api.dto.InputLevelDto;
import pl.dormezo.mpp.mp.api.dto.function.FunctionDto;
import pl.dormezo.mpp.mp.api.dto.function.FunctionFormalArgumentDto;
import pl.dormezo.mpp.mp.service.perspective.PerspectiveProvider;
import pl.dormezo.mpp.mp.service.test.ColumnDelimiter;
import pl.dormezo.mpp.mp.service.test.TestCaseScopeDefinition;
import pl.dormezo.mpp.mp.test.arguments.FunctionArgumentValueSource;
import pl.dormezo.mpp.mp.test.arguments.TestArgument;

/**
 * A test case: the elements it evaluates, with their expected values, and the arguments it gives
 * them (sandbox arguments by context path, function arguments as "function#argument").
 */
public class TestCase implements Serializable {

    private static final long serialVersionUID = 1L;

    private Integer id;

    private String name;

    private ColumnDelimiter columnDelimiter;

    private TestCaseScopeDefinition definition;

    private final List<TestElement> testElements = new ArrayList<>();

    private final List<TestArgument> testArguments = new ArrayList<>();

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public ColumnDelimiter getColumnDelimiter() {
        return columnDelimiter;
    }

    public void setColumnDelimiter(ColumnDelimiter columnDelimiter) {
        this.columnDelimiter = columnDelimiter;
    }

    public TestCaseScopeDefinition getDefinition() {
        return definition;
    }

    public void setDefinition(TestCaseScopeDefinition definition) {
        this.definition = definition;
    }

    public List<TestElement> getTestElements() {
        return testElements;
    }

    public List<TestArgument> getTestArguments() {
        return testArguments;
    }

    /** Whether the input is taken: any is without a scope definition. */
    public boolean isInputDefined(String name) {
        return definition == null || definition.isInputDefined(name);
    }

    /** Whether the output is taken: any is without a scope definition. */
    public boolean isOutputDefined(String name) {
        return definition == null || definition.isOutputDefined(name);
    }

    /** Adds the element, or returns the one already held with the same type and name. */
    public TestElement addTestElement(TestElementType type, String name) {
        TestElement held = getTestElement(type, name);
        if (held != null) {
            return held;
        }
        TestElement element = new TestElement(type, name);
        testElements.add(element);
        return element;
    }

    /** @param elementType the written form of the type ("parameter", "function", "attribute") */
    public TestElement addTestElement(String elementType, String name) {
        return addTestElement(type(elementType), name);
    }

    public TestElement addTestElement(TestElementType type, String name, String expectedValue) {
        TestElement element = addTestElement(type, name);
        element.setExpectedValue(expectedValue);
        return element;
    }

    public TestElement addTestElement(HyperonDomainAttribute attribute, String name) {
        TestElement held = getTestElement(TestElementType.ATTRIBUTE, name);
        if (held != null) {
            return held;
        }
        TestElement element = new TestElement(attribute, name);
        testElements.add(element);
        return element;
    }

    public TestElement addTestElement(HyperonDomainAttribute attribute, String name, String expectedValue) {
        TestElement element = addTestElement(attribute, name);
        element.setExpectedValue(expectedValue);
        return element;
    }

    public TestElement getTestElement(TestElementType type, String name) {
        return testElements.stream()
                .filter(e -> e.getElementType() == type && Objects.equals(e.getName(), name))
                .findFirst()
                .orElse(null);
    }

    public TestElement getTestElement(String elementType, String name) {
        return getTestElement(type(elementType), name);
    }

    public boolean containsTestElement(String elementType, String name) {
        return getTestElement(elementType, name) != null;
    }

    /** Removes the element with the arguments of its function; false when it was not held. */
    public boolean removeTestElement(TestElement element) {
        if (!testElements.remove(element)) {
            return false;
        }
        testArguments.removeAll(element.getFunctionArguments());
        return true;
    }

    /** The argument with the code, or null. */
    public TestArgument getTestArgument(String code) {
        return testArguments.stream().filter(a -> Objects.equals(a.getCode(), code)).findFirst().orElse(null);
    }

    public TestArgument addSandboxArgument(String code, String type, String value) {
        TestArgument argument = new TestArgument(code, type, value);
        testArguments.add(argument);
        return argument;
    }

    /** Adds the argument, and ties it to the element of its function when the case holds one. */
    public void addFunctionArgument(FunctionArgumentValueSource argument) {
        testArguments.add(argument);
        TestElement function = getTestElement(TestElementType.FUNCTION, argument.getFunctionName());
        if (function != null) {
            function.getFunctionArguments().add(argument);
        }
    }

    public boolean removeTestArgument(TestArgument argument) {
        if (!testArguments.remove(argument)) {
            return false;
        }
        testElements.forEach(e -> e.getFunctionArguments().remove(argument));
        return true;
    }

    /**
     * Adds an input read from a sheet: "function#argument" is an argument of the function (typed
     * by its formal argument when the function is found), any other name a sandbox argument (typed
     * by the input level of a parameter of the case that reads it, a string when none does).
     */
    public void addTestArgument(String name, String value, PerspectiveProvider perspectiveProvider) {
        int separator = name.indexOf(FunctionArgumentValueSource.SEPARATOR);
        if (separator < 0) {
            addSandboxArgument(name, sandboxType(name, perspectiveProvider), value);
            return;
        }
        String functionName = name.substring(0, separator);
        String argumentName = name.substring(separator + 1);
        FunctionDto function = perspectiveProvider.getFunction(functionName);
        FunctionFormalArgumentDto formal = function == null || function.getImpl() == null ? null
                : function.getImpl().getExtraArguments().stream().filter(a -> argumentName.equals(a.getName())).findFirst().orElse(null);
        FunctionArgumentValueSource argument = formal == null
                ? new FunctionArgumentValueSource(functionName, argumentName)
                : new FunctionArgumentValueSource(functionName, formal);
        argument.setValue(value);
        addFunctionArgument(argument);
    }

    private String sandboxType(String property, PerspectiveProvider perspectiveProvider) {
        return testElements.stream().filter(e -> e.getElementType() == TestElementType.PARAMETER)
                .map(e -> perspectiveProvider.getParameter(e.getName(), null)).filter(Objects::nonNull)
                .flatMap(p -> p.getInputLevels().stream()).filter(level -> property.equals(level.getProperty()))
                .map(InputLevelDto::getType).findFirst().orElse("string");
    }

    private static TestElementType type(String elementType) {
        TestElementType type = TestElementType.fromCode(elementType);
        if (type == null) {
            throw new IllegalArgumentException("unknown test element type: " + elementType);
        }
        return type;
    }

    @Override
    public String toString() {
        return "TestCase[" + name + ", elements=" + testElements.size() + ", arguments=" + testArguments.size() + "]";
    }
}
