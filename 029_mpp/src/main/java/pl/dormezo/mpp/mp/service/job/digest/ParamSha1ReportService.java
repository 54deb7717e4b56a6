package pl.dormezo.mpp.mp.service.job.digest;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.data.domain.PageRequest;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

import pl.dormezo.mpp.domain.mp.ParameterEntry;
import pl.dormezo.mpp.mp.dao.parameter.entry.ParameterEntryRepository;

/**
 * Checks the stored SHA-1 codes of all matrix rows against their values on demand, and repairs
 * the missing or wrong ones, reporting the totals.
 */
@Service
public class ParamSha1ReportService {

    private static final Logger log = LoggerFactory.getLogger(ParamSha1ReportService.class);

    private final ParameterEntryRepository entryRepository;

    private final ParamSha1Dao sha1Dao;

    public ParamSha1ReportService(ParameterEntryRepository entryRepository, ParamSha1Dao sha1Dao) {
        this.entryRepository = entryRepository;
        this.sha1Dao = sha1Dao;
    }

    /** Reports the rows whose SHA-1 code is missing or wrong; changes nothing. */
    @Transactional(readOnly = true)
    public Sha1Report verifySha1Values() {
        return scan(false);
    }

    /**
     * Stores the right SHA-1 code with every row whose code is missing or wrong; the report tells
     * what was found before the repair.
     */
    @Transactional
    public Sha1Report repairSha1Values() {
        return scan(true);
    }

    private Sha1Report scan(boolean repair) {
        Sha1Report report = new Sha1Report();
        int lastId = 0;
        List<ParameterEntry> batch = entryRepository.findAfter(lastId, PageRequest.of(0, ParamSha1RepairJob.BATCH_SIZE));
        while (!batch.isEmpty()) {
            List<UpdateSha1Request> requests = new ArrayList<>();
            for (ParameterEntry entry : batch) {
                String sha1 = entry.computeSha1();
                if (sha1.equals(entry.getSha1Code())) {
                    report.addCorrect(entry.getParameterId());
                } else {
                    report.addIncorrect(entry.getParameterId(), entry.getId());
                    requests.add(new UpdateSha1Request(entry.getId(), sha1));
                }
                lastId = entry.getId();
            }
            if (repair && !requests.isEmpty()) {
                sha1Dao.updateSha1Values(requests);
            }
            batch = entryRepository.findAfter(lastId, PageRequest.of(0, ParamSha1RepairJob.BATCH_SIZE));
        }
        log.info("SHA-1 {}: {}", repair ? "repair" : "check", report.summary());
        return report;
    }
}
