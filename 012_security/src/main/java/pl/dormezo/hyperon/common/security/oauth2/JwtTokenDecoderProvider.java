/*
 * Supplies the JwtDecoder bean, built only from the issuer of the first configured client.
 * JwtDecoders.fromIssuerLocation fetches the issuer's discovery metadata when the bean is created.
 */
package pl.dormezo.hyperon.common.security.oauth2;

import org.springframework.boot.context.properties.ConfigurationPropertiesScan;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.security.oauth2.jwt.JwtDecoder;
import org.springframework.security.oauth2.jwt.JwtDecoders;

@Configuration
@OAuth2PropertyCondition
@ConfigurationPropertiesScan
public class JwtTokenDecoderProvider {
    private final HyperonSecurityOAuth2Properties properties;

    @Bean
    public JwtDecoder jwtDecoder() {
        // get(0) throws IndexOutOfBoundsException when no client is configured. Any clients after
        // the first are ignored for decoding.
        final HyperonSecurityOAuth2Properties.Client client = this.properties.getClients().get(0);
        return JwtDecoders.fromIssuerLocation(client.getIssuer());
    }

    public JwtTokenDecoderProvider(HyperonSecurityOAuth2Properties properties) {
        this.properties = properties;
    }
}
