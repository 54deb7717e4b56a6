package pl.dormezo.mpp.mp.context.evaluation;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import pl.dormezo.mpp.mp.context.ContextProperty;
import pl.dormezo.mpp.mp.context.TrackedProperty;

/**
 * What an evaluation reported: its messages, in order, and the context properties it read, with
 * how each turned out.
 */
public class EvaluationResult implements Serializable {

    private static final long serialVersionUID = 1L;

    private final List<EvaluationMessage> messages = new ArrayList<>();

    private final List<TrackedProperty> trackedProperties = new ArrayList<>();

    public List<EvaluationMessage> getMessages() {
        return messages;
    }

    public List<TrackedProperty> getTrackedProperties() {
        return trackedProperties;
    }

    /**
     * INVALID when an error was reported or a property read was missing or invalid, else OK.
     */
    public EvaluationStatus getStatus() {
        boolean error = messages.stream().anyMatch(m -> m.getType() == EvaluationMessageType.ERROR);
        boolean badProperty = trackedProperties.stream().anyMatch(p -> p.getStatus() != PropertyEvaluationStatus.OK);
        return error || badProperty ? EvaluationStatus.INVALID : EvaluationStatus.OK;
    }

    public void addMessage(EvaluationMessageType type, String message) {
        messages.add(new EvaluationMessage(type, message));
    }

    public void addError(String message) {
        addMessage(EvaluationMessageType.ERROR, message);
    }

    public void addWarning(String message) {
        addMessage(EvaluationMessageType.WARN, message);
    }

    public void addInfo(String message) {
        addMessage(EvaluationMessageType.INFO, message);
    }

    public void addDebug(String message) {
        addMessage(EvaluationMessageType.DEBUG, message);
    }

    /**
     * Records a property read; a property already recorded under the same name keeps its first
     * record.
     */
    public void trackProperty(ContextProperty property, PropertyEvaluationStatus status) {
        boolean known = trackedProperties.stream().anyMatch(p -> p.getProperty().getName().equals(property.getName()));
        if (!known) {
            trackedProperties.add(new TrackedProperty(property, status));
        }
    }
}
