package pl.dormezo.mpp.mp.facade.task;

import java.util.ArrayList;
import java.util.List;

import lombok.Getter;
import lombok.Setter;
import pl.dormezo.mpp.mp.api.dto.ParameterDto;
import pl.dormezo.mpp.mp.api.dto.region.RegionVersionDto;
import pl.dormezo.mpp.mp.service.helper.ParamInfo;

/**
 * The state of a region version clone: the source and the new version, the parameters of the
 * source, the temporary copies prepared from them and the parameters created in the new version.
 */
@Getter
@Setter
public class CloneRegionVersionTask {

    private final RegionVersionDto source;

    private final RegionVersionDto target;

    private List<ParameterDto> sourceParameters = new ArrayList<>();

    private List<ParamInfo> temporaryParameters = new ArrayList<>();

    private List<ParameterDto> targetParameters = new ArrayList<>();

    public CloneRegionVersionTask(RegionVersionDto source, RegionVersionDto target) {
        this.source = source;
        this.target = target;
    }

    @Override
    public String toString() {
        return "CloneRegionVersionTask[" + source.getFullName() + " -> " + target.getFullName() + ", parameters="
                + sourceParameters.size() + ", cloned=" + targetParameters.size() + "]";
    }
}
