package pl.dormezo.mpp.mp.service.job.digest;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The result of a check (or a repair) of the SHA-1 codes of matrix rows: the rows whose stored code
 * is missing or differs from the one their values give, and the parameters they belong to.
 */
public class Sha1Report {

    /**
     * The totals of a report: parameters and rows whose codes were right, and those with a
     * missing or wrong code (a parameter counts as incorrect when any of its rows is).
     */
    public record Summary(int correctParamsCount, int correctEntriesCount, int incorrectParamsCount, int incorrectEntriesCount) {
    }

    private final Set<Integer> params = new HashSet<>();

    private final Set<Integer> incorrectParams = new HashSet<>();

    private final List<Integer> incorrectEntries = new ArrayList<>();

    private int entries;

    void addCorrect(int parameterId) {
        params.add(parameterId);
        entries++;
    }

    void addIncorrect(int parameterId, int entryId) {
        params.add(parameterId);
        incorrectParams.add(parameterId);
        incorrectEntries.add(entryId);
        entries++;
    }

    /** Ids of the rows whose code was missing or wrong. */
    public List<Integer> getIncorrectEntries() {
        return Collections.unmodifiableList(incorrectEntries);
    }

    public Summary summary() {
        return new Summary(params.size() - incorrectParams.size(), entries - incorrectEntries.size(),
                incorrectParams.size(), incorrectEntries.size());
    }
}
