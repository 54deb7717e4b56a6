/*
 * Translates an export request into a SnapshotConfiguration keyed by SnapshotElement. Each part of
 * the request that is set adds one ElementConfiguration, and unset parts add nothing. The
 * request's profile codes go into the profile, domain, function and parameter configurations as a
 * ProfileFilter. Functions and parameters share filterConfiguration, which also adds their name
 * prefix, session and deletion settings.
 */
package pl.dormezo.mpp.integration.controller.converter;

import java.util.Arrays;
import java.util.List;

import org.springframework.stereotype.Component;

import pl.dormezo.hyperon.common.utils.configuration.SingleConfigurationItem;
import pl.dormezo.mpp.integration.model.snapshot.export.SnapshotExportConfigRequestDto;
import pl.dormezo.mpp.integration.model.snapshot.export.SnapshotExportConfigRequestDto.ElementFilterDto;
import pl.dormezo.mpp.snapshot.SnapshotElement;
import pl.dormezo.mpp.snapshot.configuration.exp.ElementConfiguration;
import pl.dormezo.mpp.snapshot.configuration.exp.SnapshotConfiguration;
import pl.dormezo.mpp.snapshot.configuration.exp.item.CanDeleteElementsConfigurationItem;
import pl.dormezo.mpp.snapshot.configuration.exp.item.ContextExportConfiguration;
import pl.dormezo.mpp.snapshot.configuration.exp.item.FromSessionFilter;
import pl.dormezo.mpp.snapshot.configuration.exp.item.ProfileFilter;
import pl.dormezo.mpp.snapshot.configuration.exp.item.StartWithCodeFilter;

/**
 * Builds the export configuration from an API request: one element configuration for each kind of
 * element the request asks for, each with the items that apply to it.
 */
@Component
public class SnapshotExportConfigRequestConverter {

    /**
     * For example, a request with domains true and parameters set, withContext null, tags false
     * and functions null yields only DOMAIN and PARAM entries.
     */
    public SnapshotConfiguration getSnapshotConfiguration(SnapshotExportConfigRequestDto request) {
        SnapshotConfiguration configuration = new SnapshotConfiguration();
        // Profiles are exported whenever withContext is non-null, whether it is true or false, and
        // the Boolean itself is handed to ContextExportConfiguration.
        if (request.getWithContext() != null) {
            ElementConfiguration profiles = new ElementConfiguration();
            profiles.addConfigurationItem(new ProfileFilter(request.getProfileCodes()));
            profiles.addConfigurationItem(new ContextExportConfiguration(request.getWithContext()));
            configuration.addConfiguration(SnapshotElement.PROFILE, profiles);
        }
        if (request.isDomains()) {
            ElementConfiguration domain = new ElementConfiguration();
            // Domains always get CanDeleteElementsConfigurationItem(false), whereas for functions
            // and parameters the request's removeElementsNotInSnapshot decides.
            domain.addApplicableConfigurationItems(Arrays.asList(
                    new ProfileFilter(request.getProfileCodes()),
                    new CanDeleteElementsConfigurationItem(false)), SnapshotElement.DOMAIN);
            configuration.addConfiguration(SnapshotElement.DOMAIN, domain);
        }
        if (request.isTags()) {
            // Tags get an empty configuration with no profile filter.
            configuration.addConfiguration(SnapshotElement.TAG, new ElementConfiguration());
        }
        if (request.getFunctions() != null) {
            configuration.addConfiguration(SnapshotElement.FUNCTION,
                    filterConfiguration(request, request.getFunctions(), SnapshotElement.FUNCTION));
        }
        if (request.getParameters() != null) {
            configuration.addConfiguration(SnapshotElement.PARAM,
                    filterConfiguration(request, request.getParameters(), SnapshotElement.PARAM));
        }
        return configuration;
    }

    /**
     * Builds the same four items for functions and parameters and takes the name prefix, the
     * active-session restriction and the removal flag from the per-element filter.
     */
    private ElementConfiguration filterConfiguration(SnapshotExportConfigRequestDto request, ElementFilterDto filter, SnapshotElement element) {
        List<SingleConfigurationItem<SnapshotElement>> items = Arrays.asList(
                new ProfileFilter(request.getProfileCodes()),
                new StartWithCodeFilter(filter.getNameStartsWith()),
                new FromSessionFilter(filter.isOnlyFromActiveSession()),
                new CanDeleteElementsConfigurationItem(filter.isRemoveElementsNotInSnapshot()));
        ElementConfiguration configuration = new ElementConfiguration();
        // The element kind is passed along with the items, as the domain branch does.
        configuration.addApplicableConfigurationItems(items, element);
        return configuration;
    }
}
