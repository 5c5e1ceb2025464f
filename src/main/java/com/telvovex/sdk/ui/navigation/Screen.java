/*
 * One page in a ScreenStack: subclasses build its view once and release resources in onDestroy,
 * while the stack shows that view and calls onEnter and onRefresh. Back handling goes through the
 * stack, so the next screen gets shown.
 */
package com.telvovex.sdk.ui.navigation;

import android.content.Context;
import android.view.View;

public abstract class Screen
{
    public ScreenStack stack;
    private View view;
    public Context context;
    
    public Screen(ScreenStack stack, Context context)
    {
        this.stack = stack;
        this.context = context;
        // createView runs inside this constructor, before subclass field initializers, so it
        // cannot rely on subclass fields.
        this.view = createView(context);
    }
    
    protected abstract View createView(Context context);
    
    public void onEnter()
    {}
    
    public final ScreenStack getStack()
    {
        return stack;
    }
    
    public final View getView()
    {
        return view;
    }
    
    public final Context getContext()
    {
        return context;
    }
    
    /**
     * Removes itself from the stack's list directly, so the container keeps the view and onEmpty
     * is not called; onBackPressed goes through removeScreen instead.
     */
    public final void dismiss()
    {
        if(stack != null)
            stack.screens.remove(this);
        onDestroy();
    }
    
    protected abstract void onDestroy();
    
    /**
     * Removes this screen from its stack; returns whether the back press was consumed
     */
    public boolean onBackPressed()
    {
        if(stack != null)
            stack.removeScreen(this);
        onDestroy();
        // Returning false lets goBack report whether screens remain.
        return false;
    }

    /**
     * Called by the container when container's refresh is called
     */
    public void onRefresh()
    {
        return;
    }
}
