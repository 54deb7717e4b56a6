package pl.dormezo.hyperon.common.security.domain;

/**
 * Specification of all {@link org.springframework.security.core.authority.SimpleGrantedAuthority}s for entire Hyperon system.
 * <ul>
 *     <li>MPP_ACCESS: gives access to the Hyperon Dashboard application,</li>
 *     <li>SYSTEM_CONFIG_ACCESS: gives access to the System Configuration module,</li>
 *     <li>INTEGR_ACCESS: gives access to get everything via REST API that is required for Hyperon clients to function,</li>
 *     <li>PAR_R: gives permission to see all non-encrypted, parameters being in the same category as user</li>
 *     <li>PAR_W: gives permission to set all non-encrypted, parameters being in the same category as user</li>
 *     <li>PAR_R_{CATEGORY} : gives permission for reading parameters from category {CATEGORY}</li>
 *     <li>PAR_W_{CATEGORY} : gives permission for saving parameters from category {CATEGORY}</li>
 *     <li>PAR_R_ALL: gives permission for reading all non-encrypted parameters</li>
 *     <li>PAR_W_ALL: gives permission for saving all non-encrypted parameters</li>
 *     <li>PROD_R_ALL: gives permission for reading all products</li>
 *     <li>PROD_W_ALL: gives permission for saving all products</li>
 *     <li>CONF_PARAMS_R: gives permission to read system config params</li>
 *     <li>CONF_PARAMS_W: gives permission to save system config params</li>
 *     <li>SYSCONFIG_USERS_R: gives permission to read in User section</li>
 *     <li>SYSCONFIG_USERS_W: gives permission to save in User section</li>
 *     <li>SYSCONFIG_ROLES_R, SYSCONFIG_ROLES_W: give permission to read and save in Permissions section</li>
 *     <li>JWT_ACCESS: gives permission to get authentication token</li>
 *     <li>CONTEXT_W_REMOVAL: permits removing any Context</li>
 *     <li>DOMAIN_DEF_W_REMOVAL: permits removing definitions of Domains</li>
 *     <li>DOMAIN_CONF_W_REMOVAL: permits removing configurations of Domains</li>
 * </ul>
 */
public enum SystemRights {
    /**
     * The list above ties each name to a granted authority. Renaming a constant changes which
     * authority it stands for, so existing role assignments may stop matching.
     */
    MPP_ACCESS,
    SYSTEM_CONFIG_ACCESS,
    PAR_R,
    PAR_W,
    /**
     * The list above describes category rights as PAR_R_{CATEGORY} and PAR_W_{CATEGORY}. These two
     * constants end in an underscore and carry no category of their own.
     */
    PAR_R_CAT_,
    PAR_W_CAT_,
    PAR_R_ALL,
    PAR_W_ALL,
    INTEGR_ACCESS,
    PROD_R_ALL,
    PROD_W_ALL,
    CONF_PARAMS_R,
    CONF_PARAMS_W,
    SYSCONFIG_USERS_R,
    SYSCONFIG_USERS_W,
    SYSCONFIG_ROLES_R,
    SYSCONFIG_ROLES_W,
    HYPERON_STUDIO_MODIFICATION,
    /**
     * Constants share one line here but are ordinary enum values, equal in standing to those
     * above.
     */
    JWT_ACCESS, CONTEXT_W_REMOVAL, DOMAIN_DEF_W_REMOVAL, DOMAIN_CONF_W_REMOVAL
}
