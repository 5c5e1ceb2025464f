/*
 * Builds and runs a recharge screen. createView assembles a scrolling layout with a rate hint, a
 * container for amount options, a free-amount box with a gift hint, a summary row and a pay
 * button. setRules stores the activity rules. rebuildRows, which onRefresh also runs, turns each
 * rule into a tappable cell, packs the cells into rows, highlights the first cell and attaches the
 * listeners. The chosen amount lives in the field amount: highlightOption writes it, and onClick
 * and submitRecharge read it. A valid pay click posts a message to RechargeHandler, which
 * dismisses the overlay and calls submitRecharge to push a loading screen and start the SDK
 * recharge.
 */
package com.telvovex.sdk.ui.payment.checkout;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.telvovex.sdk.core.SdkHolder;
import com.telvovex.sdk.payment.listener.OnRechargeListener;
import com.telvovex.sdk.ui.util.DrawableLoader;
import com.telvovex.sdk.ui.util.Messages;
import com.telvovex.sdk.ui.util.UiUtils;
import com.telvovex.sdk.ui.config.SdkConstants;
import com.telvovex.sdk.ui.navigation.Screen;
import com.telvovex.sdk.ui.navigation.ScreenStack;
import com.telvovex.sdk.ui.payment.activities.NoxChargeActivity;
import com.telvovex.sdk.ui.payment.handler.ListenerFactory;
import com.telvovex.sdk.ui.util.ClickGuard;
import com.telvovex.sdk.ui.common.InputFilters;
import com.telvovex.sdk.ui.common.ScreenInfo;
import com.telvovex.sdk.ui.widget.CheckableImageView;
import com.telvovex.sdk.ui.widget.LoadingController;
import com.telvovex.sdk.ui.widget.TitleBar;
import com.telvovex.sdk.ui.widget.ToastWindow;
import com.telvovex.sdk.utils.Logger;
import com.nox.client.entity.KSAppActiveRuleEntity;
import com.nox.client.entity.KSRechargeEntity;

import java.lang.ref.WeakReference;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class RechargePage extends Screen implements View.OnClickListener {
    /**
     * Static, so every instance shares it. createView replaces it with a new empty list each time,
     * just before buildOptions reads it.
     */
    private static ArrayList<EmptyMarker> options = null;
    private static final String TAG = RechargePage.class.getName();
    /**
     * Summary of the chosen amount. highlightOption writes it from the tapped cell's rule.
     */
    TextView amountText;
    /**
     * Created at the end of createView, so it is null until the view has been built.
     */
    public View.OnClickListener exitListener;
    /**
     * Holds amountInput at child 0 and giftHint at child 1. highlightOption and highlightInput
     * restyle child 1 by that position, so the order of the addView calls matters.
     */
    LinearLayout inputContainer;
    // Starts at 0, as amountText shows, until an option or the box sets it.
    Long amount = 0L;
    EditText amountInput;
    /**
     * Sits under amountInput. rebuildRows hides it when rechargeMode is not 1 after its loop.
     */
    TextView giftHint;
    LoadingController progressOverlay;
    /**
     * Set by submitRecharge from the current orientation, and read back by updateOrientation. It
     * holds 0 until the first submit.
     */
    private int savedOrientation;

    private List<KSAppActiveRuleEntity> rules;
    private Button payButton;
    /**
     * Created together with the page, so it is bound to the looper of the thread that constructs
     * the page. It keeps only a weak reference back to the page.
     */
    private RechargeHandler handler = new RechargeHandler(this);
    ScreenInfo displayConfig;
    private LinearLayout rootLayout;
    private DrawableLoader imageResources;
    private TextWatcher amountWatcher;
    private LinearLayout rowsContainer;
    private LinearLayout optionsContainer;
    /**
     * One cell per rule, in the order of rules, with each cell's tag set to its rule. Each
     * rebuildRows call creates a new list.
     */
    ArrayList<LinearLayout> optionViews;
    /**
     * One check view per entry of options, in the same order. buildOptions fills it and
     * clearCheckedOptions walks it.
     */
    ArrayList<CheckableImageView> checkViews;
    /**
     * createView sets it to 3. rebuildRows then overwrites it with each rule's act status in turn,
     * so after its loop it holds the last rule's status. The value 1 selects the gift styling, and
     * any other value hides the gift labels.
     */
    int rechargeMode;
    /**
     * A snapshot of rules.size() taken in setRules. Being an int, it does not follow later changes
     * to the list.
     */
    int ruleCount;
    /**
     * highlightOption sets it true just before clearing the box. bindListeners and
     * setDefaultPending set it false.
     */
    boolean defaultPendingFlag = true;

    public RechargePage(ScreenStack stack, Context context) {
        super(stack, context);
    }

    // Parses the entered amount and scales it by 100.
    static Long parseAmount(RechargePage page, String value) {
        // For example, "12.34" becomes 1234, and "1.239" gives 123.9, which longValue truncates to
        // 123. The value must be decimal text, because BigDecimal throws NumberFormatException on
        // empty or non-numeric input.
        return new BigDecimal(value).multiply(new BigDecimal("100")).longValue();
    }

    /**
     * Marks one cell as chosen. Its amount view (child 0) gets border and text value -39424, its
     * gift view (child 1) gets the matching stroke, and the rule in its tag sets amount and the
     * summary text. Only this cell is changed, so other cells keep their look unless
     * clearSelections runs over them first. The free-amount box and its gift hint are then reset
     * to the unselected value -3355444.
     */
    private void highlightOption(LinearLayout option) {
        View amountView = option.getChildAt(0);
        if (amountView instanceof TextView) {
            // rechargeMode picks between the two background shapes. Mode 1 uses the
            // selectedRoundedRect form, which matches how rebuildRows styled the cell.
            if (rechargeMode == 1) {
                amountView.setBackgroundDrawable(UiUtils.selectedRoundedRect(UiUtils.dp(1.0f, displayConfig.density), -39424, -1, UiUtils.dp(2.0f, displayConfig.density)));
            } else {
                amountView.setBackgroundDrawable(UiUtils.roundedRect(UiUtils.dp(1.0f, displayConfig.density), -39424, -1, UiUtils.dp(2.0f, displayConfig.density)));
            }
            ((TextView) amountView).setTextColor(-39424);
        }
        View giftView = option.getChildAt(1);
        if (giftView instanceof TextView) {
            giftView.setBackgroundDrawable(UiUtils.strokedRect(UiUtils.dp(1.0f, displayConfig.density), -39424, -39424, UiUtils.dp(2.0f, displayConfig.density)));
        }
        // Cells built by rebuildRows carry their rule as the tag. A view with any other tag leaves
        // amount and the summary unchanged.
        Object tag = option.getTag();
        if (tag instanceof KSAppActiveRuleEntity) {
            amount = ((KSAppActiveRuleEntity) tag).getRechargeMoney();
            amountText.setText(UiUtils.formatMoney(((KSAppActiveRuleEntity) tag).getRechargeMoney()) + "元");
        }
        if (rechargeMode == 1) {
            amountInput.setBackgroundDrawable(UiUtils.selectedRoundedRect(UiUtils.dp(1.0f, displayConfig.density), -3355444, -1, UiUtils.dp(2.0f, displayConfig.density)));
        } else {
            amountInput.setBackgroundDrawable(UiUtils.roundedRect(UiUtils.dp(1.0f, displayConfig.density), -3355444, -1, UiUtils.dp(2.0f, displayConfig.density)));
        }
        View inputGiftView = inputContainer.getChildAt(1);
        if (inputGiftView instanceof TextView) {
            inputGiftView.setBackgroundDrawable(UiUtils.strokedRect(UiUtils.dp(1.0f, displayConfig.density), -3355444, -3355444, UiUtils.dp(2.0f, displayConfig.density)));
        }
        // Set before setText("") so that a watcher that is already attached sees the flag as true
        // when the clear reaches it.
        defaultPendingFlag = true;
        amountInput.setText("");
        // Puts the gift hint back to its placeholder text.
        giftHint.setText("送 ? 示例币");
    }

    /**
     * Static entry point for the listener classes. It only forwards to the private
     * highlightOption.
     */
    static void selectOption(RechargePage page, LinearLayout option) {
        page.highlightOption(option);
    }

    /**
     * Returns each cell in the list to the unselected look: border -3355444 and amount text
     * -10066330. Every element must be a LinearLayout, or the cast throws ClassCastException. An
     * empty list does nothing, and neither amount nor the input box is touched.
     */
    static void clearSelections(RechargePage page, ArrayList list) {
        for (int i = 0; i < list.size(); i++) {
            LinearLayout option = (LinearLayout) list.get(i);
            View amountView = option.getChildAt(0);
            if (amountView instanceof TextView) {
                if (page.rechargeMode == 1) {
                    amountView.setBackgroundDrawable(UiUtils.selectedRoundedRect(UiUtils.dp(1.0f, page.displayConfig.density), -3355444, -1, UiUtils.dp(2.0f, page.displayConfig.density)));
                } else {
                    amountView.setBackgroundDrawable(UiUtils.roundedRect(UiUtils.dp(1.0f, page.displayConfig.density), -3355444, -1, UiUtils.dp(2.0f, page.displayConfig.density)));
                }
                ((TextView) amountView).setTextColor(-10066330);
            }
            View giftView = option.getChildAt(1);
            if (giftView instanceof TextView) {
                giftView.setBackgroundDrawable(UiUtils.strokedRect(UiUtils.dp(1.0f, page.displayConfig.density), -3355444, -3355444, UiUtils.dp(2.0f, page.displayConfig.density)));
            }
        }
    }

    static boolean setDefaultPending(RechargePage page, boolean flag) {
        page.defaultPendingFlag = false;
        return false;
    }

    /**
     * Highlights the first cell and makes every cell clickable. It then attaches a fresh
     * AmountWatcher and a done-key listener to the box. With no cells, nothing is highlighted and
     * amount keeps its earlier value.
     */
    private void bindListeners() {
        for (int i = 0; i < optionViews.size(); i++) {
            if (i == 0) {
                // highlightOption clears the input and sets defaultPendingFlag to true. The watcher
                // is attached only after this loop, so that setText("") does not reach the new
                // watcher.
                highlightOption(optionViews.get(i));
            }
            optionViews.get(i).setClickable(true);
            // Each cell gets its own listener object, and each listener holds this page.
            optionViews.get(i).setOnClickListener(new ChannelClickListener(this));
        }
        // Forced back to false after the loop, with or without options, so the new watcher counts
        // the next change of the box.
        defaultPendingFlag = false;
        amountWatcher = new AmountWatcher(this);
        // onRefresh removes the previous watcher before rebuildRows gets here, so a refresh does
        // not stack watchers. Calling rebuildRows directly, without that removal, adds another
        // one.
        amountInput.addTextChangedListener(amountWatcher);
        amountInput.setOnEditorActionListener(new EditorDoneListener(this));
    }

    /**
     * Builds one row per entry of options: a 40dp icon, a column with title and description
     * labels, and a 44dp check view on the right. Only the first check starts checked. Rows go
     * into optionsContainer and their checks into checkViews, in the same order.
     */
    private void buildOptions() {
        checkViews = new ArrayList<>();
        optionsContainer.setBackgroundDrawable(UiUtils.roundedRect(UiUtils.dp(1.0f, displayConfig.density), -1710101, -1, UiUtils.dp(2.0f, displayConfig.density)));
        for (int i = 0; i < options.size(); i++) {
            RelativeLayout optionRow = new RelativeLayout(context);
            RelativeLayout.LayoutParams optionRowParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Every row but the last gets a stroked border as a divider. With three entries, rows
            // 0 and 1 get it and row 2 does not.
            if (i < options.size() - 1) {
                optionRow.setBackgroundDrawable(UiUtils.borderDrawable(-3355444, Paint.Style.STROKE, UiUtils.dp(1.0f, displayConfig.density)));
            }
            optionRow.setPadding(UiUtils.dp(12.0f, displayConfig.density), UiUtils.dp(12.0f, displayConfig.density), UiUtils.dp(2.0f, displayConfig.density), UiUtils.dp(12.0f, displayConfig.density));
            optionRow.setLayoutParams(optionRowParams);

            ImageView icon = new ImageView(context);
            RelativeLayout.LayoutParams iconParams = new RelativeLayout.LayoutParams(UiUtils.dp(40.0f, displayConfig.density), UiUtils.dp(40.0f, displayConfig.density));
            iconParams.rightMargin = UiUtils.dp(12.0f, displayConfig.density);
            icon.setImageDrawable(imageResources.getDrawable(null));
            icon.setId(0);
            icon.setLayoutParams(iconParams);

            LinearLayout textColumn = new LinearLayout(context);
            RelativeLayout.LayoutParams textColumnParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            textColumnParams.addRule(RelativeLayout.RIGHT_OF, 0);
            textColumnParams.addRule(RelativeLayout.LEFT_OF, 0);
            textColumn.setOrientation(LinearLayout.VERTICAL);
            textColumn.setGravity(Gravity.LEFT);
            textColumn.setLayoutParams(textColumnParams);

            TextView titleLabel = new TextView(context);
            LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            titleLabel.setTextColor(-13421773);
            titleLabel.setTextSize(16.0f);
            titleLabel.setText(null);
            titleLabel.setLayoutParams(titleParams);

            TextView descriptionLabel = new TextView(context);
            LinearLayout.LayoutParams descriptionParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            descriptionLabel.setTextColor(-6710887);
            descriptionLabel.setTextSize(14.0f);
            descriptionLabel.setText(null);
            descriptionLabel.setLayoutParams(descriptionParams);
            textColumn.addView(titleLabel);
            textColumn.addView(descriptionLabel);

            CheckableImageView checkView = new CheckableImageView(context);
            RelativeLayout.LayoutParams checkParams = new RelativeLayout.LayoutParams(UiUtils.dp(44.0f, displayConfig.density), UiUtils.dp(44.0f, displayConfig.density));
            checkParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            checkView.setImageDrawable(UiUtils.checkStateDrawable(imageResources.getDrawable("icon_paycheck.png"), imageResources.getDrawable("icon_paychecked.png")));
            checkView.setPadding(UiUtils.dp(10.0f, displayConfig.density), UiUtils.dp(10.0f, displayConfig.density), UiUtils.dp(10.0f, displayConfig.density), UiUtils.dp(10.0f, displayConfig.density));
            checkView.setId(0);
            if (i == 0) {
                checkView.setChecked(true);
            }
            checkView.setLayoutParams(checkParams);
            optionRow.addView(icon);
            optionRow.addView(textColumn);
            optionRow.addView(checkView);
            optionsContainer.addView(optionRow);
            checkViews.add(checkView);
        }
    }

    /**
     * All check views share the one listener built here. It must run after buildOptions has filled
     * checkViews.
     */
    private void bindCheckClicks() {
        CheckableClickListener checkClickListener = new CheckableClickListener(this);
        for (int i = 0; i < checkViews.size(); i++) {
            checkViews.get(i).setOnClickListener(checkClickListener);
        }
    }

    /**
     * Gives the free-amount box, and the gift hint at inputContainer child 1, the chosen look with
     * value -39424. This is the counterpart of what highlightOption applies to a cell. Option
     * cells are not changed here.
     */
    static void highlightInput(RechargePage page) {
        if (page.rechargeMode == 1) {
            page.amountInput.setBackgroundDrawable(UiUtils.selectedRoundedRect(UiUtils.dp(1.0f, page.displayConfig.density), -39424, -1, UiUtils.dp(2.0f, page.displayConfig.density)));
        } else {
            page.amountInput.setBackgroundDrawable(UiUtils.roundedRect(UiUtils.dp(1.0f, page.displayConfig.density), -39424, -1, UiUtils.dp(2.0f, page.displayConfig.density)));
        }
        View giftView = page.inputContainer.getChildAt(1);
        if (giftView instanceof TextView) {
            giftView.setBackgroundDrawable(UiUtils.strokedRect(UiUtils.dp(1.0f, page.displayConfig.density), -39424, -39424, UiUtils.dp(2.0f, page.displayConfig.density)));
        }
    }

    /**
     * checkViews must already exist, which createView ensures by calling buildOptions.
     */
    static void clearCheckedOptions(RechargePage page) {
        for (CheckableImageView checkView : page.checkViews) {
            checkView.setChecked(false);
        }
    }

    /**
     * Pushes a loading screen first, so it is on top while the recharge runs. It then builds the
     * order entity with payed type 11 and the current amount. context must be an Activity, or the
     * cast throws ClassCastException.
     */
    static void submitRecharge(RechargePage page) {
        LoadingPage loading = new LoadingPage(page.stack, page.context);
        loading.setTitle("充值详情");
        loading.setLoadingText("订单处理中...");
        page.stack.pushScreen(loading);

        KSRechargeEntity entity = new KSRechargeEntity();
        entity.setPayedType(11);
        entity.setOrderMoney(page.amount);
        // Saved so that updateOrientation can compare it with the orientation in effect later.
        page.savedOrientation = page.displayConfig.orientation;
        // The listener is built with the page, the loading screen and the entity.
        OnRechargeListener listener = ListenerFactory.createRechargeListener(page, loading, entity);
        SdkHolder.getInstance().getSession().startRecharge((Activity) page.context, entity, listener);
    }

    /**
     * rules must not be null, because size() is called at once. The list itself is kept, not
     * copied, and rebuildRows reads it later.
     */
    public final void setRules(List<KSAppActiveRuleEntity> rules) {
        this.rules = rules;
        this.ruleCount = rules.size();
    }

    @Override // com.telvovex.sdk.ui.navigation.Screen
    protected final View createView(Context rawContext) {
        imageResources = DrawableLoader.getInstance(rawContext);
        displayConfig = ScreenInfo.getInstance(rawContext);
        // The default before any rule is read. Because it is not 1, rebuildRows hides the gift
        // hint when there are no rules.
        rechargeMode = 3;
        progressOverlay = new LoadingController(rawContext);
        progressOverlay.setState(UiUtils.OverlayStyle.DEFAULT);
        // Reset on every build. Since the field is static, this also affects any other instance.
        options = new ArrayList<>();

        rootLayout = new LinearLayout(rawContext);
        LinearLayout.LayoutParams rootParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        rootLayout.setBackgroundColor(-526086);
        rootLayout.setOrientation(LinearLayout.VERTICAL);
        rootLayout.setLayoutParams(rootParams);

        TitleBar titleBar = new TitleBar(rawContext);
        titleBar.setStack(getStack());
        titleBar.createBackButton();
        titleBar.setTitle("示例币充值");
        titleBar.attachViews();

        ScrollView contentScrollView = new ScrollView(rawContext);
        contentScrollView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        LinearLayout contentLayout = new LinearLayout(rawContext);
        LinearLayout.LayoutParams contentParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        contentLayout.setOrientation(LinearLayout.VERTICAL);
        contentLayout.setPadding(UiUtils.dp(16.0f, displayConfig.density), UiUtils.dp(16.0f, displayConfig.density), UiUtils.dp(16.0f, displayConfig.density), UiUtils.dp(16.0f, displayConfig.density));
        contentLayout.setLayoutParams(contentParams);

        TextView rateHint = new TextView(rawContext);
        LinearLayout.LayoutParams hintParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        UiUtils.styleLabel(rateHint);
        rateHint.setText("请选择充值金额（1元=1示例币）");
        rateHint.setLayoutParams(hintParams);

        rowsContainer = new LinearLayout(rawContext);
        LinearLayout.LayoutParams rowsParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        rowsContainer.setOrientation(LinearLayout.VERTICAL);
        rowsContainer.setLayoutParams(rowsParams);

        inputContainer = new LinearLayout(rawContext);
        LinearLayout.LayoutParams inputContainerParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        inputContainerParams.topMargin = UiUtils.dp(12.0f, displayConfig.density);
        inputContainer.setOrientation(LinearLayout.VERTICAL);
        inputContainer.setLayoutParams(inputContainerParams);

        amountInput = new EditText(rawContext);
        LinearLayout.LayoutParams amountInputParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, UiUtils.dp(44.0f, displayConfig.density));
        UiUtils.styleEditText(amountInput, displayConfig);
        // Starts in the selectedRoundedRect look. rebuildRows switches it to roundedRect when
        // rechargeMode is not 1.
        amountInput.setBackgroundDrawable(UiUtils.selectedRoundedRect(UiUtils.dp(1.0f, displayConfig.density), -3355444, -1, UiUtils.dp(2.0f, displayConfig.density)));
        amountInput.setHint("输入其他数量");
        amountInput.setSingleLine(true);
        // The input type below gives a decimal keypad.
        amountInput.setImeOptions(EditorInfo.IME_ACTION_DONE);
        amountInput.setFilters(new InputFilter[]{InputFilters.createFilter()});
        amountInput.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        amountInput.setLayoutParams(amountInputParams);

        giftHint = new TextView(rawContext);
        LinearLayout.LayoutParams giftHintParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, UiUtils.dp(20.0f, displayConfig.density));
        giftHint.setPadding(UiUtils.dp(10.0f, displayConfig.density), 0, UiUtils.dp(10.0f, displayConfig.density), 0);
        giftHint.setBackgroundDrawable(UiUtils.strokedRect(UiUtils.dp(1.0f, displayConfig.density), -3355444, -3355444, UiUtils.dp(2.0f, displayConfig.density)));
        giftHint.setTextColor(-1);
        giftHint.setTextSize(12.0f);
        giftHint.setText("送 ? 示例币");
        giftHint.setGravity(Gravity.CENTER_VERTICAL);
        giftHint.setLayoutParams(giftHintParams);
        inputContainer.addView(amountInput);
        inputContainer.addView(giftHint);

        TextView amountRangeLabel = new TextView(rawContext);
        LinearLayout.LayoutParams rangeParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        rangeParams.topMargin = UiUtils.dp(8.0f, displayConfig.density);
        amountRangeLabel.setText(Messages.amountRange);
        amountRangeLabel.setTextSize(14.0f);
        amountRangeLabel.setTextColor(-6710887);
        amountRangeLabel.setLayoutParams(rangeParams);

        LinearLayout amountSummaryRow = new LinearLayout(rawContext);
        LinearLayout.LayoutParams summaryRowParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        summaryRowParams.topMargin = UiUtils.dp(24.0f, displayConfig.density);
        amountSummaryRow.setLayoutParams(summaryRowParams);

        TextView amountLabel = new TextView(rawContext);
        LinearLayout.LayoutParams amountLabelParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        amountLabelParams.rightMargin = UiUtils.dp(8.0f, displayConfig.density);
        amountLabel.setText("充值金额：");
        UiUtils.styleLabel(amountLabel);
        amountLabel.setLayoutParams(amountLabelParams);

        amountText = new TextView(rawContext);
        LinearLayout.LayoutParams amountTextParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        amountText.setText("0元");
        amountText.setTextSize(16.0f);
        amountText.setTextColor(-39424);
        amountText.setLayoutParams(amountTextParams);
        amountSummaryRow.addView(amountLabel);
        amountSummaryRow.addView(amountText);

        optionsContainer = new LinearLayout(rawContext);
        LinearLayout.LayoutParams optionsContainerParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        optionsContainerParams.topMargin = UiUtils.dp(12.0f, displayConfig.density);
        optionsContainer.setOrientation(LinearLayout.VERTICAL);
        optionsContainer.setLayoutParams(optionsContainerParams);
        buildOptions();

        payButton = new Button(rawContext);
        LinearLayout.LayoutParams payParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, UiUtils.dp(44.0f, displayConfig.density));
        UiUtils.styleEditText(payButton, displayConfig);
        payParams.topMargin = UiUtils.dp(12.0f, displayConfig.density);
        payButton.setText("立即支付");
        // onClick tests for this id, so the two must change together.
        payButton.setId(1048637);
        payButton.setLayoutParams(payParams);
        contentLayout.addView(rateHint);
        contentLayout.addView(rowsContainer);
        contentLayout.addView(inputContainer);
        contentLayout.addView(amountRangeLabel);
        contentLayout.addView(amountSummaryRow);
        contentLayout.addView(optionsContainer);
        contentLayout.addView(payButton);
        contentScrollView.addView(contentLayout);
        rootLayout.addView(titleBar);
        rootLayout.addView(contentScrollView);
        // The page itself handles pay clicks, through onClick.
        payButton.setOnClickListener(this);

        bindCheckClicks();

        exitListener = new RechargeExitListener(this);

        return rootLayout;
    }

    @Override // com.telvovex.sdk.ui.navigation.Screen
    protected final void onDestroy() {
        progressOverlay.dismiss();
    }

    @Override // com.telvovex.sdk.ui.navigation.Screen
    public final void onRefresh() {
        displayConfig = ScreenInfo.getInstance(context);
        rowsContainer.removeAllViews();
        amountInput.removeTextChangedListener(amountWatcher);

        rebuildRows();
    }

    /**
     * Lays the rule cells out from left to right and wraps them by width or count. It then
     * highlights the first cell, binds the listeners and may prefill the box. rules must have been
     * set by setRules first.
     */
    public final void rebuildRows() {
        optionViews = new ArrayList<>();
        // Usable width is the screen width minus contentLayout's 16dp padding on each side; the
        // shift left by one doubles it. For example, if width is 1080 and dp(16) gives 48,
        // maxWidth is 1080 - 96 = 984.
        int maxWidth = displayConfig.width - (UiUtils.dp(16.0f, displayConfig.density) << 1);
        LinearLayout.LayoutParams cellParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Even with no rules, this row is still added to rowsContainer after the loop. No option
        // is then highlighted and amount starts at 0, as its label shows.
        LinearLayout currentRow = new LinearLayout(context);
        LinearLayout.LayoutParams rowParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        currentRow.setOrientation(LinearLayout.HORIZONTAL);
        currentRow.setLayoutParams(rowParams);

        int accumulatedWidth = 0;
        // Counts the cells placed in the current row, plus one. The test columnCount > 3 therefore
        // fires when a fourth cell arrives.
        int columnCount = 1;

        for (int i = 0; i < rules.size(); i++) {
            LinearLayout cell = new LinearLayout(context);
            LinearLayout.LayoutParams cellLp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            cellLp.rightMargin = UiUtils.dp(12.0f, displayConfig.density);
            cellLp.topMargin = UiUtils.dp(12.0f, displayConfig.density);
            cell.setOrientation(LinearLayout.VERTICAL);
            // The rule is stored on the cell so that highlightOption can read its amount back.
            cell.setTag(rules.get(i));
            cell.setLayoutParams(cellLp);

            TextView amountLabel = new TextView(context);
            LinearLayout.LayoutParams amountParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, UiUtils.dp(44.0f, displayConfig.density));
            amountLabel.setBackgroundDrawable(UiUtils.selectedRoundedRect(UiUtils.dp(1.0f, displayConfig.density), -3355444, -1, UiUtils.dp(2.0f, displayConfig.density)));
            amountLabel.setPadding(UiUtils.dp(16.0f, displayConfig.density), 0, UiUtils.dp(16.0f, displayConfig.density), 0);
            UiUtils.styleLabel(amountLabel);
            amountLabel.setText(UiUtils.formatAmount(rules.get(i).getRechargeMoney()) + "元");
            amountLabel.setGravity(Gravity.CENTER);
            amountLabel.setLayoutParams(amountParams);

            TextView giftLabel = new TextView(context);
            LinearLayout.LayoutParams giftParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, UiUtils.dp(20.0f, displayConfig.density));
            giftLabel.setPadding(UiUtils.dp(16.0f, displayConfig.density), 0, UiUtils.dp(16.0f, displayConfig.density), 0);
            giftLabel.setBackgroundDrawable(UiUtils.strokedRect(UiUtils.dp(1.0f, displayConfig.density), -3355444, -3355444, UiUtils.dp(2.0f, displayConfig.density)));
            giftLabel.setTextColor(-1);
            giftLabel.setTextSize(12.0f);
            giftLabel.setText("送" + UiUtils.formatAmount(rules.get(i).getGiftMoney()) + "示例币");
            giftLabel.setGravity(Gravity.CENTER);
            giftLabel.setLayoutParams(giftParams);

            // Read for each rule, so each cell is styled by its own rule. The value left after the
            // loop comes from the last rule.
            rechargeMode = rules.get(i).getActStatus();
            if (rechargeMode != 1) {
                giftLabel.setVisibility(View.GONE);
                amountLabel.setBackgroundDrawable(UiUtils.roundedRect(UiUtils.dp(1.0f, displayConfig.density), -3355444, -1, UiUtils.dp(2.0f, displayConfig.density)));
            }

            cell.addView(amountLabel);
            cell.addView(giftLabel);
            // measure(0, 0) passes UNSPECIFIED specs, which gives the cell's natural width from
            // its text and padding.
            cell.measure(0, 0);
            // The width includes the 12dp right margin. Trace with maxWidth 984 and every
            // cellWidth 300: the first three cells bring the total to 300, 600 and 900. The fourth
            // passes both tests (1200 > 984 and columnCount 4 > 3) and starts a new row.
            int cellWidth = cell.getMeasuredWidth() + UiUtils.dp(12.0f, displayConfig.density);
            // Start a new row when the width is exceeded or three cells are already placed;
            // the last cell of the closed row loses its right margin.
            if (accumulatedWidth + cellWidth > maxWidth || columnCount > 3) {
                rowsContainer.addView(currentRow);
                currentRow = new LinearLayout(context);
                currentRow.setOrientation(LinearLayout.HORIZONTAL);
                currentRow.setLayoutParams(rowParams);
                // cellParams points at the previous cell's params, set at the end of each pass, so
                // this clears that cell's right margin. If the very first cell is already wider
                // than maxWidth, this hits the initial unused params, and an empty first row is
                // added.
                cellParams.rightMargin = 0;
                accumulatedWidth = 0;
                columnCount = 1;
            }
            accumulatedWidth += cellWidth;
            columnCount++;
            // After measuring, the cell is switched to MATCH_PARENT with weight 1, so the cells in
            // a row share its width by weight rather than by their measured size.
            cellLp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            cellLp.weight = 1.0f;
            // The final cell also loses its right margin, because no later wrap will clear it.
            if (i == rules.size() - 1) {
                cellLp.rightMargin = 0;
            }
            currentRow.addView(cell);
            optionViews.add(cell);
            cellParams = cellLp;
        }
        rowsContainer.addView(currentRow);

        // Decided by the last rule's status, or by the 3 from createView when there are no rules.
        if (rechargeMode != 1) {
            giftHint.setVisibility(View.GONE);
            amountInput.setBackgroundDrawable(UiUtils.roundedRect(UiUtils.dp(1.0f, displayConfig.density), -3355444, -1, UiUtils.dp(2.0f, displayConfig.density)));
        }

        // Runs after rechargeMode is final, so the first cell is highlighted in the style of the
        // last rule's status.
        bindListeners();

        // A positive NoxChargeActivity.chargeStill is written into the box after bindListeners, so
        // the new watcher receives this change. The cursor moves to the end of the text and the
        // box takes focus.
        if (NoxChargeActivity.chargeStill > 0) {
            String chargeStill = UiUtils.formatMoney(NoxChargeActivity.chargeStill);
            Logger.log(TAG, "setChargeNumberInput");
            amountInput.setText(chargeStill);
            amountInput.setSelection(chargeStill.length());
            amountInput.setCursorVisible(true);
            amountInput.requestFocus();
        }
    }

    public final void updateOrientation() {
        // Nothing is requested when the orientation is unchanged. A saved landscape requests
        // landscape, and any other value requests portrait.
        if (ScreenInfo.getInstance(context).orientation != savedOrientation) {
            if (savedOrientation == Configuration.ORIENTATION_LANDSCAPE) {
                ((Activity) context).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            } else {
                ((Activity) context).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case 1048637: {
                String error;
                if (amount >= SdkConstants.minAmount && amount <= SdkConstants.maxAmount) {
                    error = null;
                } else {
                    error = Messages.amountError;
                }
                if (error == null) {
                    if (ClickGuard.isClickAllowed()) {
                        // Recorded before the message is sent, so ClickGuard already knows about
                        // this click when the next one comes.
                        ClickGuard.recordClick();
                        Message message = Message.obtain();
                        message.what = 0;
                        // Posting the message, rather than calling submitRecharge directly, lets
                        // the click return first. RechargeHandler then runs the submit on its
                        // looper.
                        handler.sendMessage(message);
                    }
                    break;
                }
                // Show the error only when it differs from the last one shown.
                if (!error.equals(progressOverlay.getLastMessage())) {
                    progressOverlay.getToast().showState(ToastWindow.ToastState.FAILED, error);
                    progressOverlay.getToast().show();
                    progressOverlay.setLastMessage(error);
                }
                break;
            }
            default:
                break;
        }
    }

    /**
     * Runs pay requests on its looper and holds the page only weakly, so a queued message does not
     * keep the page alive. If the page has been collected, the message is dropped. Only what == 0
     * is acted on.
     */
    static final class RechargeHandler extends Handler {
        private WeakReference<RechargePage> pageRef = null;

        public RechargeHandler(RechargePage page) {
            this.pageRef = new WeakReference<>(page);
        }

        @Override
        public final void handleMessage(Message msg) {
            RechargePage page = this.pageRef.get();
            if (page != null) {
                switch (msg.what) {
                    case 0:
                        // The overlay is dismissed before submitRecharge pushes the loading
                        // screen.
                        page.progressOverlay.dismiss();
                        submitRecharge(page);
                        return;
                    default:
                        return;
                }
            }
        }
    }

    public final class EmptyMarker {}
}
