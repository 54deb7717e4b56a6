package pl.dormezo.mpp.domain.test;

import java.util.Date;

import javax.persistence.Entity;

import lombok.Getter;
import lombok.Setter;
import pl.dormezo.hyperon.common.domain.Identifiable;

/**
 * A revision of the content of a saved test case package: its test cases written as text, with
 * the hash of that text.
 */
@Entity
@Getter
@Setter
public class TestCaseBundle extends Identifiable {

    private int packageId;

    private int revision;

    private Date created;

    private Date updated;

    private String value;

    private String lobHash;
}
