package pl.dormezo.mpp.mp.service.helper;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * The SHA-1 of a parameter's matrix (in hex), and how many rows it was computed over.
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
public class ParamSha1 implements Serializable {

    private static final long serialVersionUID = 1L;

    private int paramId;

    private String sha1;

    private int entriesCount;
}
