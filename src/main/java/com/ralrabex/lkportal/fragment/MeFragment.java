/*
 * Runs the personal page: a header with the user name and avatar, five order shortcuts, and the
 * messageLayout, tieziLayout, settingsLayout and shareLayout rows. initViews hooks up clicks and
 * registers a receiver for login, logout and profile-change broadcasts. loadData then fetches the
 * profile over HTTP, and both the fetch callback and the receiver check that tvUser is still bound
 * before they touch views. Most clicks go through gotoLoginActivity, which sends logged-out users
 * to the login screen and otherwise opens a web view for the row's address. The fetched profile is
 * kept in entity so that an avatar tap can hand it to InfoActivity.
 */
package com.ralrabex.lkportal.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.ralrabex.lkportal.R;
import com.ralrabex.lkportal.activity.AppLoginActivity;
import com.ralrabex.lkportal.activity.InfoActivity;
import com.ralrabex.lkportal.activity.OrderWebviewActivity;
import com.ralrabex.lkportal.activity.SettingsActivity;
import com.ralrabex.lkportal.activity.WebviewActivity;
import com.ralrabex.lkportal.app.MyApplication;
import com.ralrabex.lkportal.app.Urls;
import com.ralrabex.lkportal.base.BaseFragment;
import com.ralrabex.lkportal.bean.UserInfoEntity;
import com.ralrabex.lkportal.bean.UserInfoNode;
import com.ralrabex.lkportal.utils.HttpUtils;
import com.ralrabex.lkportal.utils.JacksonUtil;
import com.ralrabex.lkportal.utils.LogUtil;
import com.ralrabex.lkportal.view.CircleImageView;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 个人中心页面
 */
public class MeFragment extends BaseFragment implements View.OnClickListener {

	/**
	 * Once this is set, newInstance returns the same object on every later call.
	 */
	private static MeFragment fragment;

	/**
	 * These are the order list addresses, one per payOrder row. order1 has no filter, and order2
	 * to order5 differ only in their type parameter. They are public and static, so any code can
	 * replace them before a click reads them.
	 */
	public static String order1 = "https://mall.health.example/mobile/index.php?app=buyer_order";
	public static String order2 = "https://mall.health.example/mobile/index.php?order_sn=&type=pending&app=buyer_order&act=index";
	public static String order3 = "https://mall.health.example/mobile/index.php?order_sn=&type=accepted&app=buyer_order&act=index";
	public static String order4 = "https://mall.health.example/mobile/index.php?order_sn=&type=shipped&app=buyer_order&act=index";
	public static String order5 = "https://mall.health.example/mobile/index.php?order_sn=&type=finished&app=buyer_order&act=index";

	/**
	 * gotoLoginActivity opens these for tieziLayout and messageLayout.
	 */
	public static String tieziurl = "https://commnuity.health.example/home.php?mod=space&do=thread&view=me&mobile=2";
	public static String messageurl = "https://commnuity.health.example/home.php?mod=space&do=notice&mobile=2";

	@Bind(R.id.pay_order1)
	LinearLayout payOrder1;
	@Bind(R.id.pay_order2)
	LinearLayout payOrder2;
	@Bind(R.id.pay_order3)
	LinearLayout payOrder3;
	@Bind(R.id.pay_order4)
	LinearLayout payOrder4;
	@Bind(R.id.pay_order5)
	LinearLayout payOrder5;

	@Bind(R.id.rl_top)
	RelativeLayout rlTop;
	@Bind(R.id.iv_avatar)
	CircleImageView ivAvatar;
	@Bind(R.id.tv_user)
	TextView tvUser;
	@Bind(R.id.rl_order)
	RelativeLayout rlOrder;
	@Bind(R.id.iv_no_pay_order1)
	ImageView iv_no_pay_order1;
	@Bind(R.id.iv_no_pay_order2)
	ImageView iv_no_pay_order2;
	@Bind(R.id.iv_no_pay_order3)
	ImageView iv_no_pay_order3;
	@Bind(R.id.iv_no_pay_order4)
	ImageView iv_no_pay_order4;
	@Bind(R.id.iv_no_pay_order5)
	ImageView iv_no_pay_order5;

	@Bind(R.id.messageLayout)
	LinearLayout messageLayout;
	@Bind(R.id.tieziLayout)
	LinearLayout tieziLayout;
	@Bind(R.id.settingsLayout)
	LinearLayout settingsLayout;
	@Bind(R.id.shareLayout)
	LinearLayout shareLayout;

	/**
	 * Holds the last profile parsed by getUserInfo. It stays null until a reply with CODE "0"
	 * arrives, and while it is null a logged-in user's avatar tap does nothing.
	 */
	UserInfoEntity entity;

	/**
	 * Registered in initViews and unregistered in onDestroy, so it can fire after onDestroyView
	 * has nulled the bound views.
	 */
	private ReceiveBroadCast receiveBroadCast;

	/**
	 * Creates the instance lazily on the first call and returns the stored one afterwards.
	 */
	public static MeFragment newInstance() {
		if (fragment == null) {
			fragment = new MeFragment();
		}
		return fragment;
	}


	@Override
	protected int getLayoutResId() {
		return R.layout.activity_fragment_me;
	}

	@Override
	protected void initViews(View view, Bundle savedInstanceState) {
		ivAvatar.setOnClickListener(this);
		payOrder1.setOnClickListener(this);
		payOrder2.setOnClickListener(this);
		payOrder3.setOnClickListener(this);
		payOrder4.setOnClickListener(this);
		payOrder5.setOnClickListener(this);

		messageLayout.setOnClickListener(this);
		tieziLayout.setOnClickListener(this);
		settingsLayout.setOnClickListener(this);
		shareLayout.setOnClickListener(this);

		// Each action listed here has a matching branch in ReceiveBroadCast.onReceive, so both
		// places must change together.
		receiveBroadCast = new ReceiveBroadCast();
		IntentFilter filter = new IntentFilter();
		filter.addAction("loginisok");
		filter.addAction("exitapp");
		filter.addAction("changeuserinfo");
		getActivity().registerReceiver(receiveBroadCast, filter);

		// Shows the stored user name at once, before the reply started from loadData can replace
		// it. An empty name leaves the layout's own text.
		if (!MyApplication.getUserName().equals("")) {
			tvUser.setText(MyApplication.getUserName());
		}
	}

	@Override
	protected void loadData() {
		// An empty id means nobody is logged in, so the header gets the logged-out background.
		// getUserInfo still runs in either case.
		if ("".equals(MyApplication.getLoginUserId())) {
			rlTop.setBackgroundResource(R.drawable.img_me_bg);
		}
		LogUtil.e("this is id", MyApplication.getLoginUserId() + "");
		getUserInfo();
	}

	/**
	 * Loads the profile for the current user id. Views change only when CODE is "0" and the view is
	 * still bound. Other codes, parse errors and network failures leave them as they were.
	 */
	private void getUserInfo() {

		AsyncHttpClient httpClient = HttpUtils.getClient();
		LogUtil.e("userinfo", "获取用户资料" + Urls.getUserInfo(MyApplication.getLoginUserId()));
		httpClient.get(getActivity(), Urls.getUserInfo(MyApplication.getLoginUserId()), new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String content) {
				super.onSuccess(content);
				LogUtil.e("userinfo", "用户资料" + content);
				try {
					// The reply is parsed twice: once as a JSONObject just to test CODE, then into
					// UserInfoNode to read the fields. optString returns an empty string for a
					// missing CODE, so such a reply counts as a failure. The tvUser check skips
					// the update if the view was unbound while the request was running.
					if (new JSONObject(content).optString("CODE").equals("0") && tvUser != null) {
						try {
							UserInfoNode node = JacksonUtil.fromJson(content, UserInfoNode.class);
							entity = node.getData();
							tvUser.setText(entity.getUsername() + "");
							MyApplication.imageLoader.displayImage(entity.getImage_path(), ivAvatar);
							// The colored header replaces the logged-out drawable set by loadData
							// or by the exitapp broadcast.
							rlTop.setBackgroundColor(getResources().getColor(R.color.main_header_bg));
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(Throwable error) {
				super.onFailure(error);
			}
		});
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			// The avatar needs both a login and a loaded profile. Logged-out users go to the login
			// screen, and a logged-in user whose entity is still null gets no response.
			case R.id.iv_avatar:
				Intent intentUpdateInfo = new Intent();
				if (!MyApplication.isLogin()) {
					intentUpdateInfo.setClass(getActivity(), AppLoginActivity.class);
					startActivity(intentUpdateInfo);
					break;
				}
				if (entity != null) {
					intentUpdateInfo.setClass(getActivity(), InfoActivity.class);
					intentUpdateInfo.putExtra("userinfo", entity);
					startActivity(intentUpdateInfo);
				}

				break;
			case R.id.tv_user:
				gotoLoginActivity(WebviewActivity.class, "");
				break;
			case R.id.pay_order1:
				gotoLoginActivity(OrderWebviewActivity.class, order1);
				break;
			case R.id.pay_order2:
				gotoLoginActivity(OrderWebviewActivity.class, order2);
				break;
			case R.id.pay_order3:
				gotoLoginActivity(OrderWebviewActivity.class, order3);
				break;
			case R.id.pay_order4:
				gotoLoginActivity(OrderWebviewActivity.class, order4);
				break;
			case R.id.pay_order5:
				gotoLoginActivity(OrderWebviewActivity.class, order5);
				break;
			case R.id.messageLayout:
				gotoLoginActivity(WebviewActivity.class, messageurl);
				break;
			case R.id.tieziLayout:
				gotoLoginActivity(WebviewActivity.class, tieziurl);
				break;
			// Settings opens without the login check that gotoLoginActivity applies to the other
			// rows.
			case R.id.settingsLayout://设置
				Intent intent = new Intent();
				intent.setClass(mContext,SettingsActivity.class);
				startActivity(intent);
				break;
			default:
				break;
		}
	}


	/**
	 * Chooses the destination by login state. Logged-out users always get AppLoginActivity, and
	 * url is dropped. Logged-in users get cls, with url in the "url" extra unless url is empty.
	 * For example, tapping payOrder3 while logged in opens OrderWebviewActivity with order3. url
	 * must not be null, since equals is called on it.
	 */
	private void gotoLoginActivity(Class cls, String url) {

		Intent intent = new Intent();
		if (!MyApplication.isLogin()) {
			intent.setClass(getActivity(), AppLoginActivity.class);
		} else {
			if (!url.equals("")) {
				intent.putExtra("url", url);
			}
			intent.setClass(mContext, cls);
		}
		startActivity(intent);
	}


	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Nulls the bound fields through MeFragment$$ViewBinder.unbind. The receiver and any
		// pending getUserInfo reply can still run after this, which is what their tvUser checks
		// guard against.
		ButterKnife.unbind(this);
	}


	@Override
	public void onDestroy() {
		super.onDestroy();
		// receiveBroadCast is null only if initViews never ran, and unregisterReceiver throws for
		// a receiver that was never registered.
		if (receiveBroadCast != null) {
			getActivity().unregisterReceiver(receiveBroadCast);
		}
	}


	/**
	 * loginisok and changeuserinfo both reload the profile. exitapp resets the header to its
	 * logged-out look, unless the view is already unbound.
	 */
	public class ReceiveBroadCast extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("loginisok")) {
				getUserInfo();
			} else if (intent.getAction().equals("exitapp") && tvUser != null) {
				tvUser.setText("登录/注册");
				ivAvatar.setImageResource(R.drawable.defaulttouxiang);
				rlTop.setBackgroundResource(R.drawable.img_me_bg);
			} else if (intent.getAction().equals("changeuserinfo")) {
				getUserInfo();
			}
		}
	}

}
