package pl.dormezo.mpp.mp.api.dto;

import java.io.Serializable;

import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * A level (column) of a parameter's matrix: its code, label, data type and position.
 */
@Data
@NoArgsConstructor
public class ParameterLevelDto implements Serializable {

    private static final long serialVersionUID = 1L;

    private Integer id;

    private String code;

    private String label;

    private String type;

    private int index;
}
