/*
 * Holds Ant-style path patterns, where ** matches any subpath, for the Swagger UI, the API docs
 * and the health endpoints.
 */
package pl.dormezo.hyperon.rest.configuration;

public class NonSecuredPaths {
    public static final String SWAGGER_UI_PATH = "/swagger-ui/**";
    public static final String SWAGGER_PATH = "/api/v3/api-docs/**";
    public static final String ACTUATOR_HEALTH_PATH = "/actuator/health/**";
}
