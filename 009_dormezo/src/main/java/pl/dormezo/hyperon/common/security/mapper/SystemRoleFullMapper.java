/*
 * Declares a deep role mapping that also converts the role's users and rights, using
 * SystemUserMapper and SystemRightMapper for the nested elements, with toModel as the inverse.
 */
package pl.dormezo.hyperon.common.security.mapper;

import org.mapstruct.InheritInverseConfiguration;
import org.mapstruct.Mapper;

import pl.dormezo.hyperon.common.security.domain.SystemRoleJPA;
import pl.dormezo.hyperon.common.security.dto.SystemRole;

@Mapper(componentModel = "spring", uses = {SystemUserMapper.class, SystemRightMapper.class})
public interface SystemRoleFullMapper {

    SystemRole toDto(SystemRoleJPA model);

    @InheritInverseConfiguration
    SystemRoleJPA toModel(SystemRole role);
}
