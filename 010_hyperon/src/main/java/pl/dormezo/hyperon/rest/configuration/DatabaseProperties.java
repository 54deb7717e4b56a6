package pl.dormezo.hyperon.rest.configuration;

import lombok.Getter;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;

/**
 * The connection to the database that holds the definitions the engine runs. Dialect, URL,
 * username and password are required; the schema is optional and null when unset. The dialect is
 * one of the engine's dialect codes (for example postgresql) or a dialect class name.
 */
@Component
@Getter
public class DatabaseProperties {

    private final String dialect;
    private final String dbUrl;
    private final String dbUsername;
    private final String dbPassword;
    private final String dbSchema;

    public DatabaseProperties(@Value("${oblevik.database.dialect}") String dialect,
                              @Value("${oblevik.database.url}") String dbUrl,
                              @Value("${oblevik.database.username}") String dbUsername,
                              @Value("${oblevik.database.password}") String dbPassword,
                              @Value("${oblevik.database.schema:#{null}}") String dbSchema) {
        this.dialect = dialect;
        this.dbUrl = dbUrl;
        this.dbUsername = dbUsername;
        this.dbPassword = dbPassword;
        this.dbSchema = dbSchema;
    }
}
