/*
 * Runs account operations against a remote requester, a local user cache and the shared user held
 * by core. The operations are cached-user login, login with given credentials, logout, profile
 * fetch, phone binding, registration, and password recovery and reset. Each public method first
 * stores the caller's listener in that operation's ListenerHolder slot. It then copies tokens or
 * credentials between its argument and core.getUser(), and passes a request with a one-shot
 * callback object to remoteApi. The callbacks write results back into core.getUser() and report
 * through the same slot. A second call of the same kind made before the first completes therefore
 * replaces the listener that both replies reach.
 */
package com.telvovex.sdk.core;

import android.content.Context;
import android.content.Intent;

import com.telvovex.sdk.common.BaseAgent;
import com.telvovex.sdk.common.listener.ListenerBase;
import com.telvovex.sdk.common.listener.NoxEvent;
import com.telvovex.sdk.common.log.EventLogger;
import com.telvovex.sdk.common.message.ErrorMessages;
import com.telvovex.sdk.common.response.ListResponse;
import com.telvovex.sdk.login.cache.UserCache;
import com.telvovex.sdk.login.cache.UserRecord;
import com.telvovex.sdk.login.service.LoginRequester;
import com.telvovex.sdk.login.listener.OnBindTelListener;
import com.telvovex.sdk.login.listener.OnFindPasswordListener;
import com.telvovex.sdk.login.listener.OnLoginListener;
import com.telvovex.sdk.login.listener.OnLogoutListener;
import com.telvovex.sdk.login.listener.OnPhonePswdListener;
import com.telvovex.sdk.login.listener.OnRegisterListener;
import com.telvovex.sdk.login.listener.OnUserProfileListener;
import com.telvovex.sdk.ui.entry.service.FloatWindowService;
import com.nox.client.entity.KSAppEntity;
import com.nox.client.entity.KSUserEntity;

public final class AccountManager extends BaseAgent {

  /**
   * Holds one listener per operation kind. Each setter replaces the previous listener in its slot,
   * and each notify method hands the event to whatever listener is in that slot at that moment,
   * through the inherited dispatch.
   */
  static final class ListenerHolder extends ListenerBase {
    private OnLoginListener loginListener = null;
    private OnUserProfileListener userProfileListener = null;
    private OnBindTelListener bindTelListener = null;
    private OnLogoutListener logoutListener = null;
    private OnRegisterListener registerListener = null;
    private OnPhonePswdListener phonePswdListener = null;
    private OnFindPasswordListener findPasswordListener = null;

    public ListenerHolder() {
    }

    /**
     * Read by LoginInitListener so that a login retried after reinitialisation reports to the
     * listener of the original call.
     */
    public final OnLoginListener getLoginListener() {
      return loginListener;
    }

    public final void notifyLogin(NoxEvent<KSUserEntity> param) {
      dispatch(this.loginListener, param);
    }

    public final void setBindTelListener(OnBindTelListener bindTelListener) {
      this.bindTelListener = bindTelListener;
    }

    public final void setFindPasswordListener(OnFindPasswordListener findPasswordListener) {
      this.findPasswordListener = findPasswordListener;
    }

    public final void setLoginListener(OnLoginListener loginListener) {
      this.loginListener = loginListener;
    }

    public final void setLogoutListener(OnLogoutListener logoutListener) {
      this.logoutListener = logoutListener;
    }

    public final void setPhonePswdListener(OnPhonePswdListener phonePswdListener) {
      this.phonePswdListener = phonePswdListener;
    }

    public final void setRegisterListener(OnRegisterListener registerListener) {
      this.registerListener = registerListener;
    }

    public final void setUserProfileListener(OnUserProfileListener userProfileListener) {
      this.userProfileListener = userProfileListener;
    }

    public final void notifyLogout(NoxEvent<KSUserEntity> param) {
      dispatch(this.logoutListener, param);
    }

    public final void notifyUserProfile(NoxEvent<KSUserEntity> param) {
      dispatch(this.userProfileListener, param);
    }

    public final void notifyBindTel(NoxEvent<KSUserEntity> param) {
      dispatch(this.bindTelListener, param);
    }

    public final void notifyRegister(NoxEvent<KSUserEntity> param) {
      dispatch(this.registerListener, param);
    }

    public final void notifyPhonePswd(NoxEvent<KSUserEntity> param) {
      dispatch(this.phonePswdListener, param);
    }

    public final void notifyFindPassword(NoxEvent<KSUserEntity> param) {
      dispatch(this.findPasswordListener, param);
    }
  }

  /**
   * Package callback classes reach this through the manager to report every result.
   */
  protected ListenerHolder listeners = new ListenerHolder();
  LoginRequester remoteApi;
  /**
   * loadLatest supplies the record read by getCurrentUser, getCurrentUserName and login; logout
   * and UserSaveTask write to it.
   */
  UserCache userStore = null;
  EventLogger logger;

  /**
   * The requester, cache and logger are each created from the same core object passed here.
   */
  public AccountManager(SdkFacade core, Context context, KSAppEntity appEntity) {
    super(core, context, appEntity);
    this.remoteApi = new LoginRequester(core);
    this.userStore = new UserCache(core);
    logger = EventLogger.create(core);
  }

  /**
   * Builds an error event from the response code and its looked-up message for the register slot.
   * Callbacks overwrite the code first when the reply itself was not an error; for example,
   * RegisterCallback sets 1301 before calling here.
   */
  void notifyRegisterFailure(ListResponse<KSUserEntity> resp) {
    NoxEvent<KSUserEntity> event = new NoxEvent<KSUserEntity>(resp.getCode(),
        ErrorMessages.getErrorMessage(resp.getCode()));
    listeners.notifyRegister(event);
  }

  /**
   * For code 1113 the listener gets no event yet: the login module is reinitialised, and
   * LoginInitListener repeats loginWithEntity with isAutoLogin passed through. Any other code
   * reaches the login listener as an error event. Log entry "03" is written in both branches.
   */
  void notifyFailureAndRetry(ListResponse<KSUserEntity> resp, boolean isAutoLogin) {
    if (resp.getCode() == 1113) {
      // initialize the login module again, then retry with the current credentials
      core.initLoginModule(new LoginInitListener(this, isAutoLogin));
    } else {
      NoxEvent<KSUserEntity> event = new NoxEvent<KSUserEntity>(resp.getCode(),
          ErrorMessages.getErrorMessage(resp.getCode()));
      listeners.notifyLogin(event);
    }
    logger.log("03");
  }

  /**
   * Shared error path for FindPasswordCallback and ModifyPasswordCallback, reporting the response
   * code and its message to the find-password slot.
   */
  final void notifyFindPasswordFailure(ListResponse<KSUserEntity> resp) {
    NoxEvent<KSUserEntity> event = new NoxEvent<KSUserEntity>(resp.getCode(),
        ErrorMessages.getErrorMessage(resp.getCode()));
    this.listeners.notifyFindPassword(event);
  }

  /**
   * Returns the cached latest user only when the record has a user and that user has a password,
   * the same test login applies before it proceeds. Otherwise it returns null.
   */
  public final KSUserEntity getCurrentUser() {
    UserRecord user = this.userStore.loadLatest();
    if ((user.getUser() != null) && (user.getUser().getPassword() != null)) {
      return user.getUser();
    }
    return null;
  }

  /**
   * Unlike getCurrentUser, no password is needed: any cached record holding a user yields its user
   * name.
   */
  public final String getCurrentUserName() {
    UserRecord user = this.userStore.loadLatest();
    return user.getUser() == null ? null : user.getUserName();
  }

  /**
   * Logs in with the last cached user's credentials. A missing user, a missing password or any
   * exception while loading finishes the given listener directly with status 1112, without storing
   * the listener or calling the server. Otherwise core's user takes the cached name, password,
   * telephone and uid, and LoginResultCallback handles the access-token reply.
   */
  public final void login(OnLoginListener onLoginListener) {
    UserRecord latest;
    try {
      latest = this.userStore.loadLatest();
      if ((latest.getUser() == null) || (latest.getUser().getPassword() == null)) {
        onLoginListener.finish(new NoxEvent<KSUserEntity>(1112));
        return;
      }
    } catch (Exception ex) {
      onLoginListener.finish(new NoxEvent<KSUserEntity>(1112));
      return;
    }
    // Stored only after the checks pass, so an early failure never replaces a listener set by an
    // earlier call.
    this.listeners.setLoginListener(onLoginListener);
    KSUserEntity lastUser = latest.getUser();
    KSUserEntity user = core.getUser();
    // The cached entity itself is sent, so it must carry this session's request token.
    lastUser.setRequestToken(user.getRequestToken());
    // Core's user is filled as well because a 1113 retry rebuilds its request from the name and
    // password on core's user.
    user.setUserName(lastUser.getUserName());
    user.setPassword(lastUser.getPassword());
    user.setTelephone(lastUser.getTelephone());
    user.setUid(lastUser.getUid());
    this.remoteApi.accessToken(lastUser, new LoginResultCallback(this));
  }

  /**
   * Replaces core's user with a fresh entity that keeps only the request token and its expiry,
   * dropping the access token and credentials from the session. It stops FloatWindowService and
   * reports status 0 with a uid-only entity, both to the logout listener and as message 103 to the
   * handler.
   */
  public final void logout(OnLogoutListener listener) {
    this.listeners.setLogoutListener(listener);
    KSUserEntity currentUser = core.getUser();
    KSUserEntity resetUser = new KSUserEntity();
    KSUserEntity loggedOutUser = new KSUserEntity();
    loggedOutUser.setUid(currentUser.getUid());
    resetUser.setRequestToken(currentUser.getRequestToken());
    resetUser.setRequestTokenExpires(currentUser.getRequestTokenExpires());
    core.setUser(resetUser);
    // currentUser still refers to the previous object, so the cache receives the full pre-logout
    // user, not the reset one.
    userStore.save(currentUser);
    Intent intent = new Intent(this.context, FloatWindowService.class);
    this.context.stopService(intent);
    NoxEvent<KSUserEntity> event = new NoxEvent<KSUserEntity>(0);
    event.setData(loggedOutUser);
    this.listeners.notifyLogout(event);
    this.handler.obtainMessage(103, loggedOutUser).sendToTarget();
    logger.log("28");
  }

  /**
   * Sends only the access token and uid of core's user; UserProfileCallback merges the reply back
   * into core's user.
   */
  public final void fetchUserProfile(OnUserProfileListener listener) {
    this.listeners.setUserProfileListener(listener);
    KSUserEntity request = new KSUserEntity();
    request.setAccessToken(core.getUser().getAccessToken());
    request.setUid(core.getUser().getUid());
    this.remoteApi.requestUserInfo(request, new UserProfileCallback(this));
  }

  /**
   * Mutates the caller's entity, adding the request token, access token and uid from core's user;
   * BindTelCallback decides success from the reply status.
   */
  public final void bindTelephone(KSUserEntity userEntity, OnBindTelListener bindTelListener) {
    this.listeners.setBindTelListener(bindTelListener);
    KSUserEntity user = core.getUser();
    userEntity.setRequestToken(user.getRequestToken());
    userEntity.setAccessToken(user.getAccessToken());
    userEntity.setUid(user.getUid());
    this.remoteApi.bindMobile(userEntity, new BindTelCallback(this));
  }

  /**
   * First step of password recovery. Core's user takes the given telephone as both user name and
   * telephone, plus the given password. The caller's entity, with the request token added, goes to
   * validateId. FindPasswordCallback continues the flow, and resetPassword later reads the
   * telephone left on core's user.
   */
  public final void findPassword(KSUserEntity user, OnFindPasswordListener listener) {
    this.listeners.setFindPasswordListener(listener);
    String userTel;
    userTel = user.getTelephone();
    String userPswd;
    userPswd = user.getPassword();
    KSUserEntity refUser = core.getUser();
    refUser.setUserName(userTel);
    refUser.setTelephone(userTel);
    refUser.setPassword(userPswd);
    user.setRequestToken(refUser.getRequestToken());
    this.remoteApi.validateId(user, new FindPasswordCallback(this));
  }

  /**
   * Requests a code for a telephone. A null argument, or one whose telephone is null or empty,
   * falls back to the telephone of core's user, so a null entity still produces a usable request.
   */
  public final void requestPhonePassword(KSUserEntity userEntity, OnPhonePswdListener phonePswdListener) {
    this.listeners.setPhonePswdListener(phonePswdListener);
    KSUserEntity user = new KSUserEntity();
    user.setRequestToken(core.getUser().getRequestToken());
    if ((userEntity == null) || (userEntity.getTelephone() == null) || ("".equals(userEntity.getTelephone()))) {
      user.setTelephone(core.getUser().getTelephone());
    } else {
      user.setTelephone(userEntity.getTelephone());
    }
    this.remoteApi.sendValidateCode(user, new PhonePswdCallback(this));
  }

  /**
   * First registration step: validateId checks the caller's entity with the request token added,
   * and RegisterCallback continues with a phone-code request.
   */
  public final void register(KSUserEntity user, OnRegisterListener registerListener) {
    this.listeners.setRegisterListener(registerListener);
    user.setRequestToken(core.getUser().getRequestToken());
    this.remoteApi.validateId(user, new RegisterCallback(this));
  }

  /**
   * Clears the access token on core's user before sending, so no earlier token stays on the
   * session while the request is pending. autoLogin travels to LoginWithFlagCallback, which saves
   * credentials to the cache only when it is true, and passes it on unchanged to a 1113 retry.
   */
  public final void loginWithEntity(KSUserEntity user, boolean autoLogin, OnLoginListener onLoginListener) {
    this.listeners.setLoginListener(onLoginListener);
    KSUserEntity appUser = core.getUser();
    appUser.setUserName(user.getUserName());
    appUser.setPassword(user.getPassword());
    appUser.setTelephone(user.getTelephone());
    appUser.setAccessToken(null);
    user.setRequestToken(appUser.getRequestToken());
    this.remoteApi.accessToken(user, new LoginWithFlagCallback(this, autoLogin));
  }

  /**
   * Final recovery step. Core's user takes the new password, and the request takes the telephone
   * and request token of core's user. ModifyPasswordCallback reports to the find-password slot and
   * clears that password on success.
   */
  public final void resetPassword(KSUserEntity user, OnFindPasswordListener findPasswordListener) {
    this.listeners.setFindPasswordListener(findPasswordListener);
    KSUserEntity appUser = core.getUser();
    appUser.setPassword(user.getPassword());
    user.setTelephone(appUser.getTelephone());
    user.setRequestToken(appUser.getRequestToken());
    this.remoteApi.changePassword(user, new ModifyPasswordCallback(this));
  }

  /**
   * Final registration step, built like resetPassword. Core's user keeps the password, and the
   * request takes the telephone of core's user (set by RegisterCallback) and its request token.
   * RegisterResultCallback clears the password on success.
   */
  public final void registerUser(KSUserEntity user, OnRegisterListener registerListener) {
    this.listeners.setRegisterListener(registerListener);
    KSUserEntity current = core.getUser();
    current.setPassword(user.getPassword());
    user.setTelephone(current.getTelephone());
    user.setRequestToken(current.getRequestToken());
    this.remoteApi.registerUser(user, new RegisterResultCallback(this));
  }
}
