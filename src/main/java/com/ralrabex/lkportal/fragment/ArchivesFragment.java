/*
 * Hosts two child pages in one container and switches between them with a segment control, showing
 * the search button only on the first page. While the user is logged out, the segment control only
 * opens the login screen. The pages are set up on load when the user is already logged in, or
 * later when a login broadcast arrives. The fragment, both pages and the selected index are
 * static, so they outlast any single view and are reused.
 */
package com.ralrabex.lkportal.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import butterknife.Bind;

import com.ralrabex.lkportal.R;
import com.ralrabex.lkportal.activity.AppLoginActivity;
import com.ralrabex.lkportal.activity.SearchActivity;
import com.ralrabex.lkportal.app.MyApplication;
import com.ralrabex.lkportal.base.BaseFragment;
import com.ralrabex.lkportal.view.segmentcontrol.SegmentControl;

/**
 * 健康和档案
 */
public class ArchivesFragment extends BaseFragment implements View.OnClickListener{


	@Bind(R.id.segmentControl)
	SegmentControl segmentControl;
	@Bind(R.id.container)
	FrameLayout container;
	@Bind(R.id.tv_search)
	ImageButton tv_search;
	static ArchivesFragment fragment;
	/**
	 * Selected segment, 0 or 1; static so onResume can restore it after the view is recreated.
	 */
	static int current = 0;
	static DynamicArchivesFragment fragment3Left;
	static BaseArchivesFragment fragment3Right;
	/**
	 * Created and registered in initViews and unregistered in onDestroyView, so its registration
	 * follows the view's lifetime.
	 */
	private ReceiveBroadCast receiveBroadCast;

	/**
	 * Creates the shared instance on the first call and returns that same object on every later
	 * call.
	 */
	public static ArchivesFragment newInstance() {
		if (fragment == null) {
			fragment = new ArchivesFragment();
		}
		return fragment;
	}

	@Override
	protected int getLayoutResId() {
		return R.layout.activity_fragment_archives;
	}

	@Override
	protected void initViews(View v,Bundle savedInstanceState) {
		tv_search.setOnClickListener(this);
		receiveBroadCast = new ReceiveBroadCast();
		IntentFilter filter = new IntentFilter();
		filter.addAction("loginisok");
		getActivity().registerReceiver(receiveBroadCast, filter);
	}

	@Override
	protected void loadData() {
		// When logged out, the pages are not built; each segment click checks login again and
		// opens AppLoginActivity instead.
		if (MyApplication.isLogin()){
			setPagerSlidingTabStrip();
		}else{
			segmentControl.setOnSegmentControlClickListener(new SegmentControl.OnSegmentControlClickListener() {
				@Override
				public void onSegmentControlClick(int index) {
					if(!MyApplication.isLogin()) {
						Intent intent = new Intent();
						intent.setClass(getActivity(), AppLoginActivity.class);
						getActivity().startActivity(intent);
					}
				}
			});
		}
	}


	/**
	 * Creates each page once, adds only the pages not yet in the child manager so a second call
	 * does not add duplicates, and starts on the first page.
	 */
	private void setPagerSlidingTabStrip(){
		if(fragment3Left==null){
			fragment3Left = DynamicArchivesFragment.newInstance();
		}
		if(fragment3Right==null){
			fragment3Right = BaseArchivesFragment.newInstance();
		}
		final FragmentManager fragmentManager = getChildFragmentManager();
		FragmentTransaction ft = fragmentManager.beginTransaction();
		if (!fragment3Left.isAdded()) {
			ft.add(R.id.container, fragment3Left);
		}
		if (!fragment3Right.isAdded()) {
			ft.add(R.id.container, fragment3Right);
		}
		// commitAllowingStateLoss does not throw if state has already been saved, but the change
		// may then be lost on restore.
		ft.hide(fragment3Right).show(fragment3Left).commitAllowingStateLoss();

		if(MyApplication.isLogin()){
			segmentControl.setOnSegmentControlClickListener(new SegmentControl.OnSegmentControlClickListener() {
				@Override
				public void onSegmentControlClick(int index) {
					FragmentTransaction ft = fragmentManager.beginTransaction();
					// Index 0 shows the first page with search, index 1 shows the second page and
					// hides search, and any other index does nothing.
					if(index==0){
						current = 0;
						tv_search.setVisibility(View.VISIBLE);
						ft.hide(fragment3Right).show(fragment3Left).commitAllowingStateLoss();
					}else if(index==1){
						current = 1;
						tv_search.setVisibility(View.GONE);
						ft.hide(fragment3Left).show(fragment3Right).commitAllowingStateLoss();
					}
				}
			});
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Puts the control back on the last selected index.
		SwitchSegment(current);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// initViews registers the receiver again for the next view.
		getActivity().unregisterReceiver(receiveBroadCast);
	}

	public void SwitchSegment(int current){
		segmentControl.setCurrent(current);
	}

	@Override
	public void onClick(View v) {
		if(v.getId()==R.id.tv_search){
			Intent intent = new Intent(mContext, SearchActivity.class);
			startActivity(intent);
		}
	}

	public class ReceiveBroadCast extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Pages are built only for the loginisok action with a non-empty login user id.
			if(intent.getAction().equals("loginisok") && !MyApplication.getLoginUserId().equals("")){
				setPagerSlidingTabStrip();
			}
		}
	}
}
