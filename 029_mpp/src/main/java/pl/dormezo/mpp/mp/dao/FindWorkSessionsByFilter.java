/*
 * Turns the optional work-session criteria into a Spring Data JPA specification on the WorkSession
 * entity. Each non-null field adds one predicate, and all predicates are joined with AND.
 * LocalDateTime bounds are converted to Date in the JVM's default zone before they are compared
 * with the stored dates.
 */
package pl.dormezo.mpp.mp.dao;

import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.persistence.criteria.Predicate;

import org.springframework.data.jpa.domain.Specification;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;
import pl.dormezo.mpp.domain.mp.worksession.WorkSessionJPA;
import pl.dormezo.mpp.domain.mp.worksession.WorkSessionStatus;

/**
 * Narrows the list of work sessions. Null criteria match every session; the user name matches a
 * part of it, case-insensitive; date bounds are inclusive.
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
public class FindWorkSessionsByFilter {

    private Integer id;

    private WorkSessionStatus status;

    private String userName;

    private LocalDateTime startDateFrom;

    private LocalDateTime startDateTo;

    private LocalDateTime endDateFrom;

    private LocalDateTime endDateTo;

    public Specification<WorkSessionJPA> toSpecification() {
        return (root, query, cb) -> {
            List<Predicate> predicates = new ArrayList<>();
            if (id != null) {
                predicates.add(cb.equal(root.get("id"), id));
            }
            if (status != null) {
                predicates.add(cb.equal(root.get("status"), status));
            }
            if (userName != null && !userName.isEmpty()) {
                // An empty user name adds no predicate, as null does. Both sides are lowered and
                // the text is wrapped in %, so "ann" becomes "%ann%" and matches "Joanna".
                predicates.add(cb.like(cb.lower(root.get("userName")), "%" + userName.toLowerCase() + "%"));
            }
            if (startDateFrom != null) {
                predicates.add(cb.greaterThanOrEqualTo(root.<Date>get("startDate"), toDate(startDateFrom)));
            }
            if (startDateTo != null) {
                predicates.add(cb.lessThanOrEqualTo(root.<Date>get("startDate"), toDate(startDateTo)));
            }
            // Each bound applies on its own, so endDateFrom alone selects sessions ending at or
            // after it. A session whose endDate is null fails every end-date bound, as a
            // comparison with null is never true.
            if (endDateFrom != null) {
                predicates.add(cb.greaterThanOrEqualTo(root.<Date>get("endDate"), toDate(endDateFrom)));
            }
            if (endDateTo != null) {
                predicates.add(cb.lessThanOrEqualTo(root.<Date>get("endDate"), toDate(endDateTo)));
            }
            // CriteriaBuilder.and with an empty array yields an always-true conjunction, so a
            // filter with no criteria returns every session.
            return cb.and(predicates.toArray(new Predicate[0]));
        };
    }

    private static Date toDate(LocalDateTime dateTime) {
        // The result depends on the server's default zone: the same LocalDateTime maps to a
        // different instant on a JVM set to another zone.
        return Date.from(dateTime.atZone(ZoneId.systemDefault()).toInstant());
    }
}
