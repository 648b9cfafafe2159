/*
 * Replaces one of Typeface's static typefaces, chosen by field name, with a font loaded from the
 * app's assets, using reflection.
 */
package org.dordevex.dark;

import android.content.Context;
import android.graphics.Typeface;

import java.lang.reflect.Field;

public class FontHelper {
    /**
     * Makes the static Typeface field named staticTypefaceFieldName (e.g. "MONOSPACE") use the
     * font from the assets. Any failure leaves the system typeface unchanged.
     */
    public static void overrideFont(Context context, String staticTypefaceFieldName, String fontAssetName) {
        try {
            Typeface font = Typeface.createFromAsset(context.getAssets(), fontAssetName);
            // The field is static, so set(null, font) below changes it for the whole process, and
            // later lookups of that constant get the asset font.
            Field field = Typeface.class.getDeclaredField(staticTypefaceFieldName);
            field.setAccessible(true);
            field.set(null, font);
        } catch (Exception ignored) { }
    }
}
