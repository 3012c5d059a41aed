/*
 * Stateless helpers for the app's screens: checking and masking phone numbers and names, reshaping
 * yyyy-MM-dd HH:mm:ss strings for orders and bill titles, turning a longitude,latitude string into
 * a LatLonPoint, setting up progress dialogs, ending an XListView's refresh and load, reading the
 * package version, hiding the keyboard, and starting install and dial intents.
 */
package com.fenlaren.driver.utils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;
import android.view.inputmethod.InputMethodManager;

import com.amap.api.services.core.LatLonPoint;
import com.fenlaren.driver.widget.pullrefresh.XListView;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 常用工具类
 * 时间格式：yyyy-MM-dd HH:mm:ss，坐标格式：经度,纬度
 */
public class CommonUtils {

    /**
     * 验证手机号
     */
    public static boolean isMobileNumber(String number) {
        // Exactly eleven digits: a 1, then a digit from 3 to 9, then nine more; null gives false.
        return number != null && number.matches("^1[3-9]\\d{9}$");
    }

    /**
     * 隐藏手机号中间四位 如 138****8000
     */
    public static String setPhoneNumber(String phone) {
        // For 13800138000, substring(0,3) is 138 and substring(7) is 8000, giving 138****8000;
        // shorter input is returned unchanged.
        if (phone == null || phone.length() < 11) {
            return phone;
        }
        return phone.substring(0, 3) + "****" + phone.substring(7);
    }

    /**
     * 隐藏姓名的姓 如 *小明
     */
    public static String setRealName(String name) {
        if (name == null || name.length() == 0) {
            return name;
        }
        // Only the first character is starred, so a one-character name becomes a single star.
        return "*" + name.substring(1);
    }

    /**
     * A fresh formatter is built per call, since SimpleDateFormat holds mutable state; null or
     * text that does not match the pattern gives null rather than an exception.
     */
    private static Date parseTime(String time) {
        if (time == null) {
            return null;
        }
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).parse(time);
        } catch (ParseException e) {
            return null;
        }
    }

    /**
     * 订单时间显示 如 05月12日 14:30
     */
    public static String changeToOrderStyle(String time) {
        Date date = parseTime(time);
        if (date == null) {
            // Unparseable input is shown as received, and null as an empty string.
            return time == null ? "" : time;
        }
        return new SimpleDateFormat("MM月dd日 HH:mm", Locale.CHINA).format(date);
    }

    /**
     * 截取时间到分钟 如 05-12 14:30
     */
    public static String cutTimeTo(String time) {
        if (time == null) {
            return "";
        }
        // Characters 5 to 15 of a yyyy-MM-dd HH:mm:ss value are MM-dd HH:mm, dropping the year and
        // the seconds; shorter strings come back whole.
        return time.length() >= 16 ? time.substring(5, 16) : time;
    }

    public static int toYear(String time) {
        return Integer.parseInt(time.substring(0, 4));
    }

    public static int toMonth(String time) {
        return Integer.parseInt(time.substring(5, 7));
    }

    /**
     * 账单标题的年份
     */
    public static int billTitleYear(String time) {
        return toYear(time);
    }

    /**
     * 账单标题的月份
     */
    public static int billTirleMonth(String time) {
        return toMonth(time);
    }

    /**
     * 账单月份标题：本月 / 2025年11月 / 11月
     */
    public static String getBillAccountMonth(String time) {
        // Fewer than seven characters cannot hold yyyy-MM, and toYear and toMonth would throw on
        // them.
        if (time == null || time.length() < 7) {
            return null;
        }
        int year = toYear(time);
        int month = toMonth(time);
        Calendar calendar = Calendar.getInstance();
        int nowYear = calendar.get(Calendar.YEAR);
        // Calendar months start at zero, hence the plus one.
        int nowMonth = calendar.get(Calendar.MONTH) + 1;
        if (year == nowYear && month == nowMonth) {
            return "本月";
        } else if (year != nowYear) {
            // The ints drop leading zeros, so month 03 of another year reads as that year followed
            // by 3月.
            return year + "年" + month + "月";
        }
        return month + "月";
    }

    /**
     * 坐标字符串（经度,纬度）转为LatLonPoint
     */
    public static LatLonPoint toLatLngPoint(String coor) {
        if (coor == null || !coor.contains(",")) {
            return null;
        }
        String[] lngLat = coor.split(",");
        // LatLonPoint takes latitude first, so "x,y" becomes LatLonPoint(y, x); fields after the
        // second are ignored.
        return new LatLonPoint(Double.parseDouble(lngLat[1].trim()), Double.parseDouble(lngLat[0].trim()));
    }

    /**
     * 下载进度框
     */
    public static void progressDialog(ProgressDialog dialog) {
        dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        dialog.setIndeterminate(false);
        dialog.setMax(100);
        dialog.setCancelable(false);
        dialog.setTitle("提示");
        dialog.setMessage("离线地图下载中，请稍后...");
    }

    /**
     * 显示请求进度框
     *
     * @param textType 1：登录中 其他：加载中
     */
    public static void showProgressDialog(ProgressDialog dialog, int textType) {
        if (dialog == null) {
            return;
        }
        dialog.setMessage(textType == 1 ? "登录中，请稍后..." : "加载中，请稍后...");
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /**
     * 停止刷新和加载更多
     */
    public static void onLoad(XListView listView) {
        // stopRefresh clears the refreshing flag first, because setRefreshTime only rewrites the
        // header text while no refresh is running.
        listView.stopRefresh();
        listView.stopLoadMore();
        listView.setRefreshTime(getTime());
    }

    public static String getTime() {
        return new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA).format(new Date());
    }

    private static PackageInfo getPackageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static String getVersionName(Context context) {
        PackageInfo info = getPackageInfo(context);
        // A missing PackageInfo gives an empty name here and version code 0 below.
        return info == null ? "" : info.versionName;
    }

    public static int getVersionCode(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null ? 0 : info.versionCode;
    }

    /**
     * 隐藏软键盘
     */
    public static void hintKbTwo(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hiding needs the focused view's window token, so nothing happens when no view has focus.
        if (imm != null && activity.getCurrentFocus() != null) {
            imm.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * id列表转为逗号分隔的字符串
     */
    public static String idsToString(List<String> ids) {
        // A comma goes only between items: [a, b, c] gives a,b,c, and an empty list gives an empty
        // string.
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < ids.size(); i++) {
            if (i > 0) {
                builder.append(",");
            }
            builder.append(ids.get(i));
        }
        return builder.toString();
    }

    /**
     * 安装apk
     */
    public static void install(File file, Context context) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // Lets a context that is not an Activity start the installer.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(file);
        }
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        context.startActivity(intent);
    }

    /**
     * 拨号（打开拨号界面）
     *
     * @param phone 如 tel:13800138000
     */
    public static void callPhone(Context context, String phone) {
        // ACTION_DIAL only opens the dialer with the number filled in; phone must carry the tel:
        // scheme.
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(phone));
        context.startActivity(intent);
    }
}
