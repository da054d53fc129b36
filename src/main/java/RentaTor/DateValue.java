package RentaTor;

import java.text.SimpleDateFormat;
import java.time.DateTimeException;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeFormatterBuilder;
import java.time.temporal.ChronoField;
import java.time.temporal.TemporalAccessor;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * A point in time. Text without a zone is read, and fields and formats are given, in UTC unless the local
 * zone is asked for; a java.sql.Date stands for its calendar day (midnight UTC).
 */
public class DateValue {
    private static final DateTimeFormatter DATE_TIME = new DateTimeFormatterBuilder()
            .append(DateTimeFormatter.ISO_LOCAL_DATE_TIME)
            .optionalStart().appendOffset("+HHMM", "Z").optionalEnd()
            .optionalStart().appendOffset("+HH:mm", "Z").optionalEnd()
            .toFormatter(Locale.ROOT);

    private final long time;

    /**
     * The current time.
     */
    public DateValue() {
        this(System.currentTimeMillis());
    }

    public DateValue(long time) {
        this.time = time;
    }

    public DateValue(Date date) {
        this(date instanceof java.sql.Date
                ? ((java.sql.Date) date).toLocalDate().atStartOfDay(ZoneOffset.UTC).toInstant().toEpochMilli()
                : date.getTime());
    }

    /**
     * Reads "yyyy-MM-dd", "yyyy-MM-dd HH:mm:ss[.f]" or an ISO date-time with or without zone, in UTC; throws on
     * other text.
     */
    public static DateValue parse(String text) throws ProviderException {
        return parse(text, false, true);
    }

    /**
     * Reads a date as parse(String) does; text without a zone in the JVM's zone when localZone is set. Bad text
     * throws when throwOnError is set, else gives null.
     */
    public static DateValue parse(String text, boolean localZone, boolean throwOnError) throws ProviderException {
        DateValue value = tryParse(text, localZone);
        if (value == null && throwOnError) {
            throw ErrorFactory.create(393220, ErrorCategory.SQL, "Invalid date value: '{0}'.", text);
        }
        return value;
    }

    static DateValue tryParse(String text, boolean localZone) {
        if (text == null) {
            return null;
        }
        String s = text.trim();
        if (s.length() > 10 && s.charAt(10) == ' ') {
            s = s.substring(0, 10) + 'T' + s.substring(11);
        }
        ZoneId zone = localZone ? ZoneId.systemDefault() : ZoneOffset.UTC;
        try {
            if (s.length() == 10) {
                return new DateValue(LocalDate.parse(s).atStartOfDay(zone).toInstant().toEpochMilli());
            }
            TemporalAccessor parsed = DATE_TIME.parse(s);
            if (parsed.isSupported(ChronoField.OFFSET_SECONDS)) {
                zone = ZoneOffset.ofTotalSeconds(parsed.get(ChronoField.OFFSET_SECONDS));
            }
            return new DateValue(LocalDateTime.from(parsed).atZone(zone).toInstant().toEpochMilli());
        } catch (DateTimeException e) {
            return null;
        }
    }

    /**
     * Formats with a java.text.SimpleDateFormat pattern, in UTC or, when localZone is set, the JVM's zone.
     */
    public String format(String pattern, boolean localZone) {
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.ROOT);
        format.setTimeZone(localZone ? TimeZone.getDefault() : TimeZone.getTimeZone("UTC"));
        return format.format(toDate());
    }

    /**
     * Milliseconds since 1970-01-01T00:00:00Z.
     */
    public long getTime() {
        return this.time;
    }

    public Date toDate() {
        return new Date(this.time);
    }

    /**
     * The month, 1 to 12 (UTC).
     */
    public int getMonth() {
        return utc().getMonthValue();
    }

    /**
     * The second of the minute, 0 to 59 (UTC).
     */
    public int getSecond() {
        return utc().getSecond();
    }

    private ZonedDateTime utc() {
        return Instant.ofEpochMilli(this.time).atZone(ZoneOffset.UTC);
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof DateValue && ((DateValue) other).time == this.time;
    }

    @Override
    public int hashCode() {
        return Long.hashCode(this.time);
    }

    /**
     * "yyyy-MM-dd HH:mm:ss", with ".SSS" when there are milliseconds (UTC).
     */
    @Override
    public String toString() {
        return format(this.time % 1000 != 0 ? "yyyy-MM-dd HH:mm:ss.SSS" : "yyyy-MM-dd HH:mm:ss", false);
    }
}
