/*
 * A draggable 48 dp floating icon. A tap in state 1 toggles it, and a drag moves it; on release a
 * SnapAnimator glides the icon to the nearest side's horizontal bound. EntryWindowManager holds
 * the shared state number, the icon's center in position, and the window params, which hold its
 * top-left corner. So every move turns the center into a corner by subtracting half the icon size
 * and then calls updateFloat. Four SlideFadeAnimator instances slide the icon out or in at the
 * left or right side, and their end listeners finish the change 20 ms later.
 */
package com.telvovex.sdk.ui.entry.view;

import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.telvovex.sdk.ui.util.DrawableLoader;
import com.telvovex.sdk.ui.util.UiUtils;
import com.telvovex.sdk.ui.entry.EntryWindowManager;
import com.telvovex.sdk.ui.entry.anim.SlideFadeAnimator;

public class FloatButton extends LinearLayout implements View.OnTouchListener {
    
    private static String TAG = null;

    static {
        TAG = FloatButton.class.getName();
    }
    
    /** 图标宽度*/
    private int cachedWidth = -1;
    /** 图标高度*/
    private int cachedHeight = -1;
    /** 按下时浮球周围的触摸范围 */
    private Rect touchArea = new Rect();
    /** 外接控制器*/
    EntryWindowManager floatManager;
    /** 当前拖动的x, y轴的范围*/
    private int[] horizontalBounds = null;
    /**
     * Both bounds arrays are cached and hold the allowed minimum and maximum of the icon's center
     * on each axis.
     */
    private int[] verticalBounds = null;
    
    /**
     * The last snap posted to the handler; it is kept so a new release or move can cancel it
     * first.
     */
    private SnapAnimator pendingSnap;

    public FloatButton(Context context) {
        super(context);
        this.context = context;
        this.images = DrawableLoader.getInstance(this.context);
        this.floatManager = EntryWindowManager.getInstance();

        LinearLayout.LayoutParams linearLayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        this.setOrientation(HORIZONTAL);
        this.setLayoutParams(linearLayoutParams);

        // 浮球
        this.iconView = new ImageView(this.context);
        // The same 48 dp is used by getIconWidth and getIconHeight, so the center-to-corner
        // conversions match the drawn size.
        LinearLayout.LayoutParams imageLp = new LinearLayout.LayoutParams(
                UiUtils.dpToPx(48.0F, floatManager.screenInfo.density),
                UiUtils.dpToPx(48.0F, floatManager.screenInfo.density));
        iconView.setClickable(true);
        iconView.setId(0x10001C);
        iconView.setImageDrawable(UiUtils.createStateDrawable(
                images.loadDrawable("icon_enter_show_pre.png"),
                images.loadDrawable("icon_enter_show.png")));
        iconView.setLayoutParams(imageLp);
        this.addView(this.iconView);
        this.iconView.setOnTouchListener(this);
        // These calls fill the bounds cache; later calls with false reuse it until someone passes
        // true.
        getHorizontalBounds(false);
        getVerticalBounds(false);
        
        int width = getIconWidth();
        SnapEndListener snapEndListener = new SnapEndListener(this);
        DockEndListener dockEndListener = new DockEndListener(this);
        
        // Left variants get the positive icon width and right variants the negative one, all over
        // 500 ms. OUT slides end through SnapEndListener, which hides the float, and IN slides end
        // through DockEndListener, which docks the icon.
        this.slideOutLeftAnim =
                new SlideFadeAnimator(SlideFadeAnimator.Direction.OUT, width, 500L, iconView, snapEndListener);
        this.slideOutRightAnim =
                new SlideFadeAnimator(SlideFadeAnimator.Direction.OUT, -width, 500L, iconView, snapEndListener);
        this.slideInLeftAnim =
                new SlideFadeAnimator(SlideFadeAnimator.Direction.IN, width, 500L, iconView, dockEndListener);
        this.slideInRightAnim =
                new SlideFadeAnimator(SlideFadeAnimator.Direction.IN, -width, 500L, iconView, dockEndListener);
    }
    
    /**
     * 
     * 将y 或 x 的当前坐标对应的轴 限定在 有效的范围内。
     */
    private int clampCoordinate(int axis, int coord) {
        int[] bounds = null;
        // Any axis value other than horizontal selects the vertical bounds.
        if (axis == Axis.horizontal) {
            bounds = getHorizontalBounds(false);
        } else {
            bounds = getVerticalBounds(false);
        }
        // For example, with a 96 px icon and a 10 px margin on a 1080 px wide screen, the
        // horizontal range is 58..1022, so x 1050 becomes 1022 and x 20 becomes 58.
        if (coord > bounds[1])
            coord = bounds[1];
        else if (coord < bounds[0])
            coord = bounds[0];
        return coord;
    }
    
    /**
     * 处理拖动，松手时创建一个 SnapAnimator
     * @param ev
     */
    private void handleDrag(MotionEvent ev) {
        // A drag is accepted only in state 1 or 2, and state 2 marks a drag in progress, so a snap
        // or slide that is still running ignores drags until it sets state 1 again.
        if (this.floatManager.getState() == 1 || this.floatManager.getState() == 2) {
            this.floatManager.setState(2);
            int x = (int) ev.getRawX();
            int y = (int) ev.getRawY();
            x = clampCoordinate(Axis.horizontal, x);
            y = clampCoordinate(Axis.vertical, y);
            // The old values are the icon's current center and are used for the 8 px movement
            // threshold below.
            int oldx = this.floatManager.position[0];
            int oldy = this.floatManager.position[1];
            if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {
                int[] endPoint = new int[2];
                // The release side is chosen by screen half: on a 1080 px screen, x 540 snaps to
                // the left bound and x 541 to the right. The y value is kept after clamping.
                if (x <= this.floatManager.screenInfo.width / 2) {
                    endPoint[0] = getHorizontalBounds(false)[0];
                } else {
                    endPoint[0] = getHorizontalBounds(false)[1];
                }
                endPoint[1] = y;
                // When an earlier snap was queued, position is first re-read from the window
                // params (corner plus half the icon size) so that the new snap starts where the
                // icon is drawn now.
                if (this.pendingSnap != null) {
                    this.floatManager.position[0] =
                            this.floatManager.createFloatParams().x + getIconWidth() / 2;
                    this.floatManager.position[1] =
                            this.floatManager.createFloatParams().y + getIconHeight() / 2;
                    this.handler.removeCallbacks(this.pendingSnap);
                }
                // The position array is handed over by reference, not copied, as the start point.
                this.pendingSnap = new SnapAnimator(this.floatManager.position, endPoint);
                this.handler.post(this.pendingSnap);
            } else {
                // Moves of 8 px or less on both axes from the last applied center are skipped.
                // From (500, 800), a move to (505, 806) is ignored, but one to (510, 800) is
                // applied.
                if (Math.abs(x - oldx) > 8 || Math.abs(y - oldy) > 8) {
                    if (this.pendingSnap != null) {
                        this.handler.removeCallbacks(this.pendingSnap);
                    }
                    // Subtracting half the icon size turns the finger point into the window's
                    // top-left corner, so the icon stays centered under the finger.
                    this.floatManager.createFloatParams().x = x - getIconWidth() / 2;
                    this.floatManager.createFloatParams().y = y - getIconHeight() / 2;
                    this.floatManager.updateFloat();
                    this.floatManager.position[0] = x;
                    this.floatManager.position[1] = y;
                }
            }
        }
    }
    
    /**
     * The value is computed on first use; -1 means not yet computed, so a later density change
     * does not affect it.
     */
    public final int getIconHeight() {
        if (cachedHeight == -1)
            cachedHeight = UiUtils.dpToPx(48.0F, floatManager.screenInfo.density);
        return cachedHeight;
    }
    
    /**
     * computeSide returning 1 picks the left variants with x pinned at 0, and any other result
     * pins the window against the right edge. Any type other than OUT runs the inward slide.
     */
    public final void animate(int type) {
        if (type == SlideFadeAnimator.Direction.OUT) {
            if (EntryWindowManager.computeSide(floatManager.position, floatManager.screenInfo) == 1) {
                floatManager.createFloatParams().x = 0;
                floatManager.updateFloat();
                slideOutLeftAnim.start();
                return;
            } else {
                floatManager.createFloatParams().x = floatManager.screenInfo.width - getIconWidth();
                floatManager.updateFloat();
                slideOutRightAnim.start();
                return;
            }
        } else {
            if (EntryWindowManager.computeSide(floatManager.position, floatManager.screenInfo) == 1) {
                floatManager.createFloatParams().x = 0;
                floatManager.updateFloat();
                slideInLeftAnim.start();
                return;
            } else {
                floatManager.createFloatParams().x = floatManager.screenInfo.width - getIconWidth();
                floatManager.updateFloat();
                slideInRightAnim.start();
                return;
            }
        }
    }
    
    /**
     * Only the params are updated, so callers must call updateFloat afterwards, as refreshPosition
     * and DockEndRunnable do.
     */
    public final void moveIconTo(int[] position) {
        floatManager.createFloatParams().x = position[0] - getIconWidth() / 2;
        floatManager.createFloatParams().y = position[1] - getIconHeight() / 2;
    }
    
    /**
     * Each bound keeps the icon's center the offsetDp margin plus half the icon width away from
     * one screen edge. Pass true to recompute after the screen width changes. The cached array
     * itself is returned, so writing into it changes the bounds.
     */
    public final int[] getHorizontalBounds(boolean refresh) {
        if (horizontalBounds == null || refresh) {
            horizontalBounds = new int[]{0, 0};
            horizontalBounds[0] = UiUtils.dpToPx(EntryWindowManager.offsetDp,
                    floatManager.screenInfo.density) + getIconWidth() / 2;
            horizontalBounds[1] = floatManager.screenInfo.width
                    - (UiUtils.dpToPx(EntryWindowManager.offsetDp,
                    floatManager.screenInfo.density) + getIconWidth() / 2);
        }
        return horizontalBounds;
    }
    
    public final int getIconWidth() {
        if (this.cachedWidth == -1) {
            this.cachedWidth = UiUtils.dpToPx(48.0F, this.floatManager.screenInfo.density);
        }
        return this.cachedWidth;
    }
    
    /**
     * Same rule as getHorizontalBounds, using the screen height and icon height.
     */
    public final int[] getVerticalBounds(boolean refresh) {
        if (verticalBounds == null || refresh) {
            verticalBounds = new int[]{0, 0};
            verticalBounds[0] = UiUtils.dpToPx(EntryWindowManager.offsetDp, floatManager.screenInfo.density) + getIconHeight() / 2;
            verticalBounds[1] = floatManager.screenInfo.height
                    - (UiUtils.dpToPx(EntryWindowManager.offsetDp, floatManager.screenInfo.density) + getIconHeight() / 2);
        }
        return verticalBounds;
    }
    
    /**
     * Reapplies the stored center, for example after the manager changes position.
     */
    public final void refreshPosition() {
        moveIconTo(floatManager.position);
        floatManager.updateFloat();
    }
    
    // animator -------------------------
    
    private SlideFadeAnimator slideOutLeftAnim;
    private SlideFadeAnimator slideOutRightAnim;
    private SlideFadeAnimator slideInLeftAnim;
    private SlideFadeAnimator slideInRightAnim;

    /**
     * Moves the icon linearly from startPos to endPos. Each run computes the offset from the real
     * elapsed time and re-posts itself every 20 ms until the duration has passed.
     */
    final class SnapAnimator implements Runnable {
        private long elapsed = 0;
        private int[] endPos;
        private int duration = 300;
        private int[] startPos;
        private int deltaX;
        private int deltaY;
        private long startTime;

        public SnapAnimator(int[] startPos, int[] endPos) {
            this(startPos, endPos, 300);
        }

        /**
         * Timing always uses 300 ms; the duration argument does not change it.
         */
        private SnapAnimator(int[] startPos, int[] endPos, int duration) {
            this.startPos = startPos;
            this.endPos = endPos;
            deltaX = endPos[0] - startPos[0];
            deltaY = endPos[1] - startPos[1];
            // The clock starts at construction, so any delay before the first run counts against
            // the 300 ms.
            startTime = System.currentTimeMillis();
            this.duration = 300;
        }

        @Override
        public final void run() {
            elapsed = System.currentTimeMillis() - startTime;
            if (elapsed < duration) {
                // Example: deltaX 400 and elapsed 150 ms give dx = 150 * 400 / 300 = 200, so the
                // center is halfway. The float math keeps the fraction until the final cast.
                int dx = (int) ((float) elapsed * deltaX / duration);
                int dy = (int) ((float) elapsed * deltaY / duration);
                int x = dx + startPos[0];
                int y = dy + startPos[1];
                floatManager.createFloatParams().x = x - getIconWidth() / 2;
                floatManager.createFloatParams().y = y - getIconHeight() / 2;
                floatManager.updateFloat();
                handler.postDelayed(this, 20);
            } else {
                // The last frame lands exactly on endPos whatever rounding earlier frames had, and
                // position is replaced by the endPos array.
                floatManager.createFloatParams().x = endPos[0] - getIconWidth() / 2;
                floatManager.createFloatParams().y = endPos[1] - getIconHeight() / 2;
                floatManager.updateFloat();
                floatManager.position = endPos;
                handler.removeCallbacks(this);
                // State 1 lets the checker and new touches act on the icon again.
                floatManager.setState(1);
            }
        }
    }
    
    /**
     * Axis values select which cached bounds clampCoordinate uses.
     */
    public static final class Axis {
        public static final int horizontal = 1;
        public static final int vertical = 2;
        private static final int[] values = {
                horizontal, vertical
        };

        protected Axis() {
        }
        
    }

    public static final class Edge {
        private static int start = 1;
        private static int end = 2;
        public static final int middle = 3;
        private static final int[] values = {
                start, end, middle
        };

        protected Edge() {
        }

    }
    
    // 触摸处理 ----------------------------------
    
    Handler handler = new Handler();
    /** 浮球 */
    private ImageView iconView;
    private Context context;
    /** 当前是否正在拖动 */
    private boolean dragging = false;
    private DrawableLoader images;
    
    /**
     * touchArea is rebuilt on each press, and dragging only starts once the finger leaves it. This
     * separates taps from drags.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                dragging = false;
                int left = floatManager.position[0] -
                getIconWidth() / 2;
                int top = floatManager.position[1] -
                getIconHeight() / 2;
                // Slop example: with a 96 px icon centered at (500, 800) and 16 px of slop,
                // touchArea is (436, 736)-(564, 864).
                int slop = UiUtils.dpToPx(8.0F, floatManager.screenInfo.density);
                touchArea.set(left - slop, top - slop, left + getIconWidth() +
                        slop, top + getIconHeight() + slop);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // 手指 返回显示/隐藏图标。
                EntryWindowManager.lastShowTime = System.currentTimeMillis();
                // A release after a drag snaps the icon to a side, while a plain tap in state 1
                // starts hiding the icon on the side computeSide reports.
                if (dragging) {
                    handleDrag(event);
                } else {
                    // 判断是否隐藏图标
                    if (floatManager.getState() == 1) {
                        if (EntryWindowManager.computeSide(floatManager.position, floatManager.screenInfo) == 1) {
                            floatManager.setState(7);
                            floatManager.postState(6);
                        } else {
                            floatManager.setState(10);
                            floatManager.postState(9);
                        }
                    }
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (!dragging) {
                    // 手指在图标外拖动，更改状态
                    int x = (int) event.getRawX();
                    int y = (int) event.getRawY();
                    if (!touchArea.contains(x, y)) {
                        dragging = true;
                        handleDrag(event);
                    }
                } else {
                    handleDrag(event);
                }
                break;
        }
        // Returning false leaves the event unconsumed, so the clickable ImageView still handles it
        // itself, including its pressed-state drawable.
        return false;
    }
}
