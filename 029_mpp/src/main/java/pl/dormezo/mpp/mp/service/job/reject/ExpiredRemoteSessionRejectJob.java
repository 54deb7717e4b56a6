/*
 * Runs as a scheduled job registered as a Spring component, and hands all of its work to
 * WorkSessionService.rejectExpiredRemoteSessions. getName supplies the key the job is known by.
 */
package pl.dormezo.mpp.mp.service.job.reject;

import org.springframework.stereotype.Component;

import pl.dormezo.mpp.mp.service.job.Job;
import pl.dormezo.mpp.mp.service.worksession.WorkSessionService;

/**
 * Rejects the remote work sessions whose time to live ran out.
 */
@Component
public class ExpiredRemoteSessionRejectJob extends Job {

    private final WorkSessionService workSessionService;

    public ExpiredRemoteSessionRejectJob(WorkSessionService workSessionService) {
        this.workSessionService = workSessionService;
    }

    @Override
    public String getName() {
        return "expired.remote.session.reject";
    }

    @Override
    protected void run() {
        // Which sessions count as expired, and what rejecting them does, is decided inside
        // WorkSessionService; the job adds no filtering of its own.
        workSessionService.rejectExpiredRemoteSessions();
    }
}
