/*
 * Base fragment that inflates getLayoutResId in onCreateView, binds its views, then calls
 * initViews and loadData in that order, with mContext set to the host activity before any of them.
 * It keeps one lazily created progress HUD: showMyDialog shows it, and dismissMyDialog hides it
 * 300 ms later through a handler message.
 */
package com.ralrabex.lkportal.base;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.kaopiz.kprogresshud.KProgressHUD;

public abstract class BaseFragment extends Fragment {

    protected KProgressHUD hud;
    protected Context mContext;
    private static final int DISMISS = 300;
    private static final long DELAY_MILLIS = 300;
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch(msg.what){
                case DISMISS:
                    if (hud != null && hud.isShowing()){
                        hud.dismiss();
                    }
                    break;
            }
            super.handleMessage(msg);
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // mContext is assigned here rather than on attach, so it stays null until the view is
        // first created.
        mContext = getActivity();
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(getLayoutResId(), container, false);
        ButterKnife.bind(this, view);
        initViews(view, savedInstanceState);
        loadData();
        return view;
    }

    protected void showMyDialog(Context context,String startMessage,String endMessage){
        // Built from mContext on first use and reused afterwards. No label is set here, unlike in
        // the activity bases.
        if (hud == null) {
            hud = KProgressHUD.create(mContext).setStyle(KProgressHUD.Style.SPIN_INDETERMINATE);
        }
        hud.setCancellable(true);
        hud.show();
    }

    protected void dismissMyDialog(){
        // The handler checks isShowing before hiding, so calling this with no visible HUD does
        // nothing.
        mHandler.sendEmptyMessageDelayed(DISMISS,DELAY_MILLIS);
    }

    /**
     * @return 布局layout的id
     */
    protected abstract int getLayoutResId();

    /**
     * 加载数据
     */
    protected abstract void loadData();

    /**
     * init all views and add events
     */
    protected abstract void initViews(View view, Bundle savedInstanceState);
}
