package pl.dormezo.mpp.util.ui.grid.presentation;

import com.vaadin.data.ValueProvider;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Presents a grid's date column as "yyyy-MM-dd HH:mm:ss"; null shows as empty.
 */
public class DatePresentationProvider implements ValueProvider<Date, String> {

    private static final long serialVersionUID = 1L;

    static final String PATTERN = "yyyy-MM-dd HH:mm:ss";

    @Override
    public String apply(Date date) {
        // SimpleDateFormat is not thread-safe, so each call has its own.
        return date == null ? "" : new SimpleDateFormat(PATTERN).format(date);
    }
}
