/*
 * A form for publishing an entry made of text, up to a set of picked images, optional tags and a
 * required category. initViews wires the back, tag and category rows and an image grid whose
 * adapter shares the imgs list. onActivityResult fills imgs, ids and dynamicTypeEntity from the
 * picker and the tag and category screens. Pressing speakButton runs publish, which checks the
 * text and category and then uploads everything on a worker thread through PostMultipart to
 * Urls.createDoc(). On success it passes the category id to ObserverUtils and closes the screen
 * one second later.
 */
package com.ralrabex.lkportal.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.ralrabex.lkportal.R;
import com.ralrabex.lkportal.adapter.PublishDocImgAdapter;
import com.ralrabex.lkportal.app.MyApplication;
import com.ralrabex.lkportal.app.Urls;
import com.ralrabex.lkportal.base.BaseActivity;
import com.ralrabex.lkportal.bean.DynamicTypeEntity;
import com.ralrabex.lkportal.bean.LabelEntity;
import com.ralrabex.lkportal.db.TagsManager;
import com.ralrabex.lkportal.utils.LogUtil;
import com.ralrabex.lkportal.utils.ObserverUtils;
import com.ralrabex.lkportal.utils.PostMultipart;
import com.ralrabex.lkportal.utils.T;
import com.yanzhenjie.album.Album;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 发布档案
 */

public class SpeakActivity extends BaseActivity implements View.OnClickListener {

    @Bind(R.id.backImageButton)
    ImageButton backImageButton;

    @Bind(R.id.addLabelEdit)
    EditText addLabelEdit;
    @Bind(R.id.speakButton)
    Button speakButton;

    @Bind(R.id.addLabelButton)
    ImageView addLabelButton;
    @Bind(R.id.recycler_view)
    RecyclerView recyclerView;

    @Bind(R.id.tv_lable)
    TextView tvLable;
    @Bind(R.id.lin_lable)
    LinearLayout linLable;
    @Bind(R.id.tv_category)
    TextView tvCategory;
    @Bind(R.id.lin_category)
    LinearLayout linCategory;
    /**
     * The same list object is handed to PublishDocImgAdapter, so appending to it and calling
     * notifyDataSetChanged redraws the grid; its size is sent as the "num" parameter.
     */
    private List<String> imgs = new ArrayList<>();//要上传的图片
    private PublishDocImgAdapter mImgAdapter;
    /**
     * Passed as the limit each time the picker is started; each result is appended to imgs.
     */
    public final static int maxSize = 9;
    /**
     * These three request codes are what onActivityResult switches on to route each returned
     * result.
     */
    public final static int ACTIVITY_REQUEST_SELECT_PHOTO = 1;
    public final static int ACTIVITY_REQUEST_SELECT_TAG = 2;
    public final static int ACTIVITY_REQUEST_SELECT_CATE = 3;
    /**
     * Comma-joined tag ids, sent as "tag"; it stays an empty string if no tags were chosen.
     */
    private String ids = "";
    /**
     * Null until a category comes back from CategoryActivity; publish refuses to upload while it
     * is null.
     */
    private DynamicTypeEntity dynamicTypeEntity;


    @Override
    protected int getLayoutResId() {
        return R.layout.activity_speak;
    }

    @Override
    protected void loadData() {


    }

    /**
     * speakButton is not wired here because the ViewBinder already attached a listener for it.
     */
    @Override
    protected void initViews(Bundle savedInstanceState) {
        backImageButton.setOnClickListener(this);
        linLable.setOnClickListener(this);
        linCategory.setOnClickListener(this);
        // The adapter's getImage callback starts the picker, and its result comes back under
        // ACTIVITY_REQUEST_SELECT_PHOTO.
        mImgAdapter = new PublishDocImgAdapter(this, imgs,
                new PublishDocImgAdapter.ImageCallBack() {
                    @Override
                    public void getImage() {
                        Album.startAlbum(SpeakActivity.this, ACTIVITY_REQUEST_SELECT_PHOTO, maxSize);
                    }
                });
        // Shows the picked images four per row.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 4));
        recyclerView.setAdapter(mImgAdapter);
    }


    /**
     * Handles only the back button and the tag and category rows registered in initViews.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.backImageButton:
                // Clears the tags held by TagsManager before the screen is closed.
                TagsManager mTagsManager = TagsManager.getInstance(getApplicationContext());
                mTagsManager.clearTags();
                finish();
                break;
            case R.id.lin_lable:
                Intent intent = new Intent();
                intent.setClass(mContext, ChooseTagsActivity.class);
                // Chosen tags come back under ACTIVITY_REQUEST_SELECT_TAG, and a category under
                // ACTIVITY_REQUEST_SELECT_CATE.
                startActivityForResult(intent, ACTIVITY_REQUEST_SELECT_TAG);
                break;
            case R.id.lin_category:
                Intent cateIntent = new Intent();
                cateIntent.setClass(mContext, CategoryActivity.class);
                startActivityForResult(cateIntent, ACTIVITY_REQUEST_SELECT_CATE);
                break;
        }
    }


    private void publish() {
        // Spaces are stripped only for the emptiness check, so "   " is rejected while "a b"
        // passes and is sent as "a b", because the request reads the text again.
        String contentStr = addLabelEdit.getText().toString().replaceAll(" ", "");
        if (contentStr != null && !"".equals(contentStr)) {
            if (dynamicTypeEntity == null) {
                T.show(this, "请选择分类", 1);
            } else {
                // The dialog is shown before the worker starts and is dismissed in both upload
                // callbacks.
                showMyDialog(this, "上传中", "上传成功");
                new Thread() {
                    @Override
                    public void run() {
                        // For three images, a category with id 5 and tags 4 and 7, params hold num
                        // "3", category "5", tag "4,7", plus the raw content and the logged-in
                        // user id.
                        HashMap<String, String> params = new HashMap<>();
                        params.put("num", imgs.size() + "");
                        params.put("category", dynamicTypeEntity.getId());
                        params.put("content", addLabelEdit.getText().toString());
                        params.put("tag", ids);
                        params.put("userid", MyApplication.getLoginUserId());
                        LogUtil.e("params",params.toString());
                        // Both callbacks move to the main thread with runOnUiThread before
                        // touching the dialog or any views.
                        PostMultipart postMultipart = new PostMultipart(new PostMultipart.UploadCallBack() {
                            @Override
                            public void success(String response) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        dismissMyDialog();
                                        T.show(mContext,"发布成功",30000);
                                        // Hands the category id to the observers registered with
                                        // ObserverUtils.
                                        ObserverUtils.getInstance().notifyALl(dynamicTypeEntity.getId());
                                        // handler was created on the main thread, so finish runs
                                        // there 1000 ms after the success message.
                                        handler.postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                finish();
                                            }
                                        }, 1000);
                                    }
                                });
                            }

                            @Override
                            public void faile(final Exception e) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        dismissMyDialog();
                                        // On failure the form stays open with its data, and the
                                        // URL, parameters and error text are only logged.
                                        LogUtil.i("devlog", "发布档案" +
                                                Urls.createDoc()+
                                                "\n" +
                                                "num" +
                                                imgs.size()+
                                                "\n" +
                                                "category" +
                                                dynamicTypeEntity.getId()+
                                                "\n"+
                                                "content" +
                                                addLabelEdit.getText().toString()+

                                                "e" +e.getLocalizedMessage()



                                        );
                                    }
                                });
                                e.printStackTrace();
                            }
                        });
                        // Gives this worker thread a Looper for the upload, and quits it once the
                        // upload is done, so the thread ends.
                        Looper.prepare();
                        // The whole image path list, the params and this activity are passed to
                        // the upload.
                        postMultipart.run(Urls.createDoc(), imgs, params, SpeakActivity.this);
                        Looper.myLooper().quit();
                    }
                }.start();

            }
        } else {
            T.show(this, "请输入",  1);
        }


    }

    /**
     * Shows an alert with str as its message and two buttons that both only dismiss it.
     */
    protected void dialog(String str) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(str);

        builder.setTitle("提示");

        builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        builder.create().show();
    }


    /**
     * Called from a background thread in onActivityResult. The list is changed and the grid
     * refreshed on the main thread, where the adapter reads it. Paths are appended, never replaced,
     * and duplicates are kept.
     */
    private void addImg(final List<String> imgPaths) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                imgs.addAll(imgPaths);
                mImgAdapter.notifyDataSetChanged();
            }
        });
    }


    @Override
    protected void onActivityResult(final int requestCode, int resultCode, final Intent data) {
        LogUtil.e("devlog", "requestCode" + requestCode + data);
        switch (requestCode) {

            case ACTIVITY_REQUEST_SELECT_PHOTO:
                if (resultCode == RESULT_OK) {
                    // Paths are parsed off the main thread; addImg then moves back to it to change
                    // the list.
                    new Thread() {
                        @Override
                        public void run() {

                            List<String> pathList = Album.parseResult(data);
                            addImg(pathList);
                        }
                    }.start();
                }
                break;
            case ACTIVITY_REQUEST_SELECT_TAG:
                if (resultCode == RESULT_OK) {
                    // Tags arrive as a Parcelable list under the key "LabelEntity".
                    ArrayList<LabelEntity> entities = data.getParcelableArrayListExtra("LabelEntity");
                    if (entities != null && entities.size() > 0) {
                        // Each id and name is followed by a comma and the last character is then
                        // cut, so ids 4 and 7 give "4,7," and then "4,7". A null or empty list is
                        // skipped, so the substring never runs on an empty string and the earlier
                        // ids and label stay.
                        StringBuilder sbIds = new StringBuilder();
                        StringBuilder sbLables = new StringBuilder();
                        for (LabelEntity entity : entities) {
                            sbIds.append(entity.getId()).append(",");
                            sbLables.append(entity.getTag_name()).append(",");
                        }
                        String idsTemp = sbIds.toString();
                        String labesTemp = sbLables.toString();
                        ids = idsTemp.substring(0, idsTemp.length() - 1);
                        tvLable.setText(labesTemp.substring(0, labesTemp.length() - 1));
                    }
                    LogUtil.e("devlog", "LabelEntity" + ids);
                }
                break;
            case ACTIVITY_REQUEST_SELECT_CATE:
                if (resultCode == RESULT_OK) {
                    // Replaces any earlier choice; the category arrives as a Serializable under
                    // the key "category".
                    dynamicTypeEntity = (DynamicTypeEntity) data.getSerializableExtra("category");
                    tvCategory.setText(dynamicTypeEntity.getTypename());
                    LogUtil.e("devlog", "dynamicTypeEntity" + dynamicTypeEntity.getTypename());
                }
                break;

            default:
                break;
        }
    }

    Handler mhandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };
    /**
     * Bound to the main thread's looper because the activity is constructed there; publish uses it
     * for the delayed finish.
     */
    Handler handler = new Handler();

    /**
     * Reached through the ViewBinder's debouncing listener on speakButton.
     */
    @OnClick(R.id.speakButton)
    public void onClick() {
        publish();//发布档案
    }

}
