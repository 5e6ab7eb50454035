/*
 * Picks the dark or light status text colour resource so text stands out against a given
 * background colour, judged by the background's perceived brightness.
 */
package app.core;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;

import io.lacak.live.R;

public class ContrastTextColor {

    /**
     * The three weights sum to 1, so the weighted sum ranges from 0 to 255. White gives 255 and
     * dark text; pure red gives about 76 and light text. Alpha is ignored.
     */
    public static int contrastingTextColor(int source, Context context) {
        final int red = Color.red(source);
        final int green = Color.green(source);
        final int blue = Color.blue(source);

        int textColorRes;

        // Perceived brightness of the background decides between dark and light text
        if (red * 0.299 + green * 0.587 + blue * 0.114 > 186) {
            textColorRes = R.color.status_text_color_dark;
        } else {
            textColorRes = R.color.status_text_color_light;
        }

        return ContextCompat.getColor(context, textColorRes);
    }
}
