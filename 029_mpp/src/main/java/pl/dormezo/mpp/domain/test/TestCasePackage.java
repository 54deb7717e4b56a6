package pl.dormezo.mpp.domain.test;

import java.util.Date;

import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;

import lombok.Getter;
import lombok.Setter;
import pl.dormezo.hyperon.common.domain.Identifiable;

/**
 * A saved test case (kind CASE) or package of test cases (kind PACKAGE); its content is the
 * latest revision of its bundle.
 */
@Entity
@Getter
@Setter
public class TestCasePackage extends Identifiable {

    /** What a saved package holds. */
    public enum Kind {
        CASE,
        PACKAGE
    }

    private String name;

    private String description;

    @Enumerated(EnumType.STRING)
    private Kind kind;

    private String createdBy;

    private Date createdDate;

    private String modifiedBy;

    private Date modifiedDate;
}
