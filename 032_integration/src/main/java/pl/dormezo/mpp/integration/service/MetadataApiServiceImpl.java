/*
 * Serves profile codes, regions with their non-archived versions, and function summaries with
 * checksums. getProfiles reads DTOs from DomainProfileService. getRegions loads every
 * DomainProfile through the EntityManager and walks its regions and versions inside one
 * transaction. getFunctions converts every head function while a work session is bound by
 * WorkSessionBinder, and stamps each one with a checksum from FunctionChecksumHelper.
 */
package pl.dormezo.mpp.integration.service;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

import pl.dormezo.hyperon.common.utils.LoginHelper;
import pl.dormezo.mpp.domain.DomainProfile;
import pl.dormezo.mpp.domain.region.Region;
import pl.dormezo.mpp.domain.region.RegionVersion;
import pl.dormezo.mpp.integration.model.metadata.HyperonApiFunctionDto;
import pl.dormezo.mpp.integration.model.metadata.HyperonApiRegionDto;
import pl.dormezo.mpp.integration.model.metadata.HyperonApiVersionDto;
import pl.dormezo.mpp.mp.api.dto.domain.DomainProfileDto;
import pl.dormezo.mpp.mp.api.dto.function.FunctionDto;
import pl.dormezo.mpp.mp.api.helper.FunctionChecksumHelper;
import pl.dormezo.mpp.mp.service.domain.DomainProfileService;
import pl.dormezo.mpp.mp.service.parameterization.ParameterizationService;
import pl.dormezo.mpp.mp.service.worksession.WorkSessionBinder;

@Service
public class MetadataApiServiceImpl implements MetadataApiService {

	private static final Logger log = LoggerFactory.getLogger(MetadataApiServiceImpl.class);

	@Autowired
	private DomainProfileService domainProfileService;
	@Autowired
	private WorkSessionBinder workSessionBinder;
	@Autowired
	private ParameterizationService<FunctionDto> functionService;
	@PersistenceContext
	private EntityManager em;

	@Override
	public List<String> getProfiles() {
		// Codes come back in the order getAll returns them, and duplicate codes are kept.
		List<DomainProfileDto> all = domainProfileService.getAll();
		List<String> codes = new ArrayList<>();
		for (DomainProfileDto dto : all) {
			codes.add(dto.getCode());
		}
		return codes;
	}

	@Override
	@Transactional
	public List<HyperonApiRegionDto> getRegions() {
		List<HyperonApiRegionDto> regions = new ArrayList<>();
		// The regions and versions of each profile are read while the transaction opened by
		// @Transactional is still active.
		List<DomainProfile> profiles = em.createQuery("select p from DomainProfile p", DomainProfile.class).getResultList();
		for (DomainProfile p : profiles) {
			String profileCode = p.getCode();
			for (Region r : p.getActiveProfileRegions()) {
				HyperonApiRegionDto region = new HyperonApiRegionDto(r.getId(), r.getCode());
				region.setProfile(profileCode);
				// The first version in the list is the default, even if it is archived. A later
				// non-archived active version overrides it, and if several are active the last one
				// wins. Example: versions [1 archived, 2 active, 3] give active version 2; a list
				// holding only archived version 1 gives active version 1 with no versions listed.
				if (!r.getRegionVersions().isEmpty()) {
					region.setActiveVersion(r.getRegionVersions().get(0).getNumber());
				}
				for (RegionVersion rv : r.getRegionVersions()) {
					// Archived versions are left out of the version list, yet one of them can
					// still be the default active version set above.
					if (!rv.isArchive()) {
						region.addVersion(new HyperonApiVersionDto(rv.getId(), rv.getNumber()));
						if (rv.isActive()) {
							region.setActiveVersion(rv.getNumber());
						}
					}
				}
				regions.add(region);
			}
		}
		return regions;
	}

	@Override
	public List<HyperonApiFunctionDto> getFunctions() {
		String user = currentUser();
		log.debug("find all function instances, current user: {}", user);
		long t = System.currentTimeMillis();

		// The stream is collected inside the lambda, so conversion and checksum both run while the
		// session is bound.
		List<HyperonApiFunctionDto> result = workSessionBinder.computeWithBoundSession(false,
				() -> functionService.getAllHeads(true).map(this::convert).collect(Collectors.toList()));

		// The logged time is the elapsed milliseconds for the whole fetch and conversion.
		log.debug("found {} function instances, time = {}", result.size(), System.currentTimeMillis() - t);
		return result;
	}

	private HyperonApiFunctionDto convert(FunctionDto src) {
		HyperonApiFunctionDto d = new HyperonApiFunctionDto();
		d.setId(src.getId());
		d.setCode(src.getCode());
		d.setType(src.getType());
		// The region id is null when the function has no region. The version number is passed
		// through unchanged.
		d.setRegionId(src.getRegion() != null ? src.getRegion().getId() : null);
		d.setVersion(src.getRegionVersionNumber());
		// The checksum is computed from the whole source FunctionDto.
		d.setChecksum(checksum(src));
		return d;
	}

	private String checksum(FunctionDto f) {
		return FunctionChecksumHelper.checksum(f);
	}

	private static String currentUser() {
		return LoginHelper.getCurrentUserName();
	}
}
