/*
 * Builds one server's job schedules from the stored configuration parameters. It reads every
 * parameter, keeps those in the jobs area and parses each value. It then puts each schedule into
 * either a map for all servers or a map for this server, and lays the server's map over the common
 * one. A row that fails to parse is logged and left out, so one bad setting doesn't block the
 * others.
 */
package pl.dormezo.mpp.system;

import java.util.HashMap;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;

import pl.dormezo.mpp.mp.api.dto.domain.ConfigParamsDto;
import pl.dormezo.mpp.mp.service.configuration.ConfigParamsService;
import pl.dormezo.mpp.mp.service.job.config.JobSchedule;
import pl.dormezo.mpp.mp.service.job.config.JobsConfiguration;

/**
 * System settings kept as configuration parameters. Jobs are configured in the area "jobs": the
 * code is the job name, for every server, or "server:job" for one server (which wins); the value
 * is the schedule, "HH:mm-HH:mm".
 */
@Component
public class SystemFacade {

    public static final String JOBS_AREA = "jobs";

    private static final Logger log = LoggerFactory.getLogger(SystemFacade.class);

    private final ConfigParamsService configParamsService;

    public SystemFacade(ConfigParamsService configParamsService) {
        this.configParamsService = configParamsService;
    }

    public JobsConfiguration getJobsConfiguration(String serverId) {
        Map<String, JobSchedule> common = new HashMap<>();
        Map<String, JobSchedule> own = new HashMap<>();
        for (ConfigParamsDto param : configParamsService.getAll()) {
            if (!JOBS_AREA.equalsIgnoreCase(param.getArea()) || param.getParamCode() == null) {
                continue;
            }
            try {
                JobSchedule schedule = JobSchedule.parse(param.getParamValue());
                String code = param.getParamCode().trim();
                // Only the first colon splits: "s1:nightly" with serverId "s1" becomes job
                // "nightly"; entries for other servers are dropped, though their value was already
                // parsed above.
                int colon = code.indexOf(':');
                if (colon < 0) {
                    common.put(code, schedule);
                } else if (code.substring(0, colon).equals(serverId)) {
                    own.put(code.substring(colon + 1), schedule);
                }
            } catch (RuntimeException e) {
                log.warn("ignoring job setting {}: {}", param.getInfo(), e.getMessage());
            }
        }
        // Runs after the loop, so a server entry wins over a common one for the same job whatever
        // order the rows came in.
        common.putAll(own);
        return new JobsConfiguration(common);
    }
}
