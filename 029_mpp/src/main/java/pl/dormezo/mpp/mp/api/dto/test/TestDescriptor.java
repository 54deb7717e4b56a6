package pl.dormezo.mpp.mp.api.dto.test;

import java.io.Serializable;
import java.util.Date;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * A saved test case or test case package, by id and name, with who changed it last and when.
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
public class TestDescriptor implements Serializable {

    private static final long serialVersionUID = 1L;

    private int id;

    private String name;

    private String modifiedBy;

    private Date modifiedDate;
}
