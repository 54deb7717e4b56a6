package pl.dormezo.mpp.mp.api.dto;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * A row of a parameter's matrix: its id and its values, one per level, in level order.
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
public class ParameterEntryDto implements Serializable {

    private static final long serialVersionUID = 1L;

    private Integer id;

    private String[] row;
}
