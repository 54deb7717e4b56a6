package pl.dormezo.mpp.snapshot.model;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * One attribute value of a domain element, as written to the element's attributes file.
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
public class DomainAttributeModel {

    private String code;

    private String value;
}
