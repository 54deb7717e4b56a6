/*
 * Runs as a Job thread. It walks every matrix row by ascending id in batches of the repair job's
 * size and recomputes each row's SHA-1. It logs each mismatch and the totals, and writes nothing.
 * A requested stop ends the walk between batches, so the totals then cover only the rows seen so
 * far.
 */
package pl.dormezo.mpp.mp.service.job.digest;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.data.domain.PageRequest;
import org.springframework.stereotype.Component;

import pl.dormezo.mpp.domain.mp.ParameterEntry;
import pl.dormezo.mpp.mp.dao.parameter.entry.ParameterEntryRepository;
import pl.dormezo.mpp.mp.service.job.Job;

/**
 * Checks the stored SHA-1 codes of matrix rows against their values and logs every row whose
 * code is missing or differs, with the totals at the end.
 */
@Component
public class ParamSha1CheckJob extends Job {

    private static final Logger log = LoggerFactory.getLogger(ParamSha1CheckJob.class);

    private final ParameterEntryRepository entryRepository;

    private final ParamSha1Dao sha1Dao;

    public ParamSha1CheckJob(ParameterEntryRepository entryRepository, ParamSha1Dao sha1Dao) {
        this.entryRepository = entryRepository;
        this.sha1Dao = sha1Dao;
    }

    @Override
    public String getName() {
        return "param.sha1.check";
    }

    @Override
    protected void run() {
        // This count comes from a separate query, not from the rows walked below.
        log.info("checking SHA-1 codes of {} matrix rows", sha1Dao.countAllEntries());
        int checked = 0;
        int wrong = 0;
        // Keyset paging: each batch is page 0 of the rows after lastId. Example: a batch ending at
        // id 1500 leads to a request for rows after 1500.
        int lastId = 0;
        List<ParameterEntry> batch = entryRepository.findAfter(lastId, PageRequest.of(0, ParamSha1RepairJob.BATCH_SIZE));
        while (!batch.isEmpty() && !isStopRequested()) {
            for (ParameterEntry entry : batch) {
                checked++;
                // A missing stored code compares unequal, so it counts as wrong.
                if (!entry.computeSha1().equals(entry.getSha1Code())) {
                    wrong++;
                    log.warn("matrix row {} of parameter {} has SHA-1 {} but its values give {}", entry.getId(), entry.getParameterId(),
                            entry.getSha1Code(), entry.computeSha1());
                }
                lastId = entry.getId();
            }
            batch = entryRepository.findAfter(lastId, PageRequest.of(0, ParamSha1RepairJob.BATCH_SIZE));
        }
        // After a stop, the logged totals cover only the batches already checked.
        log.info("SHA-1 check: {} rows checked, {} missing or wrong", checked, wrong);
    }
}
