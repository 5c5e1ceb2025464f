/*
 * Shows a paged list of deal-log entries under a title bar with a back button. createView builds
 * the layout and registers the page as the list's load-more listener. The caller then supplies the
 * first entries with setRecords and the total with setTotalCount, and calls showRecords, which
 * either shows a centered placeholder or binds the entries to a DealLogAdapter and enables loading
 * more. Each onLoadMore requests the next page of ten through the session, appends it to the
 * loaded list, notifies the adapter and sets the list's state from the loaded and total counts.
 */
package com.telvovex.sdk.ui.payment.checkout;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telvovex.sdk.core.SdkHolder;
import com.telvovex.sdk.payment.request.DealLogRequest;
import com.telvovex.sdk.ui.common.ScreenInfo;
import com.telvovex.sdk.ui.navigation.Screen;
import com.telvovex.sdk.ui.navigation.ScreenStack;
import com.telvovex.sdk.ui.payment.deallog.DealLogAdapter;
import com.telvovex.sdk.ui.util.DrawableLoader;
import com.telvovex.sdk.ui.util.UiUtils;
import com.telvovex.sdk.ui.widget.LoadMoreListView;
import com.telvovex.sdk.ui.widget.TitleBar;
import com.telvovex.sdk.utils.Logger;
import com.nox.client.entity.KSDealLogEntity;

import java.util.ArrayList;
import java.util.List;

public class ConsumeRecordPage extends Screen implements LoadMoreListView.OnLoadMoreListener {
    private static final String TAG = ConsumeRecordPage.class.getName();
    private DrawableLoader icons;
    private ScreenInfo dimens;
    private List<KSDealLogEntity> records;
    private LinearLayout root;
    private TitleBar titleBar;
    private LoadMoreListView recordList;
    private DealLogAdapter recordAdapter;
    /**
     * Total entry count supplied by the caller; onLoadMore compares the loaded count against it to
     * choose the list state.
     */
    private int totalCount;
    /**
     * Number of the last requested page; onLoadMore increments it before building each request.
     */
    private int pageIndex;

    public ConsumeRecordPage(ScreenStack stack, Context context) {
        super(stack, context);
    }

    @Override
    protected final View createView(Context context) {
        this.icons = DrawableLoader.getInstance(context);
        this.dimens = ScreenInfo.getInstance(context);
        // Starts empty here, so a setRecords call made before createView is overwritten by this
        // line.
        this.records = new ArrayList<>();
        this.root = new LinearLayout(context);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        this.root.setOrientation(LinearLayout.VERTICAL);
        this.root.setBackgroundColor(-526086);
        this.root.setLayoutParams(layoutParams);

        this.titleBar = new TitleBar(context);
        this.titleBar.setStack(getStack());
        this.titleBar.createBackButton();
        this.titleBar.setTitle("交易记录");
        this.titleBar.attachViews();

        this.recordList = new LoadMoreListView(context);
        LayoutParams listParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        this.recordList.setLayoutParams(listParams);
        this.recordList.setDivider(null);
        this.recordList.setDividerHeight(UiUtils.dpToPx(12.0f, this.dimens.density));
        this.root.addView(this.titleBar);
        this.root.addView(this.recordList);
        this.recordList.setOnLoadMoreListener(this);
        return this.root;
    }

    public final void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    /**
     * Must run after createView, which replaces records with a new empty list; the list given here
     * is the one onLoadMore appends to.
     */
    public final void setRecords(List<KSDealLogEntity> list) {
        this.records = list;
    }

    public final void resetPageIndex(int pageIndex) {
        this.pageIndex = 1;
    }

    @Override
    protected final void onDestroy() {
    }

    public final void showRecords() {
        // This branch creates no adapter and does not enable load-more, while onLoadMore calls
        // notifyDataSetChanged on the adapter.
        if (this.records.size() == 0) {
            RelativeLayout relativeLayout = new RelativeLayout(this.context);
            relativeLayout.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            LinearLayout linearLayout = new LinearLayout(this.context);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            linearLayout.setOrientation(LinearLayout.VERTICAL);
            linearLayout.setLayoutParams(layoutParams);
            ImageView imageView = new ImageView(this.context);
            LayoutParams iconParams = new LayoutParams(UiUtils.dpToPx(80.0f, this.dimens.density), UiUtils.dpToPx(80.0f, this.dimens.density));
            iconParams.gravity = Gravity.CENTER;
            imageView.setImageDrawable(this.icons.loadDrawable("icon_exclamation.png"));
            imageView.setLayoutParams(iconParams);
            TextView textView = new TextView(this.context);
            LayoutParams textParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            textParams.topMargin = UiUtils.dpToPx(16.0f, this.dimens.density);
            textParams.gravity = Gravity.CENTER;
            textView.setTextColor(-13421773);
            textView.setTextSize(20.0f);
            textView.setGravity(Gravity.CENTER_VERTICAL);
            textView.setText("暂无交易记录");
            textView.setLayoutParams(textParams);
            linearLayout.addView(imageView);
            linearLayout.addView(textView);
            relativeLayout.addView(linearLayout);
            // The list takes no space next to the placeholder.
            this.recordList.setVisibility(View.GONE);
            this.root.addView(relativeLayout);
        } else {
            // onLoadMore appends to this.records and then notifies this adapter so new rows
            // appear.
            this.recordAdapter = new DealLogAdapter(this.context, this.records);
            this.recordList.setAdapter(this.recordAdapter);
            this.recordList.enableLoadMore(true);
        }
    }

    @Override
    public final void onLoadMore() {
        DealLogRequest dealLogRequest = new DealLogRequest();
        // Incremented before use: starting from 1, the first call requests page 2, the next page
        // 3, each with a page size of 10.
        this.pageIndex++;
        dealLogRequest.setPage(this.pageIndex);
        dealLogRequest.setPageSize(10);
        // The entries come back in the returned request object, and getDeals supplies the rows
        // appended to the loaded list.
        DealLogRequest result = SdkHolder.getInstance().getSession().queryDealLog(dealLogRequest);
        this.records.addAll(result.getDeals());
        this.recordAdapter.notifyDataSetChanged();
        Logger.info(TAG, "已加载消费记录数：" + this.records.size());
        Logger.info(TAG, "消费记录数：" + this.totalCount);
        // Example: with totalCount 25 and 10 entries loaded, one load reaches 20 and sets state 0;
        // the next reaches 25 and sets state 2.
        if (this.records.size() >= this.totalCount) {
            this.recordList.setState(2);
        } else {
            this.recordList.setState(0);
        }
    }
}
