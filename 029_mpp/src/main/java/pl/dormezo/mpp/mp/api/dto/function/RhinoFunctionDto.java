package pl.dormezo.mpp.mp.api.dto.function;

/**
 * The implementation of a function written in Rhino.
 */
public class RhinoFunctionDto extends FunctionImplDto {

    private static final long serialVersionUID = 1L;

    public static final String TYPE = "RHINO";

    public RhinoFunctionDto() {
    }

    /**
     * @param name the code of the function
     */
    public RhinoFunctionDto(String name) {
        setName(name);
    }
}
