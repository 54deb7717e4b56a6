/*
 * Prefetch strategy whose code list is fetched from the parameter DAO on each prefetch call, using
 * the profile-to-regions map it was given. The codes then run through the base class loop.
 */
package pl.dormezo.hyperon.runtime.prefetch;

import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import pl.dormezo.hyperon.runtime.dao.ParameterJdbcDao;

public class ParametersByRegionsPrefetchStrategy extends AbstractPrefetchStrategy {

    private static final Logger log = LoggerFactory.getLogger(ParametersByRegionsPrefetchStrategy.class);
    private final ParameterJdbcDao parameterJdbcDao;
    /**
     * Passed unchanged to the DAO on each getCodes call.
     */
    private final Map<String, List<String>> profileToRegions;

    public ParametersByRegionsPrefetchStrategy(Initializer initializer, ParameterJdbcDao parameterJdbcDao, Map<String, List<String>> profileToRegions) {
        super(initializer);
        this.parameterJdbcDao = parameterJdbcDao;
        this.profileToRegions = profileToRegions;
    }

    @Override
    protected List<String> getCodes() {
        return parameterJdbcDao.getNamesByRegionsInProfiles(profileToRegions);
    }
}
