package pl.dormezo.hyperon.common.configuration;

import org.springframework.context.annotation.PropertySource;
import org.springframework.context.annotation.PropertySources;
import org.springframework.stereotype.Component;

/**
 * Defines from what location system package must load property file.
 * Optional locations are - when JVM runs on Tomcat server and when there is a default user on linux env.
 */
@Component
@PropertySources({
        // A missing file is skipped rather than failing startup. When several files set the same
        // key, the source listed later wins, so the hyperon.config.path file has the last word.
        @PropertySource(value = "classpath:application.properties", ignoreResourceNotFound = true),
        @PropertySource(value = "file:${user.home}/conf/application.properties", ignoreResourceNotFound = true),
        @PropertySource(value = "file:${catalina.base}/conf/mpp_sensitive.properties", ignoreResourceNotFound = true),
        @PropertySource(value = "file:${catalina.base}/conf/application.properties", ignoreResourceNotFound = true),
        @PropertySource(value = "file:~/application.properties", ignoreResourceNotFound = true),
        @PropertySource(value = "file:${catalina.base}/conf/hyperon.properties", ignoreResourceNotFound = true),
        @PropertySource(value = "file:${hyperon.config.path}", ignoreResourceNotFound = true)
})
public class PropertyConfiguration {
}
