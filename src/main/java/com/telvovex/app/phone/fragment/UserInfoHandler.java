package com.telvovex.app.phone.fragment;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.telvovex.app.phone.R;
import com.telvovex.app.phone.ui.PhoneAppUtils;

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
				profileFragment.headerText.setText(PhoneAppUtils.getHeaderText(profileFragment.userInfo.getName(),
						profileFragment.userInfo.getPhone()));
				
				if(!TextUtils.isEmpty(profileFragment.userInfo.getHeadPortrait())){
					ImageLoader.getInstance().displayImage(
							PhoneAppUtils.getTempPref(profileFragment.getActivity(), "ResourceUrl")+profileFragment.userInfo.getHeadPortrait(), 
							profileFragment.headerImage, 
							new AvatarLoadListener(this));
				}else{
					profileFragment.headerImage.setImageResource(R.drawable.default_photo);
				}
			}
			
		}
	}
