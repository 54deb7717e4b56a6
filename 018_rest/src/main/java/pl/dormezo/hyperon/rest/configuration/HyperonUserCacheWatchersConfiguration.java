/*
 * Starts both user-cache watchers once this configuration bean is built and stops them before it
 * is destroyed, with scheduling enabled. It is active only when hyperon.security.user.cache is
 * "true".
 */
package pl.dormezo.hyperon.rest.configuration;

import javax.annotation.PostConstruct;
import javax.annotation.PreDestroy;

import lombok.AllArgsConstructor;

import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.context.annotation.Configuration;
import org.springframework.scheduling.annotation.EnableScheduling;

import pl.dormezo.hyperon.common.security.cache.UserCacheWatcher;
import pl.dormezo.hyperon.rest.cache.user.SystemUserCacheWatcher;

@Configuration
@EnableScheduling
@ConditionalOnProperty(prefix = "hyperon.security.user", name = "cache", havingValue = "true")
@AllArgsConstructor
public class HyperonUserCacheWatchersConfiguration {

	private final UserCacheWatcher userCacheWatcher;
	/**
	 * Requires a SystemUserCacheWatcher bean, which exists only when user-cache-enabled is "true".
	 * Both properties must therefore be on for this configuration to be created.
	 */
	private final SystemUserCacheWatcher systemUserCacheWatcher;

	@PostConstruct
	public void start() {
		// The generic watcher starts before the system-user watcher, and stop keeps the same
		// order.
		this.userCacheWatcher.start();
		this.systemUserCacheWatcher.start();
	}

	@PreDestroy
	public void stop() {
		this.userCacheWatcher.stop();
		this.systemUserCacheWatcher.stop();
	}
}
