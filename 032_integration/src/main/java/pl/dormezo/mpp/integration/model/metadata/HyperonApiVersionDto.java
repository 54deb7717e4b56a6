package pl.dormezo.mpp.integration.model.metadata;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * A region version: its id and number.
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
public class HyperonApiVersionDto {

    private Integer id;

    private String number;
}
