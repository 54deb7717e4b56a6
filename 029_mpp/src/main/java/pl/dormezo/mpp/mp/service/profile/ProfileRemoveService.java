package pl.dormezo.mpp.mp.service.profile;

/**
 * Removes a profile with everything in it.
 */
public interface ProfileRemoveService {

    /**
     * Deletes the profile's parameters, functions and domain elements through a work session
     * (published at the end, rejected on failure), then its domain types, context types and
     * regions, and the profile.
     */
    void removeProfileWithAllRelatedElements(String profileCode);
}
