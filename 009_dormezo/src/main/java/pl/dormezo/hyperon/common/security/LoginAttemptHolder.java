/*
 * Tracks failed logins per login name in memory and decides whether a login is in a cool-down.
 * Each failure goes through incrementAttempt. When the count reaches maxAttempts, the counter
 * resets and an expiry failureCoolDown seconds ahead is set, and reachedAttemptsLimit reports true
 * until that time passes. reset drops the login's record, and every public method that touches the
 * map is synchronized.
 */
package pl.dormezo.hyperon.common.security;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import pl.dormezo.hyperon.runtime.utils.Clock;
import pl.dormezo.hyperon.runtime.utils.SystemClock;

public class LoginAttemptHolder {

    static final int MAX_ATTEMPTS_LIMIT = 5;
    static final int MAX_COOL_DOWN_IN_SECONDS = 30;

    private final int maxAttempts;
    private final int failureCoolDown;
    private Map<String, LoginAttempts> loginToAttemptsMapping;

    private Clock expirationCheckClock;

    public LoginAttemptHolder(int maxAttempts, int failureCooldownInSeconds) {
        this(new SystemClock(), maxAttempts, failureCooldownInSeconds);
    }

    LoginAttemptHolder(Clock expirationCheckClock, int maxAttempts, int failureCooldownInSeconds) {
        this.expirationCheckClock = expirationCheckClock;
        // Configured values above the limits are capped, so asking for 10 attempts and 60 seconds
        // gives 5 and 30; lower values pass through unchanged.
        this.maxAttempts = Math.min(maxAttempts, MAX_ATTEMPTS_LIMIT);
        this.failureCoolDown = Math.min(failureCooldownInSeconds, MAX_COOL_DOWN_IN_SECONDS);
        loginToAttemptsMapping = new HashMap<>();
    }

    public synchronized boolean reachedAttemptsLimit(String login) {
        if (loginToAttemptsMapping.containsKey(login)) {
            return checkExpirationDate(login);
        }
        return false;
    }

    private boolean checkExpirationDate(String login) {
        LoginAttempts loginAttempts = loginToAttemptsMapping.get(login);
        // A cool-down ends by time alone; the record stays in the map until reset is called.
        return loginAttempts.expireOn != null && loginAttempts.expireOn.after(getCurrentDate());
    }

    private Date getCurrentDate() {
        return new Date(expirationCheckClock.getTime());
    }

    public synchronized void incrementAttempt(String login) {
        if (!loginToAttemptsMapping.containsKey(login)) {
            loginToAttemptsMapping.put(login, new LoginAttempts());
        }
        loginToAttemptsMapping.get(login).increment();
    }

    public int getMaxAttempts() {
        return maxAttempts;
    }

    public int getFailureCoolDown() {
        return failureCoolDown;
    }

    public synchronized void reset(String login) {
        loginToAttemptsMapping.remove(login);
    }

    private class LoginAttempts {

        private int loginCounter;
        private Date expireOn;

        void increment() {
            loginCounter++;
            // With maxAttempts 3, the third call sets expireOn to now plus the cool-down and puts
            // the counter back to 0; any call that does not hit the limit sets expireOn to null.
            if (loginCounter == maxAttempts) {
                setExpireDate();
                resetCounter();
            } else {
                expireOn = null;
            }
        }

        private void resetCounter() {
            loginCounter = 0;
        }

        private void setExpireDate() {
            // The expiry is built from the injected clock's time, so a test clock controls both
            // the start and the end of a cool-down.
            Calendar cal = Calendar.getInstance();
            cal.setTime(getCurrentDate());
            cal.add(Calendar.SECOND, failureCoolDown);
            this.expireOn = cal.getTime();
        }
    }

}
