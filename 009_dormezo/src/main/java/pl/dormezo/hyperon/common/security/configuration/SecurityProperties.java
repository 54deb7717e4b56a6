/*
 * Holds two security settings injected from Spring properties when the bean is built: the password
 * encoder name, which is empty when the property is unset, and the bcrypt complexity, which
 * defaults to 5.
 */
package pl.dormezo.hyperon.common.security.configuration;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;

/**
 * Security configuration properties from application file linked with hyperon app.
 */
@Component
public class SecurityProperties {

    private final String passwordEncoder;
    private final Integer bcryptComplexity;

    public SecurityProperties(
        @Value("${hyperon.security.passwordEncoder:}") String passwordEncoder,
        @Value("${hyperon.security.bcrypt.complexity:5}") Integer bcryptComplexity) {
        this.passwordEncoder = passwordEncoder;
        this.bcryptComplexity = bcryptComplexity;
    }

    public String getPasswordEncoder() {
        return passwordEncoder;
    }

    public Integer getBcryptComplexity() {
        return bcryptComplexity;
    }
}
