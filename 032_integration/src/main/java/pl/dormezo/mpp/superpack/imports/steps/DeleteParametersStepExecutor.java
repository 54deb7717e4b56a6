/*
 * Deletes the parameters selected by the step's filter through the service provider and logs how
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
 * Deletes the parameters the step's filter selects.
 */
public class DeleteParametersStepExecutor extends AbstractSuperpackStepExecutor<MppPack.DeleteParams> {

    private static final Logger log = LoggerFactory.getLogger(DeleteParametersStepExecutor.class);

    public DeleteParametersStepExecutor(ServiceProvider serviceProvider, ProgressListener progressListener,
                                       IntegerProgressListener detailProgressListener) {
        super(serviceProvider, progressListener, detailProgressListener);
    }

    @Override
    protected Class<MppPack.DeleteParams> getStepClass() {
        return MppPack.DeleteParams.class;
    }

    @Override
    protected List<String> execute(MppPack.DeleteParams step, SuperpackFile superpackFile) {
        // The filter is passed on exactly as written in the step. How it selects parameters is
        // decided by the service provider.
        int deleted = serviceProvider.deleteParameters(step.getFilter());
        log.info("{} parameters deleted for filter {}", deleted, step.getFilter());
        // A count of zero is only logged and is not treated as a problem.
        return Collections.emptyList();
    }
}
