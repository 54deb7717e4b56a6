/*
 * Converts system rights between their entity and DTO forms. A list of entities is mapped one
 * element at a time through the single-item toDto. Each right's role set becomes a new HashSet of
 * role DTOs from SystemRoleMapper, which copies only scalar role fields, so the conversion never
 * loops back into a role's rights. toEntity copies scalar fields only.
 */
package pl.dormezo.hyperon.common.security.mapper;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

import pl.dormezo.hyperon.common.security.domain.SystemRightJPA;
import pl.dormezo.hyperon.common.security.domain.SystemRoleJPA;
import pl.dormezo.hyperon.common.security.dto.SystemRightDto;
import pl.dormezo.hyperon.common.security.dto.SystemRole;

@Component
public class SystemRightMapperImpl implements SystemRightMapper {

    @Autowired
    private SystemRoleMapper systemRoleMapper;

    @Override
    public List<SystemRightDto> toDto(List<SystemRightJPA> model) {
        if ( model == null ) {
            return null;
        }

        List<SystemRightDto> list = new ArrayList<SystemRightDto>( model.size() );
        for ( SystemRightJPA systemRightJPA : model ) {
            // A null element becomes a null entry, so the result keeps the input's size and order.
            list.add( toDto( systemRightJPA ) );
        }

        return list;
    }

    @Override
    public SystemRightDto toDto(SystemRightJPA model) {
        if ( model == null ) {
            return null;
        }

        SystemRightDto systemRightDto = new SystemRightDto();

        systemRightDto.setId( model.getId() );
        systemRightDto.setCode( model.getCode() );
        systemRightDto.setDescription( model.getDescription() );
        systemRightDto.setCreateDate( model.getCreateDate() );
        // The role DTOs hold no users or rights, so the conversion stops one level deep instead of
        // going right to role to right.
        systemRightDto.setRoles( systemRoleJPASetToSystemRoleSet( model.getRoles() ) );

        return systemRightDto;
    }

    @Override
    public SystemRightJPA toEntity(SystemRightDto model) {
        if ( model == null ) {
            return null;
        }

        SystemRightJPA systemRightJPA = new SystemRightJPA();

        if ( model.getId() != null ) {
            systemRightJPA.setId( model.getId() );
        }
        systemRightJPA.setCode( model.getCode() );
        systemRightJPA.setDescription( model.getDescription() );
        // Roles are never set here, so a caller that needs the association must attach the role
        // entities separately.
        systemRightJPA.setCreateDate( model.getCreateDate() );

        return systemRightJPA;
    }

    protected Set<SystemRole> systemRoleJPASetToSystemRoleSet(Set<SystemRoleJPA> set) {
        if ( set == null ) {
            return null;
        }

        // The capacity lets the set fill without rehashing at HashSet's default 0.75 load factor,
        // with a floor of 16. For 30 roles, (int)(30 / 0.75) + 1 = 41; for 5 roles the result is
        // 7, which is raised to 16.
        Set<SystemRole> set1 = new HashSet<SystemRole>( Math.max( (int) ( set.size() / .75f ) + 1, 16 ) );
        for ( SystemRoleJPA systemRoleJPA : set ) {
            set1.add( systemRoleMapper.toDto( systemRoleJPA ) );
        }

        return set1;
    }
}
