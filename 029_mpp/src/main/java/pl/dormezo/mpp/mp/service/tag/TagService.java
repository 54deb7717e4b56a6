package pl.dormezo.mpp.mp.service.tag;

import java.util.List;
import java.util.Optional;

import pl.dormezo.mpp.mp.api.dto.category.CategoryDto;
import pl.dormezo.mpp.mp.api.dto.category.TagDto;

/**
 * Tags: finding, adding and reactivating them, and the default tag of a profile.
 */
public interface TagService {

    List<TagDto> getAllActiveTags();

    /** The active tag with the name (any case). */
    Optional<CategoryDto> get(String name);

    /** Adds a tag with the category's name and description, with its access rights. */
    void add(CategoryDto category);

    void activate(Integer id);

    /** The active tag named as the profile's default tag. */
    Optional<TagDto> findDefaultTagForProfile(String profileCode);
}
