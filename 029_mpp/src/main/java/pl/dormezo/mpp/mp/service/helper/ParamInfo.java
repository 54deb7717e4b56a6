package pl.dormezo.mpp.mp.service.helper;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.ToString;
import pl.dormezo.mpp.mp.api.dto.ParameterDto;
import pl.dormezo.mpp.mp.api.dto.region.RegionVersionDto;

/**
 * A parameter prepared for a move or a copy: the id of the source parameter, the temporary copy
 * made from it, and the region version the copy is meant for (null for a global copy).
 */
@Getter
@ToString
@AllArgsConstructor
public class ParamInfo {

    private final int sourceId;

    private final ParameterDto temporaryParameter;

    private final RegionVersionDto targetVersion;
}
