/*
 * Sets up process-wide state when the Android application starts, and keeps it in public static
 * fields that other classes read and write. onCreate stores device values in YYGYContants, builds
 * the client-init helper and resource-directory generator for CLIENT_FLAG, creates the image
 * caches, derives the image cache path and starts the map SDK. The directory getters and
 * getFilePathByName delegate to mDirGenerator, so they work only after onCreate has run. Static
 * helpers show toasts on mainActivity, build a loading dialog, and record activities so that
 * finishActivity can close them together.
 */
package cn.cyrenia.ckj10888946;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.cyrenia.mcd.util.FunctionPublic;
import cn.cyrenia.mcd.util.PublicUtil;
import cn.cyrenia.mcd.util.imge.BitmapCache;
import cn.cyrenia.mcd.util.imge.CacheUtil;
import cn.cyrenia.mcd.util.imge.DrawableCache;
import cn.cyrenia.mcd.util.more.StringUtil;
import cn.cyrenia.mcd.vo.buy.BuyTempShopMsgVo;
import cn.cyrenia.vertify.base.ClientInitInfoHelpler;
import cn.cyrenia.vertify.base.YygyResourceDirGenerator;

import com.baidu.mapapi.SDKInitializer;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

public class HQCHApplication extends Application {
    public static CacheUtil cacheUtil;
    public static String APP_ICON = "";
    public static String CLIENT_FLAG = "10888946";
    public static final String DOMAIN = "www.appbuilder.example";
    public static final String INTERFACE_VERSION = "/v2.0";

    /**
     * Unlike XMPP_SERVER, this is a separate literal, so changing DOMAIN leaves it unchanged.
     */
    public static String XMPP_SERVER_NAME = "www.appbuilder.example";
    /**
     * Both this and IP_CYRENIA_UPDATE are built from DOMAIN, so changing DOMAIN moves both.
     */
    public static String XMPP_SERVER = DOMAIN;
    public static String XMPP_DEVICETYPE = "andorid";
    /**
     * 5222 is the standard XMPP client port.
     */
    public static int XMPP_PORT = 5222;
    public static int XMPP_HAVE_ROSTER_POWER;
    public static String NEWFORM_SUBMIT = "https://h5.formsite.example";

    public static String currentUserJid;
    public static String currentChatServerJID;
    public static String selfJid;
    public static boolean isChatActive;

    public static boolean ISASSIT_VIEW;
    public static boolean IS375 = true;


    // 消息推送时间
    public static final int PUSH_TIME = 2 * 60 * 1000;
    public static long lastPushTime;

    /**
     * Both initToast overloads pass this as the Toast context, so it must be assigned before
     * either is called.
     */
    public static Main mainActivity;
    public static String IP_CYRENIA_UPDATE = "http://" + DOMAIN;

    public static String IP_CMS = "http://cms.appbuilder.example";

    public static ClientInitInfoHelpler mHelper;
    public static String CLIENT_FLAG_MOUDLE;
    public static boolean DEBUG = false;// 测试地址

    /**
     * 是否可以查询商家
     */
    public static String isShowOutRange = "0";

    /**
     * 百度地图
     */
    public static String currentPosName = "";//获取当前定位的经纬度对应详细地址
    public static String adCode = "";
    // 获取当前城市的城市编码
    public static String cityCode = "";
    // 获取当前城市
    public static String currentCity = "";
    // 获取当前定位的经纬度
    public static String currentLng = "";
    public static String currentLat = "";

    public static boolean isIndependent; //是否开启独立模块
    public static boolean haveFreeLogin; //是否开启免登录模块
    public static boolean haveThirdLogin; //是否开启第三方登录模块
    public static boolean haveInfoLocation; //是否需要获取用户地理位置
    public static String vipLevel;


    public static final String timeFlag = "2019-05-06 17:22:048";
    public static String lastUpdateTimeFlag = "2010-09-18 19 :25:00.000";

    /**
     * 默认色颜
     **/
    public static String PERSIONCENTER_DEFAULT_COLOR = "3fc2f9";
    public static String PERSIONCENTER_TOP_COLOR;//会员商家字体颜色

    /**
     * Assigned in onCreate before baseImgCachePath is derived; until then getInstance returns
     * null.
     */
    public static HQCHApplication instance;


    /**
     * Holds the added activities weakly, so a destroyed one can be collected. finishActivity
     * empties it.
     */
    private static Set<Activity> activityStack = Collections.newSetFromMap(new WeakHashMap<Activity, Boolean>());
    public static String haveService;
    public static String haveSpread;
    public static String haveMiniApp;
    public static String haveTieba;
    public static String haveMsg;

    /* --- begin cache --- */
    public static String IMAGE_CACHE_PATH = "imgcache";
    public static String IMAGE_CACHE_UPLOAD = "upload";
    public static String baseImgCachePath;//默认的图片缓存地址，如有修改请修改此参数


    /*缓存所有展示的临时消息*/
    public static ArrayList<BuyTempShopMsgVo> tempMsgVos = new ArrayList<>();


    // 是否开启LBS
    public static boolean isLBSopen = true;

    public static String isHD;
    public static String isMacao;
    public static String isTraditional;
    // 播放地址
    public static String playingUrl;
    // 背景音乐pic
    public static String musicpicUrl;

    public static String miniAppId;

    public static YygyResourceDirGenerator mDirGenerator;

    public static BitmapCache mNetworktImageCache;
    public static DrawableCache mLocalDrawableCaches;

    public String PKGNAME = "cn.cyrenia.ckj10888946";

    @Override
    public void onCreate() {
        super.onCreate();

        // The value from PublicUtil.getMacAddress is stored under YYGYContants.IMEI as the name
        // stands, and PHONE_NUMBER is reset to empty on every start.
        YYGYContants.IMEI = PublicUtil.getMacAddress(this);
        YYGYContants.VERSION_CODE = PublicUtil.getVersionCode(this, this.getPackageName());
        YYGYContants.PHONE_NUMBER = "";
        // 初始化开关
        mHelper = new ClientInitInfoHelpler(this, HQCHApplication.CLIENT_FLAG);
        // A DEBUG value of true in source stays true; only when it is false does the helper's
        // getIsDebug decide it.
        if (!HQCHApplication.DEBUG)
            HQCHApplication.DEBUG = mHelper.getIsDebug();
        // 初始化下载目录
        mDirGenerator = YygyResourceDirGenerator.getInstance(CLIENT_FLAG);
        // This must come before the line that builds baseImgCachePath, which reaches mDirGenerator
        // through getInstance(); assigning it later would make that call dereference null.
        instance = this;

        // 初始化本地缓存目录
        initImageCaches();
        // With a resource dir of /data/res this becomes "/data/res/imgcache/", ending in a
        // separator so callers can append a file name directly.
        baseImgCachePath = getInstance().getResourceDir() + File.separator + HQCHApplication.IMAGE_CACHE_PATH + File.separator;

        // Sets YYGYContants.HAS_BAIDUKEY from the manifest meta-data, which the SDK start below
        // does not depend on.
        initBaiduKey();//判断当前是否有百度key的配置
        SDKInitializer.initialize(this);

        FunctionPublic.closeAndroidPDialog();
        android.os.StrictMode.VmPolicy.Builder builder = new android.os.StrictMode.VmPolicy.Builder();
        android.os.StrictMode.setVmPolicy(builder.build());
        builder.detectFileUriExposure();
    }


    private void initBaiduKey() {
        try {
            ApplicationInfo info = this.getPackageManager().getApplicationInfo(this.getPackageName(), PackageManager.GET_META_DATA);
            // metaData is null when the manifest declares no meta-data; the NullPointerException
            // that follows goes to the catch, just like a missing package, and leaves HAS_BAIDUKEY
            // false.
            String apiKey = info.metaData.getString("com.baidu.lbsapi.API_KEY");
            // The key counts as absent whenever StringUtil.isNotNull returns false for it.
            if (!StringUtil.isNotNull(apiKey)) {
                YYGYContants.HAS_BAIDUKEY = false;
            } else {
                SDKInitializer.initialize(this);
                YYGYContants.HAS_BAIDUKEY = true;
            }
        } catch (Exception e) {
            YYGYContants.HAS_BAIDUKEY = false;
            e.printStackTrace();
        }
    }


    public String getFilePathByName(String fileName) {
        // For "logo.png" this returns the resource dir path followed by the separator and
        // "logo.png"; the File is turned into its path string by the concatenation, and
        // mDirGenerator must already be set by onCreate.
        return mDirGenerator.getResourceDir() + File.separator + fileName;
    }

    private void initImageCaches() {
        // Each call replaces the static cache instances with new, empty ones.
        mNetworktImageCache = new BitmapCache();
        mLocalDrawableCaches = new DrawableCache();
        //图片缓存
        cacheUtil = new CacheUtil(this);
    }

    public File getResourceDir() {
        return mDirGenerator.getResourceDir();
    }

    public File getYygyDir() {
        return mDirGenerator.getyygyDir();
    }

    public static HQCHApplication getInstance() {
        return instance;
    }

    public void initToast(String toast, int length) {
        // length is passed straight to Toast.makeText, so it should be Toast.LENGTH_SHORT or
        // Toast.LENGTH_LONG.
        Toast.makeText(mainActivity, toast, length).show();
    }

    /**
     * toastId is a string resource id that Toast resolves through mainActivity's resources.
     */
    public void initToast(int toastId, int length) {
        Toast.makeText(mainActivity, toastId, length).show();
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
    }

    /**
     * msg is a string resource id, given to TextView.setText(int); the dialog is returned unshown,
     * so the caller must call show() and later dismiss it.
     */
    public static Dialog createLoadingDialog(Context context, int msg) {

        LayoutInflater inflater = LayoutInflater.from(context);
        View v = inflater.inflate(R.layout.dialog_loading, null);// 得到加载view
        LinearLayout layout = (LinearLayout) v.findViewById(R.id.dialog_view);// 加载布局
        TextView tipTextView = (TextView) v.findViewById(R.id.tipTextView);// 提示文字
        tipTextView.setText(msg);// 设置加载信息

        Dialog loadingDialog = new Dialog(context, R.style.loading_dialog);// 创建自定义样式dialog

        // The view found by the dialog_view id, not the inflated root v, becomes the dialog
        // content, with params that make it fill both width and height.
        loadingDialog.setContentView(layout, new LinearLayout.LayoutParams(
                LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));// 设置布局
        return loadingDialog;

    }

    public static void addActivity(Activity activity) {
        // Because the collection is a set, adding the same activity twice keeps one entry; nothing
        // here removes an activity when it is destroyed, and the weak keys only let it drop out
        // once it is collected.
        activityStack.add(activity);
    }

    /**
     * Calls finish() on each tracked activity still held, then empties the set; with an empty set
     * it does nothing.
     */
    public static void finishActivity() {
        // finish() only asks each activity to close; it stays in the set until the clear below
        // runs.
        for (Activity activity : activityStack) {
            activity.finish();
        }
        if (activityStack.size() != 0) {
            activityStack.clear();
        }
    }


}
