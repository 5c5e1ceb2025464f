package com.telvovex.sdk.ui.login.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;

import com.telvovex.sdk.core.SdkHolder;
import com.telvovex.sdk.ui.login.BaseLoginView;
import com.telvovex.sdk.ui.login.form.AgreementView;
import com.telvovex.sdk.ui.login.form.FindPasswordView;
import com.telvovex.sdk.ui.login.form.LoginForm;
import com.telvovex.sdk.ui.login.form.QuickRegisterView;
import com.telvovex.sdk.ui.login.form.VerifyCodeView;
import com.telvovex.sdk.utils.Logger;
import com.nox.client.entity.KSUserEntity;

/**
 * Hosts every login page in one activity by swapping the content view. A back stack is kept
 * through each page's previous-page value.
 */
public class NoxLoginActivity extends Activity {
    private static final String TAG = NoxLoginActivity.class.getName();
    /**
     * Blocks duplicate starts. Only closeLogin resets it.
     */
    private static boolean launched = false;
    /**
     * A page id N uses slot N - 1. Each page view but the login page is built on first use and
     * reused after that.
     */
    private BaseLoginView[] pages;
    private int currentPage;

    public static void start(Context context) {
        if (!launched) {
            NoxLoginActivity.launched = true;
            context.startActivity(new Intent(context, NoxLoginActivity.class));
        }
    }

    /**
     * Redisplays a page without touching currentPage. goBack calls this directly.
     */
    private void showPage(BaseLoginView view) {
        view.refreshPadding();
        view.onHide();
        setContentView(view);
    }

    private void switchPage(BaseLoginView view, int pageId) {
        // Must run before currentPage changes, so the page records the id it was reached from and
        // goBack can return there. For example, going from login (1) to register (2) leaves
        // register's previous page at 1.
        view.setPreviousPage(currentPage);
        currentPage = pageId;
        view.setActivity(this);
        view.onShow();
        showPage(view);
    }

    public final void showFindPassword() {
        int pageId = LoginPage.PAGE_FIND_PASSWORD;
        BaseLoginView view = pages[(pageId - 1)];
        if (view == null) {
            view = new FindPasswordView(this);
            pages[(pageId - 1)] = view;
        }
        switchPage(view, pageId);
    }

    public final void showPhonePage(int type, KSUserEntity user) {
        int pageId;
        if (type == VerifyCodeView.Mode.FIND_PASSWORD) {
            pageId = LoginPage.PAGE_PHONE;
        } else {
            pageId = LoginPage.PAGE_PHONE_LOGIN;
        }
        // Once a slot's view is built it is reused, so type and user only take effect on the first
        // call for that slot.
        BaseLoginView view = pages[(pageId - 1)];
        if (view == null) {
            view = new VerifyCodeView(this, type, user);
            pages[(pageId - 1)] = view;
        }
        switchPage(view, pageId);
    }

    public final void showLogin(KSUserEntity user) {
        int pageId = LoginPage.PAGE_LOGIN;
        // Built anew on each call, so the account field shows the user given here (e.g. the one
        // just registered), not the one the page was first built with.
        BaseLoginView view = new LoginForm(this, user);
        pages[(pageId - 1)] = view;
        // Zero marks the account page as the bottom of the back stack.
        currentPage = 0;
        switchPage(view, pageId);
    }

    public final void showRegister() {
        int pageId = LoginPage.PAGE_REGISTER;
        BaseLoginView view = pages[(pageId - 1)];
        if (view == null) {
            view = new QuickRegisterView(this);
            pages[(pageId - 1)] = view;
        }
        switchPage(view, pageId);
    }

    public final void showAgreement() {
        int pageId = LoginPage.PAGE_AGREEMENT;
        BaseLoginView view = pages[(pageId - 1)];
        if (view == null) {
            view = new AgreementView(this);
            pages[(pageId - 1)] = view;
        }
        switchPage(view, pageId);
    }

    /**
     * Returns false when there is nothing left to go back to, so the key event is not consumed.
     */
    public final boolean goBack() {
        boolean handled = true;
        int i = -1 + currentPage;
        pages[i].loadingController.dismiss();
        i = pages[i].getPreviousPage();
        // Only the account page has previous page 0. Backing out of it asks the session to cancel login.
        if (i == 0) {
            requestCancelLogin();
            handled = false;
        } else {
            currentPage = i;
            showPage(pages[(-1 + currentPage)]);
        }
        return handled;
    }

    public final void closeLogin() {
        currentPage = 0;
        finish();
        NoxLoginActivity.launched = false;
    }

    /**
     * With forced login on, this does nothing and the page stays open.
     */
    public final void requestCancelLogin() {
        if (!SdkHolder.getInstance().getSession().getConfig().isForceLogin()) {
            SdkHolder.getInstance().getSession().cancelLogin(new LoginCancelListener(this));
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        pages[(-1 + currentPage)].refreshPadding();
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Seven slots, one for each LoginPage id.
        this.pages = new BaseLoginView[LoginPage.values().length];
        // Prefills the account page with the session's last login user name.
        KSUserEntity user = new KSUserEntity();
        user.setUserName(SdkHolder.getInstance().getSession().getLastLoginUserName());
        Logger.debug(TAG, "getLastLoginUserName:" + user.getUserName());
        showLogin(user);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Only a back key release is handled. Every other key is left unconsumed.
        return (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) ? goBack() : false;
    }

    public static final class LoginPage {
        public static final int PAGE_LOGIN = 1;
        public static final int PAGE_REGISTER = 2;
        private static int PAGE_ACCOUNT = 3;
        public static final int PAGE_FIND_PASSWORD = 4;
        public static final int PAGE_PHONE = 5;
        public static final int PAGE_PHONE_LOGIN = 6;
        public static final int PAGE_AGREEMENT = 7;

        private static final int[] PAGES = {1, 2, 3, 4, 5, 6, 7};

        /**
         * Returns a copy, so callers cannot change PAGES.
         */
        public static int[] values() {
            return PAGES.clone();
        }

        protected LoginPage() {
        }
    }
}
