/*
 * Runs as a scheduled job that deletes the matrix rows of each parameter id returned by
 * ParameterDao.findArchivedWithRows. The ids are fetched once, and each parameter's rows are then
 * removed in a transaction of its own through a TransactionTemplate. A failure or a stop therefore
 * leaves the deletions already made committed. The stop flag inherited from Job is checked before
 * each id.
 */
package pl.dormezo.mpp.mp.service.job.truncate;

import org.springframework.stereotype.Component;
import org.springframework.transaction.PlatformTransactionManager;
import org.springframework.transaction.support.TransactionTemplate;

import pl.dormezo.mpp.mp.dao.parameter.ParameterDao;
import pl.dormezo.mpp.mp.dao.parameter.entry.ParameterEntryRepository;
import pl.dormezo.mpp.mp.service.job.Job;

/**
 * Frees space: removes the matrix rows of archived (replaced or deleted) parameters, one
 * parameter per transaction.
 */
@Component
public class ParamTruncateJob extends Job {

    private final ParameterDao parameterDao;

    private final ParameterEntryRepository entryRepository;

    private final TransactionTemplate transaction;

    public ParamTruncateJob(ParameterDao parameterDao, ParameterEntryRepository entryRepository, PlatformTransactionManager transactionManager) {
        this.parameterDao = parameterDao;
        this.entryRepository = entryRepository;
        // A programmatic template lets each loop iteration commit separately, instead of run
        // holding one transaction over all parameters.
        this.transaction = new TransactionTemplate(transactionManager);
    }

    @Override
    public String getName() {
        return "param.truncate";
    }

    @Override
    protected void run() {
        for (Integer id : parameterDao.findArchivedWithRows()) {
            // A stop takes effect only between parameters; a parameter whose delete has started is
            // finished first.
            if (isStopRequested()) {
                return;
            }
            transaction.executeWithoutResult(status -> entryRepository.deleteByParameter(id));
        }
    }
}
