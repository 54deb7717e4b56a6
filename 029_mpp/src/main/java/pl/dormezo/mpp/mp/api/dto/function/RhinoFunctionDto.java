package pl.dormezo.mpp.mp.api.dto.function;

/**
 * A function written in Rhino.
 */
public class RhinoFunctionDto extends FunctionDto {

    private static final long serialVersionUID = 1L;

    public static final String TYPE = "RHINO";

    public RhinoFunctionDto() {
        setType(TYPE);
    }

    public RhinoFunctionDto(String code) {
        super(code);
        setType(TYPE);
    }

    @Override
    protected FunctionDto newInstance() {
        return new RhinoFunctionDto();
    }
}
