package pl.dormezo.mpp.mp.service.test;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Which inputs and outputs of the data sheet a test case takes, as named in the scope definition
 * of the config sheet.
 */
public class TestCaseScopeDefinition implements Serializable {

    private static final long serialVersionUID = 1L;

    private final List<String> inputs;

    private final List<String> outputs;

    public TestCaseScopeDefinition(List<String> inputs, List<String> outputs) {
        this.inputs = new ArrayList<>(inputs);
        this.outputs = new ArrayList<>(outputs);
    }

    public List<String> getInputs() {
        return inputs;
    }

    public List<String> getOutputs() {
        return outputs;
    }

    public boolean isInputDefined(String name) {
        return inputs.contains(name);
    }

    public boolean isOutputDefined(String name) {
        return outputs.contains(name);
    }
}
