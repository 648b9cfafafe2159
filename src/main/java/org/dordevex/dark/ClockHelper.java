/*
 * Sets the header TextClock of an Activity to a 12-hour or 24-hour pattern, chosen by the stored
 * "time_format" preference.
 */
package org.dordevex.dark;

import android.app.Activity;
import android.content.Context;
import android.widget.TextClock;

import com.qview.pro.R;

public class ClockHelper {
    public static void applyTimeFormat(Context context){

        //Apply 12h/24h format para sa header
        try{
            TextClock clock = ((Activity) context).findViewById(R.id.text_clock);
            PreferenceStore preferenceStore = new PreferenceStore(context);
            // "0" picks the 12-hour pattern, and both formats get the same pattern so the device's
            // 24-hour setting has no effect. A missing preference or a non-Activity context
            // throws, which is caught and leaves the clock unchanged.
            if((preferenceStore.getPreference("time_format")).equals("0")){
                clock.setFormat24Hour("hh:mm aaa");
                clock.setFormat12Hour("hh:mm aaa");
            }else{
                clock.setFormat24Hour("HH:mm");
                clock.setFormat12Hour("HH:mm");
            }
        }catch (Exception ignored){ }
    }

}
