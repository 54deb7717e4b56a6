/*
 * Maps system rights between entity and DTO. On the way to the DTO, roles go through
 * SystemRoleMapper, which leaves each role's users and rights out; on the way back, roles are
 * dropped entirely.
 */
package pl.dormezo.hyperon.common.security.mapper;

import java.util.List;

import org.mapstruct.InheritInverseConfiguration;
import org.mapstruct.Mapper;
import org.mapstruct.Mapping;
import org.mapstruct.NullValuePropertyMappingStrategy;

import pl.dormezo.hyperon.common.security.domain.SystemRightJPA;
import pl.dormezo.hyperon.common.security.dto.SystemRightDto;

@Mapper(componentModel = "spring", uses = {SystemRoleMapper.class})
public interface SystemRightMapper {
    List<SystemRightDto> toDto(List<SystemRightJPA> model);

    @Mapping(target = "id", nullValuePropertyMappingStrategy = NullValuePropertyMappingStrategy.SET_TO_DEFAULT)
    SystemRightDto toDto(SystemRightJPA model);

    // Because toEntity inherits the inverse of toDto while ignoring roles, an entity built from a
    // DTO never has its roles set, whatever the DTO holds.
    @InheritInverseConfiguration
    @Mapping(target = "roles", ignore = true)
    SystemRightJPA toEntity(SystemRightDto model);
}
