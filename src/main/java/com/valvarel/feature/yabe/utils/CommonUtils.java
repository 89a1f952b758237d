/*
 * Holds shared app helpers: storage paths and image-loader options built at class load, date
 * parsing and formatting, relative-time and status labels, number and price formatting, a URL
 * splitter, toasts and loading dialogs, thumbnail cropping and a layout height adjuster. The date
 * formatters are created lazily and then reused by every caller. formatTimeAgo reaches its units
 * through a chain of truncating conversions from milliseconds.
 */
package com.valvarel.feature.yabe.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;
import android.widget.Toast;

import com.valvarel.R;
import com.valvarel.feature.yabe.logic.ImageConfig;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CommonUtils {
    public static String cameraDir = Environment.getExternalStorageDirectory().toString() + "/DCIM/Camera/";
    /**
     * These three paths take whatever value ImageConfig.baseDir has when this class loads.
     */
    public static String myFriendsDir = ImageConfig.baseDir + "/myfriends";
    public static String recentTopicsDir = ImageConfig.baseDir + "/recentTopics";
    public static String uploadPostDir = ImageConfig.baseDir + "/uploadPost";
    /**
     * One placeholder serves for loading, for an empty URI and for failure; images are cached in
     * memory and on disk, decoded as RGB_565 and faded in over 1000 ms.
     */
    public static DisplayImageOptions imageOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.default_pic_bg)
            .showImageForEmptyUri(R.drawable.default_pic_bg).showImageOnFail(R.drawable.default_pic_bg).cacheInMemory(true)
            .cacheOnDisk(true).considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565).displayer(new FadeInBitmapDisplayer(1000)).build();
    /**
     * Single M and d parse months and days with or without a leading zero; getFullDateFormat and
     * parseDate use this pattern.
     */
    public static String isoPattern = "yyyy-M-d'T'HH:mm:ss";
    public static String dateTimePattern = "yyyy-M-d HH:mm";
    public static String monthDayTimePattern = "M-d HH:mm";
    public static String timePattern = "HH:mm";
    public static String shortYearDateTimePattern = "yy-M-d HH:mm";
    public static String monthDayPattern = "M-d";
    public static String shortYearDatePattern = "yy-M-d";

    /**
     * Both formats are created on first use and then shared by all callers.
     */
    private static SimpleDateFormat fullDateFormat;
    private static SimpleDateFormat dateTimeFormat;

    public static int getScreenWidth(final Activity activity) {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        Display display = activity.getWindowManager().getDefaultDisplay();
        display.getMetrics(displayMetrics);
        return display.getWidth();
    }

    private static long millisToSeconds(long millis) {
        return millis / 1000;
    }

    /**
     * Passing -1 as resid shows the default loading text; the dialog's content is the same view
     * that createToastView builds.
     */
    public static Dialog createLoadingDialog(int resid, final Activity activity, boolean cancelable) {
        int id = resid;
        if (id == -1) {
            id = R.string.loading;
        }
        final Dialog dialog = new Dialog(activity, R.style.TransparentDialog);
        dialog.setContentView(createToastView(id, activity));
        dialog.setCancelable(cancelable);
        return dialog;
    }

    // Crops the bitmap to a centered square and scales it down to at most 100x100
    public static Bitmap createThumbnail(Bitmap bitmap) {
        if (bitmap == null || bitmap.isRecycled()) {
            return null;
        } else {
            int height = bitmap.getHeight();
            int width = bitmap.getWidth();

            if ((height == -1) || (width == -1))
                return null;

            // A bitmap already within 100x100 is returned as is, even when it is not square.
            if (height <= 100 && width <= 100) {
                return bitmap;
            }

            try {
                Bitmap result;
                if (height > width) {
                    // Keeps a centered square: for width 200 and height 300, start is 150 - 101 =
                    // 49, so rows 49 to 248 are copied, then scaled to 100x100.
                    int start = height / 2 - (width / 2 + 1);
                    result = Bitmap.createBitmap(bitmap, 0, start >= 0 ? start : 0, width, width);
                    // Only the intermediate crop is recycled; the caller's original bitmap is left
                    // alone.
                    if (result != null && !result.isRecycled() && width > 100) {
                        int target = 100;
                        Bitmap bmp = Bitmap.createScaledBitmap(result, target, target, false);
                        result.recycle();
                        bitmap = bmp;
                    } else {
                        bitmap = result;
                    }
                } else if (height < width) {
                    int start = width / 2 - (height / 2 + 1);
                    result = Bitmap.createBitmap(bitmap, start >= 0 ? start : 0, 0, height, height);
                    if (result != null && !result.isRecycled() && height > 100) {
                        int target = 100;
                        Bitmap bmp = Bitmap.createScaledBitmap(result, target, target, false);
                        result.recycle();
                        bitmap = bmp;
                    } else {
                        bitmap = result;
                    }
                } else if (height > 100) {
                    int target = 100;
                    result = Bitmap.createScaledBitmap(bitmap, target, target, false);
                    bitmap =  result;
                }

                if (bitmap == null || bitmap.isRecycled()) {
                    return null;
                } else {
                    return bitmap;
                }
            } catch (OutOfMemoryError e) {
                return null;
            } catch (Exception e) {
                return null;
            }
        }
    }

    public static View createToastView(int msg, Context context) {
        View v = LayoutInflater.from(context).inflate(R.layout.toast_progress_text, null);
        TextView text = (TextView) v.findViewById(R.id.toast_textview);
        // msg is a string resource id, so TextView.setText(int) looks the text up.
        text.setText(msg);
        return v;
    }

    /**
     * Maps relation codes 8, 1, 4 and 2 to Chinese labels for self, friend, neighbour and friend
     * of a friend; any other code gets the stranger label.
     */
    public static String getRelationLabel(int relation) {
        String relationString;

        switch (relation) {
            case 8:
                relationString = "自己";
                break;
            case 1:
                relationString = "朋友";
                break;
            case 4:
                relationString = "邻居";
                break;
            case 2:
                relationString = "朋友的朋友";
                break;
            default:
                relationString = "陌生人";
                break;
        }

        return relationString;
    }

    /**
     * Picks the unit by age: seconds below 1 minute, minutes below 45 minutes, hours below a day,
     * "yesterday" below two days, days below 30 days, months below 336 days (12 x 28) and years
     * beyond that. Each count truncates and a zero becomes 1, so 50 minutes reads as 1 hour, 340
     * days reads as 1 year, and a future date, giving negative milliseconds, reads as 1 second.
     */
    public static String formatTimeAgo(Context context, Date date) {
        long now = new Date().getTime();
        long posttime = date.getTime();
        long milliseconds = now - posttime;
        String result = "";
        if (milliseconds < 60 * 1000) {
            long timeAgo = millisToSeconds(milliseconds);
            result += ((timeAgo > 0) ? timeAgo : 1) + "秒前";
        } else if (milliseconds < 45 * 60 * 1000) {
            long timeAgo = millisToMinutes(milliseconds);
            result += ((timeAgo > 0) ? timeAgo : 1) + "分钟前";
        } else if (milliseconds < 24 * 60 * 60 * 1000) {
            long timeAgo = millisToHours(milliseconds);
            result += ((timeAgo > 0) ? timeAgo : 1) + "小时前";
        } else if (milliseconds < 2 * 24 * 60 * 60 * 1000L) {
            result += "昨天";
        } else if (milliseconds < 30 * 24 * 60 * 60 * 1000L) {
            long timeAgo = millisToDays(milliseconds);
            result += ((timeAgo > 0) ? timeAgo : 1) + "天前";
        } else if (milliseconds < 12 * 28 * 24 * 60 * 60 * 1000L) {
            long timeAgo = millisToMonths(milliseconds);
            result += ((timeAgo > 0) ? timeAgo : 1) + "月前";
        } else {
            long timeAgo = millisToYears(milliseconds);
            result += ((timeAgo > 0) ? timeAgo : 1) + "年前";
        }

        return result;
    }

    @SuppressLint("SimpleDateFormat")
    public static String reformatDate(String dateStr, String pattern) {
        String result = dateStr;
        SimpleDateFormat isoDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        try {
            Date date = isoDateFormat.parse(dateStr);
            isoDateFormat.applyPattern(pattern);
            result = isoDateFormat.format(date);

        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    public static SimpleDateFormat getFullDateFormat() {
        if (fullDateFormat == null) {
            fullDateFormat = new SimpleDateFormat(isoPattern);
        }
        return fullDateFormat;
    }

    public static SimpleDateFormat getDateTimeFormat(Context context) {
        if (dateTimeFormat == null) {
            dateTimeFormat = new SimpleDateFormat(dateTimePattern);
        }
        return dateTimeFormat;
    }

    @Deprecated
    public static Map<String, String> parseUrlParams(String url) {
        if (!TextUtils.isEmpty(url)) {
            Map<String, String> map = new HashMap<String, String>();

            String[] url_arr = url.split("/");
            String[] url_arr2 = url_arr[url_arr.length - 1].split("[?]");
            map.put("host", url_arr[url_arr.length - 2]);
            map.put("url", url_arr2[0]);
            if (url_arr2.length > 1) {
                String tmp = url_arr2[1];
                String[] tmp_arr = tmp.split("&");
                for (int i = 0; i < tmp_arr.length; i++) {
                    String[] prop = tmp_arr[i].split("=");
                    map.put(prop[0], prop.length > 1 ? prop[1] : "");
                }
            }
            return map;
        }
        return null;
    }

    public static void showToast(Context context, int tipResStr) {
        Toast.makeText(context, context.getString(tipResStr), Toast.LENGTH_SHORT).show();
    }

    public static void showToast(Context context, String str) {
        Toast.makeText(context, str, Toast.LENGTH_SHORT).show();
    }

    /**
     * Sizes fillView to the container's inner height left over by its other visible children. With
     * height 800, padding 10 and 10 and other children totalling 300, it becomes 480. Heights come
     * from getHeight, so this only gives a useful result after layout, and params are written only
     * when the total is off.
     */
    public static <T extends ViewGroup> void setViewHeightToFill(T parentContainer, View fillView) {
        if (parentContainer == null || fillView == null || fillView.getParent() == null)
            return;

        int listOtherChildrenHeight = 0;
        for (int i = 0; i < parentContainer.getChildCount(); i++) {
            View child = parentContainer.getChildAt(i);
            if (child != fillView && child.getVisibility() == View.VISIBLE) {
                listOtherChildrenHeight += child.getHeight();
            }
        }

        int containerHeight = parentContainer.getHeight() - parentContainer.getPaddingTop() - parentContainer.getPaddingBottom();

        if (fillView.getHeight() + listOtherChildrenHeight != containerHeight) {
            int fillViewHeight = containerHeight - listOtherChildrenHeight;

            ViewGroup.LayoutParams params = fillView.getLayoutParams();
            if (params == null) {
                // Without existing params, AbsListView params with MATCH_PARENT width are created.
                params = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, fillViewHeight);
            } else {
                params.height = fillViewHeight;
            }

            fillView.setLayoutParams(params);
        }
    }

    private static long millisToMinutes(long millis) {
        return millisToSeconds(millis) / 60;
    }

    /**
     * Maps order status codes 0 to 3 to Chinese labels (not yet closed, closed, rejected by the
     * seller, bid expired); any other code gives an empty string.
     */
    public static CharSequence getOrderStatusText(int status) {
        String orderStatus = "";
        switch (status) {
            case 0:
                orderStatus = "暂未成交";
                break;

            case 1:
                orderStatus = "已成交";
                break;

            case 2:
                orderStatus = "卖家已拒绝";
                break;

            case 3:
                orderStatus = "出价已过期";
                break;
        }

        return orderStatus;
    }

    /**
     * A string that does not parse yields the current time rather than null, so callers can't tell
     * a bad date from now.
     */
    public static Date parseDate(String date) {
        try {
            return getFullDateFormat().parse(date);
        } catch (ParseException e) {
            return new Date();
        }
    }

    private static long millisToHours(long millis) {
        return millisToMinutes(millis) / 60;
    }

    /**
     * Converts cents to units with two decimals, so 1999 becomes "19.99"; String.format uses the
     * default locale, so the decimal separator follows it.
     */
    public static String formatPrice(int cents) {
        float f = cents / 100f;
        return String.format("%.2f", f);
    }

    /**
     * Parses with the Chinese-locale number format and formats back with grouping, so "1234567"
     * becomes "1,234,567". parse reads only a leading number, so "12abc" gives "12", and text with
     * no leading number gives "0".
     */
    public static String formatNumber(String str) {
        NumberFormat nf = NumberFormat.getNumberInstance(Locale.CHINA);
        String strnumb = "0";
        try {
            Number numb = nf.parse(str);
            strnumb = nf.format(numb);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return strnumb;
    }

    private static long millisToDays(long millis) {
        return millisToHours(millis) / 24;
    }

    /**
     * Accepts digits with an optional '.' and up to two decimals: "12", "12." and "12.34" match,
     * while "12.345", ".5" and "-1" do not. The pattern is compiled on each call.
     */
    public static boolean isNumeric(String str) {
        Pattern pattern = Pattern.compile("(\\d+)(\\.\\d{0,2}){0,1}");
        Matcher isNum = pattern.matcher(str);
        return isNum.matches();
    }

    /**
     * Months are 30-day blocks and years 365-day blocks; both truncate.
     */
    private static long millisToMonths(long millis) {
        return millisToDays(millis) / 30;
    }

    private static long millisToYears(long millis) {
        return millisToDays(millis) / 365;
    }
}
