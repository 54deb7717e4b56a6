/*
 * Copies the pack's step list once and runs each step in turn through the executor that the step
 * factory supplies, so `setStepFactory` must be called before `execute`. One `PackImportStatus` is
 * shared by the run and by the interrupt and error setters, and it collects one entry per executed
 * step. A user interrupt is only noticed between steps. A step that throws gets a failed entry
 * first, and then the exception ends the run.
 */
package pl.dormezo.mpp.superpack.imports;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import pl.dormezo.mpp.superpack.PackSteps;
import pl.dormezo.mpp.superpack.imports.exceptions.PackImportOnBusinessException;
import pl.dormezo.mpp.superpack.imports.exceptions.PackImportOnSystemErrorException;
import pl.dormezo.mpp.superpack.imports.steps.AbstractSuperpackStepExecutor;
import pl.dormezo.mpp.superpack.imports.steps.StepFactoryImpl;
import pl.dormezo.mpp.ui.administration.superpack.xml.MppPack;

/**
 * The steps of a superpack being imported, run one after the other in the order of the pack,
 * with the status of each. A step that throws stops the run; the import status tells why.
 */
public class PackNodes {

    private static final Logger log = LoggerFactory.getLogger(PackNodes.class);

    /**
     * A copy of the pack's list taken in the constructor, so later changes to the pack's own list
     * are not seen here.
     */
    private final List<Serializable> steps;
    /**
     * The single status object shared by `execute`, `interrupt` and the error setters; callers
     * read it through `getImportStatus`.
     */
    private final PackImportStatus importStatus = new PackImportStatus();
    private StepFactoryImpl stepFactory;

    public PackNodes(MppPack pack) {
        this.steps = new ArrayList<>(pack.getCheckNoActiveSessionOrCreateProfileOrSetProfile());
        // The total is known before any step runs, so progress can be shown as done out of total.
        importStatus.setHowManySteps(steps.size());
    }

    /**
     * Whether the step (by the simple name of its class) loads data the pack carries.
     */
    public static boolean isImportAction(String stepName) {
        // A name that `PackSteps` does not know maps to false rather than failing.
        return PackSteps.fromName(stepName).map(PackSteps::isImportAction).orElse(false);
    }

    public void setStepFactory(StepFactoryImpl stepFactory) {
        this.stepFactory = stepFactory;
    }

    public List<Serializable> getSteps() {
        // A read-only view of the same list; any attempt to change it throws
        // `UnsupportedOperationException`.
        return Collections.unmodifiableList(steps);
    }

    public void execute(SuperpackFile superpackFile) throws PackImportOnSystemErrorException, PackImportOnBusinessException {
        if (stepFactory == null) {
            throw new IllegalStateException("no step factory set");
        }
        for (Serializable step : steps) {
            // The flag is checked only before each step, so a step already running is never cut
            // short. An interrupted run returns normally, and only the status tells it apart from
            // a finished one.
            if (importStatus.isInterruptedByUser()) {
                log.info("superpack import interrupted by the user");
                return;
            }
            // The simple class name labels this step's status entry.
            String stepName = step.getClass().getSimpleName();
            AbstractSuperpackStepExecutor<?> executor = stepFactory.getExecutor(step);
            try {
                List<String> problems = executor.executeStep(step, superpackFile);
                // An empty problem list counts as success. A non-empty list marks the step failed,
                // but the loop still goes on to the next step, because only a thrown exception
                // stops the run.
                importStatus.addStatus(problems.isEmpty()
                        ? PackImportStatus.StepStatus.succeeded(stepName)
                        : PackImportStatus.StepStatus.failed(stepName, problems));
            } catch (PackImportOnBusinessException | PackImportOnSystemErrorException e) {
                // The failed entry is recorded before rethrowing, so the status names the step
                // that stopped the import.
                importStatus.addStatus(PackImportStatus.StepStatus.failed(stepName, Collections.singletonList(e.getMessage())));
                throw e;
            } catch (RuntimeException e) {
                // `String.valueOf` turns a null message into the text "null" rather than putting a
                // null into the problem list.
                importStatus.addStatus(PackImportStatus.StepStatus.failed(stepName, Collections.singletonList(String.valueOf(e.getMessage()))));
                // Unchecked failures are wrapped so that callers handle only the two pack
                // exceptions; the original exception stays as the cause.
                throw new PackImportOnSystemErrorException("step " + stepName + " failed: " + e.getMessage(), e);
            }
        }
    }

    public void interrupt() {
        // Only sets the flag; `execute` acts on it at the next step boundary.
        importStatus.setInterruptedByUser();
    }

    public void setInterruptedBySystem(String message) {
        importStatus.setInterruptedBySystem(message);
    }

    public void setBusinessErrorOnPack(String message) {
        importStatus.setBusinessError(message);
    }

    public PackImportStatus getImportStatus() {
        return importStatus;
    }
}
