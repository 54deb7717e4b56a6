/*
 * Provides the Authentication token under which scheduled jobs act. It has the fixed principal
 * SCHEDULE_JOB, an empty credential and an empty authority list, and it marks itself authenticated
 * when constructed, so no authentication provider has to accept it.
 */
package pl.dormezo.mpp.mp.service.job.security;

import java.util.Collection;
import java.util.List;

import org.springframework.security.authentication.AbstractAuthenticationToken;
import org.springframework.security.core.GrantedAuthority;

/**
 * The identity scheduled jobs run as: the system user, authenticated, without authorities.
 */
public class ScheduleJobAuthentication extends AbstractAuthenticationToken {

    private static final long serialVersionUID = 1L;

    public static final String SCHEDULE_JOB_USER = "SCHEDULE_JOB";

    public ScheduleJobAuthentication() {
        // The authority list is empty, so any role check made during a job run finds no roles.
        super(List.<GrantedAuthority>of());
        // AbstractAuthenticationToken starts out unauthenticated, so without this call
        // isAuthenticated would report false.
        setAuthenticated(true);
    }

    @Override
    public Object getCredentials() {
        return "";
    }

    @Override
    public Object getPrincipal() {
        return SCHEDULE_JOB_USER;
    }

    @Override
    public Collection<GrantedAuthority> getAuthorities() {
        return super.getAuthorities();
    }
}
