package pl.dormezo.mpp.mp.api.dto.sxtd;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * A type an attribute can have: a simple engine type (definedByTordeTra) or a type of the model,
 * then with its id.
 */
@Data
@NoArgsConstructor
public class SandboxDataTypeDto implements Serializable {

    private static final long serialVersionUID = 1L;

    private String name;

    private boolean definedByTordeTra;

    private Integer sandboxTypeId;

    /** The names of the properties an attribute of this (simple) type may set, such as a format. */
    private List<String> propertyNames = new ArrayList<>();

    public SandboxDataTypeDto(String name, boolean definedByTordeTra, Integer sandboxTypeId) {
        this.name = name;
        this.definedByTordeTra = definedByTordeTra;
        this.sandboxTypeId = sandboxTypeId;
    }
}
