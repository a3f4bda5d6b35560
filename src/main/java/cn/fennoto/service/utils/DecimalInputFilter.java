package cn.fennoto.service.utils;

import android.text.InputFilter;
import android.text.Spanned;

import java.util.regex.Pattern;

/**
 * Input filter for an amount of money: digits with at most two decimals, and never a leading ".",
 * so the text is always empty or a number Double.parseDouble reads.
 */
public class DecimalInputFilter implements InputFilter {

    /**
     * The whole group is optional, so the empty text matches and the field can be cleared; "12."
     * matches too, so a point can be typed before its decimals.
     */
    private static final Pattern MONEY = Pattern.compile("(\\d+(\\.\\d{0,2})?)?");

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        // The text as it would read after the edit: "12.34" with a "5" typed at the end reads
        // "12.345" here and is refused.
        String result = dest.subSequence(0, dstart).toString()
                + source.subSequence(start, end)
                + dest.subSequence(dend, dest.length());
        if (MONEY.matcher(result).matches()) {
            // null accepts the edit as typed.
            return null;
        }
        // Keeps the text as it was, which also refuses a deletion that would leave a leading ".".
        return dest.subSequence(dstart, dend);
    }
}
