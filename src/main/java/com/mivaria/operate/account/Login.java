package com.mivaria.operate.account;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.mivaria.operate.account.dialog.LoginCloseDialog;
import com.mivaria.operate.account.dialog.LoginConfigModel;
import com.mivaria.operate.account.dialog.LoginDialog;
import com.mivaria.operate.account.dialog.LoginDialogConfigModel;
import com.mivaria.operate.account.dialog.LoginEntity;
import com.mivaria.operate.account.dialog.LoginPresenter;
import com.mivaria.operate.account.onekey.QuickLogin;
import com.mivaria.operate.account.silent.SilentLoginConditions;
import com.mivaria.operate.account.silent.SilentLoginImpl;
import com.mivaria.operate.account.userinfo.UserInfoEntity;
import com.mivaria.operate.account.userinfo.UserProvider;
import com.mivaria.operate.account.userinfo.UserTemporarilyProvider;
import com.mivaria.operate.api.TheeDataListener;
import com.mivaria.operate.api.TheeOperate;
import com.mivaria.operate.api.TheeUser;
import com.mivaria.operate.extension.index.UserCenterNewHandler;
import com.mivaria.operate.main.ApiMain;
import com.mivaria.operate.main.startup.PopupInfo;
import com.mivaria.operate.protocol.ProtocolModel;
import com.mivaria.operate.provider.OperateProvider;
import com.mivaria.operate.report.BDReporter;
import com.mivaria.operate.report.EventId;
import com.mivaria.operate.report.EventReport;
import com.mivaria.operate.support.ActivityExt;
import com.mivaria.operate.support.AlResult;
import com.mivaria.operate.support.Res;
import com.mivaria.operate.support.app.ProgressDialog;
import com.mivaria.operate.support.persist.SdkSerialize;

/**
 * Process-wide singleton. Its fields carry login state between startLogin and the asynchronous
 * callbacks that later call finishLogin.
 */
public class Login {

	public static Login getInstance() {
		return INSTANCE;
	}

	/*xxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxx*
	|*                                             登录验证
	*xxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxx|*/
	public void logout() {
		// 标记未在登录中
		setLoggingIn(false);
		// 清除用户信息
		UserProvider userProvider = OperateProvider.getInstance().getUserProvider();
		userProvider.invalidate();
		userProvider.reset();
		// 清除自动登录信息
		OperateProvider.getInstance().getAutoLoginProvider().clear();
		// 清除登录弹窗
		Activity activity = OperateProvider.getInstance().getActivity();
		LoginCloseDialog.dismiss(activity);
		// 清除个人中心弹窗
		UserCenterNewHandler.dismiss(activity);
		// 清除临时持久化的用户数据
		OperateProvider.getInstance().getUserTemporarilyProvider().clear();
		// 通知云游账号注销
		CloudGameAccountCallback.notifyLogout();
		// 通知用户
		if (TheeOperate.getUserListener() != null) {
			TheeOperate.getUserListener().onLogout();
		}
	}

	/**
	 * Clearing callbackConsumed re-arms finishLogin, so the new listener can receive exactly one
	 * result.
	 */
	public final void setListener(TheeDataListener<TheeUser> listener) {
		this.callbackConsumed = false;// 解除回调调用标记
		this.loginListener = listener;
	}

	/**
	 * Token check against the persisted LoginEntity. Every outcome goes through sendResultMessage,
	 * so resultHandler must already exist. The result code becomes msg.what and picks the handler
	 * branch.
	 */
	public final void loginWithStoredToken() {
		LoginEntity storedLogin = SdkSerialize.deserialize(LoginEntity.class);
		// 本地持久化有 token 则尝试快速登录
		if (!TextUtils.isEmpty(storedLogin.getToken())) {
			EventId.EventAttribute.loginSource = Res.getString(Res.string("thee_ope_event_id_login_auto_login"));
			// 这里直接调用验证接口判断是否可以用 token 登录
			LoginPresenter.getInstance().setCallback((result) -> {
				if (result.success()){
					sendResultMessage(result);
					return;
				}

				// Code 5 is re-sent as code 1, so the handler reports failure with the message. It
				// does not fall through to the protocol and dialog branch.
				if (result.code() == 5) {
					OperateProvider.getInstance().getUserProvider().invalidate();
					sendResultMessage(new AlResult<Void>(1, false, result.message()));
				} else {
					// 自动登录
					OperateProvider.getInstance().getUserProvider().invalidate();// 使登录信息失效
					// Any other failure tries silent login. Otherwise the original code is
					// forwarded, and a code other than 0 or 1 leads to the protocol check and the
					// login dialog.
					SilentLoginConditions conditions = new SilentLoginConditions();
					if (conditions.isSatisfied()) {
						SilentLoginImpl silentLoginImpl = new SilentLoginImpl();
						silentLoginImpl.login(conditions);
					} else {
						sendResultMessage(result);
					}
				}
			});
			LoginPresenter.getInstance().verifyToken(storedLogin.getToken());// 发起验证接口
		} else {
			// 未本地持久化 token, 判断是否满足自动登录
			SilentLoginConditions conditions = new SilentLoginConditions();
			if (conditions.isSatisfied()) {
				SilentLoginImpl silentLoginImpl = new SilentLoginImpl();
				silentLoginImpl.login(conditions);
			} else {
				// Code 3 lands in the handler's default branch. That means the protocol and dialog
				// flow, or a plain failure in silent mode.
				sendResultMessage(new AlResult<Void>(3, false,
						Res.string("thee_ope_account_validate_login_failure")));
			}
		}
	}

	/**
	 * Returns true only when temporary data exists. The restored current login, history and user
	 * info are then reported as a success.
	 */
	public final boolean tryRestoreTemporary() {
		UserTemporarilyProvider tempData = OperateProvider.getInstance().getUserTemporarilyProvider();
		if (tempData.hasData()) {
			UserProvider userInfo = OperateProvider.getInstance().getUserProvider();
			userInfo.set(tempData.getCurrentLogin());
			userInfo.set(tempData.getLoginHistory());
			userInfo.set(tempData.getUserInfo());
			onLoginResult(AlResult.OK);
			return true;
		}
		return false;
	}

	/**
	 * Delivers at most one result per setListener. The listener is copied to a local first because
	 * releaseListener clears the field. With no listener nothing happens and callbackConsumed
	 * stays false.
	 */
	public final void finishLogin(AlResult<Void> result) {
		// 验证回调是否调用过
		if (callbackConsumed) return;
		TheeDataListener<TheeUser> listener = loginListener;
		if (listener != null) {
			if (result.success()) {
				// loggingIn is cleared before onResult, so the listener may start another login
				// from inside its callback. markLoggedIn and reporting run only after the callback
				// returns.
				releaseListener();
				UserInfoEntity info = OperateProvider.getInstance().getUserProvider().getUserInfo();
				TheeUser theeUser = new TheeUser(info.getAccount(), info.getToken());
				setLoggingIn(false);
				listener.onResult(true, 0, result.message(), theeUser);
				OperateProvider.getInstance().getUserProvider().markLoggedIn();
				EventReport.reportLogin();
				BDReporter.reportLogin();
			} else {
				setLoggingIn(false);
				releaseListener();
				listener.onResult(false, result.code(), result.message(), new TheeUser());
			}
		}
	}

	public void onLoginResult(AlResult<Void> result) {
		if (result.success()) {
			// The popup is shown only on success, before the listener is told.
			PopupInfo.show();
		}
		finishLogin(result);
	}

	/**
	 * 强制登出
	 */
	public void forceLogout() {
		// 标记未在登录中
		setLoggingIn(false);
		// 清除用户信息
		UserProvider userProvider = OperateProvider.getInstance().getUserProvider();
		// Unlike logout, this calls expire instead of invalidate and leaves the login dialog open.
		userProvider.expire();
		userProvider.reset();
		// 清除自动登录信息
		OperateProvider.getInstance().getAutoLoginProvider().clear();
		Activity activity = OperateProvider.getInstance().getActivity();
		// 清除个人中心弹窗
		UserCenterNewHandler.dismiss(activity);
		// 清除临时持久化的用户数据
		OperateProvider.getInstance().getUserTemporarilyProvider().clear();
		// 通知云游账号注销
		CloudGameAccountCallback.notifyLogout();
		// 通知用户
		if (TheeOperate.getUserListener() != null) {
			TheeOperate.getUserListener().onLogout();
		}
	}

	/**
	 * Order matters. The busy check runs first. The cache check runs before loggingIn is set, so a
	 * cached success leaves the flag false. The handler must exist before any step that calls
	 * sendResultMessage.
	 */
	public void startLogin(Activity activity, TheeDataListener<TheeUser> listener) {
		if (rejectIfLoggingIn(listener)) return;// 正在登录则回调失败
		if (tryLoginFromCache(listener)) return;// 已登录则直接回调成功
		setLoggingIn(true);
		setListener(listener);
		initResultHandler(activity, listener);
		// 登录流程:
		// 1. 是否有临时保存的用户数据
		// 2. 判断是否走静默登录
		// 3. 判断是否持有数据
		// 4. 判断是否走自动登录
		// 5. 否(弹窗)
		if (tryRestoreTemporary()) return;// 是否有临时保存的用户数据
		if (OperateProvider.getInstance().isSilentLoginMode()) {
			// 静默登录
			SilentLoginImpl silentLoginImpl = new SilentLoginImpl();
			silentLoginImpl.start();
			return;
		}
		if (loginWithPresenter(activity)) return;// 是否持有数据
		// The stored-token attempt runs only once. Once marked, later calls go straight to the
		// protocol check and the dialog.
		if (!OperateProvider.getInstance().isAutoLoginUsed()) {
			// 走自动登录
			loginWithStoredToken();
			OperateProvider.getInstance().markAutoLoginUsed(); // 标记不再自动登录
		} else {
			// 弹窗展示
			showProtocolThenLogin(activity, listener);
		}
	}

	public final void initResultHandler(Activity activity,
								   TheeDataListener<TheeUser> listener) {
		// Created only on the first call. Each call hands the protocol branch this login's activity
		// and listener.
		resultActivity = activity;
		resultListener = listener;
		if (resultHandler == null) {
			// Bound to the main looper, so results reach listeners on the UI thread whatever
			// thread sent them.
			resultHandler = new Handler(Looper.getMainLooper()) {
				@Override
				public void handleMessage(Message msg) {
					// what 0 means success, 1 means failure with msg.obj as the message, and
					// anything else means no login was possible without the user.
					if (msg.what == 0) {
						onLoginResult(AlResult.OK);
					} else if (msg.what == 1) {
						onLoginResult(
								new AlResult<Void>(1, false, (String) msg.obj));
					} else {
						if (OperateProvider.getInstance().isSilentLoginMode()) { // 静默登录模式
							onLoginResult(new AlResult<Void>(3,
									false, Res.string("thee_ope_account_validate_login_failure")));
						} else {
							EventId.EventAttribute.policySource = Res.getString(Res.string("thee_ope_event_id_policy_default_login"));
							ProtocolModel.check(resultActivity, (protocolResult) -> {
								if (protocolResult.success()) {
									// (确定已同意) 获取登录配置 -> 展示
									fetchLoginConfig(resultActivity);
								} else if (protocolResult.code() == 5) {
									// Code 5 only shows a prompt. loggingIn stays true and no
									// result is delivered.
									ApiMain.showQuickPrompt(OperateProvider.getInstance().getActivity(),
											Res.string("thee_ope_cloud_quick_trace_protocol"),
											Res.string("thee_ope_cloud_quick_from_protocol_aborted"),
											Res.string("thee_ope_cloud_quick_prompt_protocol"));
								} else {//拒绝协议
									// Calls the listener directly instead of going through
									// finishLogin, so loginListener and callbackConsumed are left
									// unchanged.
									setLoggingIn(false);
									resultListener.onResult(false, 1, protocolResult.message(),
											new TheeUser());
								}
							});
						}
					}
				}
			};
		}
	}

	public final void setLoggingIn(boolean loggingIn) {
		this.loggingIn = loggingIn;
	}

	public final void releaseListener() {
		this.callbackConsumed = true;
		loginListener = null;
	}

	/**
	 * The temporary copy is written before reset clears the in-memory values it reads.
	 * tryRestoreTemporary brings it back on the next startLogin.
	 */
	public void applyUserInfo(UserInfoEntity info) {
		UserProvider userInfo = OperateProvider.getInstance().getUserProvider();
		userInfo.set(info);
		// 临时数据持久化
		UserTemporarilyProvider tempData = OperateProvider.getInstance().getUserTemporarilyProvider();
		tempData.set(userInfo.getCurrentLogin());
		tempData.set(userInfo.getLoginHistory());
		tempData.set(info);
		// 通知状态
		setLoggingIn(false);
		userInfo.save();
		userInfo.reset();
		// 清除自动登录信息
		OperateProvider.getInstance().getAutoLoginProvider().clear();
		// 清除个人中心弹窗
		UserCenterNewHandler.dismiss(OperateProvider.getInstance().getActivity());
		CloudGameAccountCallback.notifyLogout();
		// 通知用户
		if (TheeOperate.getUserListener() != null) {
			TheeOperate.getUserListener().onLogout();
		}
	}

	/**
	 * 通过主线程的 Handler 分发登录结果
	 */
	public void sendResultMessage(AlResult<Void> result) {
		// Throws if initResultHandler has not run, because resultHandler is still null then.
		Message msg = Message.obtain();
		msg.what = result.code();
		msg.obj = result.message();
		resultHandler.sendMessage(msg);
	}

	public final boolean rejectIfLoggingIn(TheeDataListener<TheeUser> listener) {
		if (loggingIn) {
			// Code 2 means a login is already running. The listener gets this failure and the
			// running login keeps its own listener.
			listener.onResult(false, 2, Res.getString(Res.string("thee_ope_account_login_on")),
					new TheeUser());
			return true;
		}
		return false;
	}

	/**
	 * Static and stateless with respect to this instance. It leaves loggingIn, loginListener and
	 * callbackConsumed untouched.
	 */
	public static boolean tryLoginFromCache(TheeDataListener<TheeUser> listener) {
		if (TheeOperate.isLogin()) {
			UserInfoEntity info = OperateProvider.getInstance().getUserProvider().getUserInfo();
			TheeUser theeUser = new TheeUser(info.getAccount(), info.getToken());
			OperateProvider.getInstance().getUserProvider().markLoggedIn();
			listener.onResult(true, 0, Res.getString(Res.string("thee_ope_account_login_success")),
					theeUser);
			return true;
		}
		return false;
	}

	public final boolean loginWithPresenter(Activity activity) {
		// Reads the in-memory current login, not the serialized LoginEntity used by
		// loginWithStoredToken.
		String storedToken = OperateProvider.getInstance().getUserProvider().getCurrentLogin().getToken();
		if (!TextUtils.isEmpty(storedToken)) {
			ProgressDialog progressDialog = ProgressDialog
					.show(activity, Res.string("thee_ope_loading"));
			progressDialog.show();
			LoginPresenter presenter = LoginPresenter.getInstance();
			// Both success and failure end the login through onLoginResult.
			presenter.setCallback(this::onLoginResult);
			presenter.login(progressDialog);
			return true;
		}
		return false;
	}

	public void fetchLoginConfig(Activity activity) {
		ProgressDialog dialog = ProgressDialog.show(activity, Res.string("thee_ope_loading"));
		dialog.show();
		LoginDialogConfigModel.fetch((result) -> {
			if (result.success()) {
				LoginConfigModel config = result.data();
				startQuickLogin(activity, config);
			} else {
				onLoginResult(new AlResult<Void>(3, false,
						result.message()));
			}
			// Runs after either branch, so the loading dialog closes on success or failure.
			dialog.dismiss();
		});
	}

	public final void showProtocolThenLogin(Activity activity, TheeDataListener<TheeUser> listener) {
		EventId.EventAttribute.policySource = Res.getString(Res.string("thee_ope_event_id_policy_default_login"));
		ProtocolModel.check(activity, (protocolResult) -> {
			if (protocolResult.success()) {
				// (确定已同意) 获取登录配置 -> 展示
				fetchLoginConfig(activity);
			} else if (protocolResult.code() == 5) {
				ApiMain.showQuickPrompt(OperateProvider.getInstance().getActivity(), Res.string("thee_ope_cloud_quick_trace_protocol"),
						Res.string("thee_ope_cloud_quick_from_protocol_aborted"),
						Res.string("thee_ope_cloud_quick_prompt_protocol"));
			} else {
				setLoggingIn(false);
				listener.onResult(false, 1, protocolResult.message(), new TheeUser());
			}
		});
	}

	public final void startQuickLogin(Activity activity, LoginConfigModel config) {
		QuickLogin quickLogin = new QuickLogin();
		// With no quick-login id, the dialog asks for the phone and shows the fixed placeholder.
		if (TextUtils.isEmpty(config.getQuickLoginId())) {
			showLoginDialog(activity, config, quickLogin, true, "***********");
		} else {
			quickLogin.prefetch(activity, prefetchResult -> {
				// If prefetch fails, the dialog is shown without the phone field.
				if (!prefetchResult.success()) {
					showLoginDialog(activity, config, quickLogin, false, "");
				}
			}, (code, msg, attrs) -> {
				showLoginDialog(activity, config, quickLogin, true,
						TextUtils.isEmpty(attrs) ? "***********" : attrs);
			});
		}
	}

	public final void showLoginDialog(Activity activity, LoginConfigModel config,
								 QuickLogin quickLogin, boolean needPhone, String phoneAttr) {
		LoginDialog loginDialog = new LoginDialog(activity, config, quickLogin, needPhone, phoneAttr);
		// While the dialog is open, failed attempts only toast and the dialog stays. Only success
		// or cancel ends the login.
		LoginPresenter.getInstance().setCallback((result) -> {
			if (result.success()) {
				onLoginResult(result);
			} else {
				ActivityExt.toast(result.message());
			}
		});
		// The quick-login resources are released on every dismiss, including after a successful
		// login.
		loginDialog.setOnDismissListener((dialogInterface) -> quickLogin.release(activity));
		// Cancelling the dialog reports failure code 1 to the listener.
		loginDialog.setOnCancelListener((dialogInterface) -> onLoginResult(
				new AlResult<Void>(1, false,
						Res.string("thee_ope_account_login_user_cancelled"))));
		loginDialog.show();
	}


	public final static String LOGIN_SOURCE_KEY = "KEY_LOGIN_SOURCE";
	public final static String APP_LOGIN_SOURCE_KEY = "KEY_APP_LOGIN_SOURCE";
	public final static String PACKAGE_LOGIN_SOURCE_KEY = "KEY_PACKAGE_LOGIN_SOURCE";
	public final static String STORAGE_LOGIN_SOURCE_KEY = "KEY_STORAGE_LOGIN_SOURCE";
	public final static String MOBILE_LOGIN_SOURCE_KEY = "KEY_MOBILE_LOGIN_SOURCE";
	public final static String QUICK_LOGIN_SOURCE_KEY = "KEY_QUICK_LOGIN_SOURCE";
	public final static String AUTO_APP_LOGIN_SOURCE_KEY = "KEY_AUTO_APP_LOGIN_SOURCE";
	public final static String AUTO_LOGIN_SOURCE_KEY = "KEY_AUTO_LOGIN_SOURCE";
	public final static Login INSTANCE = new Login();

	public Handler resultHandler;
	public Activity resultActivity;
	public TheeDataListener<TheeUser> resultListener;
	/**
	 * Set by releaseListener and cleared by setListener.
	 */
	public boolean callbackConsumed;// 避免连续回调
	public TheeDataListener<TheeUser> loginListener;
	/**
	 * Read by rejectIfLoggingIn. Every path that ends a login must clear it.
	 */
	public boolean loggingIn;
}
