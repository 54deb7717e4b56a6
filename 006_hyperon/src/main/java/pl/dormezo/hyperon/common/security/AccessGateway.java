/*
 * Logs users in through Spring Security and decides whether they may enter by checking the
 * MPP_ACCESS right. A password login checks for blank input and the attempt limit, then
 * authenticates. It places the result in the thread's security context and checks the right. It
 * records a success or failure login event and, on success, registers the session. A password-less
 * path loads the user directly and applies the same right check. Failures are recorded through
 * saveFailureLoginEvent, which loads the user again to classify the exception.
 */
package pl.dormezo.hyperon.common.security;

import com.google.common.collect.ImmutableSet;

import java.util.Optional;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.ConditionContext;
import org.springframework.context.annotation.Conditional;
import org.springframework.context.annotation.ConfigurationCondition;
import org.springframework.core.type.AnnotatedTypeMetadata;
import org.springframework.security.authentication.AccountStatusException;
import org.springframework.security.authentication.AuthenticationManager;
import org.springframework.security.authentication.BadCredentialsException;
import org.springframework.security.authentication.DisabledException;
import org.springframework.security.authentication.UsernamePasswordAuthenticationToken;
import org.springframework.security.core.Authentication;
import org.springframework.security.core.AuthenticationException;
import org.springframework.security.core.context.SecurityContextHolder;
import org.springframework.security.core.session.SessionRegistry;
import org.springframework.security.core.userdetails.UserDetails;
import org.springframework.security.core.userdetails.UserDetailsService;
import org.springframework.security.core.userdetails.UsernameNotFoundException;
import org.springframework.stereotype.Component;
import org.springframework.web.context.request.RequestContextHolder;

import pl.dormezo.hyperon.common.security.activedirectory.exception.EmptyFirstOrLastNameException;
import pl.dormezo.hyperon.common.security.activedirectory.exception.InternalUserException;
import pl.dormezo.hyperon.common.security.activedirectory.exception.NoRoleAssignedException;
import pl.dormezo.hyperon.common.security.activedirectory.exception.NotUniqueEmailException;
import pl.dormezo.hyperon.common.security.activedirectory.exception.NotUniqueLoginException;
import pl.dormezo.hyperon.common.security.domain.LoginEvent;
import pl.dormezo.hyperon.common.security.domain.SystemRights;
import pl.dormezo.hyperon.common.security.dto.SystemUser;
import pl.dormezo.hyperon.common.utils.Messages;

/**
 * Service used in authorization logic.
 *
 */
@Component
@Conditional(AccessGateway.SecurityCondition.class)
public class AccessGateway {


    private static final Logger log = LoggerFactory.getLogger(AccessGateway.class);

    /**
     * The bean is created only when at least one of the two security type properties is set, to
     * any value.
     */
    static class SecurityCondition implements ConfigurationCondition {
        @Override
        public ConfigurationCondition.ConfigurationPhase getConfigurationPhase() {
            // The condition is evaluated while configuration classes are being parsed.
            return ConfigurationCondition.ConfigurationPhase.PARSE_CONFIGURATION;
        }

        @Override
        public boolean matches(ConditionContext context, AnnotatedTypeMetadata metadata) {
            return context.getEnvironment().getProperty("oblevik.runtime-rest.security.type") != null
                    || context.getEnvironment().getProperty("oblevik.studio.security.type") != null;
        }
    }

    /**
     * Resolved once, when the class is loaded, and shared by every unauthorized result.
     */
    private static final String UNAUTHORIZED_MESSAGE = Messages.message("authorization.unauthorized");

    /**
     * Exceptions of these types, or of their subclasses, count as expected failures: they are
     * logged without a stack trace and recorded as BAD_CREDENTIALS events.
     */
    private static final ImmutableSet<Class<? extends AuthenticationException>> AUTHENTICATION_EXCEPTIONS = ImmutableSet.of(
            BadCredentialsException.class,
            NoRoleAssignedException.class,
            NotUniqueEmailException.class,
            NotUniqueLoginException.class,
            InternalUserException.class,
            EmptyFirstOrLastNameException.class
    );

    private final AuthenticationManager authenticationManager;

    private final UserDetailsService userService;

    private final LoginEventService loginService;

    private final LoginAttemptHolder loginAttemptHolder;

    /**
     * When no SessionRegistry bean exists this is empty, and registerNewSession does nothing.
     */
    private final Optional<SessionRegistry> sessionRegistry;

    @Autowired
    public AccessGateway(AuthenticationManager authenticationManager, UserDetailsService userService,
                         LoginEventService loginService, LoginConfiguration loginConfiguration, Optional<SessionRegistry> sessionRegistry) {
        this.authenticationManager = authenticationManager;
        this.userService = userService;
        this.loginService = loginService;
        // The attempt counts live in this instance, built from the configured maximum and
        // cool-down.
        this.loginAttemptHolder = new LoginAttemptHolder(loginConfiguration.getMaxLoginAttempts(),
                loginConfiguration.getCoolDown());
        this.sessionRegistry = sessionRegistry;
    }

    /**
     * Authenticates a user.
     *
     * @param login    a email of a user. Can be empty.
     * @param password a password of a user. Can be empty.
     * @return an authorization result
     */
    public AuthResult authenticate(String login, String password) {
        log.debug("Authenticate and role check for {}", login);

        // Null, empty or whitespace-only input is rejected before the attempt limit is consulted,
        // so it does not use up attempts.
        if (StringUtils.isBlank(login) || StringUtils.isBlank(password)) {
            return new AuthResult(false, Messages.message("authorization.loginAndPasswordShouldBeFilled"));
        }
        // Once the limit is reached, the user gets the cool-down message without the
        // authentication manager being called or another attempt being recorded.
        if (loginAttemptHolder.reachedAttemptsLimit(login)) {
            return createCoolDownAuthResult();
        }
        UsernamePasswordAuthenticationToken token = new UsernamePasswordAuthenticationToken(login, password);
        log.trace("Attempt to authenticate with token {} ", token);
        try {
            // Only AuthenticationException is turned into a failed result; any other exception
            // from the inner method propagates to the caller.
            return authenticate(login, token);
        } catch (AuthenticationException e) {
            String message = getAuthExceptionMessage(login, e);
            return new AuthResult(false, message);
        }
    }

    /**
     * The failure event is saved before the message is chosen, so it is recorded even for
     * unexpected exception types.
     */
    private String getAuthExceptionMessage(String login, AuthenticationException e) {
        saveFailureLoginEvent(login, e);
        String message;
        if (isKnownException(e)) {
            log.info("Authentication failed, reason:{}", e.getMessage());
            // For an exception whose class is BadCredentialsException or one of its supertypes,
            // the generic incorrect-password text is shown; other known exceptions show their own
            // message.
            message = e.getClass().isAssignableFrom(BadCredentialsException.class)
                    ? Messages.message("authorization.incorrectPassword")
                    : e.getMessage();
        } else {
            // Unexpected failures are logged with the stack trace, but the user only sees the
            // generic incorrect-password text.
            log.warn("Authentication failed", e);
            message = Messages.message("authorization.incorrectPassword");
        }
        return message;
    }

    private AuthResult createCoolDownAuthResult() {
        return new AuthResult(
                false, Messages.message("authorization.login.attempt.cooldown",
                loginAttemptHolder.getMaxAttempts(),
                loginAttemptHolder.getFailureCoolDown()
        )
        );
    }

    private AuthResult authenticate(String login, UsernamePasswordAuthenticationToken token) {
        // The attempt is recorded before authenticating, so a failure that throws still counts;
        // only a successful login with access resets it.
        loginAttemptHolder.incrementAttempt(login);
        Authentication authentication = authenticationManager.authenticate(token);
        // The new authentication replaces anything already on the thread, and is in place before
        // getCurrentUser and hasAccess are called, since those take no arguments.
        SecurityContextHolder.clearContext();
        SecurityContextHolder.getContext().setAuthentication(authentication);
        // Requires a request bound to the current thread; currentRequestAttributes throws
        // IllegalStateException otherwise, and that is not caught here.
        RequestContextHolder.currentRequestAttributes().getSessionId();
        Optional<MppUserDetails> userDetails = getCurrentUser();
        // Valid credentials without the MPP_ACCESS right still fail: the attempt count is kept and
        // an UNAUTHORIZED_ACCESS event is saved.
        if (hasAccess()) {
            loginAttemptHolder.reset(login);
            // The event and session registration happen only when a current user is available; the
            // result is a success either way.
            userDetails.ifPresent(user -> {
                        saveSuccessLoginEvent(user.getUser());
                        registerNewSession(user);
                    }
            );
            return new AuthResult(true, Messages.message("authorization.passwordAndLoginMatch"));
        }
        userDetails.ifPresent(user -> saveFailureLoginEvent(user.getUser()));
        return new AuthResult(false, UNAUTHORIZED_MESSAGE);
    }

    private Optional<MppUserDetails> getCurrentUser() {
        return UserRoleChecker.currentUser();
    }

    private void registerNewSession(MppUserDetails user) {
        String sessionId = RequestContextHolder.currentRequestAttributes().getSessionId();
        // The session is bound to the SystemUser, not to the details wrapper.
        sessionRegistry.ifPresent(reg -> reg.registerNewSession(sessionId, user.getUser()));
    }

    private boolean isKnownException(AuthenticationException e) {
        Class clazz = e.getClass();
        if (isInstanceOfAuthenticationExceptions(clazz)) {
            return true;
        }
        // Besides the listed types, an exception whose class is DisabledException or one of its
        // supertypes also counts as known.
        return clazz.isAssignableFrom(DisabledException.class);
    }

    /**
     * Authenticates a user basing on a username (email) without password. Only MPP role is checked.
     *
     * @param username a username (email) of a user
     * @return an authorization result
     */
    public AuthResult authenticateOmittingPassword(String username) {
        log.debug("Only role checking for {}", username);

        try {
            // This path does not use the attempt counter or check credentials; the user is trusted
            // by username alone.
            UserDetails userDetails = userService.loadUserByUsername(username);

            SecurityContextHolder.clearContext();
            SecurityContextHolder.getContext().setAuthentication(new SimpleAuthentication(userDetails));

            // If no current user can be derived from the new context, the result is unauthorized
            // and no event is saved.
            return getCurrentUser()
                    .map(user -> authorizeUser(user, username))
                    .orElseGet(() -> new AuthResult(false, UNAUTHORIZED_MESSAGE));

        } catch (Exception e) {
            // Any exception, including an unknown username, is turned into a failed result here.
            saveFailureLoginEvent(username, e);
            log.warn("Authentication fail: {}", e.getMessage());
            return new AuthResult(false, UNAUTHORIZED_MESSAGE);
        }
    }

    /**
     * Relies on the security context already holding this user's authentication, because hasAccess
     * reads the current user rather than the argument.
     */
    public AuthResult authorizeUser(MppUserDetails user, String username) {
        try {
            if (hasAccess()) {
                saveSuccessLoginEvent(user.getUser());
                return new AuthResult(true, Messages.message("authorization.passwordAndLoginMatch"));
            }
            saveFailureLoginEvent(user.getUser());
            return new AuthResult(false, UNAUTHORIZED_MESSAGE);
        } catch (Exception e) {
            saveFailureLoginEvent(username, e);
            log.warn("Authorization failed: {}", e.getMessage());
            return new AuthResult(false, UNAUTHORIZED_MESSAGE);
        }
    }

    /**
     * Indicates wheatear currently logged in usser has an access to MPP.
     *
     * @return true if he has, false otherwise
     */
    private boolean hasAccess() {
        return UserRoleChecker.hasRight(SystemRights.MPP_ACCESS.name());
    }

    private void saveSuccessLoginEvent(SystemUser user) {
        loginService.saveLoginEvent(user, LoginEvent.Type.SUCCESS);
    }

    private void saveFailureLoginEvent(SystemUser user) {
        loginService.saveLoginEvent(user, LoginEvent.Type.UNAUTHORIZED_ACCESS);
    }

    private void saveFailureLoginEvent(String username, Exception e) {
        try {
            // Assumes the user service returns MppUserDetails; only UsernameNotFoundException is
            // caught around this lookup.
            MppUserDetails mppUser = (MppUserDetails) userService.loadUserByUsername(username);
            // Account status failures are checked first, so DisabledException is saved as
            // ACCOUNT_INACTIVE; exceptions matching neither branch save no event.
            if (e instanceof AccountStatusException) {
                loginService.saveLoginEvent(mppUser.getUser(), LoginEvent.Type.ACCOUNT_INACTIVE);
            } else if (isInstanceOfAuthenticationExceptions(e.getClass())) {
                loginService.saveLoginEvent(mppUser.getUser(), LoginEvent.Type.BAD_CREDENTIALS);
            }
        } catch (UsernameNotFoundException ex) {
            // An unknown username leaves no login event; the failure is only logged.
            log.error("username:{} not found", ex.getMessage());
        }
    }

    private boolean isInstanceOfAuthenticationExceptions(Class clazz) {
        // A class matches when it is one of the listed types or a subclass of one.
        return AUTHENTICATION_EXCEPTIONS.stream().anyMatch(e -> e.isAssignableFrom(clazz));
    }
}
