/*
 * A date picker filter that allows only dates strictly between the minimum and maximum millisecond
 * bounds. When either bound is null, every date is allowed.
 */
package oak.util;

import androidx.compose.material3.SelectableDates;

import java.util.Date;

public final class DateRangeSelectableDates implements SelectableDates {
    public final Long maxDate;
    public final Long minDate;

    public DateRangeSelectableDates(Long minDate, Long maxDate) {
        this.minDate = minDate;
        this.maxDate = maxDate;
    }

    @Override
    public boolean isSelectableDate(long date) {
        if (this.minDate != null) {
            if (this.maxDate != null) {
                Date selectedDate = new Date(date);
                // Both ends are exclusive: a date equal to minDate or maxDate returns false, so
                // the bounds themselves cannot be picked.
                return selectedDate.after(new Date(this.minDate.longValue())) && selectedDate.before(new Date(this.maxDate.longValue()));
            }
        }
        return true;
    }
}
