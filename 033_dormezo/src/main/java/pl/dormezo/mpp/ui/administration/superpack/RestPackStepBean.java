package pl.dormezo.mpp.ui.administration.superpack;

import pl.dormezo.mpp.superpack.BasicPackStepBean;
import pl.dormezo.mpp.ui.administration.superpack.export.FilterSerializator;

/**
 * A step of a superpack uploaded for an offline export: the step's definition, and its filter
 * read with the filter facades of the export. The reading itself is the integration module's
 * (its RestPackStepBean), on this bean's step.
 */
public class RestPackStepBean extends BasicPackStepBean {

    private static final long serialVersionUID = 1L;

    /**
     * @param object a new instance of the step's class, filled by initStep
     */
    public RestPackStepBean(Object object) {
        super(object);
    }

    public void initStep(Object stepData, FilterSerializator filterSerializator) {
        pl.dormezo.mpp.integration.service.superpack.RestPackStepBean reader =
                new pl.dormezo.mpp.integration.service.superpack.RestPackStepBean(step,
                        filterSerializator.getParameterFilterFacade(), filterSerializator.getFunctionFilterFacade());
        // Fills the shared step from the parsed data and reads its filter.
        reader.initStep(stepData);
        this.name = reader.getName();
        this.exportFilterComponent = reader.getExportFilterComponent();
    }
}
