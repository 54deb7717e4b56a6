package pl.dormezo.mpp.integration.model.session;

import java.util.Date;

import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * A work session as the remote API shows it.
 */
@Data
@NoArgsConstructor
public class HyperonApiWorkSessionResponse {

    private int id;

    private String description;

    private String status;

    private String userName;

    private Date startDate;

    private Date endDate;

    private boolean remote;
}
