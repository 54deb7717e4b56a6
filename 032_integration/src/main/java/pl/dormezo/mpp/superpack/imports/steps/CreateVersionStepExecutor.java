/*
 * Makes sure the step's region and version exist in the current profile. It first looks the region
 * up by code and creates it with today's date if it is missing. It then looks up the version by
 * region id and number and imports a new version only when none is found. It always returns no
 * problems.
 */
package pl.dormezo.mpp.superpack.imports.steps;

import java.util.Collections;
import java.util.Date;
import java.util.List;

import pl.dormezo.mpp.imports.ProgressListener;
import pl.dormezo.mpp.mp.api.dto.region.RegionDto;
import pl.dormezo.mpp.mp.api.dto.region.RegionVersionDto;
import pl.dormezo.mpp.mp.service.region.RegionService;
import pl.dormezo.mpp.service.IntegerProgressListener;
import pl.dormezo.mpp.superpack.imports.ServiceProvider;
import pl.dormezo.mpp.superpack.imports.SuperpackFile;
import pl.dormezo.mpp.ui.administration.superpack.xml.MppPack;

/**
 * Creates the version of the region in the current profile, creating the region first when it is
 * missing; an existing version is left as it is.
 */
public class CreateVersionStepExecutor extends AbstractSuperpackStepExecutor<MppPack.CreateVersion> {

    public CreateVersionStepExecutor(ServiceProvider serviceProvider, ProgressListener progressListener,
                                     IntegerProgressListener detailProgressListener) {
        super(serviceProvider, progressListener, detailProgressListener);
    }

    @Override
    protected Class<MppPack.CreateVersion> getStepClass() {
        return MppPack.CreateVersion.class;
    }

    @Override
    protected List<String> execute(MppPack.CreateVersion step, SuperpackFile superpackFile) {
        RegionService regionService = serviceProvider.getRegionService();
        String profileCode = serviceProvider.getCurrentProfileCode();
        // Regions are looked up by code within the current profile only.
        RegionDto region = regionService.getByCode(step.getRegion(), profileCode);
        if (region == null) {
            RegionDto newRegion = new RegionDto(step.getRegion());
            newRegion.setProfileCode(profileCode);
            newRegion.setCreatedDate(new Date());
            regionService.save(newRegion, profileCode);
            // Reads the region back after saving it, because the id needed for the version lookup
            // is taken from the stored region, not from newRegion.
            region = regionService.getByCode(step.getRegion(), profileCode);
        }
        // Versions are matched by region id and version number only. A version with the same
        // number but a different description is kept unchanged.
        if (regionService.findVersionBy(region.getId(), step.getVersion()) == null) {
            RegionVersionDto version = new RegionVersionDto();
            version.setRegionId(region.getId());
            version.setRegionCode(region.getCode());
            version.setProfileCode(profileCode);
            version.setNumber(step.getVersion());
            version.setDescription(step.getDescription());
            version.setCreatedDate(new Date());
            regionService.importRegionVersion(version);
        }
        return Collections.emptyList();
    }
}
