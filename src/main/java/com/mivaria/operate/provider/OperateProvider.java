/*
 * A single process-wide instance owns the library's parts: window adapter, crypt provider, fab
 * controller, scheduler, user providers and exit helper. It also holds the state they share: the
 * game's activity, the static config cache and the server clock. init must come first. It stores
 * the activity that getActivity and WindowAdapter.refresh read, starts following the app's state,
 * then loads the config, carrying the caller's listener and initArg in an InitWrapper to
 * ConfigListener. Package classes reach private fields through the static accessors that take the
 * provider.
 */
package com.mivaria.operate.provider;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.mivaria.operate.dll.DLLHelper;
import com.mivaria.operate.extension.fab.FabController;
import com.mivaria.operate.main.QuitGame;
import com.mivaria.operate.account.userinfo.AutoLoginProvider;
import com.mivaria.operate.account.userinfo.UserProvider;
import com.mivaria.operate.account.userinfo.UserTemporarilyProvider;
import com.mivaria.operate.provider.security.TheeCryptProvider;
import com.mivaria.operate.support.AlContext;
import com.mivaria.operate.support.AlListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

/**
 * The library's one entry to its parts and its state.
 */
public class OperateProvider {

    /**
     * Created eagerly when the class loads, so getInstance never returns null.
     */
    private static final OperateProvider INSTANCE = new OperateProvider();
    /**
     * Static, so getConfig and configCache() read the same cache; until a load succeeds it holds
     * an empty config.
     */
    private static final ConfigCache configCache = new ConfigCache();

    private final WindowAdapter windowAdapter = new WindowAdapter(this);
    private final ConfigObserver configObserver = new ConfigObserver();
    private final TheeCryptProvider security = new TheeCryptProvider();
    private final BuiltinOperate operateImpl = new BuiltinOperate();
    private final List<Object> components = new ArrayList<>();
    private AppStateDelegate appStateDelegate;
    /**
     * Starts with an offset near zero, the local clock, until setTimeMachine replaces it.
     */
    private TimeMachine timeMachine = new TimeMachine(System.currentTimeMillis());
    private boolean externalImplLoaded;
    private Activity activity;

    public static OperateProvider getInstance() {
        return INSTANCE;
    }

    /**
     * Keeps the game's activity, follows the app's state, then loads the config; the listener hears
     * how that went.
     */
    public void init(Activity activity, Object initArg, AlListener<Void> listener) {
        this.activity = activity;
        // The activity is stored first because refresh reads it through getActivity and does
        // nothing without one.
        if (AlContext.options().compatNotchScreen) windowAdapter.refresh();
        new ProviderAppStateListener(this, activity);
        // The wrapper carries provider, listener and initArg through the asynchronous config load
        // to ConfigListener.
        InitWrapper wrapper = new InitWrapper();
        wrapper.provider = this;
        wrapper.listener = listener;
        wrapper.initArg = initArg;
        // The load's listener is the DLLHelper, which is given ConfigListener; the init listener
        // is reached only through the wrapper.
        configCache.load(new DLLHelper(activity, new ConfigListener(wrapper)));
    }

    public Activity getActivity() {
        return activity;
    }

    public ConfigModel getConfig() {
        return configCache.latest();
    }

    public TimeMachine getTimeMachine() {
        return timeMachine;
    }

    /**
     * Adds a part; one that follows the app's state becomes the delegate of those events.
     */
    public void register(Object component) {
        // Duplicates are found by equals and kept out of the list.
        if (!components.contains(component)) components.add(component);
        // This runs even for a duplicate, so the last AppStateDelegate registered receives the
        // events.
        if (component instanceof AppStateDelegate) appStateDelegate = (AppStateDelegate) component;
    }

    public static ConfigCache configCache() {
        return configCache;
    }

    static WindowAdapter windowAdapter(OperateProvider p) {
        return p.windowAdapter;
    }

    static ConfigObserver configObserver(OperateProvider p) {
        return p.configObserver;
    }

    static TheeCryptProvider security(OperateProvider p) {
        return p.security;
    }

    static BuiltinOperate operateImpl(OperateProvider p) {
        return p.operateImpl;
    }

    static void setTimeMachine(OperateProvider p, TimeMachine timeMachine) {
        p.timeMachine = timeMachine;
    }

    static boolean externalImplLoaded(OperateProvider p) {
        return p.externalImplLoaded;
    }

    static AppStateDelegate appStateDelegate(OperateProvider p) {
        return p.appStateDelegate;
    }

    // the parts' getters
    private final FabController fabController = new FabController();
    private final Scheduler scheduler = new Scheduler();

    public FabController getFabController() {
        return fabController;
    }

    public Scheduler getScheduler() {
        return scheduler;
    }

    /** Runs tasks on the main thread, later or again; cancel takes a task off. */
    public static class Scheduler extends Handler {
        /**
         * Bound to the main looper, so posted tasks run on the main thread whatever thread posts
         * them.
         */
        Scheduler() {
            super(Looper.getMainLooper());
        }

        public void cancel(Runnable task) {
            // removeCallbacks drops every pending post of this same Runnable instance.
            removeCallbacks(task);
        }
    }

    public void setExternalImplLoaded(boolean loaded) {
        externalImplLoaded = loaded;
    }

    private final UserProvider userProvider = new UserProvider();
    private final UserTemporarilyProvider userTemporarilyProvider = new UserTemporarilyProvider();
    private final AutoLoginProvider autoLoginProvider = new AutoLoginProvider();

    public UserProvider getUserProvider() {
        return userProvider;
    }

    public UserTemporarilyProvider getUserTemporarilyProvider() {
        return userTemporarilyProvider;
    }

    public AutoLoginProvider getAutoLoginProvider() {
        return autoLoginProvider;
    }

    /** The config asks for logins without the user. */
    public boolean isSilentLoginMode() {
        // False when the login section or silentMode is missing.
        return getConfig().section("login").optBoolean("silentMode");
    }

    public boolean isAutoLoginUsed() {
        return autoLoginProvider.isUsed();
    }

    public void markAutoLoginUsed() {
        autoLoginProvider.markUsed();
    }

    /**
     * Static and shared by every page, whatever activity it lives in.
     */
    private static final PageObservable pageObservable = new PageObservable();

    public static PageObservable pageObservable() {
        return pageObservable;
    }

    /** Notices to the open pages; the customer-service page closes on any. */
    public static class PageObservable extends Observable {
        public void register(Observer observer) {
            addObserver(observer);
        }

        public void unregister(Observer observer) {
            deleteObserver(observer);
        }

        public void notice(Object what) {
            // java.util.Observable only notifies after setChanged; without it notifyObservers
            // would do nothing.
            setChanged();
            notifyObservers(what);
        }
    }

    /**
     * QuitGameLeftClickListener calls onLeftButtonClicked on this on each left click.
     */
    private final QuitGame.ExitHelper exitHelper = new QuitGame.ExitHelper();

    public QuitGame.ExitHelper getExitHelper() {
        return exitHelper;
    }

    public interface AppStateDelegate {
        void onAppBackground();

        void onAppForeground();
    }

    /**
     * A plain carrier filled in init.
     */
    public static class InitWrapper {
        public OperateProvider provider;
        public AlListener<Void> listener;
        public Object initArg;
    }
}
