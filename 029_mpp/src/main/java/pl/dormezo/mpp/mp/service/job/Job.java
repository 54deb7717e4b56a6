package pl.dormezo.mpp.mp.service.job;

import java.util.concurrent.atomic.AtomicBoolean;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.security.core.context.SecurityContext;

import pl.dormezo.mpp.SecurityHelper;

/**
 * A job run in its own thread while its schedule window is open. {@link #run()} does the work in
 * steps and checks {@link #isStopRequested()} between them; the job ends when the work is done or
 * a stop is requested. The job runs with the security context of the thread that started it.
 */
public abstract class Job {

    private final Logger log = LoggerFactory.getLogger(getClass());

    private final AtomicBoolean running = new AtomicBoolean();

    private volatile boolean stopRequested;

    public boolean isRunning() {
        return running.get();
    }

    public synchronized void start() {
        if (!running.compareAndSet(false, true)) {
            return;
        }
        stopRequested = false;
        SecurityContext context = SecurityHelper.getSecurityContext();
        Thread thread = new Thread(() -> {
            SecurityHelper.setSecurityContext(context);
            log.info("job {} started", getName());
            try {
                run();
                log.info("job {} {}", getName(), stopRequested ? "stopped" : "finished");
            } catch (RuntimeException e) {
                log.error("job " + getName() + " failed", e);
            } finally {
                SecurityHelper.resetSecurityContext();
                running.set(false);
            }
        }, "job-" + getName());
        thread.setDaemon(true);
        thread.start();
    }

    public void stop() {
        stopRequested = true;
    }

    protected boolean isStopRequested() {
        return stopRequested;
    }

    public abstract String getName();

    protected abstract void run();
}
