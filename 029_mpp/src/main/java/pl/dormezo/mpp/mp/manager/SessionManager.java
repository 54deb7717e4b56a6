package pl.dormezo.mpp.mp.manager;

import java.util.concurrent.atomic.AtomicInteger;

import pl.dormezo.mpp.mp.api.dto.worksession.WorkSession;

/**
 * The work session bound to the current thread, and the group that changes made on this thread
 * belong to. Changes recorded while a group is open share its id, so they are reverted together.
 */
public final class SessionManager {

    private static final ThreadLocal<WorkSession> BOUND = new ThreadLocal<>();

    private static final ThreadLocal<Integer> GROUP = new ThreadLocal<>();

    private static final ThreadLocal<int[]> GROUP_DEPTH = ThreadLocal.withInitial(() -> new int[1]);

    /**
     * Group ids start at the seconds of the start time, so they keep growing across restarts.
     */
    private static final AtomicInteger GROUP_IDS = new AtomicInteger((int) (System.currentTimeMillis() / 1000));

    private SessionManager() {
    }

    public static void bind(WorkSession session) {
        BOUND.set(session);
    }

    public static void unbind() {
        BOUND.remove();
    }

    public static WorkSession getBoundSession() {
        return BOUND.get();
    }

    public static boolean isBound() {
        return BOUND.get() != null;
    }

    /**
     * Opens a new group, unless one is open already: nested groups join the outer one.
     */
    public static int openGroup() {
        Integer current = GROUP.get();
        if (current == null) {
            current = GROUP_IDS.incrementAndGet();
            GROUP.set(current);
        }
        GROUP_DEPTH.get()[0]++;
        return current;
    }

    public static void closeGroup() {
        if (--GROUP_DEPTH.get()[0] <= 0) {
            GROUP_DEPTH.remove();
            GROUP.remove();
        }
    }

    /**
     * The open group's id, or null outside a group.
     */
    public static Integer getGroupId() {
        return GROUP.get();
    }
}
