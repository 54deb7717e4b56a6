package pl.dormezo.mpp.mp.context.evaluation;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * A message reported during an evaluation, with its level.
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
public class EvaluationMessage implements Serializable {

    private static final long serialVersionUID = 1L;

    private EvaluationMessageType type;

    private String message;
}
