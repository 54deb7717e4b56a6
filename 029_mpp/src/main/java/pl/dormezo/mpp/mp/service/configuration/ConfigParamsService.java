package pl.dormezo.mpp.mp.service.configuration;

import java.util.List;

import pl.dormezo.mpp.mp.api.dto.domain.ConfigParamsDto;

/**
 * The configuration parameters, edited as one list.
 */
public interface ConfigParamsService {

    List<ConfigParamsDto> getAll();

    /**
     * Makes the stored parameters exactly the given ones: missing ones are removed, changed ones
     * updated and new ones added, each change marked with the user and the time.
     */
    void saveAll(List<ConfigParamsDto> params, String userName);
}
