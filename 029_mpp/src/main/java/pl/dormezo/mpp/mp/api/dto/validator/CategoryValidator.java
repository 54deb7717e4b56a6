package pl.dormezo.mpp.mp.api.dto.validator;

import java.util.Collection;

import pl.dormezo.mpp.mp.api.dto.category.CategoryDto;

/**
 * Checks that the categories of a function exist among the active ones.
 */
public class CategoryValidator extends NamedElementsValidator {

    public CategoryValidator(Collection<CategoryDto> activeCategories) {
        super(activeCategories);
    }
}
