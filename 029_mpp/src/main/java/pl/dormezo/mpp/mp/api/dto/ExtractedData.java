package pl.dormezo.mpp.mp.api.dto;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * A digest of a parameter: its code, the SHA-1 of its definition and matrix, and its region.
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
public class ExtractedData implements Serializable {

    private static final long serialVersionUID = 1L;

    private String code;

    private String sha;

    private String regionCode;
}
