/*
 * Creates the profile named by the step's code, with the step's description, when no profile with
 * that code exists. If one already exists, it only logs that and changes nothing. In both cases
 * the step reports no problems.
 */
package pl.dormezo.mpp.superpack.imports.steps;

import java.util.Collections;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import pl.dormezo.mpp.imports.ProgressListener;
import pl.dormezo.mpp.mp.api.dto.domain.DomainProfileDto;
import pl.dormezo.mpp.service.IntegerProgressListener;
import pl.dormezo.mpp.superpack.imports.ServiceProvider;
import pl.dormezo.mpp.superpack.imports.SuperpackFile;
import pl.dormezo.mpp.ui.administration.superpack.xml.MppPack;

/**
 * Creates the step's profile unless it exists; an existing profile is left as it is. The
 * importing user stays in the profile they work in (profileCode).
 */
public class CreateProfileStepExecutor extends AbstractSuperpackStepExecutor<MppPack.CreateProfile> {

    private static final Logger log = LoggerFactory.getLogger(CreateProfileStepExecutor.class);

    /**
     * Used only in the log message. Nothing here switches the user to the new profile.
     */
    protected final String profileCode;
    /**
     * Holds the step being executed so that addProfile, which takes no arguments and may be
     * overridden, can read its code and description. It is set at the start of execute, so it is
     * only valid during or after that call.
     */
    protected MppPack.CreateProfile step;

    public CreateProfileStepExecutor(ServiceProvider serviceProvider, ProgressListener progressListener,
                                     IntegerProgressListener detailProgressListener, String profileCode) {
        super(serviceProvider, progressListener, detailProgressListener);
        this.profileCode = profileCode;
    }

    @Override
    protected Class<MppPack.CreateProfile> getStepClass() {
        return MppPack.CreateProfile.class;
    }

    @Override
    protected List<String> execute(MppPack.CreateProfile step, SuperpackFile superpackFile) {
        this.step = step;
        // Existence is checked by code alone, so a profile with the same code and a different
        // description is kept unchanged.
        if (serviceProvider.getDomainProfileService().exists(step.getCode())) {
            log.info("profile {} exists, not created", step.getCode());
        } else {
            addProfile();
        }
        return Collections.emptyList();
    }

    /**
     * Saves a new profile built only from the step's code and description. It relies on execute
     * having set the step field beforehand.
     */
    protected void addProfile() {
        DomainProfileDto profile = new DomainProfileDto();
        profile.setCode(step.getCode());
        profile.setDescription(step.getDescription());
        serviceProvider.getDomainProfileService().save(profile);
        log.info("profile {} created while working in profile {}", step.getCode(), profileCode);
    }
}
