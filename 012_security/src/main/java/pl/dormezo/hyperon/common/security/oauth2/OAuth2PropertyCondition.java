package pl.dormezo.hyperon.common.security.oauth2;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;

/**
 * Annotated beans exist only when oblevik.studio.security.type is oauth2. A missing or different
 * value leaves them out.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
@ConditionalOnProperty(name = "oblevik.studio.security.type", havingValue = "oauth2")
public @interface OAuth2PropertyCondition {
}
