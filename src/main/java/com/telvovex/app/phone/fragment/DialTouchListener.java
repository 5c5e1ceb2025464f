package com.telvovex.app.phone.fragment;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;

class DialTouchListener implements View.OnTouchListener{
	final DialFragment dialFragment;
	DialTouchListener(DialFragment dialFragment){
		this.dialFragment = dialFragment;
	}
	@SuppressLint("ClickableViewAccessibility")
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return true;
	}
}
