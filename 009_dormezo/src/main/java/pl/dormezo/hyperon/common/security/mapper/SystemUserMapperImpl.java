/*
 * Copies only a user's scalar fields between entity and DTO, leaving roles and preferences unset,
 * so the JWT token and full role mappers can embed users without recursion. toDto gives the DTO
 * its own Date for createDate, while toModel hands the DTO's date straight to the entity. A list
 * of DTOs is mapped one element at a time, and null input yields null.
 */
package pl.dormezo.hyperon.common.security.mapper;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.springframework.stereotype.Component;

import pl.dormezo.hyperon.common.security.domain.SystemUserJPA;
import pl.dormezo.hyperon.common.security.dto.SystemUser;

@Component
public class SystemUserMapperImpl implements SystemUserMapper {

    @Override
    public SystemUser toDto(SystemUserJPA model) {
        if ( model == null ) {
            return null;
        }

        SystemUser systemUser = new SystemUser();

        systemUser.setPassword( model.getPassword() );
        systemUser.setEmail( model.getEmail() );
        systemUser.setId( model.getId() );
        systemUser.setLogin( model.getLogin() );
        systemUser.setPasswordStatus( model.getPasswordStatus() );
        systemUser.setFirstName( model.getFirstName() );
        systemUser.setLastName( model.getLastName() );
        systemUser.setStatus( model.getStatus() );
        // createDate must be non-null, or getTime() throws NullPointerException. For a date of
        // 1000 ms, the DTO gets a separate Date, also at 1000 ms, so changing one leaves the other
        // unchanged.
        systemUser.setCreateDate( new Date( model.getCreateDate().getTime() ) );

        return systemUser;
    }

    @Override
    public SystemUserJPA toModel(SystemUser dto) {
        if ( dto == null ) {
            return null;
        }

        SystemUserJPA systemUserJPA = new SystemUserJPA();

        systemUserJPA.setId( dto.getId() );
        systemUserJPA.setLogin( dto.getLogin() );
        systemUserJPA.setPassword( dto.getPassword() );
        systemUserJPA.setPasswordStatus( dto.getPasswordStatus() );
        systemUserJPA.setFirstName( dto.getFirstName() );
        systemUserJPA.setLastName( dto.getLastName() );
        systemUserJPA.setEmail( dto.getEmail() );
        // Unlike in toDto, there is no getTime() call here, so a null createDate passes through
        // without an exception.
        systemUserJPA.setCreateDate( dto.getCreateDate() );
        systemUserJPA.setStatus( dto.getStatus() );

        return systemUserJPA;
    }

    @Override
    public List<SystemUserJPA> toModel(List<SystemUser> dto) {
        if ( dto == null ) {
            return null;
        }

        List<SystemUserJPA> list = new ArrayList<SystemUserJPA>( dto.size() );
        for ( SystemUser systemUser : dto ) {
            // A null element becomes a null entry, so the result keeps the input's size and order.
            list.add( toModel( systemUser ) );
        }

        return list;
    }
}
