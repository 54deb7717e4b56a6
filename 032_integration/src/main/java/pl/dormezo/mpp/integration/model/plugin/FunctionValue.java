package pl.dormezo.mpp.integration.model.plugin;

import java.util.ArrayList;
import java.util.Collection;

import lombok.Data;
import lombok.NoArgsConstructor;

import pl.dormezo.hyperon.runtime.function.FunctionType;

/**
 * A function as a plugin pushes it: code, language, body and argument names, with its tags and,
 * when it is not global, the profile, region and region version it belongs to.
 */
@Data
@NoArgsConstructor
public class FunctionValue {

    private String code;

    private FunctionType type;

    private String profile;

    private String region;

    private String version;

    private Collection<String> categories = new ArrayList<>();

    private Collection<String> args = new ArrayList<>();

    private String body;
}
