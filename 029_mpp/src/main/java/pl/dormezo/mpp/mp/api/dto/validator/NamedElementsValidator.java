package pl.dormezo.mpp.mp.api.dto.validator;

import java.util.Collection;
import java.util.Set;
import java.util.TreeSet;
import java.util.stream.Collectors;

import org.springframework.validation.Errors;
import org.springframework.validation.ObjectError;
import org.springframework.validation.Validator;

import pl.dormezo.mpp.mp.api.dto.category.CategoryDto;

/**
 * Checks that categories (tags) exist among the known ones, by name ignoring case; every unknown
 * name is rejected with the name as its message.
 */
public abstract class NamedElementsValidator implements Validator {

    private final Set<String> known = new TreeSet<>(String.CASE_INSENSITIVE_ORDER);

    NamedElementsValidator(Collection<? extends CategoryDto> knownCategories) {
        knownCategories.forEach(c -> known.add(c.getName()));
    }

    @Override
    public boolean supports(Class<?> clazz) {
        return CategoryDto.class.isAssignableFrom(clazz);
    }

    @Override
    public void validate(Object target, Errors errors) {
        String name = ((CategoryDto) target).getName();
        if (name == null || !known.contains(name)) {
            errors.reject("unknownTag", String.valueOf(name));
        }
    }

    /**
     * The names rejected so far, comma separated.
     */
    public String getMessage(Errors errors) {
        return errors.getAllErrors().stream().map(ObjectError::getDefaultMessage).collect(Collectors.joining(", "));
    }
}
