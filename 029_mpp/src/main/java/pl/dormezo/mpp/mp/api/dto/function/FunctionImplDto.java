package pl.dormezo.mpp.mp.api.dto.function;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * The implementation of a function: its body and formal arguments.
 */
@Data
@NoArgsConstructor
public class FunctionImplDto implements Serializable {

    private static final long serialVersionUID = 1L;

    public static final String CONTEXT_ARGUMENT = "ctx";

    private String name;

    private String body;

    private List<FunctionFormalArgumentDto> arguments = new ArrayList<>();

    /**
     * The arguments besides the context argument ("ctx"), in order.
     */
    public List<FunctionFormalArgumentDto> getExtraArguments() {
        return arguments.stream().filter(a -> !CONTEXT_ARGUMENT.equals(a.getName())).collect(Collectors.toList());
    }

    public String body() {
        return body;
    }

    public List<FunctionFormalArgumentDto> args() {
        return arguments;
    }

    /**
     * Sets the formal arguments and returns this implementation.
     */
    public FunctionImplDto withArgs(Iterable<FunctionFormalArgumentDto> args) {
        List<FunctionFormalArgumentDto> list = new ArrayList<>();
        args.forEach(list::add);
        this.arguments = list;
        return this;
    }

    /**
     * Sets the body and returns this implementation.
     */
    public FunctionImplDto withBody(String body) {
        this.body = body;
        return this;
    }

    public FunctionImplDto(String body, List<FunctionFormalArgumentDto> arguments) {
        this.body = body;
        this.arguments = arguments;
    }
}
