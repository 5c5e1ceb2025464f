/*
 * Runs a coin payment screen that confirms an order with a verification code sent to the user's
 * telephone. createView builds the layout and wires the listeners. setEntities stores the balance,
 * the order and the user and creates the exit popup. refreshView then fills in the figures and the
 * phone hint, so the three must run in that order. Submitting the code, by the consume button or
 * the keyboard's go action, validates it, writes it onto the user entity and posts a message to
 * ConsumeHandler, which shows a loading toast and starts the consume call through the session. The
 * companion listener classes reach back into this page through showExitConfirm, submitVerifyCode
 * and getLoadingController.
 */
package com.telvovex.sdk.ui.payment.checkout;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.text.InputType;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.telvovex.sdk.core.SdkHolder;
import com.telvovex.sdk.payment.listener.OnConsumeListener;
import com.telvovex.sdk.ui.common.LoadingDialog;
import com.telvovex.sdk.ui.common.ScreenInfo;
import com.telvovex.sdk.ui.navigation.Screen;
import com.telvovex.sdk.ui.navigation.ScreenStack;
import com.telvovex.sdk.ui.payment.handler.ListenerFactory;
import com.telvovex.sdk.ui.payment.popup.ExitConfirmPopup;
import com.telvovex.sdk.ui.util.DrawableLoader;
import com.telvovex.sdk.ui.util.UiUtils;
import com.telvovex.sdk.ui.widget.LoadingController;
import com.telvovex.sdk.ui.widget.TitleBar;
import com.telvovex.sdk.ui.widget.ToastWindow;
import com.telvovex.sdk.ui.widget.VerifyCodeToggableButton;
import com.nox.client.entity.KSBalanceEntity;
import com.nox.client.entity.KSConsumeEntity;
import com.nox.client.entity.KSUserEntity;

import java.lang.ref.WeakReference;

public class VerifyCodePaymentView
        extends Screen
        implements View.OnClickListener
{
    /**
     * Package-visible loading and toast controller, shared with CodeTextWatcher and ConsumeHandler
     * through getLoadingController. Its text also records the last message shown, which
     * submitVerifyCode compares against before showing an error.
     */
    LoadingController loadingController;
    private KSBalanceEntity balanceEntity;
    private KSConsumeEntity consumeEntity;
    /**
     * The user object from setEntities. submitVerifyCode writes the entered code onto this same
     * object before consumeCoin sends it with the order.
     */
    private KSUserEntity userEntity;
    /**
     * Created in setEntities, not in createView, so calling showExitConfirm before setEntities
     * fails on a null popup.
     */
    private ExitConfirmPopup exitPopup;
    private TitleBar titleBar;
    private TextView balanceText;
    private TextView amountText;
    private EditText codeInput;
    private VerifyCodeToggableButton sendCodeButton;
    private TextView codeHintText;
    private Button consumeButton;
    private LinearLayout rootLayout;
    private ScreenInfo screenInfo;
    /**
     * Built with the no-argument Handler constructor, so its messages run on the Looper of the
     * thread that constructs this page.
     */
    private Handler handler = new ConsumeHandler(this);

    static
    {
        VerifyCodePaymentView.class.getName();
    }

    public VerifyCodePaymentView(ScreenStack screenStack, Context context)
    {
        super(screenStack, context);
    }

    /**
     * Builds the title bar, the balance and amount rows, the code row and the consume button, then
     * wires the listeners.
     */
    @Override
    protected final View createView(Context context)
    {
        DrawableLoader.getInstance(context);
        this.screenInfo = ScreenInfo.getInstance(context);
        // Created before any view, because CodeTextWatcher, submitVerifyCode and onDestroy all use
        // it.
        this.loadingController = new LoadingController(context);
        this.loadingController.setState(UiUtils.OverlayStyle.DEFAULT);
        this.rootLayout = new LinearLayout(context);
        LinearLayout.LayoutParams rootParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        this.rootLayout.setOrientation(LinearLayout.VERTICAL);
        this.rootLayout.setBackgroundColor(-526086);
        this.rootLayout.setLayoutParams(rootParams);

        this.titleBar = new TitleBar(context);
        this.titleBar.setStack(getStack());
        this.titleBar.createBackButton();
        this.titleBar.setTitle("夜神币支付");
        this.titleBar.attachViews();

        ScrollView scrollView = new ScrollView(context);
        scrollView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        LinearLayout contentLayout = new LinearLayout(context);
        LinearLayout.LayoutParams contentParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        contentLayout.setOrientation(LinearLayout.VERTICAL);
        contentLayout.setPadding(UiUtils.dp2px(16.0F, this.screenInfo.density), UiUtils.dp2px(16.0F, this.screenInfo.density), UiUtils.dp2px(16.0F, this.screenInfo.density), UiUtils.dp2px(16.0F, this.screenInfo.density));

        contentLayout.setLayoutParams(contentParams);
        this.balanceText = new TextView(context);
        LinearLayout.LayoutParams balanceParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        balanceParams.bottomMargin = UiUtils.dp2px(20.0F, this.screenInfo.density);
        UiUtils.styleTitleText(this.balanceText);
        this.balanceText.setLayoutParams(balanceParams);
        LinearLayout amountRow = new LinearLayout(context);
        LinearLayout.LayoutParams amountRowParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, UiUtils.dp2px(44.0F, this.screenInfo.density));
        amountRow.setOrientation(LinearLayout.HORIZONTAL);
        amountRow.setPadding(UiUtils.dp2px(12.0F, this.screenInfo.density), 0, UiUtils.dp2px(12.0F, this.screenInfo.density), 0);
        amountRow.setBackgroundDrawable(UiUtils.createRoundRectDrawable(UiUtils.dp2px(1.0F, this.screenInfo.density), -1710101, -1, UiUtils.dp2px(2.0F, this.screenInfo.density)));

        amountRow.setLayoutParams(amountRowParams);
        TextView amountLabel = new TextView(context);
        LinearLayout.LayoutParams amountLabelParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT, 1.0F);
        amountLabelParams.gravity = Gravity.CENTER_VERTICAL;
        UiUtils.styleNormalText(amountLabel);
        amountLabel.setText("消费金额");
        amountLabel.setLayoutParams(amountLabelParams);
        this.amountText = new TextView(context);
        LinearLayout.LayoutParams amountParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        amountParams.gravity = Gravity.CENTER_VERTICAL;
        UiUtils.styleHighlightText(this.amountText);
        this.amountText.setLayoutParams(amountParams);
        amountRow.addView(amountLabel);
        amountRow.addView(this.amountText);
        this.codeHintText = new TextView(context);
        LinearLayout.LayoutParams hintParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        UiUtils.styleNormalText(this.codeHintText);
        this.codeHintText.setMinimumHeight(UiUtils.dp2px(44.0F, this.screenInfo.density));
        this.codeHintText.setLayoutParams(hintParams);
        LinearLayout codeRow = new LinearLayout(context);
        LinearLayout.LayoutParams codeRowParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, UiUtils.dp2px(44.0F, this.screenInfo.density));
        codeRow.setGravity(Gravity.CENTER_VERTICAL);
        codeRow.setOrientation(LinearLayout.HORIZONTAL);
        codeRow.setLayoutParams(codeRowParams);
        this.codeInput = new EditText(context);
        // Weight 1 lets the code field fill whatever the row leaves beside the fixed-width
        // send-code button.
        LinearLayout.LayoutParams codeInputParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT, 1.0F);
        UiUtils.styleEditText(this.codeInput, this.screenInfo);
        codeInputParams.rightMargin = UiUtils.dp2px(12.0F, this.screenInfo.density);
        this.codeInput.setGravity(Gravity.CENTER_VERTICAL);
        this.codeInput.setHint("请输入验证码");
        // The keyboard offers digits. The filter below caps
        // entry at six characters, while isValidVerifyCode decides what is accepted.
        this.codeInput.setInputType(InputType.TYPE_CLASS_NUMBER);
        this.codeInput.setSingleLine();
        this.codeInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});

        // CodeEditorActionListener submits only on this action id, so both
        // must change together.
        this.codeInput.setImeOptions(EditorInfo.IME_ACTION_GO);
        this.codeInput.setId(1048639);
        this.codeInput.setLayoutParams(codeInputParams);
        this.sendCodeButton = new VerifyCodeToggableButton(context);
        LinearLayout.LayoutParams sendCodeParams = new LinearLayout.LayoutParams(UiUtils.dp2px(142.0F, this.screenInfo.density), ViewGroup.LayoutParams.MATCH_PARENT);
        UiUtils.styleSecondaryButton(this.sendCodeButton, this.screenInfo);
        this.sendCodeButton.setText("发送验证码");
        // This id and the consume button's id below are the two cases onClick handles, so each
        // must change together with its case.
        this.sendCodeButton.setId(1048640);
        this.sendCodeButton.setLayoutParams(sendCodeParams);
        codeRow.addView(this.codeInput);
        codeRow.addView(this.sendCodeButton);
        this.consumeButton = new Button(context);
        LinearLayout.LayoutParams consumeParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, UiUtils.dp2px(44.0F, this.screenInfo.density));
        UiUtils.stylePrimaryButton(this.consumeButton, this.screenInfo);
        consumeParams.topMargin = UiUtils.dp2px(12.0F, this.screenInfo.density);
        this.consumeButton.setText("立即消费");
        this.consumeButton.setId(1048641);
        this.consumeButton.setLayoutParams(consumeParams);

        contentLayout.addView(this.balanceText);
        contentLayout.addView(amountRow);
        contentLayout.addView(this.codeHintText);
        contentLayout.addView(codeRow);
        contentLayout.addView(this.consumeButton);
        scrollView.addView(contentLayout);

        this.rootLayout.addView(this.titleBar);
        this.rootLayout.addView(scrollView);

        // Together these two calls leave the back button clickable for the listener set on the
        // next line.
        this.titleBar.getBackButton().setClickable(false);
        this.titleBar.getBackButton().setClickable(true);
        this.titleBar.setBackClickListener(new BackClickListener(this));
        // Every edit to the code now dismisses the loading controller through CodeTextWatcher.
        this.codeInput.addTextChangedListener(new CodeTextWatcher(this));

        this.sendCodeButton.setOnClickListener(this);
        // start() runs once here as the page opens and again on every send-code tap in onClick.
        // stopCountdown calls reset and onDestroy calls stop on the same button.
        this.sendCodeButton.start();

        this.consumeButton.setOnClickListener(this);
        this.codeInput.setOnEditorActionListener(new CodeEditorActionListener(this));

        return this.rootLayout;
    }
    /**
     * Stores the three entities by reference and builds the exit popup with the stack and the
     * order. Call it after createView and before refreshView or showExitConfirm.
     */
    public final void setEntities(KSBalanceEntity balance, KSConsumeEntity consume, KSUserEntity user)
    {
        this.balanceEntity = balance;
        this.consumeEntity = consume;
        this.userEntity = user;
        this.exitPopup = new ExitConfirmPopup(this.context);
        this.exitPopup.setConfirmAction(this.stack, this.consumeEntity);
    }
    @Override
    protected final void onDestroy()
    {
        // Both fields are set in createView, so destroying a page whose view was never built would
        // throw here.
        this.sendCodeButton.stop();
        this.loadingController.dismiss();
    }
    @Override
    public final boolean onBackPressed()
    {
        // Back opens the exit confirmation, the same as the title-bar button does through
        // BackClickListener.
        showExitConfirm();
        return true;
    }
    public final void refreshView()
    {
        this.balanceText.setText("钱包余额：" + UiUtils.formatCoin(this.balanceEntity.getBalanceCoin()) + "夜神币");
        this.amountText.setText(UiUtils.formatCoin(this.consumeEntity.getOrderCoin()) + "夜神币");
        String phone;
        // A missing telephone becomes an empty string so length() below works. The span then
        // covers only the two spaces, offsets 7 to 9.
        if (this.userEntity.getTelephone() == null) {
            phone = "";
        } else {
            phone = this.userEntity.getTelephone();
        }
        String hint = "已经向您的手机 " + phone + " 发送验证码";
        // highlight the phone number together with the spaces around it
        int spanEnd = phone.length() + 7 + 2;
        SpannableStringBuilder builder = new SpannableStringBuilder(hint);
        // Offset 7 is the length of the prefix before the first space, so it must follow any
        // change to that text. With an 11-digit number the span covers 7 to 20, which is the
        // space, the digits and the trailing space.
        builder.setSpan(new ForegroundColorSpan(-14899237), 7, spanEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        this.codeHintText.setText(builder);
    }

    public final void stopCountdown()
    {
        this.sendCodeButton.reset();
    }

    public final void submitVerifyCode()
    {
        // The keyboard is hidden on both the valid path and the error path.
        UiUtils.hideSoftInput(this.codeInput);

        String errorText = null;
        // The trimmed text is what gets checked, so surrounding spaces do not count. The
        // six-character filter from createView applies before trimming.
        if (!UiUtils.isValidVerifyCode(this.codeInput.getText().toString().trim())) {
            errorText = "验证码输入错误，请重新输入";
        }
        if (errorText == null)
        {
            // Goes on only when LoadingDialog.canProceed() is true, and markProceeding is called
            // before the message is posted.
            if (LoadingDialog.canProceed())
            {
                LoadingDialog.markProceeding();
                Message message = Message.obtain();
                // The trimmed code goes onto userEntity here because consumeCoin sends userEntity
                // as it stands.
                this.userEntity.setDynamicCode(this.codeInput.getText().toString().trim());
                message.what = 1;
                // The consume call runs from ConsumeHandler on a later pass of its looper, not
                // inside this method.
                this.handler.sendMessage(message);
            }
        }
        else if (!errorText.equals(this.loadingController.getText()))
        {
            this.loadingController.getToast().showState(ToastWindow.ToastState.FAILED, errorText);
            this.loadingController.getToast().updateOrAttach();
            // Storing the text is what the equality check above compares against on the next
            // attempt.
            this.loadingController.setText(errorText);
        }
    }

    public final void consumeCoin()
    {
        OnConsumeListener consumeListener = ListenerFactory.createConsumeListener(this);
        // The session's consume gets the order and the user entity, which by now carries the
        // entered code, plus the listener that ListenerFactory builds from this page.
        SdkHolder.getInstance().getSession().consume(this.consumeEntity, this.userEntity, consumeListener);
    }

    public final void showExitConfirm()
    {
        this.exitPopup.show(this.rootLayout);
    }

    public final LoadingController getLoadingController()
    {
        return this.loadingController;
    }

    public final KSUserEntity getUserEntity()
    {
        return this.userEntity;
    }

    @Override
    public void onClick(View view)
    {
        switch (view.getId())
        {
            case 1048640:
                // Restarts the send-code button, then asks the session for a new code, passing
                // null as the argument.
                this.sendCodeButton.start();
                SdkHolder.getInstance().getSession().sendVerifyCode(null);
                break;
            case 1048641:
                submitVerifyCode();
                break;
            default:
                break;
        }
    }

    public final KSConsumeEntity getConsumeEntity()
    {
        return this.consumeEntity;
    }

    /**
     * Static, and holds the page only through a WeakReference, so a queued message does not keep
     * the page reachable. If the page has been collected, the message is dropped.
     */
    static final class ConsumeHandler
            extends Handler
    {
        private WeakReference<VerifyCodePaymentView> pageRef = null;

        public ConsumeHandler(VerifyCodePaymentView page)
        {
            this.pageRef = new WeakReference<>(page);
        }

        @Override
        public final void handleMessage(Message message)
        {
            VerifyCodePaymentView page = this.pageRef.get();
            if (page != null) {
                switch (message.what)
                {
                    // What 1 is the only message submitVerifyCode posts. It shows the loading
                    // toast, stores the same text on the controller, then starts the consume call.
                    case 1:
                        page.getLoadingController().getToast().showState(ToastWindow.ToastState.LOADING, "验证中，请稍候...");
                        page.getLoadingController().getToast().updateOrAttach();
                        page.getLoadingController().setText("验证中，请稍候...");
                        page.consumeCoin();
                        break;
                    default:
                        break;
                }
            }
        }
    }
}
