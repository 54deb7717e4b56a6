/*
 * Repository for SystemRoleJPA entities that returns findAll as a List and looks up one role by
 * its code.
 */
package pl.dormezo.hyperon.common.security.dao;

import java.util.List;

import org.springframework.data.repository.CrudRepository;

import pl.dormezo.hyperon.common.security.domain.SystemRoleJPA;

public interface SystemRoleManagementDao extends CrudRepository<SystemRoleJPA, Integer> {

    @Override
    List<SystemRoleJPA> findAll();

    SystemRoleJPA findByCode(String code);
}
