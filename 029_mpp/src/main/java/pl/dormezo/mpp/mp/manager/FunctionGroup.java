package pl.dormezo.mpp.mp.manager;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Objects;
import java.util.Optional;
import java.util.stream.Collectors;

import pl.dormezo.mpp.mp.api.dto.function.FunctionDto;
import pl.dormezo.mpp.mp.api.dto.region.RegionDto;

/**
 * All copies of the function with one code: the published heads (one global, or one per region
 * version of a single region) and the session copies.
 */
public class FunctionGroup {

    private final String code;

    private final List<FunctionDto> functions;

    public FunctionGroup(String code, Collection<FunctionDto> functions) {
        this.code = code;
        this.functions = new ArrayList<>(functions);
    }

    public String getCode() {
        return code;
    }

    public List<FunctionDto> getAll() {
        return new ArrayList<>(functions);
    }

    /** The published copies that are not archived. */
    public Collection<FunctionDto> getHeads() {
        return functions.stream().filter(p -> p.isHead() && !p.isArchive()).collect(Collectors.toList());
    }

    /** The published global copy. */
    public Optional<FunctionDto> getHead() {
        return getHeads().stream().filter(FunctionDto::isGlobalFunction).findFirst();
    }

    /** The region the published copies are attached to, when they are. */
    public Optional<RegionDto> getHeadRegion() {
        return getHeads().stream()
                .filter(p -> !p.isGlobalFunction())
                .findFirst()
                .map(p -> {
                    RegionDto region = p.getRegion() != null ? p.getRegion() : new RegionDto(p.getRegionCode());
                    if (region.getProfileCode() == null) {
                        region.setProfileCode(p.getProfileCode());
                    }
                    return region;
                });
    }

    /** The published copy attached to the version of the region. */
    public Optional<FunctionDto> getHead(RegionDto region, String versionNumber, String profileCode) {
        return getHeads().stream()
                .filter(p -> !p.isGlobalFunction())
                .filter(p -> Objects.equals(p.getRegionCode(), region.getCode()))
                .filter(p -> Objects.equals(p.getRegionVersionNumber(), versionNumber))
                .filter(p -> profileCode == null || p.getProfileCode() == null || profileCode.equals(p.getProfileCode()))
                .findFirst();
    }
}
