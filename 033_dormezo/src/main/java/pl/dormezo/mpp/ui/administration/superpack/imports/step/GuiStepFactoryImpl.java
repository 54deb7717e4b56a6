/*
 * Step factory for superpack imports started from the GUI. Each overridden getter returns a
 * GUI-aware executor in place of the base factory's default for that step. All of them are built
 * from the same three inherited fields: the service provider, the overall progress listener and
 * the detail progress listener. The provider is downcast to GuiServiceProvider in every getter.
 * Pack nodes are only passed on to the base factory.
 */
package pl.dormezo.mpp.ui.administration.superpack.imports.step;

import pl.dormezo.mpp.imports.ProgressListener;
import pl.dormezo.mpp.service.IntegerProgressListener;
import pl.dormezo.mpp.superpack.imports.PackNodes;
import pl.dormezo.mpp.superpack.imports.steps.AbstractSuperpackStepExecutor;
import pl.dormezo.mpp.superpack.imports.steps.StepFactoryImpl;
import pl.dormezo.mpp.ui.administration.superpack.imports.GuiServiceProvider;

public class GuiStepFactoryImpl extends StepFactoryImpl {
    /**
     * Taking GuiServiceProvider rather than the base provider type is what lets the downcasts in
     * the getters succeed, as long as the inherited field holds the object passed here.
     */
    public GuiStepFactoryImpl(GuiServiceProvider serviceProvider, ProgressListener progressListener, IntegerProgressListener detailProgressListener, PackNodes packNodes) {
        super(serviceProvider, progressListener, detailProgressListener, packNodes);
    }

    @Override
    protected AbstractSuperpackStepExecutor<?> getSetProfileStep() {
        return new SetProfileWithEventStepExecutor((GuiServiceProvider) serviceProvider, progressListener, detailProgressListener);
    }

    @Override
    protected AbstractSuperpackStepExecutor<?> getCreateProfileStep() {
        // This executor fires a reload-domain-profiles event after adding the profile, so profile
        // lists shown in the GUI pick up the new entry.
        return new CreateProfileWithEventStepExecutor((GuiServiceProvider) serviceProvider, progressListener, detailProgressListener);
    }

    @Override
    protected AbstractSuperpackStepExecutor<?> getLoadDomainStep() {
        return new LoadDomainStepExecutorGuiAware((GuiServiceProvider) serviceProvider, progressListener, detailProgressListener);
    }

    @Override
    protected AbstractSuperpackStepExecutor<?> getLoadFunctionsStep() {
        return new LoadFunctionsStepExecutorGuiAware((GuiServiceProvider) serviceProvider, progressListener, detailProgressListener);
    }

    @Override
    protected AbstractSuperpackStepExecutor<?> getCreateVersionStep() {
        return new CreateVersionStepExecutorGuiAware((GuiServiceProvider) serviceProvider, progressListener, detailProgressListener);
    }

    @Override
    protected AbstractSuperpackStepExecutor<?> getSetVersionStep() {
        return new SetVersionStepExecutorGuiAware((GuiServiceProvider) serviceProvider, progressListener, detailProgressListener);
    }

    @Override
    protected AbstractSuperpackStepExecutor<?> getScheduleVersionStep() {
        return new ScheduleVersionStepExecutorGuiAware((GuiServiceProvider) serviceProvider, progressListener, detailProgressListener);
    }

    @Override
    protected AbstractSuperpackStepExecutor<?> getLoadSandboxStep() {
        // The sandbox-loading step is served by the context-loading executor.
        return new LoadContextStepExecutorGuiAware((GuiServiceProvider) serviceProvider, progressListener, detailProgressListener);
    }

    @Override
    protected AbstractSuperpackStepExecutor<?> getDeleteParametersStep() {
        // The delete and multiload getters below follow the same pattern, with one GUI-aware
        // executor per step.
        return new DeleteParametersStepExecutorGuiAware( (GuiServiceProvider) serviceProvider, progressListener, detailProgressListener);
    }

    @Override
    protected AbstractSuperpackStepExecutor<?> getMultiloadParamsStep() {
        return new MultiloadParamsStepExecutorGuiAware( (GuiServiceProvider) serviceProvider, progressListener, detailProgressListener);
    }

    @Override
    protected AbstractSuperpackStepExecutor<?> getMultiloadFunctionsStep() {
        return new MultiloadFunctionsStepExecutorGuiAware( (GuiServiceProvider) serviceProvider, progressListener, detailProgressListener);
    }

    @Override
    protected AbstractSuperpackStepExecutor<?> getMultiloadDomainStep() {
        return new MultiloadDomainStepExecutorGuiAware((GuiServiceProvider) serviceProvider, progressListener, detailProgressListener);
    }

}
