package pl.dormezo.mpp.mp.test;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import pl.dormezo.hyperon.runtime.model.HyperonDomainAttribute;
import pl.dormezo.mpp.mp.test.arguments.FunctionArgumentValueSource;

/**
 * One element a test case evaluates (a parameter, a function or a domain attribute) with the
 * value it is expected to give. Two elements are equal when type and name are.
 */
public class TestElement implements Serializable {

    private static final long serialVersionUID = 1L;

    public static final String ELEMENT_TYPE_PARAMETER = "parameter";

    public static final String ELEMENT_TYPE_FUNCTION = "function";

    public static final String ELEMENT_TYPE_ATTRIBUTE = "attribute";

    private final TestElementType elementType;

    private final String name;

    private String expectedValue;

    private transient HyperonDomainAttribute attribute;

    private final List<FunctionArgumentValueSource> functionArguments = new ArrayList<>();

    public TestElement(TestElementType elementType, String name) {
        this.elementType = elementType;
        this.name = name;
    }

    public TestElement(HyperonDomainAttribute attribute, String name) {
        this(TestElementType.ATTRIBUTE, name);
        this.attribute = attribute;
    }

    public TestElementType getElementType() {
        return elementType;
    }

    /** The written form of the type ("parameter", "function", "attribute"). */
    public String getType() {
        return elementType == null ? null : elementType.getCode();
    }

    /** The key of an element among the elements of a test case: "type:name". */
    public static String testElementId(String type, String name) {
        return type + ":" + name;
    }

    public String getName() {
        return name;
    }

    public String getExpectedValue() {
        return expectedValue;
    }

    public void setExpectedValue(String expectedValue) {
        this.expectedValue = expectedValue;
    }

    /** The domain attribute of an attribute element, when it was resolved; else null. */
    public HyperonDomainAttribute getAttribute() {
        return attribute;
    }

    /** The arguments of a function element. */
    public List<FunctionArgumentValueSource> getFunctionArguments() {
        return functionArguments;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof TestElement)) {
            return false;
        }
        TestElement other = (TestElement) o;
        return elementType == other.elementType && Objects.equals(name, other.name);
    }

    @Override
    public int hashCode() {
        return Objects.hash(elementType, name);
    }

    @Override
    public String toString() {
        return "TestElement[" + elementType + " " + name + ", expected=" + expectedValue + "]";
    }
}
