package pl.dormezo.mpp.mp.service.sxtd;

import java.util.Collection;
import java.util.List;

import pl.dormezo.mpp.mp.api.dto.sxtd.ContextTypeDto;

/**
 * The types of a profile's context model.
 */
public interface ContextTypesDefinitionService {

    Collection<ContextTypeDto> getAllTypes(String profileCode);

    /** The type with the name, or null. */
    ContextTypeDto getTypeByName(String name, String profileCode);

    void deleteType(Integer id, String profileCode);

    /** Removes the type together with its attributes. */
    void deleteTypeAndItsAttributes(Integer id, String profileCode);

    /** The names of the types whose attributes are of the type, comma separated; empty when none. */
    String showTypesThatUsesType(Integer id);

    /** The attributes that use the type; empty when it is free to remove. */
    List<String> checkTypeForAvailability(Integer id);

    /** Removes every type of the profile but the context model. */
    void removeAllExceptRoot(String profileCode);
}
