package org.tordetra.engine.matchers;

import static org.assertj.core.api.Assertions.assertThat;

import org.junit.jupiter.api.Test;

import pl.dormezo.hyperon.runtime.core.HyperonContext;

/**
 * Range cells of the between matchers: their separators, open ends and inclusive or exclusive
 * bounds.
 */
class BetweenMatcherTest {

    @Test
    void matchesRangesByTheirBounds() {
        BetweenMatcher ie = new BetweenMatcher(true, false);
        BetweenMatcher ei = new BetweenMatcher(false, true);

        assertThat(ie.matches("18", "18-65", HyperonContext.getType("integer"))).isTrue();
        assertThat(ie.matches("65", "18-65", HyperonContext.getType("integer"))).isFalse();
        assertThat(ei.matches("18", "18;65", HyperonContext.getType("integer"))).isFalse();
        assertThat(ei.matches("65", "18 - 65", HyperonContext.getType("integer"))).isTrue();
        // a minus sign is not taken for the separator
        assertThat(ie.matches("-7.5", "-10--5", HyperonContext.getType("number"))).isTrue();
        assertThat(ie.matches("-4", "-10--5", HyperonContext.getType("number"))).isFalse();
        // open ends
        assertThat(ie.matches("1000", "100-", HyperonContext.getType("integer"))).isTrue();
        assertThat(ie.matches("99", "100-", HyperonContext.getType("integer"))).isFalse();
        assertThat(ie.matches("2024-05-01", "2024-01-01..2025-01-01", HyperonContext.getType("date"))).isTrue();
    }
}
