package pl.dormezo.mpp.mp.api.dto.validator;

import java.util.Collection;

import pl.dormezo.mpp.mp.api.dto.category.TagDto;

/**
 * Checks that the tags of a parameter exist among the active tags.
 */
public class TagsValidator extends NamedElementsValidator {

    public TagsValidator(Collection<TagDto> activeTags) {
        super(activeTags);
    }
}
