/*
 * Contract for recording the result of a user's login attempt and reading that user's recorded
 * events back.
 */
package pl.dormezo.hyperon.common.security;

import java.util.List;

import pl.dormezo.hyperon.common.security.domain.LoginEvent;
import pl.dormezo.hyperon.common.security.dto.SystemUser;

public interface LoginEventService {

    void saveLoginEvent(SystemUser user, LoginEvent.Type result);

    List<LoginEvent> getLoginEvents(Integer userId);
}
