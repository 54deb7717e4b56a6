/*
 * Checks this server's job configuration every 10 seconds after a 10-second start delay, and
 * starts or stops four background jobs so each runs only inside its configured schedule window.
 * Each pass installs a security context whose authentication is a ScheduleJobAuthentication and
 * checks each configured job key against the current time. The context is cleared in finally. A
 * runtime error is logged and the scheduler thread sleeps 30 seconds, which pushes back the next
 * pass. The configuration is logged only when its hash changes.
 */
package pl.dormezo.mpp.mp.service.job;

import java.util.Date;

import javax.annotation.PostConstruct;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.scheduling.annotation.Scheduled;
import org.springframework.security.core.Authentication;
import org.springframework.security.core.context.SecurityContext;
import org.springframework.stereotype.Service;

import pl.dormezo.mpp.SecurityHelper;
import pl.dormezo.mpp.mp.service.job.config.JobSchedule;
import pl.dormezo.mpp.mp.service.job.config.JobsConfiguration;
import pl.dormezo.mpp.mp.service.job.digest.ParamSha1CheckJob;
import pl.dormezo.mpp.mp.service.job.digest.ParamSha1RepairJob;
import pl.dormezo.mpp.mp.service.job.reject.ExpiredRemoteSessionRejectJob;
import pl.dormezo.mpp.mp.service.job.security.ScheduleJobAuthentication;
import pl.dormezo.mpp.mp.service.job.truncate.ParamTruncateJob;
import pl.dormezo.mpp.system.SystemFacade;

@Service
public class MppJobService {

    private static final Logger log = LoggerFactory.getLogger(MppJobService.class);

    private static final int INITIAL_DELAY_SEC = 10;

    private static final int FIXED_DELAY_SEC = 10;

    private static final int ERROR_DELAY_SEC = 30;

    /**
     * When the property is missing, the placeholder default is the literal string "null", not a
     * Java null, and that string is passed as the server id.
     */
    @Value("${oblevik.studio.instance-name:null}")
    private String serverId;

    @Autowired
    private SystemFacade facade;

    @Autowired
    private ParamTruncateJob paramTruncateJob;

    @Autowired
    private ParamSha1RepairJob paramSha1RepairJob;

    @Autowired
    ExpiredRemoteSessionRejectJob expiredRemoteSessionRejectJob;

    @Autowired
    private ParamSha1CheckJob paramSha1CheckJob;

    /**
     * Holds the hash of the last configuration seen; it stays null until the first pass.
     */
    private Integer configHash;

    @PostConstruct
    public void init() {
        log.info("job service started for server: {}", serverId);
    }

    /**
     * Delays are given in milliseconds, and fixedDelay counts from the end of the previous run, so
     * a slow pass delays the next one.
     */
    @Scheduled(initialDelay = INITIAL_DELAY_SEC * 1000, fixedDelay = FIXED_DELAY_SEC * 1000)
    public void checkSchedule() {
        setJobScheduleUserSecurityContext();
        try {
            JobsConfiguration config = getConfiguration();
            // A job whose key is missing from the configuration is neither started nor stopped, so
            // it keeps whatever state it was in.
            if (config.hasJob("param.truncate")) {
                checkJobSchedule(paramTruncateJob, config.get("param.truncate"));
            }
            if (config.hasJob("param.sha1.repair")) {
                checkJobSchedule(paramSha1RepairJob, config.get("param.sha1.repair"));
            }
            if (config.hasJob("param.sha1.check")) {
                checkJobSchedule(paramSha1CheckJob, config.get("param.sha1.check"));
            }
            if (config.hasJob("expired.remote.session.reject")) {
                checkJobSchedule(expiredRemoteSessionRejectJob, config.get("expired.remote.session.reject"));
            }
        } catch (RuntimeException e) {
            log.error("", e);
            // Sleeping on the scheduler thread stretches the gap after a failed pass to about 40
            // seconds: 30 here plus the fixed 10.
            sleepSeconds(ERROR_DELAY_SEC);
        } finally {
            SecurityHelper.resetSecurityContext();
        }
    }

    private void setJobScheduleUserSecurityContext() {
        SecurityHelper.setSecurityContext(prepareSecurityContext());
    }

    private SecurityContext prepareSecurityContext() {
        // setAuthentication is ignored, and each getAuthentication call returns a new
        // ScheduleJobAuthentication.
        return new SecurityContext() {
            @Override
            public Authentication getAuthentication() {
                return new ScheduleJobAuthentication();
            }

            @Override
            public void setAuthentication(Authentication authentication) {}
        };
    }

    /**
     * A job starts only when the window is open and it is idle, and stops only when the window is
     * closed and it is running. Repeated passes therefore change nothing, e.g. a job already
     * running inside its window is left alone.
     */
    private void checkJobSchedule(Job job, JobSchedule schedule) {
        Date sysdate = new Date();
        boolean open = schedule.contains(sysdate);
        if (open && !job.isRunning()) {
            job.start();
        }
        if (!open && job.isRunning()) {
            job.stop();
        }
    }

    private JobsConfiguration getConfiguration() {
        JobsConfiguration config = facade.getJobsConfiguration(serverId);
        int hash = config.hashCode();
        // The Integer is unboxed for the comparison, which is safe here because the null check
        // comes first. Logging happens on the first pass and on every hash change.
        if (configHash == null || configHash != hash) {
            configHash = hash;
            // A hash of 0 is recorded but not logged.
            if (configHash != 0) {
                log.info("current job configuration for this server: \n{}", config);
            }
        }
        return config;
    }

    private void sleepSeconds(int seconds) {
        try {
            Thread.sleep(seconds * 1000L);
        } catch (InterruptedException e) {
            log.warn("thread sleep was interrupted", e);
            // Restores the interrupt flag so code further up the thread can still see the
            // interruption.
            Thread.currentThread().interrupt();
        }
    }
}
