/*
 * Shows call history as two switchable lists on one screen, each with its own CallLogAdapter built
 * in inflateView. loadCallLogs starts one CallLogLoadTask per adapter whenever the fragment
 * resumes or is reported visible, and every task shares the one CalllogHandler. The header buttons
 * decide which list and which empty-state message are visible. A row tap dials, and a row's more
 * action opens CalllogActivity.
 */
package com.telvovex.app.phone.fragment;

import android.content.Intent;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.telvovex.app.phone.R;
import com.telvovex.app.phone.activity.CalllogActivity;
import com.telvovex.app.phone.adapter.CallLogAdapter;
import com.telvovex.app.phone.constant.AppConstants;
import com.telvovex.app.phone.data.entity.CallLog;
import com.telvovex.app.phone.task.CallLogLoadTask;
import com.telvovex.app.phone.ui.PhoneAppUtils;
import com.telvovex.app.phone.ui.ViewHelper;

import java.util.ArrayList;

/**
 * Keeps two lists, all calls and missed calls, switched by the two header buttons. Both adapters
 * start empty and are filled by CallLogLoadTask, which reports back through the handler.
 */
public class CalllogFragment extends BaseFragment implements View.OnClickListener,CallLogAdapter.OnCallLogActionListener{

	   protected static final String TAG = CalllogFragment.class.getSimpleName();
	   /**
	    * Both adapters and both empty-message views are package-private so that CalllogHandler can
	    * read them; the adapters stay null until inflateView runs.
	    */
	   CallLogAdapter allCallsAdapter;
	   CallLogAdapter missedCallsAdapter;
	   /**
	    * Created together with the fragment, so it exists before any load task starts, and tasks
	    * for both lists are given this same handler.
	    */
	   private Handler handler = new CalllogHandler(this);
	   private ListView callLogList;
	   private ListView missedCallLogList;
	   TextView emptyMsg;
	   TextView missedEmptyMsg;
	   
	   private LinearLayout topLayout;
	   private ImageView allCallsButton;
	   private ImageView missedCallsButton;

	   /**
	    * If this runs before inflateView, both adapters are still null, so the guards start no
	    * task at all.
	    */
	   private void loadCallLogs() {
		   // "0" loads all calls, "1" only the missed ones
		   if( allCallsAdapter != null){
			   new CallLogLoadTask(this.getActivity(),handler,allCallsAdapter).execute(new String[]{"0"});
		   }
		   
		   
		   if( missedCallsAdapter != null){
			   new CallLogLoadTask(this.getActivity(),handler,missedCallsAdapter).execute(new String[]{"1"});
		   }
	   }
	 
	@Override
	protected View inflateView(LayoutInflater inflater,ViewGroup root) {
		View home = inflater.inflate(R.layout.fragment_calllog, root, false);
        topLayout =  (LinearLayout)home.findViewById(R.id.ll_calllog_top);
        allCallsButton = (ImageView)home.findViewById(R.id.iv_all_calls);
        missedCallsButton = (ImageView)home.findViewById(R.id.iv_missed_calls);
        allCallsButton.setOnClickListener(this);
        missedCallsButton.setOnClickListener(this);
	    callLogList = (ListView) home.findViewById(R.id.listViewCalllog);
	    emptyMsg = (TextView) home.findViewById(R.id.textViewMsg);
	    missedEmptyMsg = (TextView) home.findViewById(R.id.textViewMissedCallMsg);
	    allCallsAdapter = new CallLogAdapter(getActivity(), new ArrayList<CallLog>(),CallLogAdapter.MODE_TOTAL);
	    allCallsAdapter.setListener(this);
	    callLogList.setAdapter(allCallsAdapter);
	    
	    missedCallsAdapter = new CallLogAdapter(getActivity(), new ArrayList<CallLog>(),CallLogAdapter.MODE_MISSED);
	    missedCallsAdapter.setListener(this);
	    missedCallLogList = (ListView) home.findViewById(R.id.listViewMissedCalllog);
	    missedCallLogList.setAdapter(missedCallsAdapter);
		return home;
	}

	@Override
	protected void initData() {
		
	}
	
	@Override
	protected void initViews() {

	}

	@Override
	public void onItemClick(CallLog log) {
		if (log != null) {
			  // dial receives the number and the contact server id as strings, in that order.
			  PhoneAppUtils.dial(getActivity(), new String[]{log.getPhoneNumber(),String.valueOf(log.getContactServerId())});
		}
	}

	/**
	 * Unlike onItemClick this does not dial; it hands the server id and number to CalllogActivity
	 * under the shared AppConstants keys.
	 */
	@Override
	public void onMoreClick(CallLog log) {
		if (log != null) {
			  Intent intent = new Intent(getActivity(), CalllogActivity.class);
			  intent.putExtra(AppConstants.contactIdKey, log.getContactServerId());
			  intent.putExtra(AppConstants.phoneNumberKey, log.getPhoneNumber());
			  startActivity(intent);
		  }
	}

	/**
	 * Each tab switch decides the empty message again from the adapter's current count, and each
	 * branch hides the other tab's message. For example, with 0 missed calls, tapping the missed
	 * button shows missedEmptyMsg and hides emptyMsg.
	 */
	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch(id){
		case R.id.iv_all_calls:
			topLayout.setBackgroundResource(R.drawable.all_calls);
			ViewHelper.hideView(missedCallLogList);
			ViewHelper.showView(callLogList);
			if (allCallsAdapter != null && allCallsAdapter.getCount() <= 0) {
				ViewHelper.showView(emptyMsg);
			} else {
				ViewHelper.hideView(emptyMsg);
			}
			ViewHelper.hideView(missedEmptyMsg);
			break;
		case R.id.iv_missed_calls:
			topLayout.setBackgroundResource(R.drawable.missed_calls);
			ViewHelper.hideView(callLogList);
			ViewHelper.showView(missedCallLogList);
			if(missedCallsAdapter != null && missedCallsAdapter.getCount() <= 0){
				ViewHelper.showView(missedEmptyMsg);
			} else {
				ViewHelper.hideView(missedEmptyMsg);
			}
			ViewHelper.hideView(emptyMsg);
			break;
		}
		
	}
	
	/**
	 * Reloads both lists on every resume, starting the tasks before super.onResume is called.
	 */
	@Override
	public void onResume() {
		loadCallLogs();
		super.onResume();
	}
	
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		  // Also reloads whenever the fragment is reported visible, so a resume that coincides
		  // with this can start two rounds of tasks in a row.
		  if (isVisibleToUser ) {
		      loadCallLogs();
		  }
	}
}
