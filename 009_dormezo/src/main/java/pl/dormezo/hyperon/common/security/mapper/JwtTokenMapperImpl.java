/*
 * Copies a JWT token between entity and DTO form, field by field, in both directions, and turns
 * null input into null output. The nested user goes through the injected SystemUserMapper, so only
 * its scalar fields are carried across and the user's roles and preferences are left out. Neither
 * method keeps state between calls.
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
        if ( dto == null ) {
            return null;
        }

        JwtToken jwtToken = new JwtToken();

        // The entity id is set only when the DTO has one, so a null id leaves whatever a new
        // JwtToken starts with. toDto, by contrast, always copies id.
        if ( dto.getId() != null ) {
            jwtToken.setId( dto.getId() );
        }
        jwtToken.setToken( dto.getToken() );
        jwtToken.setCreateDate( dto.getCreateDate() );
        jwtToken.setExpirationDate( dto.getExpirationDate() );
        // SystemUserMapper.toModel returns null for a null user; otherwise it builds a user with
        // no roles and no preferences.
        jwtToken.setUser( systemUserMapper.toModel( dto.getUser() ) );

        return jwtToken;
    }

    @Override
    public JwtTokenDto toDto(JwtToken model) {
        if ( model == null ) {
            return null;
        }

        JwtTokenDto jwtTokenDto = new JwtTokenDto();

        jwtTokenDto.setId( model.getId() );
        jwtTokenDto.setToken( model.getToken() );
        jwtTokenDto.setCreateDate( model.getCreateDate() );
        jwtTokenDto.setExpirationDate( model.getExpirationDate() );
        // SystemUserMapper.toDto calls getTime() on the user's createDate, so a token whose user
        // has a null createDate throws NullPointerException here.
        jwtTokenDto.setUser( systemUserMapper.toDto( model.getUser() ) );

        return jwtTokenDto;
    }
}
