package pl.dormezo.mpp.mp.service.util;

import java.util.Date;

import org.springframework.stereotype.Component;

/**
 * Compares the moments that decide whether something changed in between, e.g. the latest publish
 * date read before and after checking a work session.
 */
@Component
public class DiffUtil {

    /**
     * Two missing dates are the same; otherwise both must be present and equal to the millisecond.
     */
    public boolean isSameDate(Date first, Date second) {
        if (first == null || second == null) {
            return first == null && second == null;
        }
        return first.getTime() == second.getTime();
    }
}
