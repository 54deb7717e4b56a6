package pl.dormezo.mpp.mp.facade;

import java.util.List;

import pl.dormezo.mpp.mp.api.dto.ParameterDto;
import pl.dormezo.mpp.mp.api.dto.region.RegionVersionDto;
import pl.dormezo.mpp.mp.api.dto.worksession.WorkSessionCohesionVerificationResult;
import pl.dormezo.mpp.mp.api.dto.worksession.WorkSessionElement;
import pl.dormezo.mpp.mp.facade.task.CloneRegionVersionTask;
import pl.dormezo.mpp.mp.service.ImportParameterEntriesExecutor;
import pl.dormezo.mpp.mp.service.util.ProcessProgressListener;
import pl.dormezo.mpp.mp.service.worksession.ChangedElementController;

/**
 * The operations of the mpp core that span several services: publishing, verifying and reverting
 * work sessions, moving parameters and functions between region versions, and cloning versions.
 */
public interface MppFacade {

    /** Reverts the element, together with every element of its group. */
    void revertSessionElement(WorkSessionElement element, String currentProfileCode);

    void publishWorkSession(int sid);

    void publishWorkSession(int sid, String sessionMsg);

    void publishWorkSession(String profileCode, int sid, ChangedElementController changesController);

    void publishWorkSession(String profileCode, int sid, String sessionMsg, ChangedElementController changesController,
                            ProcessProgressListener listener);

    /** The elements of the session changed meanwhile in head, and the domain elements to rebase. */
    WorkSessionCohesionVerificationResult verifyWorkSessionCohesion(int sid, String profileCode);

    void assignRegionVersionsToParametersConsideringAliases(List<Integer> pids, List<RegionVersionDto> regionVersions,
                                                            ProcessProgressListener progress, String currentProfileCode);

    void assignRegionVersionsToParameters(List<Integer> pids, List<RegionVersionDto> regionVersions, ProcessProgressListener progress,
                                          String currentProfileCode);

    void assignRegionVersionsToFunctions(List<Integer> fids, List<RegionVersionDto> regionVersions, ProcessProgressListener progress,
                                         String currentProfileCode);

    /** Creates a version from the template (its region and number) holding copies of the parameters of the template version. */
    CloneRegionVersionTask cloneRegionVersion(RegionVersionDto template, ProcessProgressListener listener, String currentProfileCode);

    void detachRegionFromParameter(int pid, ParameterDto replacement, ProcessProgressListener listener,
                                   ImportParameterEntriesExecutor entriesExecutor, String currentProfileCode);

    void detachRegionFromParameter(int pid, ProcessProgressListener listener, String currentProfileCode);

    /** Detaches the parameters attached to a region version and returns how many. */
    int detachRegionFromParameters(List<Integer> pids, ProcessProgressListener listener, String currentProfileCode);

    void detachRegionFromParametersConsideringAliases(List<Integer> pids, ProcessProgressListener listener, String currentProfileCode);
}
