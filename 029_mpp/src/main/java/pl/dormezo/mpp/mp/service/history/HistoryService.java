package pl.dormezo.mpp.mp.service.history;

import java.util.List;

import org.springframework.data.domain.Pageable;

import pl.dormezo.mpp.mp.api.dto.worksession.MpElementType;
import pl.dormezo.mpp.mp.api.dto.worksession.WorkSessionElementHistoryDto;

/**
 * The history of a parameter or function: the work sessions that changed it, newest first,
 * following renames back to earlier codes.
 */
public interface HistoryService {

    List<WorkSessionElementHistoryDto> findHistory(String elementCode, MpElementType type, Pageable pageable);

    List<WorkSessionElementHistoryDto> findHistory(String elementCode, MpElementType type);

    int countHistory(String elementCode, MpElementType type);
}
