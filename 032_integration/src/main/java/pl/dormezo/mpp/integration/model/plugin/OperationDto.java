package pl.dormezo.mpp.integration.model.plugin;

import lombok.Data;
import lombok.NoArgsConstructor;

import pl.dormezo.mpp.mp.api.dto.worksession.MpElementType;

/**
 * One pushed change: what is done (op) to which kind of element (type). Create and update carry
 * the element in value; delete names the element by id.
 */
@Data
@NoArgsConstructor
public class OperationDto {

    public enum Operation {
        CREATE,
        UPDATE,
        DELETE
    }

    private Operation op;

    private MpElementType type;

    private int id;

    private FunctionValue value;
}
