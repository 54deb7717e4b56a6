package pl.dormezo.mpp.mp.api.dto.function;

/**
 * The implementation of a function written in Groovy.
 */
public class GroovyFunctionDto extends FunctionImplDto {

    private static final long serialVersionUID = 1L;

    public static final String TYPE = "GROOVY";

    public GroovyFunctionDto() {
    }

    /**
     * @param name the code of the function
     */
    public GroovyFunctionDto(String name) {
        setName(name);
    }
}
