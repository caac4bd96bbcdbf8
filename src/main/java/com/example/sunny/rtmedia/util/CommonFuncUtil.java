/*
 * Static helpers shared by the screens: toasts, the device's IPv4 address, the app version, cached
 * text lookup, an emptiness test for list replies, Activity navigation, detail-page routing and
 * Tibetan/Chinese switching of the category tabs. Every goDetailPages variant funnels into
 * goDetail, which packs the item into a Bundle, picks the target Activity and calls
 * goNextActivityWithArgs. changeLanguage picks changeTibetan or changeChinese from the
 * RTApplication flag. Each of those sets the flag, tells MainActivity when it is the caller,
 * relabels the language button and rewrites the tab labels by position; changeTibetan consults
 * parseDictionary first.
 */
package com.example.sunny.rtmedia.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.example.sunny.rtmedia.application.RTApplication;
import com.example.sunny.rtmedia.bean.AppVersion;
import com.example.sunny.rtmedia.bean.CategoryBean;
import com.example.sunny.rtmedia.ui.activity.ImagePagerActivity;
import com.example.sunny.rtmedia.ui.activity.ImageTextDetailActivity;
import com.example.sunny.rtmedia.ui.activity.LiveRDActivity;
import com.example.sunny.rtmedia.ui.activity.LiveTVActivity;
import com.example.sunny.rtmedia.ui.activity.MainActivity;
import com.example.sunny.rtmedia.ui.activity.VideoDetailActivity;
import com.example.sunny.rtmedia.ui.activity.ZhuanTiActivity;
import com.example.sunny.rtmedia.util.filecache.DataLoader;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 公共方法：提示、页面跳转、详情页路由、缓存读取、藏汉文切换、版本与IP
 */
public class CommonFuncUtil {

    /** 藏文按钮文字“藏文” */
    private static final String TIBETAN_BUTTON_TEXT = "\u0f56\u0f7c\u0f51\u0f0b\u0f61\u0f72\u0f42";
    /**
     * The language button shows the language it switches to: this Chinese text while Tibetan is
     * active, and TIBETAN_BUTTON_TEXT while Chinese is active.
     */
    private static final String CHINESE_BUTTON_TEXT = "汉语";

    public static void getToast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    public static void getToastLong(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
    }

    /**
     * 本机IPv4地址（非回环），取不到时为空串
     */
    public static String getIPAddress(Context context) {
        try {
            // Walks the interfaces and their addresses in the order the system lists them and
            // returns the first non-loopback IPv4 address as dotted text. IPv6 addresses are
            // skipped, and either no match or a SocketException gives an empty string.
            Enumeration<NetworkInterface> nis = NetworkInterface.getNetworkInterfaces();
            while (nis != null && nis.hasMoreElements()) {
                Enumeration<InetAddress> addrs = nis.nextElement().getInetAddresses();
                while (addrs.hasMoreElements()) {
                    InetAddress addr = addrs.nextElement();
                    if (!addr.isLoopbackAddress() && addr instanceof Inet4Address) {
                        return addr.getHostAddress();
                    }
                }
            }
        } catch (SocketException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 当前应用的版本号与版本名
     */
    public static AppVersion getVersion(Activity activity) {
        AppVersion version = new AppVersion();
        // If the package lookup fails, the returned AppVersion keeps whatever its constructor set,
        // and the error is only printed.
        try {
            PackageInfo info = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0);
            version.setVersionCode(info.versionCode);
            version.setVersionName(info.versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return version;
    }

    /**
     * 读取缓存数据，没有时返回null
     */
    public static String getDataFromSDCard(DataLoader dataLoader, String key) {
        return dataLoader.getDataFromDisk(key);
    }

    /**
     * 接口返回的列表文本是否为空（null、""、"null"、"[]"）
     */
    public static boolean isEmpty(String str) {
        if (str == null) {
            return true;
        }
        // Only the ends are trimmed, so " [] " counts as empty but "[ ]" and "{}" do not.
        String s = str.trim();
        return s.equals("") || s.equals("null") || s.equals("[]");
    }

    public static void goNextActivityWithArgs(Activity activity, Class<?> cls, Bundle bundle, boolean finish) {
        Intent intent = new Intent(activity, cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        activity.startActivity(intent);
        // The new Activity is started before the current one finishes, so finishing replaces the
        // screen instead of leaving it to come back to.
        if (finish) {
            activity.finish();
        }
    }

    public static void goNextActivityWithNoArgs(Activity activity, Class<?> cls, boolean finish) {
        goNextActivityWithArgs(activity, cls, null, finish);
    }

    /**
     * Starts cls with no extras; the result returns to the activity's onActivityResult with
     * requestCode.
     */
    public static void goNextActivityWithNoArgsForResult(Activity activity, Class<?> cls, int requestCode) {
        activity.startActivityForResult(new Intent(activity, cls), requestCode);
    }

    /**
     * 打开详情页（列表项、直播频道）
     *
     * @param type 0新闻 1图集 2电视直播 3电台直播 4视频 5推荐新闻 6推荐图集 7推荐视频 8置顶视频 9专题
     */
    public static void goDetailPages(String thumb, String modelName, String catName, int catId, int contentId,
                                     int userId, int type, int flowId, Activity activity, boolean finish) {
        goDetail(thumb, modelName, catName, catId, contentId, userId, type, flowId, null, null, activity, finish);
    }

    /**
     * 打开详情页（焦点图），专题（type 9）带上广告类型和外链
     */
    public static void goDetailPages(String thumb, String modelName, String catName, int catId, int contentId,
                                     int userId, String advType, String outUrl, int type, Activity activity,
                                     boolean finish) {
        // flowId is fixed at 0 here; advType and outUrl reach the Bundle only when type is 9.
        goDetail(thumb, modelName, catName, catId, contentId, userId, type, 0, advType, outUrl, activity, finish);
    }

    public static void goDetailPages2(String thumb, String modelName, String catName, int catId, int contentId,
                                      int userId, int type, Activity activity, boolean finish) {
        goDetail(thumb, modelName, catName, catId, contentId, userId, type, 0, null, null, activity, finish);
    }

    /**
     * 推送打开详情页，catId、contentId 为文本
     */
    public static void goDetailPages3(String thumb, String modelName, String catName, String catId,
                                      String contentId, int userId, int type, Activity activity, boolean finish) {
        // Integer.parseInt turns "12" and "345" into 12 and 345. It throws NumberFormatException
        // to the caller, before any Bundle is built, when either text is not a decimal integer.
        goDetail(thumb, modelName, catName, Integer.parseInt(catId), Integer.parseInt(contentId), userId, type, 0,
                null, null, activity, finish);
    }

    private static void goDetail(String thumb, String modelName, String catName, int catId, int contentId,
                                 int userId, int type, int flowId, String advType, String outUrl,
                                 Activity activity, boolean finish) {
        Bundle bundle = new Bundle();
        bundle.putString("thumb", thumb);
        bundle.putString("modelName", modelName);
        bundle.putString("catName", catName);
        bundle.putInt("catId", catId);
        bundle.putInt("contentId", contentId);
        bundle.putInt("userId", userId);
        // flowId is always stored; only the list-item overload passes a value other than 0.
        bundle.putInt("flowId", flowId);

        Class<?> cls;
        // A modelName of "livefm" wins over type. With type 4 and modelName "livefm", the target
        // is LiveRDActivity, not VideoDetailActivity.
        if ("livefm".equals(modelName)) {
            cls = LiveRDActivity.class;
        } else {
            switch (type) {
                case 0:
                case 5:
                    cls = ImageTextDetailActivity.class;
                    break;
                case 1:
                case 6:
                    cls = ImagePagerActivity.class;
                    break;
                case 2:
                case 3:
                    cls = LiveTVActivity.class;
                    break;
                case 4:
                case 7:
                case 8:
                    cls = VideoDetailActivity.class;
                    break;
                case 9:
                    bundle.putString("advType", advType);
                    bundle.putString("outUrl", outUrl);
                    cls = ZhuanTiActivity.class;
                    break;
                // Any other type, such as 10, returns without starting anything, and the current
                // Activity is not finished even when finish is true.
                default:
                    return;
            }
        }
        goNextActivityWithArgs(activity, cls, bundle, finish);
    }

    /**
     * 按当前语言（RTApplication的藏文标志）切换藏文或汉文
     */
    public static void changeLanguage(RTApplication application, String json, List<String> tibetanList,
                                      List<CategoryBean> catList, Typeface tfChinese, Typeface tfTibetan,
                                      Activity activity, Button btnLanguage, ViewGroup tabContainer) {
        // Applies the language already recorded in the application rather than toggling it; the
        // json and tibetanList arguments matter only on the Tibetan path.
        if (application.isTibetan()) {
            changeTibetan(json, tibetanList, catList, tfChinese, tfTibetan, activity, btnLanguage, tabContainer);
        } else {
            changeChinese(catList, tfChinese, tfTibetan, activity, btnLanguage, tabContainer);
        }
    }

    /**
     * 切换为藏文：栏目标签用语言字典（[{key:汉文, value:藏文}]）中的藏文名，没有字典时按顺序取 tibetanList，
     * 语言按钮显示“汉语”，底部导航一并切换
     */
    public static void changeTibetan(String json, List<String> tibetanList, List<CategoryBean> catList,
                                     Typeface tfChinese, Typeface tfTibetan, Activity activity,
                                     Button btnLanguage, ViewGroup tabContainer) {
        // The flag is set before MainActivity is told; any other caller only gets the flag
        // changed, and a null activity skips both.
        if (activity != null) {
            ((RTApplication) activity.getApplication()).setTibetan(true);
            if (activity instanceof MainActivity) {
                ((MainActivity) activity).changeTibetan(activity, json);
            }
        }
        if (btnLanguage != null) {
            btnLanguage.setText(CHINESE_BUTTON_TEXT);
            btnLanguage.setTypeface(tfChinese);
        }
        // With no tab container or category list, only the flag and the button change.
        if (tabContainer == null || catList == null) {
            return;
        }
        Map<String, String> dictionary = parseDictionary(json);
        // The i-th category labels the i-th child, and the loop stops at the shorter of the two. A
        // child that is not a TextView is skipped but still uses up its index, so each later tab
        // keeps its own position.
        for (int i = 0; i < catList.size() && i < tabContainer.getChildCount(); i++) {
            View child = tabContainer.getChildAt(i);
            if (!(child instanceof TextView)) {
                continue;
            }
            String name = catList.get(i).getCatName();
            String tibetan;
            // Once the dictionary has any entry, tibetanList is ignored. With categories A, B and
            // C and a dictionary that holds only A, the tabs read A's Tibetan name, then B and C
            // in Chinese, all three set in the Tibetan typeface.
            if (dictionary.size() > 0) {
                tibetan = dictionary.get(name);
            } else {
                // Without a dictionary, names come from tibetanList by position; a list shorter
                // than the tabs leaves the remaining tabs in Chinese.
                tibetan = tibetanList != null && i < tibetanList.size() ? tibetanList.get(i) : null;
            }
            TextView tab = (TextView) child;
            tab.setText(tibetan != null ? tibetan : name);
            tab.setTypeface(tfTibetan);
        }
    }

    /**
     * 切换为汉文：栏目标签恢复汉文名，语言按钮显示藏文“藏文”，底部导航一并切换
     */
    public static void changeChinese(List<CategoryBean> catList, Typeface tfChinese, Typeface tfTibetan,
                                     Activity activity, Button btnLanguage, ViewGroup tabContainer) {
        if (activity != null) {
            ((RTApplication) activity.getApplication()).setTibetan(false);
            if (activity instanceof MainActivity) {
                ((MainActivity) activity).changeChinese();
            }
        }
        if (btnLanguage != null) {
            btnLanguage.setText(TIBETAN_BUTTON_TEXT);
            btnLanguage.setTypeface(tfTibetan);
        }
        if (tabContainer == null || catList == null) {
            return;
        }
        // Restores names by the same position rule changeTibetan uses, so switching back matches
        // only while catList and the tab order are unchanged.
        for (int i = 0; i < catList.size() && i < tabContainer.getChildCount(); i++) {
            View child = tabContainer.getChildAt(i);
            if (child instanceof TextView) {
                ((TextView) child).setText(catList.get(i).getCatName());
                ((TextView) child).setTypeface(tfChinese);
            }
        }
    }

    /**
     * 语言字典文本转为 汉文->藏文，文本不是字典时为空
     */
    private static Map<String, String> parseDictionary(String json) {
        Map<String, String> map = new HashMap<String, String>();
        // Text that does not start with '[' after trimming, such as a JSON object or null, yields
        // an empty map, which makes changeTibetan fall back to tibetanList.
        if (json == null || !json.trim().startsWith("[")) {
            return map;
        }
        try {
            JSONArray array = new JSONArray(json);
            for (int i = 0; i < array.length(); i++) {
                JSONObject item = array.optJSONObject(i);
                // Items without a "key" are skipped. A missing value is stored as an empty string
                // and then shows as an empty tab label, and a repeated key keeps its last value.
                if (item != null && item.has("key")) {
                    map.put(item.getString("key"), item.optString("value"));
                }
            }
        } catch (JSONException e) {
            // A parse error is only printed; any entries added before it remain in the map.
            e.printStackTrace();
        }
        return map;
    }
}
