/*
 * Loads a profile's bundle definition through the sandbox loader and registers it in the cache
 * manager. When a metadata service was supplied, it also fetches column metadata for the
 * definition's tuple defs and caches that under the same profile code. The two-argument
 * constructor passes a null service, which turns the metadata step off.
 */
package io.oblevik.persistence.service;

import pl.dormezo.hyperon.persistence.cache.GmoCacheManager;
import pl.dormezo.hyperon.persistence.cache.metadata.BundleTableMetadataDto;
import pl.dormezo.hyperon.persistence.cache.metadata.TableMetadataService;
import pl.dormezo.hyperon.persistence.model.def.BundleDef;
import pl.dormezo.hyperon.persistence.sandbox.GmoSandboxLoader;

import java.util.Objects;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * load model definitions from the database to the cache
 *
 */
public class BundleDefLoader {
    private static final Logger log = LoggerFactory.getLogger(BundleDefLoader.class);

    private final GmoSandboxLoader sandboxLoader;
    private final GmoCacheManager cacheManager;
    private final TableMetadataService metadataService;

    public BundleDefLoader(GmoSandboxLoader sandboxLoader, GmoCacheManager cacheManager) {
        this(sandboxLoader, cacheManager, null);
    }

    /**
     * including metadata
     */
    public BundleDef loadFromDB(String profileCode) {
        log.debug("no bundle definition for profile:{} in cache, loading from db", profileCode);
        // The definition is added to the cache before metadata is fetched, so if the metadata
        // fetch throws, the definition has already been cached.
        BundleDef def = sandboxLoader.getDefinition(profileCode);
        cacheManager.addDefinition(profileCode, def);
        // Null only when the two-argument constructor was used.
        if (Objects.nonNull(metadataService)) {
            fetchColumnsMetadataFromDB(profileCode, def);
        } else {
            log.debug("metadata cache not initialized, skipping");
        }
        log.debug("bundle loaded from db and put in cache");
        return def;
    }

    private void fetchColumnsMetadataFromDB(String profileCode, BundleDef def) {
        log.debug("fetching columns metadata from db for bundle in profile:{}", profileCode);
        // Metadata is derived from the definition's tuple defs, so it covers exactly the tables
        // that the definition describes.
        BundleTableMetadataDto tableMetadata = metadataService.getMetadata(def.getTupleDefs());
        cacheManager.addMetadata(profileCode, tableMetadata);
        log.debug("fetched {} table metadata for bundle in profile:{}", tableMetadata.getTablesCount(), profileCode);
    }

    /**
     * metadataService may be null. loadFromDB checks this on every call instead of failing here.
     */
    public BundleDefLoader(GmoSandboxLoader sandboxLoader, GmoCacheManager cacheManager, TableMetadataService metadataService) {
        this.sandboxLoader = sandboxLoader;
        this.cacheManager = cacheManager;
        this.metadataService = metadataService;
    }
}
