package pl.dormezo.mpp.domain.mp.worksession;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.persistence.CascadeType;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.OneToMany;

import lombok.Getter;
import lombok.Setter;
import pl.dormezo.hyperon.common.domain.Identifiable;

/**
 * A user's work session: the changes it collects stay private until it is published.
 */
@Entity(name = "WorkSession")
@Getter
@Setter
public class WorkSessionJPA extends Identifiable {

    private String userName;

    private String description;

    @Enumerated(EnumType.STRING)
    private WorkSessionStatus status;

    private Date startDate;

    private Date endDate;

    private Date lastUpdate;

    /**
     * True for a session opened by a remote (integration) operation.
     */
    private boolean remote;

    /**
     * For a remote session, the moment after which it may be rejected as abandoned.
     */
    private Date expireDate;

    @OneToMany(mappedBy = "workSession", cascade = CascadeType.ALL, orphanRemoval = true)
    private List<WorkSessionElementJPA> elements = new ArrayList<>();

    public void addElement(WorkSessionElementJPA element) {
        element.setWorkSession(this);
        elements.add(element);
    }

    public boolean isOpen() {
        return status == WorkSessionStatus.OPEN;
    }

    @Override
    public String toString() {
        return "WorkSession[id=" + id + ", user=" + userName + ", status=" + status + "]";
    }
}
