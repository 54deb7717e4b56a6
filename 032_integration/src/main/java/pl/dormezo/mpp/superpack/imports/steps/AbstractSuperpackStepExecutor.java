package pl.dormezo.mpp.superpack.imports.steps;

import java.util.List;

import pl.dormezo.mpp.imports.ProgressListener;
import pl.dormezo.mpp.service.IntegerProgressListener;
import pl.dormezo.mpp.superpack.imports.ServiceProvider;
import pl.dormezo.mpp.superpack.imports.SuperpackFile;
import pl.dormezo.mpp.superpack.imports.exceptions.PackImportOnBusinessException;
import pl.dormezo.mpp.superpack.imports.exceptions.PackImportOnSystemErrorException;

/**
 * Runs one kind of superpack step (T, a step class of the pack definition). A step returns the
 * problems it met and carries on; a step that cannot be done at all stops the import by throwing.
 */
public abstract class AbstractSuperpackStepExecutor<T> {

    protected final ServiceProvider serviceProvider;
    protected final ProgressListener progressListener;
    protected final IntegerProgressListener detailProgressListener;

    protected AbstractSuperpackStepExecutor(ServiceProvider serviceProvider, ProgressListener progressListener,
                                            IntegerProgressListener detailProgressListener) {
        this.serviceProvider = serviceProvider;
        this.progressListener = progressListener;
        this.detailProgressListener = detailProgressListener;
    }

    protected abstract Class<T> getStepClass();

    protected abstract List<String> execute(T step, SuperpackFile superpackFile)
            throws PackImportOnBusinessException, PackImportOnSystemErrorException;

    public List<String> executeStep(Object step, SuperpackFile superpackFile)
            throws PackImportOnBusinessException, PackImportOnSystemErrorException {
        progressListener.nextFile(getStepClass().getSimpleName());
        return execute(getStepClass().cast(step), superpackFile);
    }
}
