/*
 * Spring configuration that supplies the Jackson and HTTP firewall beans used by the web layer.
 * Two module beans adjust JSON binding: the Kotlin module turns on strict null checks, and a
 * separate module routes every BigDecimal through a custom deserializer. The firewall bean loosens
 * the URL checks that Spring Security applies before routing. Under one profile, unknown JSON
 * fields are also made fatal.
 */
package pl.dormezo.hyperon.studio

import com.fasterxml.jackson.databind.module.SimpleModule
import com.fasterxml.jackson.module.kotlin.KotlinFeature
import com.fasterxml.jackson.module.kotlin.KotlinModule
import com.fasterxml.jackson.module.kotlin.kotlinModule
import org.springframework.context.annotation.Bean
import org.springframework.context.annotation.Configuration
import org.springframework.context.annotation.Profile
import org.springframework.http.converter.json.Jackson2ObjectMapperBuilder
import org.springframework.security.web.firewall.HttpFirewall
import org.springframework.security.web.firewall.StrictHttpFirewall
import pl.dormezo.hyperon.studio.app.common.deserializer.CommaAllowedBigDecimalDeserializer
import java.math.BigDecimal

@Configuration
open class ControllerConfiguration {

    @Bean
    open fun kotlinModule(): KotlinModule {
        val kotlinModule = kotlinModule {
            // With this feature on, a null inside a collection, array or map whose Kotlin element
            // type is non-nullable fails deserialization instead of slipping through.
            configure(KotlinFeature.StrictNullChecks, true)
        }
        return kotlinModule
    }

    @Bean
    open fun commaAllowedBigDecimalDeserializer(): SimpleModule {
        return SimpleModule().apply {
            // Registered by type, so every BigDecimal field in bound JSON is read by this
            // deserializer instead of Jackson's default one.
            addDeserializer(BigDecimal::class.java, CommaAllowedBigDecimalDeserializer())
        }
    }

    /**
     * By default [StrictHttpFirewall] rejects semicolons, encoded slashes, encoded double slashes and
     * url-encoded percent signs in request URLs; this firewall allows them.
     */
    @Bean
    open fun getHttpFirewall(): HttpFirewall {
        return StrictHttpFirewall().apply {
            setAllowSemicolon(true)
            setAllowUrlEncodedDoubleSlash(true)
            setAllowUrlEncodedPercent(true)
            setAllowUrlEncodedSlash(true)
        }
    }

    /**
     * Active only under this profile. Spring's Jackson builder otherwise ignores unknown
     * properties, so only this profile makes an extra field in a request body an error.
     */
    @Bean
    @Profile("unsupportedJsonFields")
    open fun objectMapper(): Jackson2ObjectMapperBuilder {
        return Jackson2ObjectMapperBuilder().apply {
            failOnUnknownProperties(true)
        }
    }

}
