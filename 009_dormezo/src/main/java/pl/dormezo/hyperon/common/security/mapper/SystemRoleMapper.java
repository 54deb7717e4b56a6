/*
 * Declares a shallow role mapping that copies only the role's own fields. Users and rights are
 * ignored in both directions, so other mappers can use it for nested roles without recursing.
 */
package pl.dormezo.hyperon.common.security.mapper;

import org.mapstruct.InheritInverseConfiguration;
import org.mapstruct.Mapper;
import org.mapstruct.Mapping;
import org.mapstruct.Mappings;

import pl.dormezo.hyperon.common.security.domain.SystemRoleJPA;
import pl.dormezo.hyperon.common.security.dto.SystemRole;

@Mapper(componentModel = "spring")
public interface SystemRoleMapper {

    @Mappings(value = {
            @Mapping(target = "users", ignore = true),
            @Mapping(target = "rights", ignore = true)
    })
    SystemRole toDto(SystemRoleJPA model);

    @InheritInverseConfiguration
    @Mappings(value = {
            @Mapping(target = "users", ignore = true),
            @Mapping(target = "rights", ignore = true)
    })
    SystemRoleJPA toModel(SystemRole role);
}
