package pl.dormezo.hyperon.common.logger;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;

/**
 * Annotated beans exist only when oblevik.configuration-logger.enabled is true (the default).
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE, ElementType.METHOD})
@ConditionalOnProperty(name = "oblevik.configuration-logger.enabled", havingValue = "true", matchIfMissing = true)
public @interface ConfigurationLoggerCondition {
}
