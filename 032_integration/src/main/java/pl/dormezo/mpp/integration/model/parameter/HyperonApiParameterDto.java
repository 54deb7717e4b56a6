package pl.dormezo.mpp.integration.model.parameter;

import java.util.ArrayList;
import java.util.List;

import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * Metadata of one parameter: where it lives and the levels its entries have.
 */
@Data
@NoArgsConstructor
public class HyperonApiParameterDto {

    private Integer id;

    private String code;

    private String profile;

    private String region;

    private String version;

    private int levelCount;

    private List<HyperonApiParameterLevelDto> levels = new ArrayList<>();
}
