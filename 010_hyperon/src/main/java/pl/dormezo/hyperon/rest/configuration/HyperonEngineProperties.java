/*
 * Holds the engine settings that Spring Boot binds from properties under the oblevik prefix,
 * grouped in a nested Runtime object whose fields carry defaults. After binding, Spring calls
 * afterPropertiesSet, which rejects dev mode without a username so a bad setup fails at startup.
 * Runtime holds feature flags and a Watcher group whose entries are WatcherConfig instances. Two
 * subclasses of WatcherConfig add either a force value or an invalidate period with its time unit.
 */
package pl.dormezo.hyperon.rest.configuration;

import pl.dormezo.hyperon.runtime.core.WatchersConfig;

import java.time.temporal.ChronoUnit;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;

import org.springframework.beans.factory.InitializingBean;
import org.springframework.boot.context.properties.ConfigurationProperties;

@Data
@NoArgsConstructor
@ConfigurationProperties(prefix = "oblevik")
public class HyperonEngineProperties implements InitializingBean {

    /**
     * The nested Runtime hides java.lang.Runtime throughout this file. Its fields bind under
     * oblevik.runtime.* with relaxed names, so dev-mode-enabled sets devModeEnabled.
     */
    private Runtime runtime = new Runtime();

    // Dev mode cannot run without a configured username.
    private static void validate(boolean devMode, String devUserName) {
        if (devMode && devUserName == null) {
            throw new IllegalArgumentException("The oblevik.runtime.username property is required when running with oblevik.runtime.dev-mode-enabled=true");
        }
    }

    @Override
    public void afterPropertiesSet() {
        // Runs once binding has filled runtime, so the check sees the configured values rather
        // than the field defaults of dev mode off and a null username.
        validate(runtime.devModeEnabled, runtime.username);
    }

    @Data
    @NoArgsConstructor
    public static class Runtime {
        /**
         * Has no initializer, so the engine stays disabled unless enabled is set to true;
         * devModeEnabled and username spell out their defaults instead.
         */
        private boolean enabled;
        private boolean devModeEnabled = false;
        private String username = null;
        /**
         * Defaults to 3 when oblevik.runtime.max-concurrent-loads is not given.
         */
        private int maxConcurrentLoads = 3;
        private Watcher watcher = new Watcher();
        private Function function = new Function();
        private Normalization normalization = new Normalization();
        private Groovy groovy = new Groovy();
    }

    @Data
    @NoArgsConstructor
    public static class Function {
        private boolean validateArguments = false;
    }

    @Data
    @NoArgsConstructor
    public static class Normalization {
        private boolean throwOnException = false;
    }

    @Data
    @NoArgsConstructor
    public static class Groovy {
        /**
         * Secured is the one flag in these groups that defaults to true; validateArguments and
         * throwOnException default to false.
         */
        private boolean secured = true;
    }

    @Data
    @NoArgsConstructor
    public static class Watcher {
        /**
         * Each watcher gets its own instance with start delay 10, pause 3 and error pause 30
         * unless noted below; this param watcher also adds force 60.
         */
        private ParamWatcherConfig paramWatcherConfig = ParamWatcherConfig.paramWatcherConfigBuilder()
                .startDelay(10)
                .pause(3)
                .errorPause(30)
                .force(60)
                .build();
        private WatcherConfig functionWatcherConfig = WatcherConfig.builder()
                .startDelay(10)
                .pause(3)
                .errorPause(30)
                .build();
        private WatcherConfig versionWatcherConfig = WatcherConfig.builder()
                .startDelay(10)
                .pause(3)
                .errorPause(30)
                .build();
        private WatcherConfig profileWatcherConfig = WatcherConfig.builder()
                .startDelay(10)
                .pause(3)
                .errorPause(30)
                .build();
        private WatcherConfig userRegionVersionWatcherConfig = WatcherConfig.builder()
                .startDelay(10)
                .pause(3)
                .errorPause(30)
                .build();
        /**
         * Adds invalidate 24, counted in the ChronoUnit that WatchersConfig supplies, so the same
         * number means a different span if that constant changes.
         */
        private DomainWatcherConfig domainWatcherConfig = DomainWatcherConfig.domainWatcherConfigBuilder()
                .startDelay(10)
                .pause(3)
                .errorPause(30)
                .invalidate(24)
                .timeUnit(WatchersConfig.DOMAIN_WATCHER_INVALIDATE_TIME_UNIT)
                .build();
        /**
         * Dev mode polls with pause 1, a third of the usual 3; the schedule and refresh watchers
         * use pause 10, and refresh also waits 15 rather than 10 before starting.
         */
        private WatcherConfig devModeWatcherConfig = WatcherConfig.builder()
                .startDelay(10)
                .pause(1)
                .errorPause(30)
                .build();
        private WatcherConfig scheduleRuntimeWatcherConfig = WatcherConfig.builder()
                .startDelay(10)
                .pause(10)
                .errorPause(30)
                .build();
        private WatcherConfig refreshWatcherConfig = WatcherConfig.builder()
                .startDelay(15)
                .pause(10)
                .errorPause(30)
                .build();
    }

    @Data
    @Builder
    @AllArgsConstructor
    @NoArgsConstructor
    public static class WatcherConfig {
        private int startDelay;
        private int pause;
        private int errorPause;
    }

    /**
     * callSuper makes equality and hash include the three inherited timings, so two configs that
     * differ only in pause are unequal.
     */
    @EqualsAndHashCode(callSuper = true)
    @Data
    public static class ParamWatcherConfig extends WatcherConfig {
        private int force;

        @Builder(builderMethodName = "paramWatcherConfigBuilder", builderClassName = "ParamWatcherConfigBuilder")
        public ParamWatcherConfig(int startDelay, int pause, int errorPause, int force) {
            super(startDelay, pause, errorPause);
            this.force = force;
        }
    }

    @EqualsAndHashCode(callSuper = true)
    @Data
    public static class DomainWatcherConfig extends WatcherConfig {
        private int invalidate;
        private ChronoUnit timeUnit;

        @Builder(builderMethodName = "domainWatcherConfigBuilder", builderClassName = "DomainWatcherConfigBuilder")
        public DomainWatcherConfig(int startDelay, int pause, int errorPause, int invalidate, ChronoUnit timeUnit) {
            super(startDelay, pause, errorPause);
            this.invalidate = invalidate;
            this.timeUnit = timeUnit;
        }
    }
}
