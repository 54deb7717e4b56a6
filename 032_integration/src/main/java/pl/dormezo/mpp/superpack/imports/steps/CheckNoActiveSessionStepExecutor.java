/*
 * Checks whether an open work session exists and throws a business exception if one does, which
 * stops the import. Otherwise it returns no problems.
 */
package pl.dormezo.mpp.superpack.imports.steps;

import java.util.Collections;
import java.util.List;

import pl.dormezo.mpp.imports.ProgressListener;
import pl.dormezo.mpp.service.IntegerProgressListener;
import pl.dormezo.mpp.superpack.imports.ServiceProvider;
import pl.dormezo.mpp.superpack.imports.SuperpackFile;
import pl.dormezo.mpp.superpack.imports.exceptions.PackImportOnBusinessException;
import pl.dormezo.mpp.ui.administration.superpack.xml.MppPack;

/**
 * Stops the import when the importing user has an open work session, so the pack's changes do
 * not mix with work in progress.
 */
public class CheckNoActiveSessionStepExecutor extends AbstractSuperpackStepExecutor<MppPack.CheckNoActiveSession> {

    public CheckNoActiveSessionStepExecutor(ServiceProvider serviceProvider, ProgressListener progressListener,
                                            IntegerProgressListener detailProgressListener) {
        super(serviceProvider, progressListener, detailProgressListener);
    }

    @Override
    protected Class<MppPack.CheckNoActiveSession> getStepClass() {
        return MppPack.CheckNoActiveSession.class;
    }

    /**
     * The step carries no data that is read here. Only the session state decides the outcome.
     */
    @Override
    protected List<String> execute(MppPack.CheckNoActiveSession step, SuperpackFile superpackFile) throws PackImportOnBusinessException {
        // Throwing, instead of returning a problem, keeps every later step of the pack from
        // running.
        if (serviceProvider.hasOpenWorkSession()) {
            throw new PackImportOnBusinessException("an open work session exists; publish or reject it before importing the superpack");
        }
        return Collections.emptyList();
    }
}
