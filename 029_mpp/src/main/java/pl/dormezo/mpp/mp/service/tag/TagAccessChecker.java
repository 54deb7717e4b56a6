/*
 * Decides, per profile, whether a new parameter or function should get the profile's default tag.
 * It reads the profile's configuration through the DAO.
 */
package pl.dormezo.mpp.mp.service.tag;

import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Transactional;

import pl.dormezo.mpp.dao.domain.DomainProfileDao;
import pl.dormezo.mpp.domain.ProfileConfiguration;

/**
 * Reads a profile's tag settings: whether new parameters and functions get the profile's default
 * tag.
 */
@Component
public class TagAccessChecker {

    private final DomainProfileDao profileDao;

    public TagAccessChecker(DomainProfileDao profileDao) {
        this.profileDao = profileDao;
    }

    @Transactional(readOnly = true)
    public boolean canUseTagForNewParameterInProfile(String profileCode) {
        // This is true only when the code is non-null, the profile and its configuration exist,
        // the parameter flag is set and the default tag is non-empty.
        return configuration(profileCode) != null && configuration(profileCode).isAddTagAutomaticallyToNewParameters()
                && hasDefaultTag(configuration(profileCode));
    }

    @Transactional(readOnly = true)
    public boolean canUseTagForNewFunctionInProfile(String profileCode) {
        return configuration(profileCode) != null && configuration(profileCode).isAddTagAutomaticallyToNewFunctions()
                && hasDefaultTag(configuration(profileCode));
    }

    private boolean hasDefaultTag(ProfileConfiguration configuration) {
        // An empty string counts as no default tag, but whitespace alone counts as one because
        // isEmpty is used.
        return configuration.getDefaultTag() != null && !configuration.getDefaultTag().isEmpty();
    }

    private ProfileConfiguration configuration(String profileCode) {
        // A null code returns null without querying. A missing profile or one without a
        // configuration also yields null.
        return profileCode == null ? null
                : profileDao.findByCodeWithDetails(profileCode).map(p -> p.getProfileConfiguration()).orElse(null);
    }
}
