package pl.dormezo.hyperon.runtime.spring.boot.starter;

import lombok.Getter;
import lombok.Setter;
import org.springframework.boot.context.properties.ConfigurationProperties;

/**
 * Settings of the runtime starter, under "hyperon":
 * <pre>
 * hyperon.runtime.enabled=true
 * hyperon.runtime.dev-mode-enabled=false
 * hyperon.database.url=jdbc:postgresql://localhost:5432/mpp
 * hyperon.database.username=mpp
 * hyperon.database.password=mpp
 * </pre>
 */
@Getter
@Setter
@ConfigurationProperties(prefix = "hyperon")
public class HyperonRuntimeProperties {

    private Runtime runtime = new Runtime();

    private Database database = new Database();

    @Getter
    @Setter
    public static class Runtime {

        /**
         * Whether the starter creates the engine.
         */
        private boolean enabled = true;

        private boolean devModeEnabled;
    }

    @Getter
    @Setter
    public static class Database {

        private String url;

        private String username;

        private String password;
    }
}
