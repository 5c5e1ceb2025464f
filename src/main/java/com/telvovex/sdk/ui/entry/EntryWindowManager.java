/*
 * Drives a floating on-screen entry built from four overlay windows: a button, a left bar, a right
 * bar and a handle, added to and removed from the WindowManager one at a time. Callers request
 * transitions with postState, which queues the requested code on a Handler; MessageHandler then
 * checks the current state and swaps or animates views. An int state records what is showing, and
 * the position array gives the button's pixel location handed to each view. init must run first,
 * since it creates the views, the WindowManager and all layout params.
 */
package com.telvovex.sdk.ui.entry;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.WindowManager;

import com.telvovex.sdk.ui.common.ScreenInfo;
import com.telvovex.sdk.ui.entry.anim.SlideFadeAnimator;
import com.telvovex.sdk.ui.entry.view.FloatButton;
import com.telvovex.sdk.ui.entry.view.HideHandle;
import com.telvovex.sdk.ui.entry.view.LeftNavBar;
import com.telvovex.sdk.ui.entry.view.RightNavBar;
import com.telvovex.sdk.ui.util.UiUtils;

import java.lang.ref.WeakReference;

public final class EntryWindowManager
{
    /**
     * Margin in dp between the screen edge and the button; init and relayout read it, so a change
     * only takes effect at the next relayout.
     */
    public static int offsetDp = 16;
    /**
     * 屏幕信息
     */
    public ScreenInfo screenInfo;
    private Context context;
    
    /**
     * 显示悬浮图标的窗口管理
     */
    private WindowManager windowManager;
    /**
     * 当前显示状态
     */
    private int state = -1;
    
    private FloatButton floatView;
    private WindowManager.LayoutParams floatParams;

    /**
     * 左侧菜单
     */
    private LeftNavBar popupView;
    /**
     * 左侧菜单布局参数
     */
    private WindowManager.LayoutParams popupParams;
    
    /**
     * Enter Panel
     */
    private RightNavBar panelView;
    /**
     * Enter Panel Layout Parameters
     */
    private WindowManager.LayoutParams panelParams;
    
    /**
     * Hide Handle(Dock)
     */
    private HideHandle handleView;
    /**
     * Hide handle layout parameters
     */
    private WindowManager.LayoutParams handleParams;

    /********************* 出现时间 *********************/
    /**
     * 显示时间
     */
    public static long lastShowTime = System.currentTimeMillis();
    
    /**
     * 按钮位置
     */
    public int[] position = new int[2];
    
    /**
     * Built with the no-argument Handler constructor, so messages run on the looper of the thread
     * that first creates this singleton, and that thread must have a Looper or construction
     * throws.
     */
    private EntryWindowManager.MessageHandler handler = new EntryWindowManager.MessageHandler(this);
    
    /**
     * Reaches the manager through a WeakReference; once it is cleared, handleMessage ignores the
     * message.
     */
    static final class MessageHandler extends Handler {
        private WeakReference<EntryWindowManager> owner = null;

        public MessageHandler(EntryWindowManager manager) {
            owner = new WeakReference<EntryWindowManager>(manager);
        }
        
        @Override
        public void handleMessage(Message msg)
        {
            EntryWindowManager manager = owner.get();
            if(manager == null)
                return;

            // msg.what is the requested state; each case acts only if the current state still
            // matches, since it may have changed between postState and delivery.
            switch(msg.what)
            {
            // Request 5 while state is 3 runs the OUT animation on the button without changing
            // state here.
            case 5:
                if (manager.getState() == 3)
                {
                    manager.floatView.animate(SlideFadeAnimator.Direction.OUT);
                }
                break;
                
            // Request 6 while state is 7 swaps the button for the left bar, and showPopup sets
            // state to 6.
            case 6:
                if (manager.getState() == 7)
                {
                    manager.hideFloat();
                    manager.showPopup();
                }
                break;
                
            // Request 1 returns to the button: from 7 or 10 it animates the open bar out, from 4
            // it replaces the handle with an animated button, and from -1 or 12 it adds the button
            // directly, setting state 1.
            case 1:
                if (manager.getState() == 7) 
                {
                    manager.popupView.animate(SlideFadeAnimator.Direction.OUT);
                } 
                else if (manager.getState() == 10) 
                {
                    manager.panelView.animate(SlideFadeAnimator.Direction.OUT);
                } 
                else if(manager.getState() == 4)
                {
                    //Remove the dock
                    manager.hideHandle();
                    // show the appear icon and then slide it in at default location
                    manager.showFloatAnimated();
                } 
                else if (manager.getState() == -1 || manager.getState() == 12) 
                {
                    // The appear icon is not shown, so show it up
                    manager.showFloat();
                }
                
                break;
                
            // Request 9 while state is 10 swaps the button for the right bar, and showPanel sets
            // state to 9.
            case 9:
                if (manager.getState() == 10)
                {
                    // Remove the floatView
                    manager.hideFloat();
                    // Add the panelView
                    manager.showPanel();
                }
                break;
            // Request 12 dismisses from any state; the case falls through to default, which only
            // breaks.
            case 12:
            	manager.dismiss();
            default:
                 break;
            }
        }
    }
    /**
     * Get EntryWindowManager instance by Singleton Pattern
     * @return Instance of EntryWindowManager
     */
    private static EntryWindowManager instance;
    /**
     * Creates the singleton lazily without locking; the first caller's thread also becomes the
     * handler's thread.
     */
    public static EntryWindowManager getInstance()
    {
        if(instance == null)
        {
            instance = new EntryWindowManager();
        }
        return instance;
    }

    /**
     * Posts a state change to the handler
     * @param state the requested state
     */
    public final void postState(int state)
    {
        // Requests equal to the current state are dropped. The message is only queued, so state is
        // unchanged on return and the handler decides later whether the request still applies;
        // lastShowTime records when it was sent.
        if (this.state != state)
        {
            lastShowTime = System.currentTimeMillis();
            // Send message with handler
            Message msg = handler.obtainMessage();
            msg.what = state;
            handler.sendMessage(msg);
        }
    }
    
    /**
     * <p>Initialise the Entry</p>
     */
    public final void init(Context context)
    {
        // Runs once; later calls, even with another context, are ignored because context is
        // already set.
        if(this.context == null)
        {
            this.context = context;
            screenInfo = ScreenInfo.getInstance(context);
            windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            floatView = new FloatButton(context);
            // x lies half an icon width beyond the margin, e.g. 48 + 120 / 2 = 108 if dpToPx gives
            // 48 and the icon is 120 wide; y is half the screen height.
            position[0] = UiUtils.dpToPx(offsetDp, screenInfo.density) + floatView.getIconWidth() / 2;
            position[1] = screenInfo.height / 2;
            // Params must be built after floatView exists, since createFloatParams reads its icon
            // size; the same holds for handleView and createHandleParams.
            createFloatParams();

            popupView = new LeftNavBar(context);
            createPopupParams();

            panelView = new RightNavBar(context);
            createPanelParams();

            handleView = new HideHandle(context);
            createHandleParams();
        }
    }

    /**
     * Create and get LayoutParams
     * @return The floatView LayoutParams
     */
    public final WindowManager.LayoutParams createFloatParams()
    {
        // Built once and cached, so every call returns the same object and edits to it persist.
        // TYPE_PHONE with NOT_FOCUSABLE and NOT_TOUCH_MODAL makes an overlay that never takes key
        // focus and lets touches outside it reach the windows behind.
        if (floatParams == null) 
        {
            floatParams = new WindowManager.LayoutParams();
            floatParams.type = WindowManager.LayoutParams.TYPE_PHONE;
            floatParams.format = PixelFormat.RGBA_8888;
            floatParams.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
            floatParams.width = floatView.getIconWidth();
            floatParams.height = floatView.getIconHeight();
            floatParams.gravity = Gravity.START | Gravity.TOP;
            floatParams.x = 0;
            floatParams.y = 0;
        }
        return floatParams;
    }

    /**
     * Stores a code without touching any view. This class itself only assigns -1, 1, 5, 6, 9 and
     * 12; the codes 3, 4, 7, 8, 10 and 11 tested by the handler, relayout and dismiss arrive only
     * through this method.
     */
    public final void setState(int state)
    {
        this.state = state;
    }
    
    public final void showFloat()
    {
        // The parent check keeps the view from being added twice, which WindowManager rejects; the
        // button is moved to position before it is added, then state becomes 1.
        if (floatView.getParent() == null) 
        {
            floatView.moveIconTo(position);

            windowManager.addView(floatView, createFloatParams());
            
            state = 1;
        }
    }
    
    /**
     * Same as showFloat plus the IN animation, but leaves state as it was.
     */
    public final void showFloatAnimated()
    {
        if (floatView.getParent() == null)
        {
            floatView.moveIconTo(position);

            windowManager.addView(floatView, createFloatParams());
            floatView.animate(SlideFadeAnimator.Direction.IN);
        }
    }
    
    /**
     * Pushes edits made to the cached float params to the window; does nothing while the button is
     * not shown.
     */
    public final void updateFloat()
    {
        if (floatView.getParent() != null)
        {
            windowManager.updateViewLayout(floatView, createFloatParams());
        }
    }

    public final void hideFloat()
    {
        // Removes the button at once, with no animation and no change to state.
        if (floatView.getParent() != null) 
        {
            windowManager.removeView(floatView);
        }
    }

    /**
     * <p>Create the LayoutParams used to popupView(left popup)</p>
     * @return the LayoutParams
     */
    private WindowManager.LayoutParams createPopupParams()
    {
        // Cached like the float params, but sized to fill the screen.
        if (popupParams == null) 
        {
            popupParams = new WindowManager.LayoutParams();
            popupParams.type = WindowManager.LayoutParams.TYPE_PHONE;
            popupParams.format = PixelFormat.RGBA_8888;
            popupParams.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
            popupParams.width = WindowManager.LayoutParams.MATCH_PARENT;
            popupParams.height = WindowManager.LayoutParams.MATCH_PARENT;;
            popupParams.gravity = Gravity.START | Gravity.TOP;
            popupParams.x = 0;
            popupParams.y = 0;
        }
        return popupParams;
    }
    
    /**
     * <p>Add popupView to screen with animation</p>
     */
    public final void showPopup()
    {
        // Positions the bar from the button's position before adding it, sets state 6, then starts
        // the IN animation.
        if(popupView.getParent() == null)
        {
            popupView.updatePosition(position);
            windowManager.addView(popupView, createPopupParams());
            state = 6;
            popupView.animate(SlideFadeAnimator.Direction.IN);
        }
    }
    
    /**
     * <p>Remove popupView from screen directly</p>
     */
    public final void hidePopup()
    {
        if(popupView.getParent() != null)
        {
            windowManager.removeView(popupView);
        }
    }

    /**
     * <p>Create the LayoutParams used to panelView(right popup)</p>
     * @return the LayoutParams
     */
    private WindowManager.LayoutParams createPanelParams()
    {
        // Same full-screen overlay settings as the popup params, cached separately for the right
        // bar.
        if (panelParams == null) 
        {
            panelParams = new WindowManager.LayoutParams();
            panelParams.type = WindowManager.LayoutParams.TYPE_PHONE;
            panelParams.format = PixelFormat.RGBA_8888;
            panelParams.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
            panelParams.width = WindowManager.LayoutParams.MATCH_PARENT;
            panelParams.height = WindowManager.LayoutParams.MATCH_PARENT;
            panelParams.gravity = Gravity.START | Gravity.TOP;
            panelParams.x = 0;
            panelParams.y = 0;
        }
        return panelParams;
    }

    /**
     * <p>Add panelView to screen with animation</p>
     */
    public final void showPanel()
    {
        // Mirrors showPopup for the right bar and sets state 9.
        if(panelView.getParent() == null)
        {
            panelView.updatePosition(position);
            windowManager.addView(panelView, createPanelParams());
            state = 9;
            panelView.animate(SlideFadeAnimator.Direction.IN);
        }
    }
    
    /**
     * <p>Remove panelView from screen directly</p>
     */
    public final void hidePanel()
    {
        if(panelView.getParent() != null)
        {
            windowManager.removeView(panelView);
        }
    }

    /**
     * <p>create the layout parameters used to handleView</p>
     * @return The layout parameters
     */
    public final WindowManager.LayoutParams createHandleParams()
    {
        // Sized from handleView's handle size by its icon size rather than from the screen.
        if (handleParams == null) 
        {
            handleParams = new WindowManager.LayoutParams();
            handleParams.type = WindowManager.LayoutParams.TYPE_PHONE;
            handleParams.format = PixelFormat.RGBA_8888;
            handleParams.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
            handleParams.width = handleView.getHandleSize();;
            handleParams.height = handleView.getIconSize();
            handleParams.gravity = Gravity.START | Gravity.TOP;
            handleParams.x = 0;
            handleParams.y = 0;
        }
        return handleParams;
    }

    /**
     * <p>Add handleView to screen</p>
     */
    public final void showHandle()
    {
        // Adds the handle at the button's position with no animation and sets state 5.
        if(handleView.getParent() == null)
        {
            handleView.updatePosition(position);
            windowManager.addView(handleView, createHandleParams());
            state = 5;
        }
    }
    
    public final void updateHandle()
    {
        if (handleView.getParent() != null)
        {
            windowManager.updateViewLayout(handleView, createHandleParams());
        }
    }
    
    public final void hideHandle()
    {
        if (handleView.getParent() != null) 
        {
            windowManager.removeView(handleView);
        }
    }
    
    
    /**
     * Requires init first, since it reads context and floatView.
     */
    public final void relayout() 
    {
        // The old snapshot is kept so the side is judged against the previous width.
        ScreenInfo oldScreenInfo = screenInfo;
        screenInfo = ScreenInfo.refresh(context);
        int[] newPosition = { 0, 0 };
        // Update float icon position according to the new page resolution,
        // keeping the side it was on in the previous screen size
        int side = computeSide(position, oldScreenInfo);
        // The left side keeps x; the right side sits the same margin from the new right edge, e.g.
        // with a margin term of 108, x 972 on an old width of 1080 is side 2 and becomes 1920 -
        // 108 = 1812 on a width of 1920.
        if(side == 1)
        {
            newPosition[0] = position[0];
        }
        else
        {
            newPosition[0] = screenInfo.width - (UiUtils.dpToPx(offsetDp, screenInfo.density) + floatView.getIconWidth() / 2);
        
        }
        // y is the new height's midpoint minus half the icon height.
        newPosition[1] = screenInfo.height / 2 - floatView.getIconHeight() / 2;
        
        // A new array replaces position instead of writing into the old one.
        position = newPosition;
        
        // Only the view matching the current state is refreshed; other states, including -1 and
        // 12, skip this.
        if((state == 1) || (state == 3) || (state == 4))
        {
            floatView.refreshPosition();
        }
        else if((state == 6) || (state == 7))
        {
            popupView.show();
        }
        else if((state == 9) || (state == 10))
        {
            panelView.show();
        }
        else if(state == 5)
        {
            handleView.refresh();
        }
        // Bounds are recomputed in every state, with true passed to both getters.
        floatView.getHorizontalBounds(true);
        floatView.getVerticalBounds(true);
    }
    
    public static int computeSide(int[] position, ScreenInfo screenInfo)
    {
        // Returns 1 for the left half including the exact middle, 2 otherwise; e.g. width 1080
        // puts x 540 on side 1 and x 541 on side 2.
        return position[0] <= screenInfo.width / 2 ? 1 : 2;
    }
    
    public final int getState()
    {
        return state;
    }
    
    public final void dismiss()
    {
        // Each state group maps to the one view it shows: 1, 3 and 4 the button; 6, 7 and 8 the
        // left bar; 9, 10 and 11 the right bar; 5 the handle. Removal is immediate, with no
        // animation.
        if ((state == 1) || (state == 3) || (state == 4))
        {
            hideFloat();
        }
        else if((state == 6) || (state == 7) || (state == 8))
        {
            hidePopup();
        }
        else if((state == 9) || (state == 10) || (state == 11))
        {
            hidePanel();
        }
        else if(state == 5)
        {
            hideHandle();
        }
        // State 12 is set even when nothing was removed, and a later request 1 shows the button
        // again.
        state = 12;
    }
}
