/*
 * Declares the full user mapping, which also converts roles and preferences. On the way to the
 * DTO, createDate is copied into a new Date; a list form maps DTOs to entities.
 */
package pl.dormezo.hyperon.common.security.mapper;

import java.util.List;

import org.mapstruct.InheritInverseConfiguration;
import org.mapstruct.Mapper;
import org.mapstruct.Mapping;

import pl.dormezo.hyperon.common.security.domain.SystemUserJPA;
import pl.dormezo.hyperon.common.security.dto.SystemUser;

@Mapper(componentModel = "spring", uses = {SystemRoleMapper.class, SystemUserPreferenceMapper.class, JwtTokenMapper.class })
public interface SystemUserFullMapper {

    // The expression dereferences createDate, so toDto needs a non-null create date.
    @Mapping(target = "createDate", expression = "java( new java.util.Date(model.getCreateDate().getTime()) )")
    SystemUser toDto(SystemUserJPA model);

    @InheritInverseConfiguration(name = "toDto")
    SystemUserJPA toModel(SystemUser dto);

    List<SystemUserJPA> toModel(List<SystemUser> dto);
}
