/*
 * Declares the two-way mapping between a JWT token entity and its DTO as a Spring-managed
 * MapStruct mapper, with the nested user handled by SystemUserMapper.
 */
package pl.dormezo.hyperon.common.security.mapper;

import org.mapstruct.InheritInverseConfiguration;
import org.mapstruct.Mapper;

import pl.dormezo.hyperon.common.security.domain.JwtToken;
import pl.dormezo.hyperon.common.security.dto.JwtTokenDto;

@Mapper(uses = {SystemUserMapper.class}, componentModel = "spring")
public interface JwtTokenMapper {

    JwtToken toModel(JwtTokenDto dto);

    @InheritInverseConfiguration
    JwtTokenDto toDto(JwtToken model);


}
