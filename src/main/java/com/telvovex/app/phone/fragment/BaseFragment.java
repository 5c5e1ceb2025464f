/*
 * Serves as a base for the app's fragments and fixes the setup order: onCreate calls initData, and
 * onCreateView calls inflateView and then initViews, so initViews can use any view fields that
 * inflateView assigned.
 */
package com.telvovex.app.phone.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract class BaseFragment extends Fragment{
	/**
	 * Stays null until setContext is called, and getBaseContext returns whatever was stored, null
	 * included.
	 */
	private Context context = null;
	
	public void setContext(Context ctx){
		this.context = ctx;
	}
	
	protected abstract void initData();
	protected abstract View inflateView(LayoutInflater inflater,ViewGroup root);
	protected abstract void initViews();
	public Context getBaseContext(){
		return this.context;
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initData();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflateView(inflater,container);
		initViews();
		return rootView;
	}
}
