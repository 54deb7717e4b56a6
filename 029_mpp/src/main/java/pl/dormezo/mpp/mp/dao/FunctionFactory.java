package pl.dormezo.mpp.mp.dao;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import pl.dormezo.hyperon.runtime.function.FunctionType;
import pl.dormezo.mpp.domain.mp.functions.FunctionArgumentDataType;
import pl.dormezo.mpp.mp.api.dto.function.FunctionFormalArgumentDto;
import pl.dormezo.mpp.mp.api.dto.function.FunctionImplDto;

/**
 * Builds function implementations from their parts.
 */
public final class FunctionFactory {

    private FunctionFactory() {
    }

    /**
     * An implementation with the body and the arguments given as "name" or "name TYPE" (a data
     * type name or a class name); a bare name is an OBJECT argument, "ctx" the context. The type
     * decides nothing here: the language is kept on the function.
     */
    public static FunctionImplDto createFunctionBody(FunctionType type, Collection<String> args, String body) {
        List<FunctionFormalArgumentDto> arguments = new ArrayList<>();
        if (args != null) {
            for (String arg : args) {
                String[] parts = arg.trim().split("\\s+", 2);
                FunctionFormalArgumentDto argument = new FunctionFormalArgumentDto(parts[0]);
                if (parts.length > 1) {
                    argument.withType(parts[1]);
                } else {
                    argument.setDataType(FunctionArgumentDataType.OBJECT);
                }
                arguments.add(argument);
            }
        }
        return new FunctionImplDto(body, arguments);
    }
}
