package pl.dormezo.hyperon.runtime.decoder;

/**
 * A cascade to a function: its code, its arguments and the output selected from its result, by
 * code or by index (neither: the whole result).
 */
public class FunctionCascadeRequest {

    private final String functionCode;

    private final CascadeArg[] args;

    private final String outputCode;

    private final Integer outputIndex;

    public FunctionCascadeRequest(String functionCode, CascadeArg[] args, String outputCode, Integer outputIndex) {
        this.functionCode = functionCode;
        this.args = args;
        this.outputCode = outputCode;
        this.outputIndex = outputIndex;
    }

    public String getFunctionCode() {
        return functionCode;
    }

    public CascadeArg[] getArgs() {
        return args;
    }

    public String getOutputCode() {
        return outputCode;
    }

    public Integer getOutputIndex() {
        return outputIndex;
    }
}
