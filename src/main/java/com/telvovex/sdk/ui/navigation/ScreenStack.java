/*
 * Keeps a stack of Screen objects and shows only the top one's view inside a single FrameLayout
 * container. Pushing or removing a screen swaps the container's child, and onEmpty fires once the
 * stack runs out; goBack, reset and refreshScreens drive the screens' callbacks. Subclasses supply
 * onResult and may override onEmpty.
 */
package com.telvovex.sdk.ui.navigation;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.telvovex.sdk.ui.util.UiUtils;

import java.util.Stack;

public abstract class ScreenStack
{
    public Stack<Screen> screens = new Stack<Screen>();
    public ViewGroup container = null;
    
    public ScreenStack(Context context)
    {
        if(container == null)
            container = new FrameLayout(context);
    }

    /**
     * Treats child 0 as the current view: returns early if it is already this view, otherwise
     * recycles, hides and removes it, then adds the new view, calls onEnter and makes it visible.
     */
    private void showScreen(Screen screen)
    {
        View view = screen.getView();
        
        View topView = container.getChildAt(0);
        if(topView == view)
            return;

        if(topView != null)
        {
            UiUtils.recycle(topView);
            topView.setVisibility(View.GONE);
            container.removeView(topView);
        }

        container.addView(view);
        screen.onEnter();
        view.setVisibility(View.VISIBLE);
    }
    
    protected void onEmpty()
    {}
    
    /**
     * Delivers a result to this stack
     */
    public abstract void onResult(TaggedObject result);
    
    public final synchronized void removeScreen(Screen screen)
    {
        // An empty stack just clears the container; otherwise the screen is removed wherever it
        // sits and the new top is shown.
        if(screens.isEmpty())
            container.removeAllViews();
        else
        {
            screens.remove(screen);
            if(screens.isEmpty())
                container.removeAllViews();
            else
                showScreen(screens.lastElement());
        }

        if(screens.isEmpty())
            onEmpty();
    }

    public final Screen getTop()
    {
        return screens.isEmpty() ? null : screens.lastElement();
    }

    public final synchronized void pushScreen(Screen screen)
    {
        // A screen whose class has the same simple name as the top screen is ignored, even when it
        // is a different instance.
        if(!screens.isEmpty() && screens.lastElement().getClass().getSimpleName().equals(screen.getClass().getSimpleName()))
            return;
        screens.push(screen);
        showScreen(screen);
    }
    
    public final void iterateScreens()
    {
        for(Screen screen : screens)
        {
        }
    }

    public final void reset()
    {
        removeAllScreens();
        onEmpty();
    }

    public final synchronized void removeAllScreens()
    {
        container.removeAllViews();
        
        // onDestroy runs bottom to top, the Stack's iteration order, after the views are already
        // removed.
        for(Screen screen : screens)
            screen.onDestroy();
        screens.clear();
    }

    public final boolean goBack()
    {
        // Returns true when the top consumes the press or screens remain after it; e.g. with two
        // screens, popping one returns true, while a single screen returns false.
        Screen top = getTop();
        if(top != null)
        {
            if(top.onBackPressed())
                return true;
        }
        return !screens.isEmpty();
    }

    public final void refreshScreens()
    {
        for(Screen screen : screens)
            screen.onRefresh();
    }
}
