/*
 * Non-cancelable progress dialog that puts in its own layout each time it is shown: a message text
 * and an image that spins without end. showWithMessage stores the text before show(), which builds
 * the content and falls back to a default loading text when the message is null or empty.
 */
package com.telvovex.app.phone.view;

import android.app.ProgressDialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.telvovex.app.phone.R;

public class LoadingDialog extends ProgressDialog {
	
	private TextView messageView;
	private ImageView loadingImage;
	private Context context;
	private String message;
	
	public LoadingDialog(Context context, String msg)
	{
		super(context);
		this.context = context;		
		this.message = msg;
		
		setCancelable(false);
		setCanceledOnTouchOutside(false);		
	}
	
	public void startRotation(Context context, ImageView imageView)
	{
	    // One full turn about the image centre every 2000 ms at constant speed, restarting from 0
	    // indefinitely.
	    RotateAnimation rotateAnimation = new RotateAnimation(0, 359, Animation.RELATIVE_TO_SELF, 0.5f ,Animation.RELATIVE_TO_SELF, 0.5f );   
	    rotateAnimation.setDuration(2000);       
	    rotateAnimation.setInterpolator(new LinearInterpolator());           
	    rotateAnimation.setRepeatCount(RotateAnimation.INFINITE);
	    rotateAnimation.setRepeatMode(RotateAnimation.RESTART);                           
	    imageView.startAnimation(rotateAnimation); 		
	}
	
	public void showWithMessage(final String msg)
	{		
		this.message = msg;
		show();
	}
	
	@Override
	public void dismiss()
	{
	    // Exceptions from showing or dismissing are printed and swallowed, never reaching the
	    // caller.
	    try{
			super.dismiss();
	    }
	    catch(Exception e)
	    {
		e.printStackTrace();
	    }
	}
	
	@Override
	public void show()
	{
	    try{
			super.show();
	    }
	    catch(Exception e)
	    {
		e.printStackTrace();
	    }			
	    // Runs after super.show() even if it threw; the layout is inflated again and the spin
	    // restarted on every show.
	    setContentView(R.layout.dialog_loading);		
	    messageView = (TextView)findViewById(R.id.dialog_msg);	
	    loadingImage = (ImageView)findViewById(R.id.imageViewLoading);
	    
	    startRotation(context, loadingImage);
	    messageView.setText(TextUtils.isEmpty(message) ? "正在加载":message);	
	}
	
}
