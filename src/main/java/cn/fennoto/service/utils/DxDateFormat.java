package cn.fennoto.service.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Shows the server's times as "yyyy-MM-dd HH:mm".
 */
public final class DxDateFormat {

    /**
     * Date, "T" or a space, hours and minutes; then optional seconds, fraction and zone, which are
     * dropped.
     */
    private static final Pattern TIME = Pattern.compile(
            "(\\d{4}-\\d{1,2}-\\d{1,2})[ T](\\d{1,2}:\\d{1,2})(:\\d{1,2}(\\.\\d+)?)?(Z|[+-]\\d{2}:?\\d{2})?");

    private DxDateFormat() {
    }

    /**
     * Reformats "yyyy-MM-dd HH:mm:ss", "yyyy-M-d H:mm" or "yyyy-MM-ddTHH:mm:ss" to
     * "yyyy-MM-dd HH:mm"; "" for null, and the text unchanged when it is no such time.
     */
    public static String Format(String time) {
        if (time == null) {
            return "";
        }
        // Only the trimmed text is matched; every failure returns the original, untrimmed.
        Matcher matcher = TIME.matcher(time.trim());
        if (!matcher.matches()) {
            return time;
        }
        // Both sides in UTC, so no local daylight-saving gap can shift or refuse the time.
        SimpleDateFormat in = new SimpleDateFormat("yyyy-M-d H:m", Locale.US);
        // Not lenient, so "2020-13-01 10:00" is refused and returned as it is, instead of rolling
        // into the next year.
        in.setLenient(false);
        in.setTimeZone(TimeZone.getTimeZone("UTC"));
        SimpleDateFormat out = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US);
        out.setTimeZone(TimeZone.getTimeZone("UTC"));
        try {
            // "2020-3-5T8:05:30.123+08:00" gives "2020-03-05 08:05": the zone is dropped, not
            // applied.
            return out.format(in.parse(matcher.group(1) + " " + matcher.group(2)));
        } catch (ParseException e) {
            return time;
        }
    }
}
