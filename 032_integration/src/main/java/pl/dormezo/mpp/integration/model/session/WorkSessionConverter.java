/*
 * Copies a work session's fields one by one into the API response object.
 */
package pl.dormezo.mpp.integration.model.session;

import pl.dormezo.mpp.mp.api.dto.worksession.WorkSession;

/**
 * Turns a work session into its API form; no session gives null.
 */
public class WorkSessionConverter {

    public HyperonApiWorkSessionResponse toDto(WorkSession session) {
        if (session == null) {
            return null;
        }
        HyperonApiWorkSessionResponse dto = new HyperonApiWorkSessionResponse();
        dto.setId(session.getId());
        dto.setDescription(session.getDescription());
        // The status enum is sent by its constant name, and a session without a status gets a null
        // status instead of failing.
        dto.setStatus(session.getStatus() != null ? session.getStatus().name() : null);
        dto.setUserName(session.getUserName());
        dto.setStartDate(session.getStartDate());
        dto.setEndDate(session.getEndDate());
        dto.setRemote(session.isRemote());
        return dto;
    }
}
