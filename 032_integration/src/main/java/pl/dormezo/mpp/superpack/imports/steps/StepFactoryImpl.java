/*
 * Maps each step object read from a pack definition to a newly built executor for it. getExecutor
 * finds the step's kind from the simple name of the step's class, and then a switch calls one
 * protected factory method per kind. Subclasses override those methods to return other executors.
 * Every executor gets the same service provider and progress listeners held here, so state kept in
 * the provider, such as the current profile, carries from one step to the next.
 */
package pl.dormezo.mpp.superpack.imports.steps;

import pl.dormezo.mpp.imports.ProgressListener;
import pl.dormezo.mpp.service.IntegerProgressListener;
import pl.dormezo.mpp.superpack.PackSteps;
import pl.dormezo.mpp.superpack.imports.PackNodes;
import pl.dormezo.mpp.superpack.imports.ServiceProvider;

/**
 * Gives the executor of each kind of superpack step. Each call builds a new executor; all share
 * the service provider and the progress listeners. Subclasses swap executors for their own
 * variants.
 */
public class StepFactoryImpl {

    protected final ServiceProvider serviceProvider;
    protected final ProgressListener progressListener;
    protected final IntegerProgressListener detailProgressListener;
    protected final PackNodes packNodes;

    /**
     * Only stores the collaborators; no executor exists until getExecutor is called.
     */
    public StepFactoryImpl(ServiceProvider serviceProvider, ProgressListener progressListener,
                           IntegerProgressListener detailProgressListener, PackNodes packNodes) {
        this.serviceProvider = serviceProvider;
        this.progressListener = progressListener;
        this.detailProgressListener = detailProgressListener;
        this.packNodes = packNodes;
    }

    /**
     * The executor of a step of the pack definition.
     */
    public AbstractSuperpackStepExecutor<?> getExecutor(Object step) {
        // The kind comes from the simple class name, so an MppPack.SetProfile instance is looked
        // up as "SetProfile". A step class that PackSteps.fromName does not match fails here with
        // IllegalArgumentException, before the switch.
        PackSteps packStep = PackSteps.fromName(step.getClass().getSimpleName())
                .orElseThrow(() -> new IllegalArgumentException("unknown superpack step " + step.getClass().getName()));
        // Each case goes through its own protected method so a subclass can replace one executor
        // without changing this dispatch.
        switch (packStep) {
            case CHECK_NO_ACTIVE_SESSION:
                return getCheckNoActiveSessionStep();
            case CREATE_PROFILE:
                return getCreateProfileStep();
            case SET_PROFILE:
                return getSetProfileStep();
            case CREATE_VERSION:
                return getCreateVersionStep();
            case SET_VERSION:
                return getSetVersionStep();
            case SCHEDULE_VERSION:
                return getScheduleVersionStep();
            case LOAD_DOMAIN:
                return getLoadDomainStep();
            case LOAD_SANDBOX:
                return getLoadSandboxStep();
            case LOAD_FUNCTIONS:
                return getLoadFunctionsStep();
            case DELETE_FUNCTIONS:
                return getDeleteFunctionsStep();
            case LOAD_PARAMS:
                return getLoadParamsStep();
            case DELETE_PARAMS:
                return getDeleteParametersStep();
            case MULTILOAD_DOMAIN:
                return getMultiloadDomainStep();
            case MULTILOAD_FUNCTIONS:
                return getMultiloadFunctionsStep();
            case MULTILOAD_PARAMS:
                return getMultiloadParamsStep();
            // Reached only by a PackSteps constant that has no case above.
            default:
                throw new IllegalArgumentException("no executor for superpack step " + packStep);
        }
    }

    protected AbstractSuperpackStepExecutor<?> getCheckNoActiveSessionStep() {
        return new CheckNoActiveSessionStepExecutor(serviceProvider, progressListener, detailProgressListener);
    }

    /**
     * Unlike the others, this executor also receives a profile code, read when the factory method
     * runs, that is, when getExecutor is called for the step.
     */
    protected AbstractSuperpackStepExecutor<?> getCreateProfileStep() {
        return new CreateProfileStepExecutor(serviceProvider, progressListener, detailProgressListener,
                serviceProvider.getCurrentProfileCode());
    }

    protected AbstractSuperpackStepExecutor<?> getSetProfileStep() {
        return new SetProfileStepExecutor(serviceProvider, progressListener, detailProgressListener);
    }

    protected AbstractSuperpackStepExecutor<?> getCreateVersionStep() {
        return new CreateVersionStepExecutor(serviceProvider, progressListener, detailProgressListener);
    }

    protected AbstractSuperpackStepExecutor<?> getSetVersionStep() {
        return new SetVersionStepExecutor(serviceProvider, progressListener, detailProgressListener);
    }

    protected AbstractSuperpackStepExecutor<?> getScheduleVersionStep() {
        return new ScheduleVersionStepExecutor(serviceProvider, progressListener, detailProgressListener);
    }

    protected AbstractSuperpackStepExecutor<?> getLoadDomainStep() {
        return new LoadDomainStepExecutor(serviceProvider, progressListener, detailProgressListener);
    }

    /**
     * The loadSandbox step is served by the context executor.
     */
    protected AbstractSuperpackStepExecutor<?> getLoadSandboxStep() {
        return new LoadContextStepExecutor(serviceProvider, progressListener, detailProgressListener);
    }

    protected AbstractSuperpackStepExecutor<?> getLoadFunctionsStep() {
        return new LoadFunctionsStepExecutor(serviceProvider, progressListener, detailProgressListener);
    }

    protected AbstractSuperpackStepExecutor<?> getDeleteFunctionsStep() {
        return new DeleteFunctionsStepExecutor(serviceProvider, progressListener, detailProgressListener);
    }

    protected AbstractSuperpackStepExecutor<?> getLoadParamsStep() {
        return new LoadParamsStepExecutor(serviceProvider, progressListener, detailProgressListener);
    }

    protected AbstractSuperpackStepExecutor<?> getDeleteParametersStep() {
        return new DeleteParametersStepExecutor(serviceProvider, progressListener, detailProgressListener);
    }

    protected AbstractSuperpackStepExecutor<?> getMultiloadDomainStep() {
        return new MultiloadDomainStepExecutor(serviceProvider, progressListener, detailProgressListener);
    }

    protected AbstractSuperpackStepExecutor<?> getMultiloadFunctionsStep() {
        return new MultiloadFunctionsStepExecutor(serviceProvider, progressListener, detailProgressListener);
    }

    protected AbstractSuperpackStepExecutor<?> getMultiloadParamsStep() {
        return new MultiloadParamsStepExecutor(serviceProvider, progressListener, detailProgressListener);
    }
}
