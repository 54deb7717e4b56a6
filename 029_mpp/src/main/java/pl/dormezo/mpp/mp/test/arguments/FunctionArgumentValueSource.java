package pl.dormezo.mpp.mp.test.arguments;

import lombok.EqualsAndHashCode;
import lombok.ToString;
import pl.dormezo.mpp.mp.api.dto.function.FunctionFormalArgumentDto;

/**
 * The value given to a formal argument of a function under test. Its code is
 * "function#argument"; its type is the canonical class name of the formal argument.
 */
@ToString(callSuper = true)
@EqualsAndHashCode(callSuper = true)
public class FunctionArgumentValueSource extends TestArgument {

    private static final long serialVersionUID = 1L;

    public static final String SEPARATOR = "#";

    private final String functionName;

    private final String argumentName;

    private FunctionFormalArgumentDto formalArgument;

    public FunctionArgumentValueSource(String functionName, String argumentName) {
        super(functionName + SEPARATOR + argumentName, null, null);
        this.functionName = functionName;
        this.argumentName = argumentName;
    }

    public FunctionArgumentValueSource(String functionName, FunctionFormalArgumentDto formalArgument) {
        this(functionName, formalArgument.getName());
        this.formalArgument = formalArgument;
        setType(formalArgument.getType().getCanonicalName());
    }

    public String getFunctionName() {
        return functionName;
    }

    public String getArgumentName() {
        return argumentName;
    }

    public FunctionFormalArgumentDto getFormalArgument() {
        return formalArgument;
    }

    public void setFormalArgument(FunctionFormalArgumentDto formalArgument) {
        this.formalArgument = formalArgument;
    }

    /** Whether the formal argument and the type are known. */
    public boolean isComplete() {
        return formalArgument != null && getType() != null;
    }
}
