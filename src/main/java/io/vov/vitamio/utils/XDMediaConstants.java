/*
 * Collects the keys and defaults used to configure the player, as static constants with no state.
 * Most String constants, such as TYPE, URL, POSITION or SPEED, name a setting, and the int, long
 * and boolean constants beside them are its allowed values or its default. BUFF_TIPS_DEFAULT and
 * LIVE_END_TIPS_DEFAULT are default tip texts, not keys. BUFFER_SIZE_DEFAULT works out to 50 *
 * 1024 = 51200.
 */
package io.vov.vitamio.utils;

/**
 * Video参数相关
 */
public class XDMediaConstants {

    //播放类型
    public static final String TYPE = "TYPE";

    //在线点播
    public static final int TYPE_ONLINE_ONDEMAND = 0;

    //在线直播
    public static final int TYPE_ONLINE_LIVE = 1;

    //本地视频播放
    public static final int TYPE_LOCAL = 2;

    //下载后点播
    public static final int TYPE_DOWNLOAD_ONDEMAND = 3;

    //网络链接
    public static final String URL = "URL";

    //存储路径
    public static final String PATH = "PATH";

    //广告路径
    public static final String AD_PATH = "AD_PATH";

    //广告链接
    public static final String AD_LINK = "AD_LINK";

    //播放标题
    public static final String TITLE = "TITLE";

    //进度条位置
    public static final String POSITION = "POSITION";

    //默认进度
    public static final long POSITION_DEFAULT = 0;

    //缓冲区大小
    public static final String BUFFER_SIZE = "BUFFERSIZE";

    //默认缓冲区大小
    public static final int BUFFER_SIZE_DEFAULT = 50 * 1024;

    //播放器模式
    public static final String MODE_DECODE = "MODE_DECODE";

    /**
     * Value stored under MODE_DECODE to select hardware decoding; MODE_DECODE_SOFT (0) selects
     * software decoding.
     */
    public static final int MODE_DECODE_HARD = 1;

    //播放器模式
    public static final String MODE_SCREEN = "MODE_SCREEN";

    /**
     * Value stored under MODE_SCREEN; it shares 0 with MODE_DECODE_SOFT, so the key it is read
     * under decides what it means.
     */
    public static final int MODE_SCREEN_FIT = 0;//适应屏幕

    /**
     * The other value under MODE_SCREEN, set against MODE_SCREEN_FIT.
     */
    public static final int MODE_SCREEN_FULL = 1;//全屏模式

    /**
     * Declared apart from its pair MODE_DECODE_HARD (1); both are values for the MODE_DECODE key.
     */
    public static final int MODE_DECODE_SOFT = 0;//软解模式

    //左上角提示
    public static final String LEFT_TIPS = "LEFT_TIPS";

    //中间提示
    public static final String CENTER_TIPS = "CENTER_TIPS";

    //右侧提示
    public static final String RIGHT_TIPS = "RIGHT_TIPS";

    //缓冲提示
    public static final String BUFF_TIPS = "BUFF_TIPS";

    //直播播放完以后的提示
    public static final String LIVE_END_TIPS = "LIVE_END_TIPS";

    //默认提示
    public static final String BUFF_TIPS_DEFAULT = "正在努力加载资源,请稍后...";

    //直播播放完以后的提示
    public static final String LIVE_END_TIPS_DEFAULT = "本次直播已经结束,感谢您的观看";

    //广告播放跳过时间设置
    public static final String AD_CONTROLLER_DEALY = "AD_CONTROLLER_DEALY";

    //广告播放跳过时间设置默认值
    public static final int AD_CONTROLLER_DEALY_DEFAULT = 15000;

    //传统控制器显示隐藏控制
    public static final String TRADITION_CONTROLLER_AUTO = "TRADITION_CONTROLLER_AUTO";

    //传统控制器隐藏设置
    public static final String TRADITION_CONTROLLER_DEALY = "TRADITION_CONTROLLER_DEALY";

    //传统控制器隐藏默认值，3000ms
    public static final int TRADITION_CONTROLLER_DEALY_DEFAULT = 3000;

    /**
     * Names the true value for the traditional controller's visible state.
     */
    public static final boolean TRADITION_CONTROLLER_VISIBLE = true;

    /**
     * The false counterpart of TRADITION_CONTROLLER_VISIBLE.
     */
    public static final boolean TRADITION_CONTROLLER_GONE = false;

    //手势关闭控制器的Dealy
    public static final String GESTURE_CONTROLLER_DEALY = "GESTURE_CONTROLLER_DEALY";

    //手势关闭控制器的DealyDefault,500ms后自动关闭
    public static final int GESTURE_CONTROLLER_DEALY_DEFAULT = 500;

    /**
     * 播放速度相关
     */
    public static final String SPEED = "SPEED";

    /**
     * Default stored under SPEED; as a long it cannot hold a fractional rate.
     */
    public static final long SPEED_DEFAULT = 1;
}
