/*
 * Shows a news article, passed in the launching Intent as a NewsEntity under "entity", in an X5
 * web view with a bar for back, comment, comment count and share. initViews reads the entity,
 * loads its URL and wires the click handlers, and onClick routes each bar button. The comment box
 * opens a bottom popup for logged-in users and the login screen for others. The popup's send
 * button hands the text to comment, which sends it by HTTP GET and dismisses the popup whatever
 * the outcome. The window field holds the current popup so that back handling can close it before
 * leaving the screen.
 */
package com.ralrabex.lkportal.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.ralrabex.lkportal.R;
import com.ralrabex.lkportal.app.MyApplication;
import com.ralrabex.lkportal.app.Urls;
import com.ralrabex.lkportal.base.BaseActivity;
import com.ralrabex.lkportal.bean.NewsEntity;
import com.ralrabex.lkportal.utils.HttpUtils;
import com.ralrabex.lkportal.utils.LogUtil;
import com.ralrabex.lkportal.utils.SharedPreferences;
import com.ralrabex.lkportal.utils.T;
import com.ralrabex.lkportal.utils.UmengShareUtils;
import com.ralrabex.lkportal.view.mywebview.X5WebView;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import org.apache.http.Header;
import org.json.JSONObject;

public class NewsWebViewActivity extends BaseActivity implements View.OnClickListener{

    @Bind(R.id.backImageButton)
    ImageButton backImageButton;
    @Bind(R.id.webView)
    X5WebView webView;
    @Bind(R.id.et_comment)
    TextView etComment;
    @Bind(R.id.numTextView)
    TextView numTextView;
    @Bind(R.id.commentLayout)
    RelativeLayout commentLayout;
    @Bind(R.id.shareButton)
    ImageButton shareLayout;
    @Bind(R.id.myView)
    View myView;

    /**
     * Copied from the entity in initViews and passed to both the web view and the share helper.
     */
    String url ;
    private NewsEntity entity;
    private TextView cancleTextView,speakTextView;
    /**
     * Replaced by each showPopwindow call. The back key and the back button check it to choose
     * between dismissing the popup and finishing.
     */
    private PopupWindow window;
    private LinearLayout backgroud;
    /**
     * A separate popup used only by initPopuptWindow and closePopupWindow. Null means none is
     * open.
     */
    PopupWindow popupWindow;
    UmengShareUtils umengShareUtils;
    View viewbg;
    /**
     * Set true when a page finishes loading and never reset in this class.
     */
    boolean hasLoadSuccess = false;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_news_webview;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // Assumes the launching Intent carries a NewsEntity under "entity". Without it, entity is
        // null and the next line throws.
        entity = (NewsEntity)getIntent().getSerializableExtra("entity");
        url = entity.getUrl();
        // The share helper receives the title and URL now, so it shares the article as it stood
        // when the screen opened.
        umengShareUtils = new UmengShareUtils(this, entity.getTitle(), url);
        webView.loadUrl(url);
        setWebChromeClient();
        backImageButton.setOnClickListener(this);
        etComment.setOnClickListener(this);
        commentLayout.setOnClickListener(this);
        shareLayout.setOnClickListener(this);
        // Appending an empty string makes the argument a String whatever type getCommentsnum
        // returns.
        numTextView.setText(entity.getCommentsnum()+"");
    }
    private void setWebChromeClient(){
        if (webView!=null){
            webView.setWebViewClient(new WebViewClient(){
                @Override
                public void onPageStarted(WebView webView, String url, Bitmap bitmap) {
                    super.onPageStarted(webView,url,bitmap);
                    // Network images stay blocked from page start until onPageFinished lifts the
                    // block, and a progress dialog covers the same span.
                    webView.getSettings().setBlockNetworkImage(true);
                    showMyDialog(mContext,"正在加载","加载完成");
                }

                @Override
                public void onPageFinished(WebView webView, String url) {
                    super.onPageFinished(webView,url);
                    webView.getSettings().setBlockNetworkImage(false);
                    // Marks a completed load and closes the dialog opened in onPageStarted.
                    hasLoadSuccess = true;
                    dismissMyDialog();
                }
            });

        }
    }

    @Override
    protected void loadData() {

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Closes an open comment popup if one is showing, otherwise finishes the activity.
        if (window!=null &&window.isShowing()){
            window.dismiss();
        }else {
            finish();
        }

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.backImageButton:
                // Same rule as the back key: the first press closes an open comment popup and a
                // later press leaves the screen.
                if (window!=null &&window.isShowing()){
                    window.dismiss();
                }else {
                    finish();
                }

                break;
            case R.id.et_comment:

                // Only logged-in users get the comment popup. Others are sent to AppLoginActivity
                // and must tap the box again after logging in.
                if (MyApplication.isLogin()){
                    showPopwindow();
                }else {
                    Intent intent = new Intent();
                    intent.setClass(this,AppLoginActivity.class);
                    startActivity(intent);
                }

                break;
            case R.id.commentLayout:
                // Passes the whole entity so that NewsCommentActivity receives the same article
                // data.
                Intent intent = new Intent(this,NewsCommentActivity.class);
                intent.putExtra("entity",entity);
                startActivity(intent);
                break;
            case R.id.shareButton:
                if (umengShareUtils!=null){
                    umengShareUtils.share();
                }
                break;
        }
    }
    /**
     * Inflates the comment layout, shows it as a popup at the bottom of the screen and fades in
     * myView as a backdrop. Cancel, send, back or a comment result closes it again. Each call
     * builds a new PopupWindow and overwrites window.
     */
    private void showPopwindow(){

        LayoutInflater layoutInflater =
                (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View myLayout = layoutInflater.inflate(R.layout.popwindowlayout, null);
        TextView cancleTextView = (TextView)myLayout.findViewById(R.id.cancleTextView);
        TextView speakTextView = (TextView)myLayout.findViewById(R.id.speakTextView);
        LinearLayout backgroud = (LinearLayout)myLayout.findViewById(R.id.backgroud);
        final EditText etContent = (EditText)myLayout.findViewById(R.id.first);

        // Overriding dismiss ties the backdrop exit animation and hiding to every close path,
        // including the dismiss calls in comment's callbacks.
        window = new PopupWindow(myLayout, ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT,false){
            @Override
            public void dismiss() {
                myView.startAnimation(AnimationUtils.loadAnimation(context, R.anim.anim_bookshelf_folder_editer_exit));
                myView.setVisibility(View.GONE);
                super.dismiss();
            }
        };

        // Focusable lets the EditText take keyboard input. Adjust-resize makes the window resize
        // when the soft keyboard appears.
        window.setFocusable(true);
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        // An alpha of 252 out of 255 keeps the popup background almost fully opaque.
        backgroud.getBackground().setAlpha(252);

        myView.setVisibility(View.VISIBLE);
        myView.startAnimation(AnimationUtils.loadAnimation(context, R.anim.anim_bookshelf_folder_editer_enter));

        window.setAnimationStyle(R.style.mypopwindow_anim_style);
        // Gravity.BOTTOM with zero offsets pins the popup to the bottom edge. With MATCH_PARENT
        // width, it spans the whole screen.
        window.showAtLocation((View) myLayout.findViewById(R.id.first), Gravity.BOTTOM,0,0);
        window.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                System.out.println("popWindow消失");
            }
        });

        cancleTextView.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                window.dismiss();
            }
        });

        speakTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String str = etContent.getText().toString().trim();
                // The text is trimmed first, so whitespace-only input counts as empty and shows a
                // prompt instead of being sent.
                if ("".equals(str)){
                    T.show(NewsWebViewActivity.this,"请输入内容",0);
                }else {
                    comment(str,window);
                }
            }
        });


    }

    protected void initPopuptWindow() {

        WindowManager wm = getWindowManager();
        Display display = wm.getDefaultDisplay();

        LayoutInflater layoutInflater =
                (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View myLayout = layoutInflater.inflate(R.layout.popwindowlayout,null);

        popupWindow = new PopupWindow(myLayout, display.getWidth(), display.getHeight(), true);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.alpha = 0.99f;
        getWindow().setAttributes(params);
        myLayout.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                closePopupWindow();
                return false;
            }
        });
    }

    private void getPopupWindow(){
        if(popupWindow != null){
            closePopupWindow();
        }else{
            initPopuptWindow();

        }
    }
    /**
     * Only acts when the popup is showing. It dismisses and forgets it, then restores the activity
     * window alpha to 1.0.
     */
    private void closePopupWindow(){
        if(popupWindow != null && popupWindow.isShowing()){
            popupWindow.dismiss();
            popupWindow = null;
            WindowManager.LayoutParams params = getWindow().getAttributes();
            params.alpha = 1.0f;
            getWindow().setAttributes(params);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }


    /**
     * Builds the request with Urls.addComment from the article id, the text and the user id stored
     * under "userPhone" (empty if absent). Every outcome (failure, success or unparsable reply)
     * shows a toast and dismisses the popup passed in.
     */
    private void comment(String content, final PopupWindow window){
        String userId =  SharedPreferences.getInstance().getString("userPhone", "");
        AsyncHttpClient httpClient = HttpUtils.getClient();
        LogUtil.e("maxwit",Urls.addComment(entity.getId()+"",content,userId));
        httpClient.get(mContext,Urls.addComment(entity.getId()+"",content,userId),new AsyncHttpResponseHandler(){
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                super.onFailure(statusCode, headers, responseBody, error);
                T.show(NewsWebViewActivity.this, "评论失败", 0);
                window.dismiss();
            }

            @Override
            public void onSuccess(int statusCode, String content) {
                super.onSuccess(statusCode, content);
                LogUtil.e("news comment",content);
                try {
                    JSONObject temp = new JSONObject(content);
                    String msg = temp.optString("MSG");
                    // The server's MSG text is shown as received, except "success", which is
                    // replaced by a localized confirmation.
                    if ("success".equals(msg)){
                        msg = "发布成功";
                    }
                    T.show(NewsWebViewActivity.this, msg, 0);
                    window.dismiss();
                } catch (Exception e){
                    e.printStackTrace();
                    T.show(NewsWebViewActivity.this, "评论失败", 0);
                    window.dismiss();
                }
            }
        });
    }

}
