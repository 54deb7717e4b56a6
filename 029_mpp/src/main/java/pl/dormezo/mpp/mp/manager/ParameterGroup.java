package pl.dormezo.mpp.mp.manager;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Objects;
import java.util.Optional;
import java.util.stream.Collectors;

import pl.dormezo.mpp.mp.api.dto.ParameterDto;
import pl.dormezo.mpp.mp.api.dto.region.RegionDto;

/**
 * All copies of the parameter with one code: the published heads (one global, or one per region
 * version of a single region) and the session copies.
 */
public class ParameterGroup {

    private final String code;

    private final List<ParameterDto> parameters;

    public ParameterGroup(String code, Collection<ParameterDto> parameters) {
        this.code = code;
        this.parameters = new ArrayList<>(parameters);
    }

    public String getCode() {
        return code;
    }

    public List<ParameterDto> getAll() {
        return new ArrayList<>(parameters);
    }

    /** The published copies that are not archived. */
    public Collection<ParameterDto> getHeads() {
        return parameters.stream().filter(p -> p.isHead() && !p.isArchive()).collect(Collectors.toList());
    }

    /** The published global copy. */
    public Optional<ParameterDto> getHead() {
        return getHeads().stream().filter(ParameterDto::isGlobalParameter).findFirst();
    }

    /** The region the published copies are attached to, when they are. */
    public Optional<RegionDto> getHeadRegion() {
        return getHeads().stream()
                .filter(p -> !p.isGlobalParameter())
                .findFirst()
                .map(p -> {
                    RegionDto region = p.getRegion() != null ? p.getRegion() : new RegionDto(p.getRegionCode());
                    if (region.getProfileCode() == null) {
                        region.setProfileCode(p.getProfileCode());
                    }
                    return region;
                });
    }

    /** The published copy attached to the version of the region; the global copy when no region is given. */
    public Optional<ParameterDto> getHead(RegionDto region, String versionNumber, String profileCode) {
        if (region == null) {
            return getHead();
        }
        return getHeads().stream()
                .filter(p -> !p.isGlobalParameter())
                .filter(p -> Objects.equals(p.getRegionCode(), region.getCode()))
                .filter(p -> Objects.equals(p.getRegionVersionNumber(), versionNumber))
                .filter(p -> profileCode == null || p.getProfileCode() == null || profileCode.equals(p.getProfileCode()))
                .findFirst();
    }
}
