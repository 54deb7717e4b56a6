/*
 * Runs as a Job thread. It repeatedly takes up to 1000 rows without a SHA-1 code, computes each
 * one's code and stores the whole batch. It ends when no such rows remain or a stop is requested
 * between batches.
 */
package pl.dormezo.mpp.mp.service.job.digest;

import java.util.ArrayList;
import java.util.List;

import org.springframework.data.domain.PageRequest;
import org.springframework.stereotype.Component;

import pl.dormezo.mpp.domain.mp.ParameterEntry;
import pl.dormezo.mpp.mp.dao.parameter.entry.ParameterEntryRepository;
import pl.dormezo.mpp.mp.service.job.Job;

/**
 * Computes the SHA-1 code of matrix rows that have none, in batches.
 */
@Component
public class ParamSha1RepairJob extends Job {

    /**
     * The same size is used by the check job, the report service and ParamSha1Service.
     */
    static final int BATCH_SIZE = 1000;

    private final ParameterEntryRepository entryRepository;

    private final ParamSha1Dao sha1Dao;

    public ParamSha1RepairJob(ParameterEntryRepository entryRepository, ParamSha1Dao sha1Dao) {
        this.entryRepository = entryRepository;
        this.sha1Dao = sha1Dao;
    }

    @Override
    public String getName() {
        return "param.sha1.repair";
    }

    @Override
    protected void run() {
        List<ParameterEntry> batch = entryRepository.findWithoutSha1(PageRequest.of(0, BATCH_SIZE));
        while (!batch.isEmpty() && !isStopRequested()) {
            List<UpdateSha1Request> requests = new ArrayList<>(batch.size());
            for (ParameterEntry entry : batch) {
                requests.add(new UpdateSha1Request(entry.getId(), entry.computeSha1()));
            }
            sha1Dao.updateSha1Values(requests);
            // Always page 0: rows just given a code must drop out of findWithoutSha1, or the same
            // batch comes back.
            batch = entryRepository.findWithoutSha1(PageRequest.of(0, BATCH_SIZE));
        }
    }
}
