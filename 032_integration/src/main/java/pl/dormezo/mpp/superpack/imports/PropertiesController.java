package pl.dormezo.mpp.superpack.imports;

import java.util.Map;

/**
 * Takes the property values the person importing a superpack gave; the import goes on when they
 * are complete.
 */
@FunctionalInterface
public interface PropertiesController {

    void propertiesDefined(Map<String, String> values);
}
