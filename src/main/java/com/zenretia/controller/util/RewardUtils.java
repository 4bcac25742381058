/*
 * Checks whether the current time of day falls inside fixed clock windows, and holds print-type
 * codes along with static mosaic flags and an award type. Both window checks parse fixed times and
 * the current time with the pattern HH:mm:ss. This puts every value on the same base date, and
 * moves some of them forward one day so they can be compared as plain Date instants. Because the
 * current time is formatted to whole seconds, milliseconds never affect a comparison. The static
 * fields are shared by every user of the class.
 */
package com.zenretia.controller.util;

import android.content.Context;
import android.util.Log;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class RewardUtils {
    public static boolean isMosaic1Grid = false, isMosaic4Grid = false, isMosaic9Grid = false;
    /**
     * These are distinct int codes, 0 to 3, for the kinds of print.
     */
    public static final int PHOTOBOOTH_PRINT = 3;
    public static final int MOSAIC_PRINT = 1;
    public static final int NORMAL_PRINT = 0;
    public static final int SECRET_VIEW_PRINT = 2;
    public static int typeOfAward;
    private final String TAG = "RewardUtils";
    private Context mContext;

    public RewardUtils(Context context) {
        mContext = context;
    }


    /**
     * Logs when the day is Sunday and runs the window checks, logging their results. The list is
     * created fresh on each call; typeToCheck is not read.
     */
    public ArrayList<Integer> getRewardIds(int typeToCheck) {
        ArrayList<Integer> rewards = new ArrayList();
        Calendar calendar = Calendar.getInstance();
        int dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);
        if (dayOfWeek == Calendar.SUNDAY) {
            Log.e(TAG, "getRewardIds: Weekend");

        }
        if (isMidnightPrint()) {
            isSunrisePrint();
        }
        return rewards;
    }

    private boolean isMidnightPrint() {

        try {
            // Each parsed time falls on the same base date. The 00:00 start stays on that date,
            // while the 04:00 end and the current time are each moved one day later.
            Date date1 = new SimpleDateFormat("HH:mm:ss").parse("00:00:00");
            Calendar calendar1 = Calendar.getInstance();
            calendar1.setTime(date1);
            Date date2 = new SimpleDateFormat("HH:mm:ss").parse("04:00:00");
            Calendar calendar2 = Calendar.getInstance();
            calendar2.setTime(date2);
            calendar2.add(Calendar.DAY_OF_MONTH, 1);
            String currentTime = new SimpleDateFormat("HH:mm:ss").format(new Date());

            Date date3 = new SimpleDateFormat("HH:mm:ss").parse(currentTime);
            Calendar calendar3 = Calendar.getInstance();
            calendar3.setTime(date3);
            calendar3.add(Calendar.DATE, 1);

            Date date4 = calendar3.getTime();

            // The start is a day earlier than the current time, so it always passes, and the
            // result is true only when the time is before 04:00:00. Example: 00:00:00 and 03:59:59
            // give true, while 04:00:00 and 12:00:00 give false.
            if (date4.after(calendar1.getTime()) && date4.before(calendar2.getTime())) {
                Log.e(TAG, "isMidnightPrint: true");
                System.out.println(true);
                return true;
            } else {
                Log.e(TAG, "isMidnightPrint: false");
                return false;
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return false;
    }

    private boolean isSunrisePrint() {
        try {
            Date date1 = new SimpleDateFormat("HH:mm:ss").parse("05:00:00");
            Calendar calendar1 = Calendar.getInstance();
            calendar1.setTime(date1);
            // Shift the start onto the same day as the shifted current time
            calendar1.add(Calendar.DAY_OF_MONTH, 1);
            Date date2 = new SimpleDateFormat("HH:mm:ss").parse("09:00:00");
            Calendar calendar2 = Calendar.getInstance();
            calendar2.setTime(date2);
            calendar2.add(Calendar.DAY_OF_MONTH, 1);
            String currentTime = new SimpleDateFormat("HH:mm:ss").format(new Date());

            Date date3 = new SimpleDateFormat("HH:mm:ss").parse(currentTime);
            Calendar calendar3 = Calendar.getInstance();
            calendar3.setTime(date3);
            calendar3.add(Calendar.DATE, 1);

            Date date4 = calendar3.getTime();

            // All three values lie on the same shifted day and both ends are excluded. Example:
            // 06:30:00 gives true, while 05:00:00 and 09:00:00 give false.
            if (date4.after(calendar1.getTime()) && date4.before(calendar2.getTime())) {
                System.out.println(true);
                Log.e(TAG, "isSunrisePrint: true");
                return true;
            } else {
                Log.e(TAG, "isSunrisePrint: false");
                return false;
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return false;
    }


}
