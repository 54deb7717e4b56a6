package pl.dormezo.mpp.ui.administration.superpack.export;

import pl.dormezo.hyperon.function.filter.FunctionFilterFacade;
import pl.dormezo.hyperon.parameter.filter.ParameterFilterFacade;

/**
 * Reads the filters of the steps of a superpack (as the pack XML holds them) into the filters of
 * the export: parameter filters and function filters.
 */
public class FilterSerializator {

    private final ParameterFilterFacade parameterFilterFacade;
    private final FunctionFilterFacade functionFilterFacade;

    public FilterSerializator(ParameterFilterFacade parameterFilterFacade, FunctionFilterFacade functionFilterFacade) {
        this.parameterFilterFacade = parameterFilterFacade;
        this.functionFilterFacade = functionFilterFacade;
    }

    public ParameterFilterFacade getParameterFilterFacade() {
        return parameterFilterFacade;
    }

    public FunctionFilterFacade getFunctionFilterFacade() {
        return functionFilterFacade;
    }
}
