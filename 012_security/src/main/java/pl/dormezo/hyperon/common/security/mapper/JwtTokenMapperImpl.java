/*
 * Converts a JwtToken to a JwtTokenDto and back by copying each field in turn. The nested user is
 * converted through the injected SystemUserMapper in both directions. A null argument returns
 * null.
 */
package pl.dormezo.hyperon.common.security.mapper;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

import pl.dormezo.hyperon.common.security.domain.JwtToken;
import pl.dormezo.hyperon.common.security.dto.JwtTokenDto;

@Component
public class JwtTokenMapperImpl implements JwtTokenMapper {

    @Autowired
    private SystemUserMapper systemUserMapper;

    @Override
    public JwtToken toModel(JwtTokenDto dto) {
        if (dto == null) {
            return null;
        }

        JwtToken jwtToken = new JwtToken();

        // The id is copied only when the DTO has one, so a DTO without an id leaves the new
        // JwtToken with whatever id its constructor sets.
        if (dto.getId() != null) {
            jwtToken.setId(dto.getId());
        }
        jwtToken.setToken(dto.getToken());
        jwtToken.setCreateDate(dto.getCreateDate());
        jwtToken.setExpirationDate(dto.getExpirationDate());
        jwtToken.setTokenType(dto.getTokenType());
        // The user goes through SystemUserMapper, so the token carries that mapper's own model
        // object and not the DTO's user.
        jwtToken.setUser(systemUserMapper.toModel(dto.getUser()));

        return jwtToken;
    }

    @Override
    public JwtTokenDto toDto(JwtToken model) {
        if (model == null) {
            return null;
        }

        JwtTokenDto jwtTokenDto = new JwtTokenDto();

        jwtTokenDto.setId(model.getId());
        jwtTokenDto.setToken(model.getToken());
        jwtTokenDto.setCreateDate(model.getCreateDate());
        jwtTokenDto.setExpirationDate(model.getExpirationDate());
        jwtTokenDto.setUser(systemUserMapper.toDto(model.getUser()));
        jwtTokenDto.setTokenType(model.getTokenType());

        return jwtTokenDto;
    }
}
