package pl.dormezo.mpp.mp.api.dto.function;

/**
 * A function written in Groovy.
 */
public class GroovyFunctionDto extends FunctionDto {

    private static final long serialVersionUID = 1L;

    public static final String TYPE = "GROOVY";

    public GroovyFunctionDto() {
        setType(TYPE);
    }

    public GroovyFunctionDto(String code) {
        super(code);
        setType(TYPE);
    }

    @Override
    protected FunctionDto newInstance() {
        return new GroovyFunctionDto();
    }
}
