/*
 * Builds the profile model that the snapshot export starts from. Both public methods run the same
 * JPA query for all profiles, ordered by code. getSnapshotProfileModel turns each profile into a
 * ProfileModel holding its active regions and, for each region, the versions not marked as
 * archive, while getProfileCodes keeps only the codes. The optional context definition comes from
 * a GmoSandboxService built over the "dataSource" DataSource, separate from the JPA entity
 * manager.
 */
package pl.dormezo.mpp.snapshot.job.exp;

import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.sql.DataSource;
import javax.transaction.Transactional;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.stereotype.Service;

import pl.dormezo.hyperon.persistence.exception.HyperonPersistenceException;
import pl.dormezo.hyperon.persistence.model.def.BundleDef;
import pl.dormezo.hyperon.persistence.sandbox.GmoSandboxDao;
import pl.dormezo.hyperon.persistence.sandbox.GmoSandboxService;
import pl.dormezo.mpp.domain.DomainProfile;
import pl.dormezo.mpp.domain.region.Region;
import pl.dormezo.mpp.domain.region.RegionVersion;
import pl.dormezo.mpp.snapshot.model.ProfileModel;
import pl.dormezo.mpp.snapshot.model.RegionModel;
import pl.dormezo.mpp.snapshot.model.RegionVersionModel;

@Service
class SnapshotProfileModelServiceImpl implements SnapshotProfileModelService {

    @PersistenceContext
    private EntityManager em;

    private GmoSandboxService contextService;

    @Autowired
    SnapshotProfileModelServiceImpl(@Qualifier(value = "dataSource") DataSource dataSource) {
        // The sandbox service and its DAO are created here with the qualified DataSource, not
        // injected as beans.
        this.contextService = new GmoSandboxService(new GmoSandboxDao(dataSource));
    }

    @Override
    @Transactional
    public Set<ProfileModel> getSnapshotProfileModel(boolean withContext) {
        // Running inside the transaction keeps the profiles managed while createModel walks from
        // them into regions and region versions.
        return getProfiles().stream()
                .map(input -> createModel(input, withContext))
                .collect(Collectors.toSet());
    }

    @Override
    @Transactional
    public Set<String> getProfileCodes() {
        return getProfiles().stream()
                .map(DomainProfile::getCode)
                .collect(Collectors.toSet());
    }

    private List<DomainProfile> getProfiles() {
        return em.createQuery("select p from DomainProfile p order by p.code", DomainProfile.class)
                .getResultList();
    }

    private ProfileModel createModel(DomainProfile profile, boolean withContext) {
        final ProfileModel result = new ProfileModel(profile.getCode());
        // When withContext is false the context definition is never set, so the sandbox database
        // is not queried.
        if (withContext) {
            result.setContextDefinition(createContextDefinition(profile));
        }
        for (Region region : profile.getActiveProfileRegions()) {
            result.addRegion(createModel(region));
        }
        return result;
    }

    private BundleDef createContextDefinition(DomainProfile profile) {
        try {
            // A HyperonPersistenceException is swallowed and the profile keeps a null context
            // definition, so a profile whose definition cannot be read does not stop the model
            // from being built.
            return contextService.getDefinition(profile.getCode(), true, true);
        } catch (HyperonPersistenceException e) {
            return null;
        }
    }

    private RegionModel createModel(Region region) {
        final RegionModel result = new RegionModel(region.getId(), region.getCode());
        for (RegionVersion regionVersion : region.getRegionVersions()) {
            // Archived versions are left out, so a region whose versions are all archived still
            // appears in the model, with no versions.
            if (!regionVersion.isArchive()) {
                result.addRegionVersion(createModel(regionVersion));
            }
        }
        return result;
    }

    private RegionVersionModel createModel(RegionVersion regionVersion) {
        return new RegionVersionModel(regionVersion.getNumber());
    }
}
