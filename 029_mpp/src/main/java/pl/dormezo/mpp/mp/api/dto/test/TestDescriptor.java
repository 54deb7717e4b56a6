package pl.dormezo.mpp.mp.api.dto.test;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * A saved test case or test case package, by id and name.
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
public class TestDescriptor implements Serializable {

    private static final long serialVersionUID = 1L;

    private int id;

    private String name;
}
