package pl.dormezo.mpp.integration.model.metadata;

import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * A function's head as the metadata API lists it, with the checksum of its body so a client can
 * tell whether its copy is current.
 */
@Data
@NoArgsConstructor
public class HyperonApiFunctionDto {

    private Integer id;

    private String code;

    private String type;

    private Integer regionId;

    private String version;

    private String checksum;
}
