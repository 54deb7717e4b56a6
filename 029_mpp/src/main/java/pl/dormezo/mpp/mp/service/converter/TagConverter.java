/*
 * Maps a tag to its DTO and back, field by field: id, name, description, and the active and
 * access-control flags.
 */
package pl.dormezo.mpp.mp.service.converter;

import java.util.List;

import pl.dormezo.mpp.domain.mp.Tag;
import pl.dormezo.mpp.mp.api.dto.category.TagDto;

/**
 * Converts tags; the tagged elements stay behind in the model.
 */
public class TagConverter extends AbstractModelConverter<Tag, TagDto> {

    @Override
    public TagDto toDto(Tag model) {
        return new TagDto(model.getId(), model.getName(), model.getDescription(), model.isActive(), model.isAccessControl());
    }

    @Override
    public Tag toModel(TagDto dto) {
        Tag model = new Tag(dto.getName(), dto.getDescription());
        // A DTO without an id maps to id 0 in the model.
        model.setId(dto.getId() == null ? 0 : dto.getId());
        model.setActive(dto.isActive());
        model.setAccessControl(dto.isAccessControl());
        return model;
    }

    public List<TagDto> toDto(List<Tag> models) {
        return toDtos(models);
    }
}
