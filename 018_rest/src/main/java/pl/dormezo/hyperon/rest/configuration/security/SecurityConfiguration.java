/*
 * Imports a Spring XML security setup whose resource name ends with the value of
 * hyperon.security.type, empty when unset, so a value of jwt selects
 * hyperon-runtime-rest-securityjwt.xml. The whole import is skipped when the no-security profile
 * is active.
 */
package pl.dormezo.hyperon.rest.configuration.security;

import org.apache.commons.lang3.ArrayUtils;
import org.springframework.context.annotation.ConditionContext;
import org.springframework.context.annotation.Conditional;
import org.springframework.context.annotation.ConfigurationCondition;
import org.springframework.context.annotation.ImportResource;
import org.springframework.core.type.AnnotatedTypeMetadata;

@Conditional(SecurityConfiguration.SecurityCondition.class)
@ImportResource("classpath:hyperon-runtime-rest-security${hyperon.security.type:}.xml")
public class SecurityConfiguration {

    static class SecurityCondition implements ConfigurationCondition {

        @Override
        public ConfigurationPhase getConfigurationPhase() {
            // Evaluated while configuration is parsed, so a failed match drops the XML import
            // itself, not just beans registered later.
            return ConfigurationPhase.PARSE_CONFIGURATION;
        }

        @Override
        public boolean matches(final ConditionContext context, final AnnotatedTypeMetadata metadata) {
            final String[] activeProfiles = context.getEnvironment().getActiveProfiles();
            // Matches unless the exact profile name no-security is active; with no active profiles
            // the import goes ahead.
            return !ArrayUtils.contains(activeProfiles, "no-security");
        }
    }
}
