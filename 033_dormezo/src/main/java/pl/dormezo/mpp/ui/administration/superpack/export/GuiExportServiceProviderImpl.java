package pl.dormezo.mpp.ui.administration.superpack.export;

import lombok.experimental.Delegate;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.stereotype.Component;

import pl.dormezo.hyperon.function.filter.FunctionFilterFacade;
import pl.dormezo.hyperon.parameter.filter.ParameterFilterFacade;
import pl.dormezo.mpp.superpack.export.ExportServiceProvider;

/**
 * The core's export services (every method goes to the core's provider), with a filter reader
 * over the core's filter facades. A singleton: the REST export uses it outside any UI.
 */
@Component
public class GuiExportServiceProviderImpl implements GuiExportServiceProvider {

    @Delegate(types = ExportServiceProvider.class)
    private final ExportServiceProvider delegate;
    private final FilterSerializator filterSerializator;

    @Autowired
    public GuiExportServiceProviderImpl(@Qualifier("exportServiceProviderImpl") ExportServiceProvider delegate,
                                        ParameterFilterFacade parameterFilterFacade,
                                        FunctionFilterFacade functionFilterFacade) {
        this.delegate = delegate;
        this.filterSerializator = new FilterSerializator(parameterFilterFacade, functionFilterFacade);
    }

    @Override
    public FilterSerializator getFilterSerializator() {
        return filterSerializator;
    }
}
