/*
 * Declares the shallow user mapping used for nested users. Roles and preferences are ignored in
 * both directions, and toDto builds createDate as a new Date from the source's milliseconds. A
 * list form applies toModel to each element.
 */
package pl.dormezo.hyperon.common.security.mapper;

import java.util.List;

import org.mapstruct.InheritInverseConfiguration;
import org.mapstruct.Mapper;
import org.mapstruct.Mapping;
import org.mapstruct.Mappings;

import pl.dormezo.hyperon.common.security.domain.SystemUserJPA;
import pl.dormezo.hyperon.common.security.dto.SystemUser;

@Mapper(componentModel = "spring")
public interface SystemUserMapper {

    @Mappings(
            value = {
                    @Mapping(target = "createDate", expression = "java( new java.util.Date(model.getCreateDate().getTime()) )"),
                    @Mapping(target = "roles", ignore = true),
                    @Mapping(target = "preferences", ignore = true),
            }
    )
    SystemUser toDto(SystemUserJPA model);

    /**
     * Roles and preferences are ignored again here, so the entity side stays shallow too.
     */
    @InheritInverseConfiguration
    @Mappings(
            value = {
                    @Mapping(target = "roles", ignore = true),
                    @Mapping(target = "preferences", ignore = true)
            }
    )
    SystemUserJPA toModel(SystemUser dto);

    List<SystemUserJPA> toModel(List<SystemUser> dto);

}
