package pl.dormezo.mpp.mp.api.dto.sxtd;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * A type an attribute can have: a simple engine type (definedByTordeTra) or a type of the model,
 * then with its id.
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
public class SandboxDataTypeDto implements Serializable {

    private static final long serialVersionUID = 1L;

    private String name;

    private boolean definedByTordeTra;

    private Integer sandboxTypeId;
}
