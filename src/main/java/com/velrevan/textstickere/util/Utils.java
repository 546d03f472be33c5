package com.velrevan.textstickere.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;

/**
 * Static helpers. setContext must run once before getString or getFontInfoList; the application
 * class does it at start.
 */
public class Utils {

    private static Context context;

    /** Thai colours of the weekdays, indexed by Calendar.DAY_OF_WEEK - 1 (Sunday first). */
    private static final int[] DAY_COLORS = {
            Color.parseColor("#F44336"), // Sunday, red
            Color.parseColor("#FFEB3B"), // Monday, yellow
            Color.parseColor("#FF69B4"), // Tuesday, pink
            Color.parseColor("#4CAF50"), // Wednesday, green
            Color.parseColor("#FF9800"), // Thursday, orange
            Color.parseColor("#2196F3"), // Friday, blue
            Color.parseColor("#9C27B0")  // Saturday, purple
    };

    private static final String[] DAY_NAMES = {
            "อาทิตย์", "จันทร์", "อังคาร", "พุธ", "พฤหัสบดี", "ศุกร์", "เสาร์"
    };

    /** Keeps the application context, so an activity passed here is not held. */
    public static void setContext(Context cxt) {
        context = cxt.getApplicationContext();
    }

    public static String getString(int resId) {
        return context.getString(resId);
    }

    /** dp to whole pixels at the screen density, rounded. */
    public static int convertDpToPixel(float dp, Context context) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    /** Black on a light colour, white on a dark one, by perceived luminance. */
    public static int getContrastColor(int color) {
        double luminance = (0.299 * Color.red(color) + 0.587 * Color.green(color)
                + 0.114 * Color.blue(color)) / 255;
        return luminance > 0.5 ? Color.BLACK : Color.WHITE;
    }

    /** Today's colour by the Thai colours of the weekdays. */
    public static int getDayColor(Context context) {
        return DAY_COLORS[getDayNumber() - 1];
    }

    /** Calendar.DAY_OF_WEEK: 1 Sunday to 7 Saturday. */
    public static int getDayNumber() {
        return Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
    }

    /** Today's greeting naming the weekday, e.g. สวัสดีวันจันทร์. */
    public static String getCurrentDay() {
        return "สวัสดีวัน" + DAY_NAMES[getDayNumber() - 1];
    }

    /** A greeting by the time of day: morning 5-11, afternoon 12-16, evening 17-20, else night. */
    public static String getHelloFromTimeString() {
        int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        if (hour >= 5 && hour < 12) {
            return "สวัสดีตอนเช้า";
        } else if (hour >= 12 && hour < 17) {
            return "สวัสดีตอนบ่าย";
        } else if (hour >= 17 && hour < 21) {
            return "สวัสดีตอนเย็น";
        }
        return "ราตรีสวัสดิ์";
    }

    /** A FontInfo for each file in the assets folder "fonts", with paths like fonts/Garuda.ttf. */
    public static ArrayList<FontInfo> getFontInfoList() {
        ArrayList<FontInfo> list = new ArrayList<>();
        try {
            String[] names = context.getAssets().list("fonts");
            for (String name : names) {
                list.add(new FontInfo("fonts/" + name));
            }
        } catch (IOException e) {
            // No fonts folder: the list stays empty.
        }
        return list;
    }

    /**
     * Writes the bitmap as a PNG under a new name in the cache folder and returns its file Uri,
     * which Glide, uCrop and the share sheet read.
     */
    public static Uri getImageUri(Context context, Bitmap bitmap) {
        try {
            File file = File.createTempFile("img" + System.currentTimeMillis(), ".png", context.getCacheDir());
            FileOutputStream out = new FileOutputStream(file);
            try {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            } finally {
                out.close();
            }
            return Uri.fromFile(file);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }
}
