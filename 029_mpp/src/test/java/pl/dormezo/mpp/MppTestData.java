package pl.dormezo.mpp;

import pl.dormezo.mpp.mp.api.dto.InputLevelDto;
import pl.dormezo.mpp.mp.api.dto.OutputLevelDto;
import pl.dormezo.mpp.mp.api.dto.ParameterDto;
import pl.dormezo.mpp.mp.api.dto.domain.DomainProfileDto;
import pl.dormezo.mpp.mp.api.dto.domain.DomainTypeDto;
import pl.dormezo.mpp.mp.service.domain.DomainProfileService;

/**
 * What the mpp tests build on: a saved profile, a domain type, and a parameter of one string input
 * level and the number output level rate.
 */
public final class MppTestData {

    private MppTestData() {
    }

    public static void saveProfile(DomainProfileService profiles, String code) {
        DomainProfileDto profile = new DomainProfileDto();
        profile.setCode(code);
        profile.setDescription("test");
        profiles.save(profile);
    }

    /** A type named "name of" its code. */
    public static DomainTypeDto type(String code) {
        DomainTypeDto type = new DomainTypeDto();
        type.setCode(code);
        type.setName("name of " + code);
        return type;
    }

    /** A parameter of the input level product, read from product. */
    public static ParameterDto parameter(String code, String profile) {
        return parameter(code, profile, "product", "product");
    }

    public static ParameterDto parameter(String code, String profile, String inputLevel, String source) {
        ParameterDto p = new ParameterDto();
        p.setCode(code);
        p.setProfileCode(profile);
        InputLevelDto in = new InputLevelDto();
        in.setCode(inputLevel);
        in.setType("string");
        in.setSource(source);
        p.getInputLevels().add(in);
        OutputLevelDto out = new OutputLevelDto();
        out.setCode("rate");
        out.setType("number");
        p.getOutputLevels().add(out);
        return p;
    }
}
