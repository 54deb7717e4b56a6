/*
 * Deletes the functions selected by the step's filter through the service provider and logs how
 * many were removed. It returns no problems, even when nothing was deleted.
 */
package pl.dormezo.mpp.superpack.imports.steps;

import java.util.Collections;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import pl.dormezo.mpp.imports.ProgressListener;
import pl.dormezo.mpp.service.IntegerProgressListener;
import pl.dormezo.mpp.superpack.imports.ServiceProvider;
import pl.dormezo.mpp.superpack.imports.SuperpackFile;
import pl.dormezo.mpp.ui.administration.superpack.xml.MppPack;

/**
 * Deletes the functions the step's filter selects.
 */
public class DeleteFunctionsStepExecutor extends AbstractSuperpackStepExecutor<MppPack.DeleteFunctions> {

    private static final Logger log = LoggerFactory.getLogger(DeleteFunctionsStepExecutor.class);

    public DeleteFunctionsStepExecutor(ServiceProvider serviceProvider, ProgressListener progressListener,
                                       IntegerProgressListener detailProgressListener) {
        super(serviceProvider, progressListener, detailProgressListener);
    }

    @Override
    protected Class<MppPack.DeleteFunctions> getStepClass() {
        return MppPack.DeleteFunctions.class;
    }

    @Override
    protected List<String> execute(MppPack.DeleteFunctions step, SuperpackFile superpackFile) {
        // The filter is passed on exactly as written in the step. How it selects functions is
        // decided by the service provider.
        int deleted = serviceProvider.deleteFunctions(step.getFilter());
        log.info("{} functions deleted for filter {}", deleted, step.getFilter());
        // A count of zero is only logged and is not treated as a problem.
        return Collections.emptyList();
    }
}
