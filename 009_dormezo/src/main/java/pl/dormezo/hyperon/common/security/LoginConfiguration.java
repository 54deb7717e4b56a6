/*
 * Holds the login attempt limit and the cool-down seconds from Spring properties, defaulting to 3
 * attempts and 20 seconds; Lombok's Data adds getters, equals, hashCode and toString.
 */
package pl.dormezo.hyperon.common.security;

import lombok.Data;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;

@Data
@Component
public final class LoginConfiguration {

    private final int maxLoginAttempts;
    private final int coolDown;

    public LoginConfiguration(
            @Value("${hyperon.studio.security.login.attempts-limit:3}") int maxLoginAttempts,
            @Value("${hyperon.studio.security.login.attempts-cooldown:20}") int coolDown) {
        this.maxLoginAttempts = maxLoginAttempts;
        this.coolDown = coolDown;
    }
}
