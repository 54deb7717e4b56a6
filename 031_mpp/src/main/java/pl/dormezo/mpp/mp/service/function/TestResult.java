package pl.dormezo.mpp.mp.service.function;

import java.util.ArrayList;
import java.util.List;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;
import pl.dormezo.mpp.mp.service.function.rhino.validator.ValidationMessage;

/**
 * The outcome of a test run of a function or script: what it printed, its messages, the value it
 * returned and whether it ran to the end.
 */
@Getter
@Setter
@ToString
public class TestResult {

    private String output = "";

    private final List<ValidationMessage> messages = new ArrayList<>();

    private Object functionResult;

    private boolean success;

    public void addMessage(ValidationMessage message) {
        messages.add(message);
    }
}
