/*
 * Handles a setVersion step by checking that the named region has the named version in the current
 * profile. It then records that version as the importing user's choice for the region through the
 * service provider. Nothing is created here, so a new version needs a createVersion step earlier
 * in the pack.
 */
package pl.dormezo.mpp.superpack.imports.steps;

import java.util.Collections;
import java.util.List;

import pl.dormezo.mpp.imports.ProgressListener;
import pl.dormezo.mpp.mp.api.dto.region.RegionDto;
import pl.dormezo.mpp.service.IntegerProgressListener;
import pl.dormezo.mpp.superpack.imports.ServiceProvider;
import pl.dormezo.mpp.superpack.imports.SuperpackFile;
import pl.dormezo.mpp.superpack.imports.exceptions.PackImportOnBusinessException;
import pl.dormezo.mpp.ui.administration.superpack.xml.MppPack;

/**
 * Makes the version of the region the one the importing user works with; both must exist in the
 * current profile.
 */
public class SetVersionStepExecutor extends AbstractSuperpackStepExecutor<MppPack.SetVersion> {

    public SetVersionStepExecutor(ServiceProvider serviceProvider, ProgressListener progressListener,
                                  IntegerProgressListener detailProgressListener) {
        super(serviceProvider, progressListener, detailProgressListener);
    }

    @Override
    protected Class<MppPack.SetVersion> getStepClass() {
        return MppPack.SetVersion.class;
    }

    @Override
    protected List<String> execute(MppPack.SetVersion step, SuperpackFile superpackFile) throws PackImportOnBusinessException {
        String profileCode = serviceProvider.getCurrentProfileCode();
        RegionDto region = serviceProvider.getRegionService().getByCode(step.getRegion(), profileCode);
        // The || keeps findVersionBy from running with a null region; either miss gives the same
        // message naming the profile.
        if (region == null || serviceProvider.getRegionService().findVersionBy(region.getId(), step.getVersion()) == null) {
            throw new PackImportOnBusinessException("version " + step.getVersion() + " of region " + step.getRegion()
                    + " does not exist in profile " + profileCode);
        }
        // Passes the step's region code and version text as written in the pack, not the ids found
        // above.
        serviceProvider.setUserVersion(profileCode, step.getRegion(), step.getVersion());
        return Collections.emptyList();
    }
}
