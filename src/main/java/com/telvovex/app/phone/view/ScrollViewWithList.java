/*
 * Scroll view that yields touches landing on a registered ListView, so the inner list can scroll
 * by itself; elsewhere the normal scroll interception applies.
 */
package com.telvovex.app.phone.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.ScrollView;

public class ScrollViewWithList extends ScrollView
{

	private ListView listView;

	public ScrollViewWithList(Context context)
	{
		super(context);
	}

	public ScrollViewWithList(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	private boolean isTouchInside(View v, MotionEvent ev)
	{
		float x = ev.getRawX();
		float y = ev.getRawY();
		int location[] = new int[2];
		v.getLocationOnScreen(location);
		int left = location[0];
		int right = left + v.getWidth();
		int top = location[1];
		int bottom = top + v.getHeight();
		// Compares raw screen coordinates with the view's on-screen bounds, exclusive at every
		// edge: for left 0 and width 100, an x of 100 counts as outside.
		return (left < x) && (x < right) && (top < y) && (y < bottom);
	}

	public ListView getListView()
	{
		return listView;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev)
	{
		// Returning false leaves the gesture with the list; with no list set, this behaves as a
		// plain ScrollView.
		if (listView != null && isTouchInside(listView, ev))
		{
			return false;
		}
		else
		{
			return super.onInterceptTouchEvent(ev);
		}
	}

	public void setListView(ListView listView)
	{
		this.listView = listView;
	}
}
