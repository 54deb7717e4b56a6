package pl.dormezo.mpp.domain.mp;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HexFormat;

import javax.persistence.Column;
import javax.persistence.Entity;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import pl.dormezo.hyperon.common.domain.Identifiable;

/**
 * A row of a parameter's matrix: up to {@link #MAX_LEVELS} values, input levels first, then output
 * levels, in level order.
 */
@Entity
@Getter
@Setter
@NoArgsConstructor
public class ParameterEntry extends Identifiable {

    public static final int MAX_LEVELS = 8;

    @Column(name = "parameter_id")
    private int parameterId;

    private String level1;

    private String level2;

    private String level3;

    private String level4;

    private String level5;

    private String level6;

    private String level7;

    private String level8;

    /**
     * The SHA-1 of the row's values, kept by the digest jobs.
     */
    private String sha1Code;

    public ParameterEntry(int parameterId, String[] levels) {
        this.parameterId = parameterId;
        setLevels(levels);
    }

    /**
     * The SHA-1 of the row's values (null taken as empty, values separated by '|'), in hex.
     */
    public String computeSha1() {
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-1");
            String[] levels = getLevels();
            StringBuilder text = new StringBuilder();
            for (int i = 0; i < levels.length; i++) {
                if (i > 0) {
                    text.append('|');
                }
                text.append(levels[i] == null ? "" : levels[i]);
            }
            return HexFormat.of().formatHex(digest.digest(text.toString().getBytes(StandardCharsets.UTF_8)));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException("SHA-1 is not available", e);
        }
    }

    public String[] getLevels() {
        return new String[] { level1, level2, level3, level4, level5, level6, level7, level8 };
    }

    /**
     * Takes the values in order; missing ones are null. More than {@link #MAX_LEVELS} values throw
     * IllegalArgumentException.
     */
    public void setLevels(String[] levels) {
        if (levels.length > MAX_LEVELS) {
            throw new IllegalArgumentException("a matrix row holds at most " + MAX_LEVELS + " values, got " + levels.length);
        }
        String[] v = new String[MAX_LEVELS];
        System.arraycopy(levels, 0, v, 0, levels.length);
        level1 = v[0];
        level2 = v[1];
        level3 = v[2];
        level4 = v[3];
        level5 = v[4];
        level6 = v[5];
        level7 = v[6];
        level8 = v[7];
    }
}
