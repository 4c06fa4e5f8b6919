/*
 * Acts as the app's Application object, storing itself in a static field that getInstance returns.
 * In onCreate it registers activity lifecycle callbacks in every process. The load-dex,
 * verify-message-bus and QS processes stop there; all other processes also set up static class
 * helpers, the landscape navigation bar width and a message-bus task that opens pages. That task
 * takes a BBIntentConfig message, looks up a component class in the static map filled by
 * registerActivity, and runs the config. Other members hold shared state such as screen metrics,
 * play levels and channel and video lists behind plain getters and setters.
 */
package com.quavolin.core;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.os.Process;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import com.quavolin.core.bean.ChannelListBean;
import com.quavolin.core.bean.IPBean;
import com.quavolin.core.bean.VideoListBean;
import com.quavolin.core.messagebus.config.BBIntentConfig;
import com.quavolin.core.messagebus.manager.StaticClassHelper;
import com.quavolin.core.messagebus.message.BBMessage;
import com.quavolin.core.messagebus.message.BBResponseMessage;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import app.AntLayoutInflater;
import app.LifecycleCallbacks;
import app.helper.DeviceUtils;
import app.helper.Logger;
import app.helper.ToastUtils2;
import app.messagebus.bus.MessageBus;
import app.messagebus.handler.MessageTask;
import app.user.UserPrefs;

public class BloomBaseApplication extends BaseApplication {
    private static final String TAG = BloomBaseApplication.class.getSimpleName();
    public static BloomBaseApplication instance;
    public static final String MAIN_PROCESS_NAME = "com.idianVideo.app.android";
    public static final String WINDOW_PROCESS_NAME = MAIN_PROCESS_NAME + ":windowplay";
    public static final String VERIFY_MSG_ID_NAME = MAIN_PROCESS_NAME + ":verify_message_bus";
    public static final String QS_NAME = MAIN_PROCESS_NAME + ":QS";
    public static final String LOAD_DEX_PROCESS_NAME = MAIN_PROCESS_NAME + ":loaddex";
    public static final int MEMORY_LOW_RETRY_MAX_COUNT = 3;
    /**
     * Minimum gap of 30 000 ms between two garbage collection requests in onAppMemoryLow.
     */
    private static final long GC_INTERVAL = 30 * 1000;
    /**
     * 判断app前后台 app前台显示的Activity的个数
     */
    public int mVisibleActivityCount;
    /**
     * 判断app是否在前台状态
     */
    private AtomicBoolean mIsForeground = new AtomicBoolean(false);

    private VideoListBean mVideoListBean;
    public IPBean mIp;
    public boolean mHasInited = false;
    public static long sAppStartTime = 0;
    public static float sDensity;
    public static int sWidth;
    public static int sHeight;
    public static int sRawHeight;
    public static Class<?> sColorCls;
    public static Class<?> sDimenCls;
    public static Class<?> sDrawableCls;
    public static Class<?> sStringCls;
    public static Class<?> sStyleCls;
    private boolean mHasNavigationBar;
    public boolean isFromHalf = false;
    public boolean mIsReactNativeOn = true;
    public boolean mIsForceUpdating = false;
    public String mVideoFormat = "ios";
    public WeakReference<Activity> mCurShowActivityReference;
    public int mDefaultLevel = 2;
    public boolean mIsShowNav = true;
    public boolean isPush = false;
    public boolean showRecordFlag = true;
    public static int pushType;
    private int mNavigationBarLandscapeWidth;
    public static AntLayoutInflater sAntLayoutInflater;
    private ChannelListBean mChannelList = new ChannelListBean();
    public boolean mIsMainActivityAlive = false;
    public boolean mIsAlbumActivityAlive = false;
    public boolean mUseMock = false;
    public boolean isSettingPlayLevel = false;
    public int memoryPlayLevel = -1;

    /**
     * Static, so all instances share it; keyed by an intent config's class, and registering the
     * same key again replaces the earlier component class.
     */
    private static Map<Class<?>, Class<?>> mActivityMap = new HashMap<>();
    /**
     * Starts at 0, so the first onAppMemoryLow call always passes the interval check.
     */
    private long lastGcTime = 0;

    public BloomBaseApplication() {

    }


    public static long getAppStartTime() {
        return sAppStartTime;
    }

    /**
     * Returns null until onCreate has assigned instance.
     */
    public static synchronized BloomBaseApplication getInstance() {
        return instance;
    }

    @NonNull
    public static AntLayoutInflater getLayoutInflater(){
        // Fails fast with IllegalStateException while the static inflater is still unset, instead
        // of returning null.
        if (sAntLayoutInflater == null){
            throw new IllegalStateException("please call before getLayoutInflater()");
        }
        return sAntLayoutInflater;
    }

    /**
     * Below KitKat this always answers true. Otherwise it reads the OP_POST_NOTIFICATION constant
     * and calls checkOpNoThrow by reflection for this app's uid and package. It answers true only
     * for MODE_ALLOWED, and also whenever any reflective step or runtime exception fails.
     */
    public boolean areNotificationsEnabled(Context context) {
        int currentApiVersion = Build.VERSION.SDK_INT;
        if (currentApiVersion <  Build.VERSION_CODES.KITKAT) {
            return true;
        }
        AppOpsManager mAppOps = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
        ApplicationInfo appInfo = context.getApplicationInfo();
        String pkg = context.getApplicationContext().getPackageName();
        int uid = appInfo.uid;
        Class appOpsClass;
        try {
            appOpsClass = Class.forName(AppOpsManager.class.getName());
            Method checkOpNoThrowMethod = appOpsClass.getMethod("checkOpNoThrow",
                    Integer.TYPE, Integer.TYPE, String.class);
            Field opPostNotificationValue =
                    appOpsClass.getDeclaredField("OP_POST_NOTIFICATION");
            // OP_POST_NOTIFICATION is read as a static field, so Field.get ignores its object
            // argument.
            int value = (Integer) opPostNotificationValue.get(Integer.class);
            return ((Integer) checkOpNoThrowMethod
                    .invoke(mAppOps, Integer.valueOf(value), Integer.valueOf(uid),
                            pkg) == AppOpsManager.MODE_ALLOWED);
        } catch (ClassNotFoundException e) {
            return true;
        } catch (NoSuchMethodException e) {
            return true;
        } catch (NoSuchFieldException e) {
            return true;
        } catch (InvocationTargetException e) {
            return true;
        } catch (IllegalAccessException e) {
            return true;
        } catch (RuntimeException e) {
            return true;
        }
    }
    public Map<Class<?>,Class<?>> getActivityMap(){
        return mActivityMap;
    }

    public float getBritness() {
        return UserPrefs.getInstance().getBrightness();
    }

    public ChannelListBean getChannelList() {
        return mChannelList;
    }

    public int getDefaultLevel() {
        return mDefaultLevel;
    }

    public IPBean getIp() {
        return mIp;
    }

    public int getMemoryPlayLevel() {
        return memoryPlayLevel;
    }

    public int getNavigationBarLandscapeWidth() {
        return mNavigationBarLandscapeWidth;
    }

    public Activity getTopActivity() {
        // Null when no activity was recorded or the weakly held activity has been collected.
        if (mCurShowActivityReference == null) {
            return null;
        }
        return mCurShowActivityReference.get();
    }

    public String getVideoFormat() {
        return mVideoFormat;
    }

    public VideoListBean getVideoListPlayerLibs() {
        return mVideoListBean;
    }

    public boolean hasInited() {
        return mHasInited;
    }

    public boolean hasNavigationBar() {
        return mHasNavigationBar;
    }
    public void init() {
        // Screen metrics are filled before the flag is set, so hasInited is true only after
        // sWidth, sHeight, sDensity and sRawHeight exist.
        initScreenInfo();
        mHasInited = true;
    }
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    public void initScreenInfo() {
        // Width, height and density are read first from the default display and then overwritten
        // with the resource display metrics; only the resource values are kept.
        Display display = ((WindowManager)getSystemService(WINDOW_SERVICE)).getDefaultDisplay();
        DisplayMetrics dm = new DisplayMetrics();
        display.getMetrics(dm);
        sWidth = dm.widthPixels;
        Logger.log("global screen width 1 = "+sWidth);
        sWidth = getResources().getDisplayMetrics().widthPixels;
        Logger.log("global screen width 2 = "+sWidth);
        sHeight = dm.heightPixels;
        Logger.log("global screen height 1 = "+sHeight);
        sHeight = getResources().getDisplayMetrics().heightPixels;
        Logger.log("global screen height 2 = "+sHeight);
        sDensity = dm.density;
        sDensity = getResources().getDisplayMetrics().density;
        // On API 17 and up getRealMetrics gives the full physical height, which can exceed sHeight
        // by the system bars; older versions reuse sHeight.
        if (DeviceUtils.getSdkVersion() >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            display.getRealMetrics(dm);
            sRawHeight = dm.heightPixels;
            Logger.log("global screen raw height f = "+sRawHeight);
        } else {
            sRawHeight = sHeight;
        }
    }

    private void initIntentTask() {
        MessageTask.MessageProcessor textProcessor = new MessageTask.MessageProcessor() {
            @Override
            public BBResponseMessage process(BBMessage bbMessage) {
                Logger.debug("messagebus", "页面跳转 task run...");
                // A message whose data fails the validity check against BBIntentConfig is dropped,
                // and the caller gets a null response.
                if (!BBMessage.checkMessageValidity(bbMessage, BBIntentConfig.class)) {
                    return null;
                }
                BBIntentConfig intentConfig =
                        (BBIntentConfig) bbMessage.getData();
                // The lookup uses the config's runtime class, so a config class never passed to
                // registerActivity gets a null component class.
                intentConfig.setComponentClass(mActivityMap.get(intentConfig.getClass()));
                intentConfig.run();
                return null;
            }
        };
        // The page-opening processor is registered on the message bus under task id 1.
        MessageTask openPageTask = new MessageTask(1,textProcessor);
        MessageBus.getInstance().registerTask(openPageTask);
    }

    /**
     * 进入前台的回调处理
     */
    private void onForeground() {
        Logger.debug(TAG, "------ 进入前台 -------");
    }

    /**
     * 进入后台的回调处理
     */
    public void onBackground() {
        Logger.debug(TAG, "****** 进入后台 ******");
    }

    public void onAppExit(Activity activity) {
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned before any other setup so that code reached later in onCreate can already use
        // getInstance.
        instance = this;
        if (isMainProcess()) {
            UserPrefs.getInstance().isApplyPermissionsSuccess();
        }
        // Registered before the early return, so activity lifecycle tracking also runs in the
        // helper processes.
        registerActivityLifecycleCallbacks(new LifecycleCallbacks());
        // Helper processes return here and skip static class setup, the navigation bar width, the
        // message-bus task and the mock flag.
        if (isLoadDexProcess() || isVerifyMessageBusProcess() || isQSProcess()) {
            return;
        }
        StaticClassHelper.init();
        mNavigationBarLandscapeWidth = ToastUtils2.getNavigationBarWidth(this);
        // Debug output is turned on only while the page task is registered, then turned off again.
        MessageBus.getInstance().debuggable = true;
        initIntentTask();
        MessageBus.getInstance().debuggable = false;
        mUseMock = UserPrefs.getInstance().isMock();

    }

    public void initAd() {

    }

    public void delayInit() {

    }

    public boolean isShow() {
        return mIsShowNav;
    }

    public final boolean isDMSForeground() {
        // True when an activity is visible in this process or the window-play process is running.
        return isForeground() || isWindowProcessLive();
    }

    public boolean isForceUpdating() {
        return mIsForceUpdating;
    }

    public final boolean isForeground() {
        // Foreground state comes only from the visible activity count; mIsForeground is not
        // consulted.
        return mVisibleActivityCount > 0;
    }

    public boolean isLoadDexProcess() {
        // Each process check compares the current pid's process name with one constant;
        // TextUtils.equals gives false when only one side is null.
        return TextUtils.equals(DeviceUtils.getProcessName(this, Process.myPid()), LOAD_DEX_PROCESS_NAME);
    }

    public boolean isMainProcess() {
        return TextUtils.equals(DeviceUtils.getProcessName(this, Process.myPid()), MAIN_PROCESS_NAME);
    }

    /**
     * Scans the running processes for an exact name match; a null process list counts as not
     * living.
     */
    public boolean isProcessLiving(String processName) {
        ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> runningAppProcesses = manager.getRunningAppProcesses();
        if (runningAppProcesses == null) {
            return false;
        }
        for (ActivityManager.RunningAppProcessInfo processInfo:runningAppProcesses) {
            if (processName.equals(processInfo.processName)) {
                return true;
            }
        }
        return false;
    }

    public boolean isPush() {
        return isPush;
    }

    public boolean isQSProcess() {
        return TextUtils.equals(DeviceUtils.getProcessName(this, Process.myPid()), QS_NAME);
    }

    public boolean isSettingPlayLevel() {
        return isSettingPlayLevel;
    }

    public boolean isVerifyMessageBusProcess() {
        return TextUtils.equals(DeviceUtils.getProcessName(this, Process.myPid()), VERIFY_MSG_ID_NAME);
    }

    public boolean isWindowProcess() {
        return TextUtils.equals(DeviceUtils.getProcessName(this, Process.myPid()), WINDOW_PROCESS_NAME);
    }

    public boolean isWindowProcessLive() {
        return DeviceUtils.isProcessRunning(this, WINDOW_PROCESS_NAME);
    }

    public void onAppMemoryLow() {
        // With lastGcTime at 100 000, a call at 120 000 is skipped (gap 20 000), while one at 131
        // 000 requests GC and moves lastGcTime to 131 000.
        long now = System.currentTimeMillis();
        if (now - lastGcTime > GC_INTERVAL) {
            lastGcTime = now;
            System.gc();
            Runtime.getRuntime().gc();
        }
    }



    /**
     * Adds to the static map that the page-opening task reads when a BBIntentConfig message
     * arrives.
     */
    public void registerActivity(Class<?> activityClass, Class<?> componentClass){
        mActivityMap.put(activityClass,componentClass);
    }

    public void setBritness(float britness) {
        UserPrefs.getInstance().setBrightness(britness);
    }

    public void setChannelList(ChannelListBean channellist) {
        mChannelList = channellist;
    }

    public void setFromHalf(boolean isFromHalf) {
        this.isFromHalf = isFromHalf;
    }

    public void setIp(IPBean ip) {
        mIp = ip;
    }

    public void setMemoryPlayLevel(int memoryPlayLevel) {
        this.memoryPlayLevel = memoryPlayLevel;
    }

    public void setPush(boolean isPush) {
        this.isPush = isPush;
    }

    public void setSettingPlayLevel(boolean isSettingPlayLevel) {
        this.isSettingPlayLevel = isSettingPlayLevel;
    }

    public void setShow(boolean isShow) {
        mIsShowNav = isShow;
    }

    public static void setAppStartTime(long sAppStartTime) {
        BloomBaseApplication.sAppStartTime = sAppStartTime;
    }

    public static void setPushType(int pushType) {
        BloomBaseApplication.pushType = pushType;
    }

    public void setmVideoList(VideoListBean bean) {
        this.mVideoListBean = bean;
    }

}
