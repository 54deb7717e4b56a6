/*
 * Checks a round trip through UidParser: toUid joins code, version and session id as ';v=' and
 * ';s=' parts, and parseUid splits them back into a Uid or throws for a key it does not know.
 */
package pl.dormezo.hyperon.runtime.helper.uid;

import static org.assertj.core.api.Assertions.assertThat;
import static org.assertj.core.api.Assertions.assertThatThrownBy;

import org.junit.jupiter.api.Test;

/**
 * The uid carries the effective version and the work session of a parameter or function read.
 */
class UidParserTest {

    @Test
    void writesAndReadsVersionSessionAndMaster() {
        // With a zero last argument, the uid gets no part for it, as the expected string shows.
        String uid = UidParser.toUid("tariff.base", "2", 15, 0);
        Uid parsed = UidParser.parseUid(uid);

        assertThat(uid).isEqualTo("tariff.base;v=2;s=15");
        assertThat(parsed.getCode()).isEqualTo("tariff.base");
        assertThat(parsed.getVersion()).isEqualTo("2");
        assertThat(parsed.getSid()).isEqualTo(15);
        assertThat(UidParser.parseUid("tariff.base").getVersion()).isNull();
        // An unrecognised key such as x makes parseUid throw instead of being skipped.
        assertThatThrownBy(() -> UidParser.parseUid("tariff.base;x=1")).isInstanceOf(IllegalArgumentException.class);
    }
}
