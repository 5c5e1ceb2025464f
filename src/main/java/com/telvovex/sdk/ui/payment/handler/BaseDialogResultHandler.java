/*
 * Routes the outcome of a request to a result page or to subclass callbacks by the event's status
 * code. onResult() is the entry point: status 0 goes to onSuccess(), and the other known codes
 * push a ResultPage onto the shared ScreenStack. Each page's button is a click listener from this
 * package that reaches back through host to remove screens or call retry(). Subclasses supply
 * retry(), onSuccess(), onFinish() and onLoadFailed().
 */
package com.telvovex.sdk.ui.payment.handler;

import android.content.Context;
import android.view.View;

import com.telvovex.sdk.common.listener.NoxEvent;
import com.telvovex.sdk.core.SdkHolder;
import com.telvovex.sdk.ui.navigation.ScreenStack;
import com.telvovex.sdk.ui.payment.checkout.ResultPage;
import com.nox.client.entity.KSBaseEntity;

public abstract class BaseDialogResultHandler<T extends KSBaseEntity> {

	/**
	 * Package-private so the click listeners in this package can remove screens through it.
	 */
	ScreenStack host;
	private Context context;
	private String title;

	public BaseDialogResultHandler(String title, ScreenStack screenStack, Context context) {
		this.host = screenStack;
		this.context = context;
		this.title = title;
	}

	public abstract void retry();

	public abstract void onSuccess(NoxEvent<T> event);

	public abstract void onFinish();

	public abstract void onLoadFailed(NoxEvent<T> event);

	/**
	 * The page is pushed before onFinish() runs, and its button later removes both the page and
	 * the screen below it.
	 */
	public void onTimeout(NoxEvent<T> event) {
		ResultPage page = new ResultPage(this.host, this.context);
		page.showResultWithAction("icon_exclamation.png", this.title, "加载超时", event.getMessage(), createDismissListener(page));
		this.host.pushScreen(page);
		onFinish();
	}

	public void onNetworkError(NoxEvent<T> event) {
		ResultPage page = new ResultPage(this.host, this.context);
		page.showResultWithAction("icon_exclamation.png", this.title, "网络异常", event.getMessage(), createDismissListener(page));
		this.host.pushScreen(page);
		onFinish();
	}

	/**
	 * Codes 1002, 1001 and 1008 end in onFinish() by default, but 10004 never does, with or
	 * without a user. Any unlisted status, e.g. 500, goes to the subclass's onLoadFailed().
	 */
	public void onResult(NoxEvent<T> event) {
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
				page.showResultWithAction("icon_exclamation.png", this.title, "登录信息过期", event.getMessage(), new DialogRetryClickListener(this, page, event));
				this.host.pushScreen(page);
			}
			else {
				// A user is still present, so the request is sent again at once and no page is
				// shown.
				retry();
			}
		}
		else if (event.getStatus() == 1008) {
			ResultPage page = new ResultPage(this.host, this.context);
			page.showResultWithAction("icon_exclamation.png", this.title, "暂无数据", event.getMessage(), createDismissListener(page));
			this.host.pushScreen(page);
			onFinish();
		}
		else {
			onLoadFailed(event);
		}
	}

	// removes the result page and the screen below it
	private View.OnClickListener createDismissListener(ResultPage page) {
		return new DialogDismissClickListener(this, page);
	}
}
