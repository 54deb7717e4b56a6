package pl.dormezo.hyperon.runtime.model;

/**
 * The timeline of a region's versions: from which date each version is the effective one.
 */
public class Schedule extends MpSchedule {

    public Schedule(String profileCode, String region) {
        super(profileCode, region);
    }
}
