/*
 * Shared record of a superpack import: step runners write to it and a progress view reads from it.
 * Every method of the outer class is synchronized on the instance, so threads see consistent
 * values. StepStatus objects themselves are not synchronized. The import counts as succeeded only
 * when it was not interrupted, has no business error, and every recorded step succeeded.
 */
package pl.dormezo.mpp.superpack.imports;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Progress and outcome of a superpack import: the status of each step run so far, the number of
 * steps of the pack, and why the import stopped early, if it did.
 */
public class PackImportStatus {

    private final List<StepStatus> statuses = new ArrayList<>();
    /**
     * Set from outside; it is not derived from the statuses.
     */
    private int howManySteps;
    private boolean interruptedBySystem;
    private boolean interruptedByUser;
    private String systemMessage;
    private String businessError;

    public synchronized void addStatus(StepStatus status) {
        statuses.add(status);
    }

    public synchronized List<StepStatus> getStatuses() {
        // Returns a copy, so later additions do not change a list already handed out.
        return Collections.unmodifiableList(new ArrayList<>(statuses));
    }

    public synchronized int getHowManySteps() {
        return howManySteps;
    }

    public synchronized void setHowManySteps(int howManySteps) {
        this.howManySteps = howManySteps;
    }

    public synchronized int getHowManyExecuted() {
        // Counts the recorded statuses, failed ones included.
        return statuses.size();
    }

    public synchronized boolean isInterruptedBySystem() {
        return interruptedBySystem;
    }

    public synchronized void setInterruptedBySystem(String systemMessage) {
        this.interruptedBySystem = true;
        // Sets the flag and stores the message in one synchronized step.
        this.systemMessage = systemMessage;
    }

    public synchronized boolean isInterruptedByUser() {
        return interruptedByUser;
    }

    public synchronized void setInterruptedByUser() {
        this.interruptedByUser = true;
    }

    public synchronized String getSystemMessage() {
        return systemMessage;
    }

    public synchronized String getBusinessError() {
        return businessError;
    }

    public synchronized void setBusinessError(String businessError) {
        this.businessError = businessError;
    }

    public synchronized boolean isSucceed() {
        return !interruptedBySystem && !interruptedByUser && businessError == null
                && statuses.stream().allMatch(StepStatus::isSucceed);
    }

    /**
     * Outcome of one step: succeeded, or the problems it met.
     */
    public static class StepStatus {

        private final String stepName;
        /**
         * An empty problem list means the step succeeded.
         */
        private final List<String> problems = new ArrayList<>();

        public StepStatus(String stepName) {
            this.stepName = stepName;
        }

        public static StepStatus succeeded(String stepName) {
            return new StepStatus(stepName);
        }

        public static StepStatus failed(String stepName, List<String> problems) {
            StepStatus status = new StepStatus(stepName);
            // The given problems are copied in, so later changes to that list do not affect this
            // status. A failed status built from an empty list still reports success.
            status.problems.addAll(problems);
            return status;
        }

        public String getStepName() {
            return stepName;
        }

        public boolean isSucceed() {
            return problems.isEmpty();
        }

        public void addProblem(String problem) {
            problems.add(problem);
        }

        public List<String> getProblems() {
            // A read-only view; problems added later show through it.
            return Collections.unmodifiableList(problems);
        }

        public String getProblemsString() {
            // For example, problems [a, b] give "a; b", and no problems give an empty string.
            return String.join("; ", problems);
        }
    }
}
