package pl.dormezo.hyperon.common.security.configuration;

import org.springframework.context.annotation.Condition;
import org.springframework.context.annotation.ConditionContext;
import org.springframework.core.type.AnnotatedTypeMetadata;

/**
 * Condition for runtime security to be enabled: matches when a runtime REST security type is set.
 */
public class RuntimeRestSecurityCondition implements Condition {
    @Override
    public boolean matches(ConditionContext context, AnnotatedTypeMetadata metadata) {
        // Only presence is checked: any value of the property, including a blank one, enables
        // runtime REST security.
        return context.getEnvironment().getProperty("oblevik.runtime-rest.security.type") != null;
    }
}
