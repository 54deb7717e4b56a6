/*
 * Repository for LoginEvent records that returns findAll as a List and adds a derived lookup of
 * events by user id.
 */
package pl.dormezo.hyperon.common.security.dao;

import java.util.List;

import org.springframework.data.repository.CrudRepository;

import pl.dormezo.hyperon.common.security.domain.LoginEvent;

public interface LoginEventDao extends CrudRepository<LoginEvent, Integer> {

    @Override
    List<LoginEvent> findAll();

    List<LoginEvent> findByUserId(Integer userId);
}
