package pl.dormezo.mpp.superpack.imports;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Optional;

import org.springframework.stereotype.Component;

import pl.dormezo.mpp.mp.api.dto.category.CategoryDto;
import pl.dormezo.mpp.mp.api.dto.category.TagDto;
import pl.dormezo.mpp.mp.service.tag.TagService;

/**
 * Turns the tag names of imported elements into tags: an active tag of the name (any case) is
 * used as it is; a name with no tag gives a new tag of that name, created when the element is
 * saved.
 */
@Component
public class ImportTagUtils {

    private final TagService tagService;

    public ImportTagUtils(TagService tagService) {
        this.tagService = tagService;
    }

    public List<TagDto> getTags(Collection<String> names) {
        List<TagDto> tags = new ArrayList<>();
        for (String name : names) {
            String trimmed = name.trim();
            if (trimmed.isEmpty()) {
                continue;
            }
            Optional<CategoryDto> existing = tagService.get(trimmed);
            tags.add(existing.map(ImportTagUtils::toTag).orElseGet(() -> new TagDto(trimmed)));
        }
        return tags;
    }

    private static TagDto toTag(CategoryDto category) {
        if (category instanceof TagDto) {
            return (TagDto) category;
        }
        return new TagDto(category.getId(), category.getName(), category.getDescription(), true, category.isAccessControl());
    }
}
