/*
 * Maps a request's status code to onSuccess() or to a ResultPage pushed onto the shared
 * ScreenStack. Unlike the dialog variant, these error pages carry no dismiss action, and
 * onLoadFailed() has a default page. The only clickable action it wires itself is the
 * login-expired retry, through LoginExpiredRetryListener. Subclasses supply retry(), onSuccess()
 * and onFinish(), and may override the other callbacks.
 */
package com.telvovex.sdk.ui.payment.handler;

import android.content.Context;
import android.util.Log;

import com.telvovex.sdk.common.listener.NoxEvent;
import com.telvovex.sdk.core.SdkHolder;
import com.telvovex.sdk.ui.navigation.ScreenStack;
import com.telvovex.sdk.ui.payment.checkout.ResultPage;
import com.nox.client.entity.KSBaseEntity;

public abstract class BaseResultHandler<T extends KSBaseEntity> {

	private static final String LOG_TAG = BaseResultHandler.class.getName();
	/**
	 * Package-private so LoginExpiredRetryListener can remove the page from the stack before
	 * retrying.
	 */
	ScreenStack host;
	private Context context;
	private String title;

	public BaseResultHandler(String title, ScreenStack host, Context context) {
		this.host = host;
		this.context = context;
		this.title = title;
	}

	public abstract void retry();

	/**
	 * Same dispatch as the dialog handler: status 0 succeeds, 10004 never reaches onFinish(), and
	 * any unlisted code, e.g. 500, falls to onLoadFailed().
	 */
	public void onResult(NoxEvent<T> event) {
		Log.d(LOG_TAG, "load finish");
		if (event.getStatus() == 0) {
			onSuccess(event);
		}
		else if (event.getStatus() == 1002) {
			onTimeout(event);
		}
		else if (event.getStatus() == 1001) {
			onNetworkError(event);
		}
		else if (event.getStatus() == 10004) {
			// login expired: without a current user, show a page whose button retries
			if (SdkHolder.getInstance().getSession().getCurrentUser() == null) {
				ResultPage page = new ResultPage(this.host, this.context);
				page.showResultWithAction("icon_exclamation.png", this.title, "登录信息过期", event.getMessage(), new LoginExpiredRetryListener(this, page, event));
				this.host.pushScreen(page);
			}
			else {
				retry();
			}
		}
		else if (event.getStatus() == 1008) {
			ResultPage page = new ResultPage(this.host, this.context);
			// showResult() gets no click listener here, unlike the dialog handler's version of
			// this branch.
			page.showResult("icon_exclamation.png", this.title, "暂无数据", event.getMessage());
			this.host.pushScreen(page);
			onFinish();
		}
		else {
			onLoadFailed(event);
		}
	}

	public void onTimeout(NoxEvent<T> event) {
		ResultPage page = new ResultPage(this.host, this.context);
		page.showResult("icon_exclamation.png", this.title, "加载超时", event.getMessage());
		this.host.pushScreen(page);
		onFinish();
	}

	public void onNetworkError(NoxEvent<T> event) {
		ResultPage page = new ResultPage(this.host, this.context);
		page.showResult("icon_exclamation.png", this.title, "网络异常", event.getMessage());
		this.host.pushScreen(page);
		onFinish();
	}

	/**
	 * This page is built through setters instead of showResult(), and it adds a confirm button.
	 * Subclasses may override it to show something else.
	 */
	public void onLoadFailed(NoxEvent<T> event) {
		ResultPage page = new ResultPage(this.host, this.context);
		page.setTitle(this.title);
		page.setMessage("加载失败");
		page.setSubtitle(event.getMessage());
		page.addConfirmButton("确定");
		this.host.pushScreen(page);
		onFinish();
	}

	public abstract void onSuccess(NoxEvent<T> event);

	public abstract void onFinish();
}
