package pl.dormezo.mpp.mp.service.domain;

import java.util.List;
import java.util.Objects;
import java.util.Optional;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.ObjectProvider;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

import pl.dormezo.hyperon.runtime.core.HyperonEngine;
import pl.dormezo.hyperon.runtime.model.HyperonDomainAttribute;
import pl.dormezo.hyperon.runtime.model.HyperonDomainObject;
import pl.dormezo.hyperon.runtime.model.HyperonDomainObjectImpl;
import pl.dormezo.mpp.dao.domain.DomainElementDao;
import pl.dormezo.mpp.domain.objects.DomainElement;
import pl.dormezo.mpp.mp.api.dto.domain.DomainElementDto;
import pl.dormezo.mpp.mp.api.dto.region.RegionVersionIdentifier;
import pl.dormezo.mpp.mp.manager.VersionCacheManager;

/**
 * Published domain elements are read from the database; the domain objects and their attributes
 * come from the engine's domain cache.
 */
@Service
public class DomainCacheServiceImpl implements DomainCacheService {

    private static final String ROOT_PATH = "/";

    private static final String ATTRIBUTE_SEPARATOR = ".";

    private final DomainElementDao elementDao;

    private final VersionCacheManager versionCacheManager;

    private final ObjectProvider<HyperonEngine> engine;

    public DomainCacheServiceImpl(DomainElementDao elementDao, VersionCacheManager versionCacheManager, ObjectProvider<HyperonEngine> engine) {
        this.elementDao = elementDao;
        this.versionCacheManager = versionCacheManager;
        this.engine = engine;
    }

    /**
     * Of the published copies at the path, the one in the given version; without a version, the
     * one in the version the user works on in its region, else the global one.
     */
    @Override
    @Transactional(readOnly = true)
    public DomainElementDto getHead(String profileCode, String userName, String path, RegionVersionIdentifier versionIdentifier) {
        List<DomainElement> heads = elementDao.findHeadsByPath(profileCode, path);
        Optional<DomainElement> head;
        if (versionIdentifier != null) {
            head = heads.stream()
                    .filter(e -> e.getRegionVersion() != null)
                    .filter(e -> Objects.equals(e.getRegionVersion().getRegionCode(), versionIdentifier.getRegionCode()))
                    .filter(e -> Objects.equals(e.getRegionVersion().getNumber(), versionIdentifier.getVersion()))
                    .findFirst();
        } else {
            head = heads.stream()
                    .filter(e -> e.getRegionVersion() != null)
                    .filter(e -> versionCacheManager.getActiveVersion(e.getRegionVersion().getRegionCode(), userName, profileCode)
                            .map(number -> number.equals(e.getRegionVersion().getNumber()))
                            .orElse(false))
                    .findFirst()
                    .or(() -> heads.stream().filter(e -> e.getRegionVersion() == null).findFirst());
        }
        return head.map(DomainElementServiceImpl::toDto).orElse(null);
    }

    @Override
    public HyperonDomainObjectImpl getDomainForProfile(String profileCode, String path) {
        HyperonDomainObject domain = engine().getDomainCacheManager().getByPath(profileCode, path);
        return (HyperonDomainObjectImpl) domain;
    }

    @Override
    public HyperonDomainAttribute findAttribute(String code, String profileCode) {
        if (StringUtils.isBlank(code)) {
            return null;
        }
        int separator = code.lastIndexOf(ATTRIBUTE_SEPARATOR);
        String path = separator < 0 ? ROOT_PATH : code.substring(0, separator);
        String attributeCode = code.substring(separator + 1);
        HyperonDomainObject domain = engine().getDomainCacheManager().getByPath(profileCode, path);
        return domain == null ? null : domain.getAttribute(attributeCode);
    }

    private HyperonEngine engine() {
        HyperonEngine hyperonEngine = engine.getIfAvailable();
        if (hyperonEngine == null) {
            throw new IllegalStateException("no engine is configured to read the domain");
        }
        return hyperonEngine;
    }
}
