package pl.dormezo.mpp.mp.context;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;
import pl.dormezo.mpp.mp.context.evaluation.PropertyEvaluationStatus;

/**
 * A context property read during an evaluation, with how it turned out.
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
public class TrackedProperty implements Serializable {

    private static final long serialVersionUID = 1L;

    private ContextProperty property;

    private PropertyEvaluationStatus status;
}
