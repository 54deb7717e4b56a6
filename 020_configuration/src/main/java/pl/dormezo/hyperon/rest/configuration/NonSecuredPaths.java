/*
 * Ant-style patterns that every security filter chain permits without authentication; ** matches
 * any deeper path.
 */
package pl.dormezo.hyperon.rest.configuration;

public class NonSecuredPaths {
    public static final String SWAGGER_UI_PATH = "/swagger-ui/**";

    public static final String SWAGGER_PATH = "/api/v3/api-docs/**";

    public static final String ACTUATOR_PATH = "/actuator/**";


}
