/*
 * Loads a sandbox through GmoSandboxDao and turns its entities into a BundleDef with
 * SandboxConverter. The one-argument getDefinition keeps only persistence-managed attributes and
 * skips suggested values. A missing sandbox, or one with no entities, raises
 * HyperonPersistenceException instead of returning null.
 */
package pl.dormezo.hyperon.persistence.sandbox;

import java.util.Collection;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.util.CollectionUtils;

import pl.dormezo.hyperon.persistence.config.DefinitionPrinter;
import pl.dormezo.hyperon.persistence.exception.HyperonPersistenceException;
import pl.dormezo.hyperon.persistence.model.def.BundleDef;

public class GmoSandboxService {
    private static final Logger log = LoggerFactory.getLogger(GmoSandboxService.class);

    private final SandboxConverter converter = new SandboxConverter();
    private final GmoSandboxDao sandboxDao;

    public GmoSandboxService(GmoSandboxDao sandboxDao) {
        this.sandboxDao = sandboxDao;
    }

    /**
     * Reads sandboxes from db and creates definition out of all persistent elements.
     *
     * @param profile profile name
     * @return bundle definition with entities managed by the persistence layer
     */
    public BundleDef getDefinition(String profile) {
        return getDefinition(profile, false, false);
    }

    public BundleDef getDefinition(String profile, boolean extractAll, boolean suggestedValues) {
        GmoSandbox sandbox = getSandbox(profile, extractAll, suggestedValues);
        if (sandbox == null || CollectionUtils.isEmpty(sandbox.getEntities())) {
            throw new HyperonPersistenceException("Sandbox not found for profile: " + profile);
        }

        Collection<GmoSandboxEntity> allEntities = sandbox.getEntities();
        BundleDef def = converter.createDef(allEntities);
        // The guard keeps the printed definition from being built when debug logging is off.
        if (log.isDebugEnabled()) {
            log.debug("loaded definition for profile {}:\n{}", profile, DefinitionPrinter.standardPrinter(def).print());
        }

        return def;
    }

    /**
     * Unlike getDefinition, this returns null when the profile has no single matching sandbox.
     */
    public GmoSandbox getSandbox(String profile, boolean extractAll, boolean suggestedValues) {
        return sandboxDao.getSandbox(profile, extractAll, suggestedValues);
    }
}
