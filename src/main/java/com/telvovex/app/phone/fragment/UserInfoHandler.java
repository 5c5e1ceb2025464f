package com.telvovex.app.phone.fragment;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.a.a.b.d_2;
import com.telvovex.app.phone.R;
import com.telvovex.app.phone.ui.AppUtils2;

class UserInfoHandler extends Handler{
		final MyFragment profileFragment;
		UserInfoHandler(MyFragment profileFragment) {
			this.profileFragment = profileFragment;
		}
		
		@Override
		public void dispatchMessage(Message msg) {
			if(profileFragment.userInfo!=null){
				profileFragment.nameText.setText(profileFragment.userInfo.getName());
				profileFragment.numberText.setText(profileFragment.userInfo.getPhone());
				profileFragment.surplusTimeText.setText(String.valueOf(profileFragment.userInfo.getSurplusTime()));
				profileFragment.headerText.setText(AppUtils2.firstLetter(profileFragment.userInfo.getName(),
						profileFragment.userInfo.getPhone()));
				
				if(!TextUtils.isEmpty(profileFragment.userInfo.getHeadPortrait())){
					d_2.a().a(
							AppUtils2.getTempPref(profileFragment.getActivity(), "ResourceUrl")+profileFragment.userInfo.getHeadPortrait(), 
							profileFragment.headerImage, 
							new AvatarLoadListener(this));
				}else{
					profileFragment.headerImage.setImageResource(R.drawable.default_photo);
				}
			}
			
		}
	}
