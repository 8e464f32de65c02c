/*
 * Holds the library's process-wide static state: the application Context, the configuration
 * Options, the user and property providers, a lazily built thread pool and a process identifier.
 * Callers build an Options, whose constructor records the Context if none is stored yet, and pass
 * it to init. init stores the options, sets log verbosity, then starts the network layer (with
 * domain recovery when a domain matrix was supplied), the downloader and, if requested, the crash
 * interceptor. Accessors such as options() and user() return placeholder objects when nothing was
 * registered, so callers get non-null values before setup.
 */
package com.mivaria.operate.support;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import com.mivaria.operate.support.crash.CrashInterceptor;
import com.mivaria.operate.support.download.WebkitDownloader;
import com.mivaria.operate.support.network.Headers;
import com.mivaria.operate.support.network.NetworkContext;
import com.mivaria.operate.support.network.NetworkImageLoader;
import com.mivaria.operate.support.network.UserAgent;
import com.mivaria.operate.support.network.toolbox.DomainRecovery;
import com.mivaria.operate.support.persist.SdkFileIO;

import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class AlContext {

    public static final int defaultRetries = 3;
    public static final int minPoolSize = 5;
    public static final int maxPoolSize = 12;
    /**
     * Written by setContext and by the Options constructor; mainDir dereferences it, so it must be
     * set before a main directory is resolved.
     */
    public static volatile Context context;
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Assigned only by init; use options() to get a non-null fallback before that.
     */
    public static Options options;
    /**
     * Created on first call to executor(), never eagerly.
     */
    public static ExecutorService executor;
    public static UserContainer user;
    public static PropertyContainer properties;
    /**
     * Filled once by processId() and reused afterwards.
     */
    public static String processId;

    public static Context context() {
        return context;
    }

    /**
     * Goes through options(), so before init this yields the int default 0 from a fresh Options.
     */
    public static int activityTheme() {
        return options().themeId;
    }

    /**
     * Returns the stored Context as is; it is not converted to the application context here.
     */
    public static Context appContext() {
        return context();
    }

    /**
     * Returns the part of the process name from the first colon on, ":host" for a name without a
     * colon, or "unknown" when the name cannot be found.
     */
    public static String processSuffix() {
        String processName = null;
        // API 28 and up exposes the name publicly; older releases fall back to reflection below.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) processName = Application.getProcessName();
        else {
            try {
                // The false argument loads the class without running its static initializers.
                Class activityThread = Class.forName("android.app.ActivityThread",
                        false, Application.class.getClassLoader());
                Method currentProcessName = activityThread.getDeclaredMethod("currentProcessName");
                currentProcessName.setAccessible(true);
                // The method is static, so it is invoked with a null receiver; a non-String result
                // leaves the name null.
                Object app = currentProcessName.invoke(null);
                if (app instanceof String) {
                    processName = (String) app;
                }
            } catch (Throwable thr) {
                // 反射失败时进程名未知
            }
        }
        if (processName != null) {
            // For example "pkg.name:push" gives ":push" and "pkg.name" gives ":host".
            return processName.contains(":") ? processName.substring(processName.indexOf(':')) : ":host";
        } else {
            return "unknown";
        }
    }

    /**
     * CPU*4，限制在 minPoolSize 与 maxPoolSize 之间
     */
    public static int poolSize() {
        // With 1 CPU, 4 is raised to 5; with 2 CPUs the result is 8; with 4 CPUs, 16 is capped at
        // 12.
        int size = Runtime.getRuntime().availableProcessors() * 4;
        if (size < minPoolSize) {
            size = minPoolSize;
        } else if (size > maxPoolSize) {
            size = maxPoolSize;
        }
        return size;
    }

    /**
     * Synchronized so two threads making the first call cannot each create a pool.
     */
    public static synchronized ExecutorService executor() {
        if (executor == null) {
            executor = Executors.newFixedThreadPool(poolSize());
        }
        return executor;
    }

    public static NetworkImageLoader imageLoader() {
        return NetworkImageLoader.defaultLoader();
    }

    public static View inflate(int layoutId) {
        // A null root means the layout's root layout_* attributes are not applied until the view
        // is added to a parent.
        return AlContext.inflater().inflate(layoutId, null);
    }

    public static LayoutInflater inflater() {
        return LayoutInflater.from(AlContext.context());
    }

    public static void init(AlContext.Options options) {
        // Skips only when both options and context are already set; if the context is still null,
        // a second call runs the whole setup again.
        if (AlContext.options != null && context() != null) return;
        AlLog.v("%s", options);
        AlContext.options = options;
        // Applied before the subsystems below start, so their logging follows the new setting.
        AlLog.setDebuggable(options.debuggable);
        // A non-null matrix selects the recovery variant, which also receives mainDir(), possibly
        // creating that directory now.
        if (options.recoveryDomainMatrix != null) {
            NetworkContext.init(context,
                    options.recoveryDomainMatrix,
                    options.checkApiVector,
                    options().mainDir(),
                    options().domainChangedListener);
        } else {
            NetworkContext.init(context);
        }
        WebkitDownloader.init();
        if (options.uploadCrash) CrashInterceptor.init();
    }

    public static void initLog(String level, String dir) {
        AlLog.init(level, dir);
    }

    public static boolean isDebugBuildType() {
        // Compares case-insensitively against the field set by init.
        return "debug".equalsIgnoreCase(options.sdkBuildType);
    }

    public static Options options() {
        // Each call before init builds a new throwaway Options, so values set on it are not kept;
        // its constructor leaves a stored Context untouched.
        if (options == null) return new Options(null);
        return options;
    }

    public static String processId() {
        if (processId == null) {
            int pid = android.os.Process.myPid();
            // For example pid 1234 in a process without a colon gives "1234:host".
            processId = pid + processSuffix();
        }
        return processId;
    }

    public static PropertyContainer properties() {
        // The placeholder is not cached: each call before withProperty builds a new one returning
        // "" and a null activity.
        if (properties == null) {
            return new PropertyContainer() {
                @Override
                public String deviceId() {
                    return "";
                }

                @Override
                public Activity gameActivity() {
                    return null;
                }
            };
        }
        return properties;
    }

    public static UserContainer user() {
        // Unlike properties(), the placeholder is cached here; withUser later replaces it.
        if (user == null) {
            user = new UserContainer() {

                @Override
                public String account() {
                    return "";
                }

                @Override
                public String id() {
                    return "";
                }

                @Override
                public String nick() {
                    return "";
                }

                @Override
                public String token() {
                    return "";
                }
            };
        }
        return user;
    }

    public static String version() {
        return "1.1.0+37";
    }

    public static void withProperty(PropertyContainer p) {
        properties = p;
    }

    public static void withUser(UserContainer u) {
        user = u;
    }

    /**
     * Overwrites unconditionally, unlike the Options constructor, and returns its argument for
     * chaining.
     */
    public static Context setContext(Context c) {
        context = c;
        return c;
    }

    /**
     * Mutable holder with chained setters; every field starts as "" rather than null.
     */
    public static class She {
        public String name = "";
        public String id = "";
        public String state = "";

        public She id(String id) {
            this.id = id;
            return this;
        }

        public She name(String name) {
            this.name = name;
            return this;
        }

        public She state(String state) {
            this.state = state;
            return this;
        }

        @Override
        public String toString() {
            return "She{" +
                    "name='" + name + '\'' +
                    ", id='" + id + '\'' +
                    ", state='" + state + '\'' +
                    '}';
        }
    }

    /**
     * Supplied by the host through withProperty and read through properties().
     */
    public interface PropertyContainer {

        /**
         * 设备ID
         */
        String deviceId();

        /**
         * 当前界面
         */
        Activity gameActivity();

    }


    /**
     * Supplied by the host through withUser and read through user().
     */
    public interface UserContainer {

        /**
         * 用户ID
         */
        String id();

        /**
         * 用户名
         */
        String account();

        /**
         * 用户昵称
         */
        String nick();

        /**
         * 登录凭证
         */
        String token();
    }

    /**
     * 配置信息
     */
    public static class Options {
        /**
         * Read through activityTheme().
         */
        public int themeId;
        public String authority = "";
        public int dialogAnim;
        public boolean debuggable;
        public boolean compatNotchScreen;
        /**
         * The constructor sets this to true, so it is on unless ignoreSslError(false) is called.
         */
        public boolean ignoreSslError;
        public boolean uploadCrash = false;
        public String mainDirPath;
        /**
         * Appended by userAgent(UserAgent); the list itself is never replaced.
         */
        public final List<UserAgent> userAgents = new ArrayList<>();
        /**
         * Both header overloads write into this one map, and headers() hands out the same map, not
         * a copy.
         */
        public final Map<String, String> headers = new ChainedMap<>();
        public String appId;
        public String sdkBuildType;
        public String sdkDisplayName;
        public String sdkProgramName;
        public String sdkVersion;
        /**
         * Set together with checkApiVector and domainChangedListener by useDomainRecovery; init
         * checks only this field to choose the recovery path.
         */
        public String[][] recoveryDomainMatrix;
        public String[] checkApiVector;
        public int startInAnim;
        public int startOutAnim;
        public int finishInAnim;
        public int finishOutAnim;

        public DomainRecovery.Listener domainChangedListener;

        public Options(Context context) {
            ignoreSslError(true);
            // Only the first Context supplied is kept this way; passing null while none is stored
            // leaves it null.
            if (context() == null) setContext(context);
        }

        public Options dialogAnim(int a) {
            dialogAnim = a;
            return this;
        }

        public Options theme(int theme) {
            themeId = theme;
            return this;
        }

        public Options appId(String id) {
            appId = id;
            return this;
        }

        public Options authority(String authority) {
            this.authority = authority;
            return this;
        }

        public Options compatNotchScreen(boolean compat) {
            compatNotchScreen = compat;

            return this;
        }

        public Options debuggable(boolean d) {
            this.debuggable = d;
            return this;
        }

        public Options finishInAnim(int a) {
            this.finishInAnim = a;
            return this;
        }

        public Options finishOutAnim(int a) {
            this.finishOutAnim = a;
            return this;
        }

        public Options header(String key, String value) {
            headers.put(key, value);
            return this;
        }

        public Map<String, String> headers() {
            return headers;
        }

        public Options ignoreSslError(boolean ignore) {
            ignoreSslError = ignore;
            return this;
        }

        /**
         * 输出的文件保存目录
         */
        public String mainDir() {
            // Resolved lazily: external app storage first, internal files directory when external
            // storage is unavailable.
            if (TextUtils.isEmpty(mainDirPath)) {
                File dir = AlContext.context().getExternalFilesDir(null);
                if (dir == null) dir = AlContext.context().getFilesDir();
                // The path is stored only when directory creation reports success; otherwise it
                // stays unset and the next call tries again.
                if (SdkFileIO.mkdirs(dir, sdkProgramName)) {
                    mainDirPath = dir.getAbsolutePath() + File.separator + sdkProgramName;
                }

            }
            return mainDirPath;
        }

        public Options sdkBuildType(String s) {
            sdkBuildType = s;
            return this;
        }

        public Options sdkDisplayName(String name) {
            sdkDisplayName = name;
            return this;
        }

        public Options sdkProgramName(String name) {
            sdkProgramName = name;
            return this;
        }

        public Options sdkVersion(String name) {
            sdkVersion = name;
            return this;
        }

        public Options startInAnim(int a) {
            startInAnim = a;
            return this;
        }

        public Options startOutAnim(int a) {
            startOutAnim = a;
            return this;
        }

        @Override
        public String toString() {
            // Prints the raw mainDirPath rather than calling mainDir(), so logging in init does
            // not create directories; the user agent shown comes from Headers, not from
            // userAgents.
            return "Options{" +
                    "appContext=" + context() +
                    ", appId='" + appId + '\'' +
                    ", authority='" + authority + '\'' +
                    ", sdkName='" + sdkProgramName + '\'' +
                    ", sdkVersion='" + sdkVersion + '\'' +
                    ", sdkBuildType='" + sdkBuildType + '\'' +
                    ", mainDir='" + mainDirPath + '\'' +
                    ", userAgent='" + userAgent() + '\'' +
                    ", uploadCrash=" + uploadCrash +
                    ", ignoreSslError=" + ignoreSslError +
                    ", debuggable=" + debuggable +
                    '}';
        }

        public Options uploadCrash(boolean upload) {
            uploadCrash = upload;
            return this;
        }

        /**
         * 支持域名自动恢复
         *
         * @param primary 主域名数组
         * @param api     检查用的接口地址
         */
        public Options useDomainRecovery(String[][] primary, String[] api, DomainRecovery.Listener listener) {
            recoveryDomainMatrix = primary;
            checkApiVector = api;
            domainChangedListener = listener;
            return this;
        }

        public Options userAgent(UserAgent userAgent) {
            // Appends without checking, so the same agent can be added twice.
            this.userAgents.add(userAgent);
            return this;
        }

        public Options header(Map<String, String> h) {
            headers.putAll(h);
            return this;
        }

        public String userAgent() {
            // Delegates to Headers and does not read the userAgents list.
            return Headers.userAgent();
        }

        public Options mainDir(String mainPath) {
            // An explicit path bypasses the lazy resolution in mainDir(), and no directory is
            // created for it here.
            mainDirPath = mainPath;
            return this;
        }
    }
}
