/*
 * Stores and reads login events through LoginEventDao, each call in its own transaction. Saving
 * converts the SystemUser DTO to its persistent model with SystemUserFullMapper and stamps the
 * event with the server's current time.
 */
package pl.dormezo.hyperon.common.security;

import java.util.Date;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

import pl.dormezo.hyperon.common.security.dao.LoginEventDao;
import pl.dormezo.hyperon.common.security.domain.LoginEvent;
import pl.dormezo.hyperon.common.security.dto.SystemUser;
import pl.dormezo.hyperon.common.security.mapper.SystemUserFullMapper;

@Service
public class LoginEventServiceImpl implements LoginEventService {

    private final LoginEventDao dao;
    private final SystemUserFullMapper userMapper;

    @Autowired
    public LoginEventServiceImpl(LoginEventDao dao, SystemUserFullMapper userMapper) {
        this.dao = dao;
        this.userMapper = userMapper;
    }

    @Override
    @Transactional
    public List<LoginEvent> getLoginEvents(Integer userId) {
        // Returns the DAO's events for the id as they come, with no further filtering or sorting
        // here.
        return dao.findByUserId(userId);
    }

    @Override
    @Transactional
    public void saveLoginEvent(SystemUser user, LoginEvent.Type result) {
        LoginEvent event = new LoginEvent();
        // The timestamp is taken when the event is saved and cannot be supplied by the caller.
        event.setDate(new Date());
        event.setUser(userMapper.toModel(user));
        event.setResult(result);
        dao.save(event);
    }
}
