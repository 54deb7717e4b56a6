package pl.dormezo.hyperon.common.security.domain;

/**
 * Define system permissions.
 *
 * Prefix PAR concerns parameters.
 */
public enum SystemRights {

    /**
     * Declaration order sets each constant's ordinal; reordering changes those values.
     */
    SYSTEM_CONFIG_ACCESS,

    PAR_R,
    PAR_W,

    PAR_R_ALL,
    PAR_W_ALL,

    PAR_R_CAT_,
    PAR_W_CAT_,

    PROD_R_ALL,
    PROD_W_ALL,

    SNAPSHOT_DOWNLOAD,
    SNAPSHOT_UPLOAD,

    TESTER_WRITE;
}
