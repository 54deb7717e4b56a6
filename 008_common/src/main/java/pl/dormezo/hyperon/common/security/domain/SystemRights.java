package pl.dormezo.hyperon.common.security.domain;

/**
 * System wide rights with predefined codes.
 */
public enum SystemRights {
    /**
     * Gives access to system configuration.
     */
    SYSTEM_CONFIG_ACCESS,
    /**
     * Gives read access to given parameter.
     */
    PAR_R,
    /**
     * Gives write access to given parameter.
     */
    PAR_W,
    /**
     * Gives read access to all parameters.
     */
    PAR_R_ALL,
    /**
     * Gives write access to all parameters.
     */
    PAR_W_ALL,
    /**
     * Prefix of the right giving read access to parameters of the category named after it.
     */
    PAR_R_CAT_,
    /**
     * Prefix of the right giving write access to parameters of the category named after it.
     */
    PAR_W_CAT_,
    /**
     * Gives read access to all product types.
     */
    PROD_R_ALL,
    /**
     * Gives write access to all product types.
     */
    PROD_W_ALL,
    /**
     * Gives access to download snapshots.
     */
    SNAPSHOT_DOWNLOAD,
    /**
     * Gives access to upload snapshots.
     */
    SNAPSHOT_UPLOAD
}
