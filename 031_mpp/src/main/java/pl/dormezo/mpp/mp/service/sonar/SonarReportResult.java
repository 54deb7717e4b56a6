package pl.dormezo.mpp.mp.service.sonar;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * The report of a code check: the findings in the order they were found; valid when none of them
 * is an error.
 */
@Data
@NoArgsConstructor
public class SonarReportResult implements Serializable {

    private static final long serialVersionUID = 1L;

    private static final String ERROR = "ERROR";

    private List<SonarValidationMessage> messages = new ArrayList<>();

    public void addMessage(SonarValidationMessage message) {
        messages.add(message);
    }

    public boolean isValid() {
        return messages.stream().noneMatch(m -> ERROR.equals(m.getValidationResult()));
    }
}
