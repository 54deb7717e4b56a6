package pl.dormezo.mpp.integration.service;

import java.util.List;

import pl.dormezo.mpp.integration.model.metadata.HyperonApiFunctionDto;
import pl.dormezo.mpp.integration.model.metadata.HyperonApiRegionDto;

/**
 * Lists what a remote client may address: profiles, their regions with versions, and functions.
 */
public interface MetadataApiService {

    List<String> getProfiles();

    List<HyperonApiRegionDto> getRegions();

    List<HyperonApiFunctionDto> getFunctions();
}
