package com.example.sunny.rtmedia.bean.constant;

/**
 * 天气常量类
 */

public class WeatherConstant {

    /**
     * @param T_UDATETIME 真名 ，更新时间
     */
    public static final String T_UDATETIME = "udatetime";
    /**
     * @param T_CITY 真名 ，城市
     */
    public static final String T_CITY = "city";
    /**
     * @param T_TEMPERATURE1 真名 ，白天温度
     */
    public static final String T_TEMPERATURE1 = "temperature1";
    /**
     * @param T_TEMPERATURE2 真名 ，晚上温度
     */
    public static final String T_TEMPERATURE2 = "temperature2";
    /**
     * @param T_DIRECTION1 真名 ，白天风向
     */
    public static final String T_DIRECTION1 = "direction1";
    /**
     * @param T_DIRECTION2 真名 ，晚上风向
     */
    public static final String T_DIRECTION2 = "direction2";
    /**
     * @param T_POWER1 真名 ，白天风力
     */
    public static final String T_POWER1 = "power1";
    /**
     * @param T_POWER2 真名 ，晚上风力
     */
    public static final String T_POWER2 = "power2";
    /**
     * @param T_STATUS1 真名 ，白天状况
     */
    public static final String T_STATUS1 = "status1";
    /**
     * @param T_STATUS2 真名 ，晚上状况
     */
    public static final String T_STATUS2 = "status2";
    /**
     * @param T_FIGURE1 真名 ，白天动画
     */
    public static final String T_FIGURE1 = "figure1";
    /**
     * @param T_FIGURE2 真名 ，晚上动画
     */
    public static final String T_FIGURE2 = "figure2";

    /**
     * @param T_GM 真名 ，感冒指数
     */
    public static final String T_GM = "gm";
    /**
     * @param T_GM_L 真名 ，感冒指数介绍
     */
    public static final String T_GM_L = "gm_l";
    /**
     * @param T_GM_S 真名 ，感冒指数说明
     */
    public static final String T_GM_S = "gm_s";

    /**
     * @param T_KTK 真名 ，空调开启指数
     */
    public static final String T_KTK = "ktk";
    /**
     * @param T_KTK_L 真名 ，空调开启指数介绍
     */
    public static final String T_KTK_L = "ktk_l";
    /**
     * @param T_KTK_S 真名 ，空调开启指数说明
     */
    public static final String T_KTK_S = "ktk_s";
    /**
     * @param T_XCZ 真名 ，洗车指数
     */
    public static final String T_XCZ = "xcz";
    /**
     * @param T_XCZ_L 真名 ，洗车指数介绍
     */
    public static final String T_XCZ_L = "xcz_l";
    /**
     * @param T_XCZ_S 真名 ，洗车指数说明
     */
    public static final String T_XCZ_S = "xcz_s";
    /**
     * @param T_YD 真名 ，运动/锻炼指数
     */
    public static final String T_YD = "yd";
    /**
     * @param T_YD_L 真名 ，运动/锻炼指数介绍
     */
    public static final String T_YD_L = "yd_l";
    /**
     * @param T_YD_S 真名 ，运动/锻炼指数说明
     */
    public static final String T_YD_S = "yd_s";
    /**
     * @param T_POLLUTION 真名 ，污染指数
     */
    public static final String T_POLLUTION = "pollution";
    /**
     * @param T_POLLUTION_L 真名 ，污染指数介绍
     */
    public static final String T_POLLUTION_L = "pollution_l";
    /**
     * @param T_POLLUTION_S 真名 ，污染指数说明
     */
    public static final String T_POLLUTION_S = "pollution_s";
    /**
     * @param T_ZWX 真名 ，紫外线指数
     */
    public static final String T_ZWX = "zwx";
    /**
     * @param T_ZWX_L 真名 ，紫外线指数介绍
     */
    public static final String T_ZWX_L = "zwx_l";
    /**
     * @param T_ZWX_S 真名 ，紫外线指数说明
     */
    public static final String T_ZWX_S = "zwx_s";
    /**
     * @param T_TGD1 真名 ，天气指数晚上雨天、剧烈
     */
    public static final String T_TGD1 = "tgd1";
    /**
     * @param T_TGD2 真名 ，天气指数晚上阴天、白天雨天低度
     */
    public static final String T_TGD2 = "tgd2";
    /**
     * @param T_SSD 真名 ，天气指数晚上雨天、低度
     */
    public static final String T_SSD = "ssd";
    /**
     * @param T_SSD_L 真名 ，舒适度介绍
     */
    public static final String T_SSD_L = "ssd_l";
    /**
     * @param T_SSD_S 真名 ，舒适度说明
     */
    public static final String T_SSD_S = "ssd_s";
    /**
     * @param T_CHY 真名 ，穿衣指数
     */
    public static final String T_CHY = "chy";
    /**
     * @param T_CHY_L 真名 ，穿衣指数介绍
     */
    public static final String T_CHY_L = "chy_l";
    /**
     * @param T_CHY_SHUOMING 真名 ，穿衣指数说明
     */
    public static final String T_CHY_SHUOMING = "chy_shuoming";


    /**
     * @param T_SAVEDATE_WEATHER 真实 ，实际更新时间
     */
    public static final String T_SAVEDATE_WEATHER = "savedate_weather";

    /**
     * @param T_SAVEDATE_ZHISHU 真名 ，实际更新时间
     */
    public static final String T_SAVEDATE_ZHISHU = "savedate_zhishu";

    /**
     * @param T_SAVEDATE_LIFE 真实 ，实际更新时间
     */
    public static final String T_SAVEDATE_LIFE = "savedate_life";
}
