/*
 * Adapts a list of KSDealLogEntity records into rows for an AbsListView. getView builds each row
 * from scratch: an outer padded LinearLayout holds a bordered white card, with an amount aligned
 * right and a title-and-time column laid out to its left. The inner DealItem turns an entity into
 * the title, time and signed amount strings. Deal types 1 and 9 count as credits (green, '+'), and
 * all other types as debits (orange, '-').
 */
package com.telvovex.sdk.ui.payment.deallog;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telvovex.sdk.ui.common.ScreenInfo;
import com.telvovex.sdk.ui.util.ViewUtils;
import com.nox.client.entity.KSDealLogEntity;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

public class DealLogAdapter extends BaseAdapter {
  private Context context;
  /**
   * Held by reference. getCount and getView index it directly, so a null list fails on first use.
   */
  private List<KSDealLogEntity> deals;
  private final ScreenInfo screen;

  public DealLogAdapter(Context context, List<KSDealLogEntity> deals) {

    this.context = context;
    this.deals = deals;
    screen = ScreenInfo.getInstance(context);
  }

  public int getCount() {
    return this.deals.size();
  }

  public Object getItem(int position) {
    return this.deals.get(position);
  }

  public long getItemId(int position) {
    // The position doubles as the id, so ids follow list order rather than the entity.
    return position;
  }

  public View getView(int position, View convertView, ViewGroup parent) {
    final KSDealLogEntity entity = this.deals.get(position);
    // convertView is not reused, so every call builds a new view tree.
    final DealLogAdapter.DealItem item = new DealLogAdapter.DealItem(entity);
    LinearLayout linearLayout = new LinearLayout(this.context);
    AbsListView.LayoutParams rowParams =
        new AbsListView.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    // Padding depends on position: middle rows get 16dp on both sides, the first row also gets
    // 16dp on top, and the last row gets 4dp at the bottom. With a single deal, position 0 takes
    // the first-row branch, so that row gets no bottom padding.
    if (position > 0 && position < this.deals.size() - 1) {
      linearLayout.setPadding(
          ViewUtils.dpToPx(16.0F, this.screen.metrics), 0, ViewUtils.dpToPx(16.0F, this.screen.metrics), 0);
    } else if (position == 0) {
      linearLayout.setPadding(
          ViewUtils.dpToPx(16.0F, this.screen.metrics),
          ViewUtils.dpToPx(16.0F, this.screen.metrics),
          ViewUtils.dpToPx(16.0F, this.screen.metrics),
          0);
    } else {
      linearLayout.setPadding(
          ViewUtils.dpToPx(16.0F, this.screen.metrics),
          0,
          ViewUtils.dpToPx(16.0F, this.screen.metrics),
          ViewUtils.dpToPx(4.0F, this.screen.metrics));
    }

    linearLayout.setLayoutParams(rowParams);
    RelativeLayout cardLayout = new RelativeLayout(this.context);
    RelativeLayout.LayoutParams cardParams =
        new RelativeLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    cardLayout.setPadding(
        ViewUtils.dpToPx(12.0F, this.screen.metrics),
        ViewUtils.dpToPx(12.0F, this.screen.metrics),
        ViewUtils.dpToPx(12.0F, this.screen.metrics),
        ViewUtils.dpToPx(12.0F, this.screen.metrics));
    cardLayout.setBackgroundDrawable(
        ViewUtils.createBorderDrawable(
            ViewUtils.dpToPx(1.0F, screen.metrics),
            Color.parseColor("#E5E7EB"),
            Color.WHITE,
            ViewUtils.dpToPx(2.0F, screen.metrics)));
    cardLayout.setLayoutParams(cardParams);
    LinearLayout textColumn = new LinearLayout(this.context);
    RelativeLayout.LayoutParams textColumnParams =
        new RelativeLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    textColumnParams.addRule(RelativeLayout.CENTER_VERTICAL);
    // 1048638 is the id given to the amount view below
    textColumnParams.addRule(RelativeLayout.LEFT_OF, 1048638);
    textColumn.setOrientation(LinearLayout.VERTICAL);
    textColumn.setLayoutParams(textColumnParams);
    TextView titleText = new TextView(this.context);
    LinearLayout.LayoutParams titleParams =
        new LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    ViewUtils.applyTitleStyle(titleText);
    titleText.setEllipsize(TextUtils.TruncateAt.END);
    titleText.setSingleLine(true);
    titleText.setText(item.buildTitle());
    titleText.setLayoutParams(titleParams);
    TextView timeText = new TextView(this.context);
    LinearLayout.LayoutParams timeParams =
        new LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    timeText.setTextColor(Color.parseColor("#999999"));
    timeText.setTextSize(12.0F);
    timeText.setGravity(Gravity.CENTER_VERTICAL);
    timeText.setText(item.buildTime());
    timeText.setLayoutParams(timeParams);
    textColumn.addView(titleText);
    textColumn.addView(timeText);
    TextView amountText = new TextView(this.context);
    // Fixed width of 220dp, converted by multiplying by density and adding 0.5 before truncating.
    // For example, density 2.0 gives 440px and density 1.5 gives 330px.
    RelativeLayout.LayoutParams amountParams =
        new RelativeLayout.LayoutParams(
            (int) (220.0F * screen.density + 0.5F), ViewGroup.LayoutParams.WRAP_CONTENT);
    amountParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
    amountParams.addRule(RelativeLayout.CENTER_VERTICAL);
    amountText.setGravity(Gravity.END);
    amountText.setId(1048638);
    // intValue() unboxes the deal type, so a null type throws here. The same 1-or-9 test decides
    // the sign in buildAmount.
    if (entity.getDealType().intValue() != 1 && entity.getDealType().intValue() != 9) {
      amountText.setTextColor(Color.parseColor("#FF6600"));
    } else {
      amountText.setTextColor(Color.parseColor("#41BA47"));
    }

    amountText.setTextSize(20.0F);
    amountText.setText(item.buildAmount());
    amountText.setLayoutParams(amountParams);
    // The amount view is added before the text column, which is placed LEFT_OF it by its id.
    cardLayout.addView(amountText);
    cardLayout.addView(textColumn);
    linearLayout.addView(cardLayout);
    linearLayout.setBackgroundColor(Color.WHITE);
    return linearLayout;
  }

  /**
   * Wraps one entity, and each build method recomputes its string from that entity on every call.
   */
  public final class DealItem {
    private KSDealLogEntity entity;

    public DealItem(KSDealLogEntity entity) {
      this.entity = entity;
    }

    public final String buildTitle() {
      // Type 1 reads as the recharge type name plus a recharge suffix, and type 2 as the app name
      // plus a consumption suffix. Every other type, including 9, falls to the customer-service
      // make-up label.
      return this.entity.getDealType().intValue() == 1
             ? this.entity.getRechargeTypeName() + "充值"
             : (this.entity.getDealType().intValue() == 2
                ? this.entity.getAppName() + "消费"
                : "客服补单");
    }

    public final String buildTime() {
      SimpleDateFormat simpleDateFormat =
          new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
      return simpleDateFormat.format(this.entity.getCreateTime().getTime());
    }

    public final String buildAmount() {
      // Types 1 and 9 get a '+' prefix and all other types a '-', followed by formatCoin's text
      // for getChangeCoin and the coin unit.
      return this.entity.getDealType().intValue() != 1
             && this.entity.getDealType().intValue() != 9
             ? "-"
                 + ViewUtils.formatCoin(this.entity.getChangeCoin())
                 + "星河币"
             : "+"
                 + ViewUtils.formatCoin(this.entity.getChangeCoin())
                 + "星河币";
    }
  }
}
