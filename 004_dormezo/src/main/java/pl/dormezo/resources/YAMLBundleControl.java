/*
 * Parses a YAML resource whose top level maps each key to a nested mapping, then converts each
 * nested mapping into targetClass, giving the map that TypedControl wraps in a
 * TypedResourceBundle. Only the yml format is registered, so newBundle returns null for any other
 * format.
 */
package pl.dormezo.resources;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.dataformat.yaml.YAMLFactory;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

/**
 * Implementation of {@link TypedResourceBundle.TypedControl} based on YAML files as source.
 *
 * @param <T> type of content objects
 */
public class YAMLBundleControl<T> extends TypedResourceBundle.TypedControl<T> {

    private static final List<String> YAML_FORMATS = Collections.singletonList("yml");


    private Class<T> targetClass;

    public YAMLBundleControl(Class<T> targetClass) {
        super(YAML_FORMATS);
        this.targetClass = targetClass;
    }


    @Override
    protected Map<String, T> readMap(BufferedInputStream inputStream) throws IOException {
        // The YAML mapper only parses text into plain maps; the second, default mapper then binds
        // those maps to targetClass.
        var yamlMapper = new ObjectMapper(new YAMLFactory());
        Map<String, Map> props = yamlMapper.readValue(inputStream, new TypeReference<Map<String, Map>>() {
        });
        var tMapper = new ObjectMapper();
        // Collectors.toMap rejects null values, so a key whose YAML value is empty ends in a
        // NullPointerException.
        return props.entrySet().stream().collect(Collectors.toMap
                (Map.Entry::getKey, e -> tMapper.convertValue(e.getValue(), targetClass))
        );
    }
}
