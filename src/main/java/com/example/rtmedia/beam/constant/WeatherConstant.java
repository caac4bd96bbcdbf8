/*
 * Names the keys of the weather record: the city, the update time, two readings each for
 * temperature, status, icon, wind direction and wind power, sunrise and sunset entries, save
 * dates, and several index groups. The two JSON samples in the class body show the record's shape,
 * and in the second one each index is an object with nested keys such as gm_s and gm_l.
 */
package com.example.rtmedia.beam.constant;

/**
 * Each index name has a base key plus _s and _l forms, as in the nested objects of the second
 * sample; readers first pick the index object, then read these keys inside it.
 */
public class WeatherConstant {
//    city (城市)
//    udatetime (天气和生活指数 更新时间)
//    temperature1 (天气实况：气温)
//    temperature2 (天气实况：体感温度)
//    status1 (天气实况：天气)
//    status2 (状态详情)
//    figure1 (天气图标1)
//    figure2 (天气图标2)
//    direction1 (风向1)
//    direction2 (风向2)
//    power1 (风力1)
//    power2 (风力2)

//    tgd1 (落日的藏历时间)
//    tgd2 (日出的藏历时间)
//    tgds (日出日落的阳历时间描述)

//     savedate_weather (天气实况保存日期)
//     savedate_zhishu (天气指数保存日期)
//     savedate_life (天气和生活指数保存日期)

    // ssd	舒适度
    // xcz	洗车指数
    // yd	运动指数
    // gm	感冒指数
    // ktk	穿衣指数
    //{"city":"","udatetime":"","temperature1":"","temperature2":"","status1":"","status2":"","figure1":"","figure2":"","direction1":"","direction2":"","power1":"","power2":"","tgd1":"","tgd2":"","tgds":"","savedate_weather":"","savedate_zhishu":"","savedate_life":"","ssd":{"brief":"","details":"","title":""},"xcz":{"brief":"","details":"","title":""},"yd":{"brief":"","details":"","title":""},"gm":{"brief":"","details":"","title":""},"ktk":{"brief":"","details":"","title":""}}

    //{"city":"","udatetime":"","temperature1":"","temperature2":"","status1":"","status2":"","figure1":"","figure2":"","direction1":"","direction2":"","power1":"","power2":"","tgd1":"","tgd2":"","tgds":"","savedate_weather":"","gm":{"gm":"","gm_s":"","title":"","gm_l":""},"ssd":{"ssd":"","ssd_s":"","title":"","ssd_l":""},"ktk":{"ktk":"","ktk_s":"","title":"","ktk_l":""},"yd":{"yd":"","yd_s":"","title":"","yd_l":""},"xcz":{"xcz":"","xcz_s":"","title":"","xcz_l":""},"zwx":{"zwx":"","zwx_s":"","title":"","zwx_l":""},"chy":{"chy":"","chy_l":"","shuoming":"","simple":""},"pollution":{"pollution_health":"","pollution_s":"","title":"","pollution":""}}
    public static final String T_CITY = "city";
    /**
     * The pollution group: the _s key appears inside the "pollution" object of the second sample.
     */
    public static final String T_POLLUTION_L = "pollution_l";
    public static final String T_POLLUTION_S = "pollution_s";
    public static final String T_POLLUTION = "pollution";
    /**
     * The chy group uses a shuoming form instead of an _s key, like the chy object of the second
     * sample.
     */
    public static final String T_CHY_SHUOMING = "chy_shuoming";
    public static final String T_CHY_L = "chy_l";
    public static final String T_CHY = "chy";
    /**
     * The zwx group, listed in the second sample only.
     */
    public static final String T_ZWX_L = "zwx_l";
    public static final String T_ZWX_S = "zwx_s";
    public static final String T_ZWX = "zwx";
    /**
     * From here to gm, each index uses three keys: the base name, _s and _l.
     */
    public static final String T_XCZ_L = "xcz_l";
    public static final String T_XCZ_S = "xcz_s";
    public static final String T_XCZ = "xcz";
    public static final String T_YD_L = "yd_l";
    public static final String T_YD_S = "yd_s";
    public static final String T_YD = "yd";
    public static final String T_KTK_L = "ktk_l";
    public static final String T_KTK_S = "ktk_s";
    public static final String T_KTK = "ktk";
    public static final String T_SSD_L = "ssd_l";
    public static final String T_SSD_S = "ssd_s";
    public static final String T_SSD = "ssd";
    public static final String T_GM_L = "gm_l";
    public static final String T_GM_S = "gm_s";
    public static final String T_GM = "gm";
    /**
     * One save-date key for each of the three parts of the record.
     */
    public static final String T_SAVEDATE_WEATHER = "savedate_weather";
    public static final String T_SAVEDATE_ZHISHU = "savedate_zhishu";
    public static final String T_SAVEDATE_LIFE = "savedate_life";
    /**
     * The two tgd keys come as a pair, as in both samples.
     */
    public static final String T_TGD1 = "tgd1";
    public static final String T_TGD2 = "tgd2";
    /**
     * From here to temperature1 the keys come in numbered pairs, 1 and 2, matching the pairs in
     * both samples.
     */
    public static final String T_POWER1 = "power1";
    public static final String T_POWER2 = "power2";
    public static final String T_DIRECTION1 = "direction1";
    public static final String T_DIRECTION2 = "direction2";
    public static final String T_FIGURE1 = "figure1";
    public static final String T_FIGURE2 = "figure2";
    public static final String T_STATUS2 = "status2";
    public static final String T_STATUS1 = "status1";
    public static final String T_TEMPERATURE2 = "temperature2";
    public static final String T_TEMPERATURE1 = "temperature1";
    /**
     * The update-time key, spelled "udatetime" as in both samples.
     */
    public static final String T_UDATETIME = "udatetime";


}
