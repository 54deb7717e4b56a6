package pl.dormezo.mpp.mp.api.dto.function;

/**
 * A function written in Python.
 */
public class PythonFunctionDto extends FunctionDto {

    private static final long serialVersionUID = 1L;

    public static final String TYPE = "PYTHON";

    public PythonFunctionDto() {
        setType(TYPE);
    }

    public PythonFunctionDto(String code) {
        super(code);
        setType(TYPE);
    }

    @Override
    protected FunctionDto newInstance() {
        return new PythonFunctionDto();
    }
}
