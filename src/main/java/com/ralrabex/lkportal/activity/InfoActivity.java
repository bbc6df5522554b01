/*
 * Displays the logged-in user's profile, taken from the serializable "userinfo" extra, and pushes
 * edits to the server. initViews fills the name, sex, birthday and head image, and loadData routes
 * their clicks to onClick. Picker selections and the save button call updateUserInfo, whose
 * success calls getUserInfo, which broadcasts "changeuserinfo" when the server answers CODE "0".
 * Tapping the head image opens the album. onActivityResult stores the chosen paths in imgs, and
 * updateUserHead uploads them on a background thread and shows the first one on success.
 */
package com.ralrabex.lkportal.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Bind;

import com.bigkoo.pickerview.OptionsPickerView;
import com.bigkoo.pickerview.TimePickerView;
import com.ralrabex.lkportal.R;
import com.ralrabex.lkportal.app.MyApplication;
import com.ralrabex.lkportal.app.Urls;
import com.ralrabex.lkportal.base.BaseActivity;
import com.ralrabex.lkportal.bean.UserInfoEntity;
import com.ralrabex.lkportal.utils.HttpUtils;
import com.ralrabex.lkportal.utils.LogUtil;
import com.ralrabex.lkportal.utils.PostMultipart;
import com.ralrabex.lkportal.utils.T;
import com.ralrabex.lkportal.view.CircleImageView;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.yanzhenjie.album.Album;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class InfoActivity extends BaseActivity implements
		View.OnClickListener {
	/**
	 * Request code passed to Album.startAlbum and matched in onActivityResult, so the chosen photo
	 * paths are routed to the head upload.
	 */
	public final static int ACTIVITY_REQUEST_SELECT_PHOTO = 1;

	private static final int UPDATE_HEAD = 1000;
	@Bind(R.id.backButton)
	ImageButton backButton;
	@Bind(R.id.saveButton)
	Button saveButton;
	@Bind(R.id.tv_name)
	EditText tvName;
	@Bind(R.id.tv_sex)
	TextView tvSex;
	@Bind(R.id.tv_birthday)
	TextView tvBirthday;
	@Bind(R.id.headImg)
	CircleImageView headImg;
	/**
	 * Profile passed in by the caller; it is only read in initViews to fill the views.
	 */
	private UserInfoEntity entity;
	Intent intent;
	String birthday;
	String name;
	String sex;
	int year;

	/**
	 * Both pickers are created on the first tap of their field and then reused, so their setup
	 * runs once; onKeyDown checks them for null for this reason.
	 */
	TimePickerView timePickerView;
	OptionsPickerView sexOptions;

	/**
	 * Paths of the latest album selection; addImg replaces its contents, and updateUserHead
	 * uploads them and reads the first entry for display.
	 */
	private List<String> imgs = new ArrayList<>();
	/**
	 * Options for the sex picker, filled once on first use; the select listener maps the chosen
	 * index back into this list.
	 */
	ArrayList<String> sexItems = new ArrayList<String>();

	@Override
	protected int getLayoutResId() {
		return R.layout.activity_info;
	}

	@Override
	protected void initViews(Bundle savedInstanceState) {

		// Requires the launching intent to carry extras, since getExtras() is dereferenced
		// directly; a missing "userinfo" entry only leaves the views empty.
		entity = (UserInfoEntity) getIntent().getExtras().getSerializable(
				"userinfo");
		if (entity != null) {
			tvName.setText(entity.getUsername());
			tvSex.setText(entity.getSex());
			tvBirthday.setText(entity.getBirthday());
			MyApplication.imageLoader.displayImage(entity.getImage_path(),
					headImg);
		}
		// Moves the cursor to the end of the prefilled name so typing appends to it.
		tvName.setSelection(tvName.length());

		// Current year, used as the upper bound of the birthday picker's range.
		year = Calendar.getInstance().get(Calendar.YEAR);
	}

	@Override
	protected void loadData() {
		tvSex.setOnClickListener(this);
		tvBirthday.setOnClickListener(this);
		backButton.setOnClickListener(this);
		saveButton.setOnClickListener(this);
		headImg.setOnClickListener(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	/**
	 * Any type other than exactly "YMD" falls back to the hour:minute pattern, and a null type
	 * throws on equals; the formatter uses the default locale and time zone.
	 */
	public static String getTime(Date date, String type) {
		SimpleDateFormat format;
		if (type.equals("YMD")) {
			format = new SimpleDateFormat("yyyy-MM-dd");
		} else {
			format = new SimpleDateFormat("HH:mm");
		}
		return format.format(date);
	}

	/**
	 * When the back key is pressed while a picker is showing, the picker is
	 * dismissed instead of leaving the activity.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handle = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if ((sexOptions != null && sexOptions.isShowing())
					|| (timePickerView != null && timePickerView.isShowing())) {
				// Both pickers are dismissed when either one shows; the null checks are needed
				// because each picker exists only after its field was first tapped.
				if (sexOptions != null) {
					sexOptions.dismiss();
				}
				if (timePickerView != null) {
					timePickerView.dismiss();
				}
				handle = true;
			} else if (timePickerView != null && timePickerView.isShowing()) {
				timePickerView.dismiss();
				handle = true;
			} else {
				handle = super.onKeyDown(keyCode, event);
			}
		} else {
			handle = super.onKeyDown(keyCode, event);
		}
		return handle;
	}

	@Override
	public void onClick(View v) {
		// Each branch that opens a picker or leaves first hides the soft keyboard, so the keyboard
		// does not cover the picker or linger after finish.
		if (v.getId() == R.id.backButton) {
			closeInput();
			finish();
		} else if (v.getId() == R.id.headImg) {
			closeInput();

			Album.startAlbum(this, ACTIVITY_REQUEST_SELECT_PHOTO, 1);
		} else if (v.getId() == R.id.tv_name) {

			tvName.setFocusable(true);
			tvName.setFocusableInTouchMode(true);
			tvName.requestFocus();

		} else if (v.getId() == R.id.tv_sex) {
			closeInput();

			// The initial selection is computed only here, from the text at creation: index 0 when
			// the trimmed sex text equals the first option, index 1 for anything else, including
			// an empty field.
			if (sexOptions == null) {
				sexOptions = new OptionsPickerView(this);

				if (sexItems.size() == 0) {
					sexItems.add("男");
					sexItems.add("女");
				}
				sexOptions.setTitle("选择性别");
				sexOptions.setPicker(sexItems);
				sexOptions.setCyclic(false);

				if (tvSex.getText().toString().trim().equals("男")) {
					sexOptions.setSelectOptions(0);
				} else {
					sexOptions.setSelectOptions(1);
				}

				sexOptions
						.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
							@Override
							public void onOptionsSelect(int options1,
														int option2, int options3) {
								// options1 indexes sexItems; the text is set before updateUserInfo
								// so the new value is among the posted fields.
								String tx = sexItems.get(options1);
								tvSex.setText(tx);
								updateUserInfo();
							}
						});
			}
			sexOptions.show();
		} else if (v.getId() == R.id.tv_birthday) {
			closeInput();

			if (timePickerView == null) {
				// Years are limited to the 150 years up to the current one, so with year Y the
				// range is Y-150 to Y; the picker starts at today's date.
				timePickerView = new TimePickerView(this,
						TimePickerView.Type.YEAR_MONTH_DAY);
				// 控制时间范围
				timePickerView.setRange(year - 150, year);
				// 设置默认时间值
				Date date = new Date();
				timePickerView.setTime(date);
				timePickerView.setCyclic(false);
				timePickerView.setCancelable(true);

				timePickerView
						.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
							@Override
							public void onTimeSelect(Date date) {
								// The text is set first because updateUserInfo reads the birthday
								// from tvBirthday.
								tvBirthday.setText(getTime(date, "YMD"));
								updateUserInfo();

							}
						});
			}
			timePickerView.show();
		} else if (v.getId() == R.id.saveButton) {
			updateUserInfo();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		switch (requestCode) {
			case ACTIVITY_REQUEST_SELECT_PHOTO:
				// Only a successful album result is handled; a cancelled pick leaves imgs and the
				// head image unchanged.
				if (resultCode == RESULT_OK) {
					List<String> pathList = Album.parseResult(data);
					addImg(pathList);
					updateUserHead();
				}

				break;
			default:
				break;
		}

	}

	/**
	 * Clears first so imgs holds only the newest selection and updateUserHead never re-sends older
	 * paths.
	 */
	private void addImg(List<String> paths) {
		imgs.clear();
		imgs.addAll(paths);

	}

	/**
	 * 获取用户资料
	 */
	private void getUserInfo(final Boolean uploadHead) {
		AsyncHttpClient httpClient = HttpUtils.getClient();
		LogUtil.e("portal_dev",
				"获取用户资料" + Urls.getUserInfo(MyApplication.getLoginUserId()));
		// The response is only inspected for CODE equal to "0", which sends the "changeuserinfo"
		// broadcast to other receivers; a non-JSON body is printed by printStackTrace and nothing
		// is sent.
		httpClient.get(mContext, Urls.getUserInfo(MyApplication.getLoginUserId()),
				new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(String content) {
						super.onSuccess(content);
						LogUtil.e("portal_dev", "获取用户资料" + content);
						try {
							JSONObject object = new JSONObject(content);
							if (object.optString("CODE").equals("0")) {

								Intent intent = new Intent();
								intent.setAction("changeuserinfo");
								sendBroadcast(intent);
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

	/**
	 * Uploads imgs on a new thread. It prepares a Looper before the upload call and quits it after,
	 * so the thread ends once the upload is done.
	 */
	private void updateUserHead() {

		new Thread() {
			@Override
			public void run() {
				PostMultipart postMultipart = new PostMultipart(
						new PostMultipart.UploadCallBack() {
							@Override
							public void success(final String response) {
								InfoActivity.this.runOnUiThread(new Runnable() {
									@Override
									public void run() {
										try {
											// Runs on the UI thread because it touches headImg.
											// The refetch lets others learn of the change through
											// the broadcast, and the bitmap is decoded from the
											// first uploaded path.
											getUserInfo(true);

											InputStream ins = new FileInputStream(
													new File(imgs.get(0)));
											Bitmap bitmap = BitmapFactory
													.decodeStream(ins);

											ins.close();

											headImg.setImageBitmap(bitmap);
										} catch (IOException e) {
											e.printStackTrace();
										}
										// The success toast shows even when reading the local file
										// failed.
										T.show(mContext, "头像上传成功", 3000);
									}
								});
							}

							@Override
							public void faile(Exception e) {
								InfoActivity.this.runOnUiThread(new Runnable() {
									@Override
									public void run() {
										T.show(mContext, "头像上传失败", 3000);
									}
								});
							}
						});
				// The user id travels as a form field next to the image files.
				HashMap<String, String> params = new HashMap<String, String>();
				params.put("userid", MyApplication.getLoginUserId());
				Looper.prepare();
				postMultipart.run(Urls.updateUserHead(), imgs, params,
						InfoActivity.this);
				Looper.myLooper().quit();
			}
		}.start();
	}

	/**
	 * 修改用户资料
	 */
	private void updateUserInfo() {
		AsyncHttpClient httpClient = HttpUtils.getClient();
		RequestParams params = new RequestParams();
		// Only non-blank trimmed fields are added, so a blank field is left out of the request
		// rather than sent empty; userid is always added.
		if (isNoEmptyString(tvName)) {
			params.put("username", "" + tvName.getText().toString().trim());
		}
		if (isNoEmptyString(tvBirthday)) {
			params.put("birthday", "" + tvBirthday.getText().toString().trim());
		}
		if (isNoEmptyString(tvSex)) {
			params.put("sex", "" + tvSex.getText().toString().trim());
		}
		params.put("userid", MyApplication.getLoginUserId());
		httpClient.post(mContext, Urls.updateUserInfo(), params,
				new AsyncHttpResponseHandler() {
					@Override
					public void onStart() {
						super.onStart();
					}

					@Override
					public void onSuccess(String content) {
						super.onSuccess(content);
						// After the toast the profile is refetched so the broadcast fires;
						// failures only reach the base handler, and no message is shown.
						T.show(mContext, "修改成功", 3000);
						getUserInfo(false);
					}

					@Override
					public void onFailure(Throwable error) {
						super.onFailure(error);
					}
				});
	}

	public void closeInput() {
		// Hides the keyboard using the decor view's window token, which works whichever view has
		// focus; flag 0 requests no special hide behavior.
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

		if (imm != null) {
			imm.hideSoftInputFromWindow(getWindow().getDecorView()
					.getWindowToken(), 0);
		}
	}

	/**
	 * Returns false when the text is empty or whitespace only; for example "  " trims to "" and
	 * counts as empty.
	 */
	Boolean isNoEmptyString(TextView tv) {
		if (tv.getText().toString().trim().equals("")) {
			return false;
		}
		return true;
	}

}
