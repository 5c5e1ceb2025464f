/*
 * A ListView with a footer that the user drags up past the last row to ask for more items.
 * onTouchEvent turns upward finger movement at the bottom into a growing bottom margin on the
 * footer content. Once that margin passes a threshold, the footer shows a loading or no-more
 * label. On release it fires OnLoadMoreListener and animates the margin back to zero through the
 * Scroller and computeScroll. A load fires only from the PULL_DOWN state, so the caller must call
 * setState when a load ends to allow the next one.
 */
package com.telvovex.sdk.ui.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Scroller;
import android.widget.TextView;

import com.telvovex.sdk.ui.util.DrawableLoader;
import com.telvovex.sdk.ui.util.UiUtils;
import com.telvovex.sdk.ui.common.ScreenInfo;

public final class LoadMoreListView extends ListView {

	public interface OnLoadMoreListener {
		public void onLoadMore();
	}

	/**
	 * Damps the drag: the footer grows by finger travel divided by this ratio, so an 18px upward
	 * move adds 10px of margin.
	 */
	private static final float OFFSET_RATIO = 1.8F;
	private static final int SCROLL_DURATION = 800;
	/**
	 * Margin in pixels, not dp, beyond which the footer shows its label while dragging.
	 */
	private static final int LOAD_AREA_HEIGHT = 30;
	
	private Context context;
	private DrawableLoader images;
	private ScreenInfo screen;
	private LoadMoreFooter footer;
	private Scroller scroller;
	private OnLoadMoreListener listener;
	private boolean loadMoreEnabled;
	private float lastY;
	/**
	 * Holds a ListStates value. PULL_DOWN allows a new load, LOADING blocks one until setState is
	 * called, and NO_MORE shows the end label instead.
	 */
	private int state;

	@SuppressLint("NewApi")
	public LoadMoreListView(Context context) {
		super(context);
		this.context = context;
		this.screen = ScreenInfo.getInstance(this.context);
		this.images = DrawableLoader.getInstance(this.context);
		this.loadMoreEnabled = false;
		this.lastY = -1;
		this.state = ListStates.PULL_DOWN;
		this.scroller = new Scroller(this.context);
		this.footer = new LoadMoreFooter(this.context);
		this.addFooterView(this.footer);
	}
	
	/**
	 * Hides the footer content and stores the given state whatever it is. Pass PULL_DOWN after a
	 * load to allow pulling again, or NO_MORE when nothing is left.
	 */
	public final void setState(int state) {
		this.footer.setFooterState(ListStates.PULL_DOWN);
		this.state = state;
	}

	public final void setOnLoadMoreListener(OnLoadMoreListener listener) {
		this.listener = listener;
	}

	public final void enableLoadMore(boolean enabled) {
		this.loadMoreEnabled = enabled;
	}
	
	@Override
    public final void computeScroll() {
        // While the release animation runs, each frame copies the scroller's current Y into the
        // footer margin, for example from 40 down to 0 over 800ms.
        if (this.scroller.computeScrollOffset()) {
            this.footer.setBottomMargin(this.scroller.getCurrY());
            this.postInvalidate();
        }
        super.computeScroll();
    }
	
	@Override
	@SuppressLint("ClickableViewAccessibility")
	public final boolean onTouchEvent(MotionEvent event) {
		switch(event.getAction()) {
			case MotionEvent.ACTION_DOWN : {
				this.lastY = event.getRawY();
			} break;
			case MotionEvent.ACTION_UP :
	        case MotionEvent.ACTION_CANCEL : {
	        	int margin = this.footer.getBottomMargin();
	        	if (margin > 0) {
        			// NO_MORE only hides the label. PULL_DOWN switches to LOADING and calls the
        			// listener, which must be set by then. LOADING does neither, so a second pull
        			// during a load fires nothing.
        			if (this.state == ListStates.NO_MORE) {
        				this.footer.setFooterState(ListStates.PULL_DOWN);
        			} else if (this.state == ListStates.PULL_DOWN) {
        				this.state = ListStates.LOADING;
        				this.listener.onLoadMore();
        			}
        			// In each pulled case the margin animates from its current value back to zero.
        			this.scroller.startScroll(0, margin, 0, -margin, SCROLL_DURATION);
        			this.invalidate();
	        	}
	        } break;
			case MotionEvent.ACTION_MOVE : {
				float deltaY = event.getRawY() - this.lastY;
				this.lastY = event.getRawY();
				// Acts only when the last position, which is the footer itself, is visible, and
				// the finger moves up (negative delta) or the footer is already stretched.
				if (this.getLastVisiblePosition() == this.getCount() - 1 &&
					(this.footer.getBottomMargin() > 0 || deltaY < 0)) {
					// Negating the delta turns upward motion into positive margin growth, damped
					// by OFFSET_RATIO.
					deltaY = -deltaY / OFFSET_RATIO;
					// With load-more disabled the drag is still tracked, but the footer never
					// moves.
					if (this.loadMoreEnabled) {
						int margin = this.footer.getBottomMargin() + (int) deltaY;
						if (margin > LOAD_AREA_HEIGHT) {
							if (this.state == ListStates.NO_MORE) {
								this.footer.setFooterState(ListStates.NO_MORE);
							} else {
								this.footer.setFooterState(ListStates.LOADING);
							}
						}
						this.footer.setBottomMargin(margin);
					}
				}
			} break;
			default : {}
		}
		return super.onTouchEvent(event);
	}
	
	/**
	 * A footer row whose inner container holds a spinner and a label. The container's bottom
	 * margin is the pull distance that the list reads and writes.
	 */
	public final class LoadMoreFooter extends LinearLayout {

		private LoadMoreListView owner;
		private LinearLayout container;
		private LayoutParams containerParams;
		private ProgressBar progress;
		private TextView label;

		public LoadMoreFooter(Context context) {
			super(context);
			this.owner = LoadMoreListView.this;
			AbsListView.LayoutParams params = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
					AbsListView.LayoutParams.WRAP_CONTENT);
			this.setGravity(Gravity.CENTER_HORIZONTAL);
			this.setLayoutParams(params);
			this.container = new LinearLayout(this.owner.context);
			this.containerParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			this.container.setPadding(0, 0, 0, UiUtils.dpToPx(16, this.owner.screen.density));
			this.container.setOrientation(LinearLayout.HORIZONTAL);
			this.container.setLayoutParams(this.containerParams);
			this.progress = new ProgressBar(this.owner.context);
			LayoutParams progressParams = new LayoutParams(UiUtils.dpToPx(24, this.owner.screen.density),
					UiUtils.dpToPx(24, this.owner.screen.density));
			progressParams.rightMargin = UiUtils.dpToPx(8, this.owner.screen.density);
			this.progress.setBackgroundDrawable(this.owner.images.loadDrawable("loading.png"));
			this.progress.setLayoutParams(progressParams);
			UiUtils.startSpinner(this.owner.context, this.progress);
			this.label = new TextView(this.owner.context);
			LayoutParams labelParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			UiUtils.applyTextStyle(this.label);
			this.label.setText("加载更多");
			this.label.setLayoutParams(labelParams);
			this.container.addView(this.progress);
			this.container.addView(this.label);
			this.addView(this.container);
			this.setFooterState(ListStates.PULL_DOWN);
		}

		public final int getBottomMargin() {
	        return this.containerParams.bottomMargin;
	    }

		/**
		 * PULL_DOWN hides the container. LOADING shows the spinner and label and restarts the
		 * spin. NO_MORE shows only the end label. Any other value changes nothing, but a layout of
		 * the list is still requested.
		 */
		public final void setFooterState(int state) {
			if (state == ListStates.PULL_DOWN) {
				this.container.setVisibility(View.GONE);
			} else if (state == ListStates.LOADING) {
				this.container.setVisibility(View.VISIBLE);
				this.label.setVisibility(View.VISIBLE);
				this.progress.setVisibility(View.VISIBLE);
				this.progress.clearAnimation();
				UiUtils.startSpinner(this.owner.context, this.progress);
				this.label.setText("加载更多");
			} else if (state == ListStates.NO_MORE) {
				this.container.setVisibility(View.VISIBLE);
				this.label.setVisibility(View.VISIBLE);
				this.progress.clearAnimation();
				this.progress.setVisibility(View.GONE);
				this.label.setText("已全部加载完毕");
			}
			this.owner.requestLayout();
		}

		public final void setBottomMargin(int margin) {
	        this.containerParams.bottomMargin = margin;
	        this.container.requestLayout();
	    }

	}

	public final class ListStates {
		protected ListStates() {}
		public static final int PULL_DOWN = 0;
		public static final int LOADING = 1;
		public static final int NO_MORE = 2;
	}

}
