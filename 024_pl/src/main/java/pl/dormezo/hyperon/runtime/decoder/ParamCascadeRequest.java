package pl.dormezo.hyperon.runtime.decoder;

/**
 * A cascade to a parameter: its code and the output selected, by code or by index.
 */
public class ParamCascadeRequest {

    private final String paramCode;

    private final String outputCode;

    private final Integer outputIndex;

    public ParamCascadeRequest(String paramCode, String outputCode, Integer outputIndex) {
        this.paramCode = paramCode;
        this.outputCode = outputCode;
        this.outputIndex = outputIndex;
    }

    public String getParamCode() {
        return paramCode;
    }

    public String getOutputCode() {
        return outputCode;
    }

    public Integer getOutputIndex() {
        return outputIndex;
    }
}
