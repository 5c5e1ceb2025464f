/*
 * Shows the user's name, number and remaining time on an account screen. A tap on a row navigates
 * to the recharge, charge description, profile or version activity or to FeedbackAgent's feedback
 * screen, and the login button sends a broadcast instead. User info is loaded again by starting a
 * new UserInfoLoader each time the fragment resumes or is reported visible. The handler is a
 * UserInfoHandler bound to this fragment and created before any loader starts. Fields are
 * package-private, so same-package classes handed this fragment can reach them.
 */
package com.telvovex.app.phone.fragment;

import android.content.Intent;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telvovex.app.phone.R;
import com.telvovex.app.phone.activity.ChargeDescActivity;
import com.telvovex.app.phone.activity.MyInfoActivity;
import com.telvovex.app.phone.activity.RechargeActivity;
import com.telvovex.app.phone.activity.VersionInfoActivity;
import com.telvovex.app.phone.data.entity.Contact;
import com.umeng.fb.FeedbackAgent;

import de.hdodenhof.circleimageview.CircleImageView;

public class MyFragment extends BaseFragment implements View.OnClickListener{

	protected static final String TAG = MyFragment.class.getSimpleName();
	TextView nameText;
	TextView numberText;
	TextView surplusTimeText;
	
	ImageView backButton;
	Contact userInfo;
	RelativeLayout surplusTimeLayout;
	RelativeLayout chargeDescLayout;
	RelativeLayout feedbackLayout;
	RelativeLayout contactLayout;
	RelativeLayout versionInfoLayout;
	Button loginButton;
	TextView headerText;
	CircleImageView headerImage;
	/**
	 * Built at construction, so it exists before onResume can start a loader, and it is bound to
	 * this fragment.
	 */
	Handler handler = new UserInfoHandler(this);

	/**
	 * Each call starts a separate UserInfoLoader, so a resume while visible can start two loads in
	 * a row.
	 */
	private void loadUserInfo() {
		new UserInfoLoader(this).start();
	}

	@Override
	protected View inflateView(LayoutInflater inflater,ViewGroup root) {
		View home = inflater.inflate(R.layout.fragment_my, root, false);
		nameText = (TextView) home.findViewById(R.id.textViewName);
		numberText = (TextView) home.findViewById(R.id.textViewNumber);
		surplusTimeText = (TextView) home.findViewById(R.id.textViewSurplusTime);

		surplusTimeLayout = (RelativeLayout) home.findViewById(R.id.relativeLayoutSurplusTime);
		chargeDescLayout = (RelativeLayout) home.findViewById(R.id.relativeLayoutChargeDesc);
		feedbackLayout = (RelativeLayout) home.findViewById(R.id.relativeLayoutFeedback);
		contactLayout = (RelativeLayout) home.findViewById(R.id.relativeLayoutContact);
		versionInfoLayout = (RelativeLayout) home.findViewById(R.id.relativeLayoutVersionInfo);
		
		backButton = (ImageView)home.findViewById(R.id.imageViewBack);
		
		loginButton = (Button)home.findViewById(R.id.buttonLogin);
		
		headerText = (TextView)home.findViewById(R.id.textViewHeader);
		headerImage = (CircleImageView)home.findViewById(R.id.circleImageViewHeader);
		
		// The remaining-time text is set to "0" each time the view is inflated.
		surplusTimeText.setText("0");
		
		backButton.setOnClickListener(this);
		surplusTimeLayout.setOnClickListener(this);
		chargeDescLayout.setOnClickListener(this);
		feedbackLayout.setOnClickListener(this);
		contactLayout.setOnClickListener(this);
		versionInfoLayout.setOnClickListener(this);
		loginButton.setOnClickListener(this);
		return home;
	}

	
	@Override
	protected void initData() {

	}

	@Override
	protected void initViews() {
	}


	
	@Override
	public void onClick(View v) {
		int id = v.getId();

		Intent intent;
		// Each row id maps to exactly one action; ids with no case leave the switch without doing
		// anything.
		switch (id) {
		case R.id.relativeLayoutSurplusTime:
			intent = new Intent(getActivity(), RechargeActivity.class);
			getActivity().startActivity(intent);
			break;
		case R.id.relativeLayoutChargeDesc:
			intent = new Intent(getActivity(), ChargeDescActivity.class);
			getActivity().startActivity(intent);
			break;
		case R.id.relativeLayoutFeedback:
			// Feedback opens the library's own activity rather than one of the app's.
			new FeedbackAgent(getActivity()).startFeedbackActivity();
			break;
		case R.id.relativeLayoutContact:
			intent = new Intent(getActivity(), MyInfoActivity.class);
			getActivity().startActivity(intent);
			break;
		case R.id.relativeLayoutVersionInfo:
			intent = new Intent(getActivity(), VersionInfoActivity.class);
			getActivity().startActivity(intent);
			break;
		case R.id.buttonLogin:
			// Login is not started here: a broadcast with this action is sent, and any receiver
			// registered for it does the work.
			getActivity().sendBroadcast(new Intent("com.telvovex.app.phone.start.login"));
			break;
		}
	}
	@Override
	public void onResume() {
		// Unlike CalllogFragment, super.onResume runs before loading begins.
		super.onResume();
		this.loadUserInfo();
	}
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		  if (isVisibleToUser ) {
		     this.loadUserInfo();
		  }
	}
}
