package br.com.cytavel.aa.utils;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * Refuses an edit that would leave a number outside min..max. An emptied field is let through.
 */
public class InputFilterMinMax implements InputFilter {
    private int min;
    private int max;

    public InputFilterMinMax(String min, String max) {
        this.min = Integer.parseInt(min);
        this.max = Integer.parseInt(max);
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        String result = dest.subSequence(0, dstart).toString() + source.subSequence(start, end) + dest.subSequence(dend, dest.length());
        if (result.isEmpty())
            return null;
        try {
            int input = Integer.parseInt(result);
            if (input >= min && input <= max)
                return null;
        } catch (NumberFormatException e) {
            // not a number: refused below
        }
        // Keeps the text that the edit would replace
        return dest.subSequence(dstart, dend);
    }
}
