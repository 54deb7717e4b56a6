/*
 * Ties the lifecycle of the two user cache watchers to this configuration bean: both are started
 * once the bean is constructed and stopped when the context destroys it. Scheduling support is
 * enabled only when this configuration is active.
 */
package pl.dormezo.hyperon.rest.configuration;

import jakarta.annotation.PostConstruct;
import jakarta.annotation.PreDestroy;

import lombok.RequiredArgsConstructor;

import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.context.annotation.Configuration;
import org.springframework.scheduling.annotation.EnableScheduling;

import pl.dormezo.hyperon.common.security.cache.UserCacheWatcher;
import pl.dormezo.hyperon.rest.cache.user.SystemUserCacheWatcher;

/**
 * Active only when oblevik.security.user.cache is "true", the same condition that registers the
 * caching UserDetailsService.
 */
@RequiredArgsConstructor
@Configuration
@EnableScheduling
@ConditionalOnProperty(prefix = "oblevik.security.user", name = "cache", havingValue = "true")
public class HyperonUserCacheWatchersConfiguration {

    /**
     * Injected through the Lombok-generated constructor, so both watchers exist before start()
     * runs.
     */
    private final UserCacheWatcher userCacheWatcher;
    private final SystemUserCacheWatcher systemUserCacheWatcher;

    /**
     * The user watcher starts first, then the system-user watcher.
     */
    @PostConstruct
    public void start() {
        userCacheWatcher.start();
        systemUserCacheWatcher.start();
    }

    /**
     * Stops the watchers in the same order they were started.
     */
    @PreDestroy
    public void stop() {
        userCacheWatcher.stop();
        systemUserCacheWatcher.stop();
    }

}
