/*
 * Hosts a tabbed pager of archive lists, with one tab per category plus a leading "全部" tab.
 * loadData styles the tab strip, fetches the categories and registers a receiver that shows or
 * hides the speak button on login and exit broadcasts; onDestroy unregisters it. Category JSON is
 * cached in SharedPreferences under "categorys". A cached copy builds the tabs as soon as the
 * request starts, while the network result builds them only when nothing was cached and otherwise
 * just refreshes the cache. The pager adapter keeps each page fragment alive by hiding it, and
 * getCurrentCategoryID maps the current page back to its category.
 */
package com.ralrabex.lkportal.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.ralrabex.lkportal.R;
import com.ralrabex.lkportal.activity.SpeakActivity;
import com.ralrabex.lkportal.app.Urls;
import com.ralrabex.lkportal.base.BaseFragment;
import com.ralrabex.lkportal.bean.DynamicTypeEntity;
import com.ralrabex.lkportal.bean.DynamicTypeNode;
import com.ralrabex.lkportal.utils.HttpUtils;
import com.ralrabex.lkportal.utils.JacksonUtil;
import com.ralrabex.lkportal.utils.LogUtil;
import com.ralrabex.lkportal.utils.SharedPreferences;
import com.ralrabex.lkportal.view.tabstrip.PagerSlidingTabStrip;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.io.IOException;
import java.util.ArrayList;

import org.apache.http.Header;

/**
 * Function :动态档案
 */
public class DynamicArchivesFragment extends BaseFragment implements View.OnClickListener{

    @Bind(R.id.pagerSlidingTabStrip)
    PagerSlidingTabStrip pagerSlidingTabStrip;//tab指示器

    @Bind(R.id.viewPager)
    ViewPager viewPager;//viewpager

    @Bind(R.id.speakButton)
    ImageButton speakButton;//说说按钮

    DisplayMetrics dm;
    /**
     * Holds the one instance that newInstance hands out; the static field keeps it referenced
     * after the fragment is destroyed.
     */
    static DynamicArchivesFragment fragment;
    /**
     * Index i matches pager page i, with the added "全部" entry at 0; it stays null until the cached
     * or fetched category JSON has been parsed.
     */
    ArrayList<DynamicTypeEntity> dynamicTypeEntities;//动态档案类型集合

    @Override
    public void onClick(View v) {
        // Only the speak button has this listener, so any click opens SpeakActivity.
        Intent intent = new Intent();
        intent.setClass(mContext,SpeakActivity.class);
        startActivity(intent);
    }

    /**
     * ReceiveBroadCast广播接收类
     */
    public class ReceiveBroadCast extends BroadcastReceiver{
        @Override
        public void onReceive(Context context, Intent intent) {
            // The action strings must match those added to the filter in setPagerSlidingTabStrip.
            // "loginisok" shows the speak button, "exitapp" hides it, and any other action is
            // ignored, as is any action while the view is unbound.
            if (speakButton == null) return;
            if (intent.getAction().equals("loginisok")){
                speakButton.setVisibility(View.VISIBLE);
            } else if (intent.getAction().equals("exitapp")){
                speakButton.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 单例模式
     * @return
     */
    public static DynamicArchivesFragment newInstance(){
        // Creates the fragment on the first call only; later calls return that same object.
        if(fragment==null){
            fragment = new DynamicArchivesFragment();
        }
        return fragment;
    }
    @Override
    protected int getLayoutResId() {
        return R.layout.activity_fragment_archives_dynamic;
    }

    @Override
    protected void initViews(View view, Bundle savedInstanceState) {
        speakButton.setOnClickListener(this);//说说点击事件
    }

    @Override
    protected void loadData() {
        setPagerSlidingTabStrip();//设置tab数据

    }
    /**
     * 设置顶部滑动栏
     */
    private void setPagerSlidingTabStrip() {
        dm = getResources().getDisplayMetrics();//显示信息
        pagerSlidingTabStrip.setTabBackground(0);//设置tab的背景
        pagerSlidingTabStrip.setShouldExpand(true);//tab平分宽度
        pagerSlidingTabStrip.setDividerColor(Color.TRANSPARENT);//设置分割线的颜色
        // Converts 14sp to pixels using the display's scaled density, so a scale of 2.0 gives 28;
        // the cast drops any fraction.
        pagerSlidingTabStrip.setTextSize((int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,14,dm));//设置字体尺寸
        getDynamicTypes();//获得动态档案类型
        //广播接收器，接收 登陆成功后广播，和 退出应用后的广播
        receiveBroadCast = new ReceiveBroadCast();
        IntentFilter filter = new IntentFilter();
        filter.addAction("loginisok");
        filter.addAction("exitapp");
        // Registered on the host activity rather than the fragment, so it must be unregistered on
        // the activity too, which onDestroy does.
        getActivity().registerReceiver(receiveBroadCast,filter);

    }

    /**
     * ViewPager适配器
     */
    public class MyFragmentPagerAdapter extends FragmentPagerAdapter {
        /**
         * Set by the three-argument constructor and used by instantiateItem and destroyItem for
         * their show and hide transactions.
         */
        private FragmentManager fm;
        private ArrayList<Fragment> fragments = new ArrayList<Fragment>();
        private ArrayList<String> titles = new ArrayList<String>();

        public MyFragmentPagerAdapter(FragmentManager fm) {
            super(fm);

        }
        public MyFragmentPagerAdapter(FragmentManager fm,ArrayList<Fragment> fragments,ArrayList<String> titles) {
            super(fm);
            this.fm = fm;
            this.fragments = fragments;
            this.titles = titles;
        }
        /**
         *得到tab的标题
         */
        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }

        @Override
        public int getCount() {
            // The page count comes from the titles, so titles and fragments must have the same
            // length; the tab-building code adds one of each per category.
            return titles.size();
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE tells the pager that no existing page keeps its position, so every
            // page is instantiated again whenever the adapter reports a change.
            return PagerAdapter.POSITION_NONE;
        }
        /**
         * 每次显示一个新的fragment，都先显示该fragment
         */
        @Override
        public Fragment instantiateItem(ViewGroup container, int position) {
            // The superclass reuses a fragment already added under this position's tag, or else
            // adds the one from getItem; the show undoes any hide left by destroyItem.
            Fragment fragment = (Fragment) super.instantiateItem(container,position);
            fm.beginTransaction().show(fragment).commitAllowingStateLoss();
            return fragment;
        }
        //得到position位置的Fragment
        @Override
        public Fragment getItem(int position) {
            // Returns the prebuilt fragment for the position rather than a new one, and passes it
            // its position as a string, for example "0" for the "全部" tab.
            Fragment fragment = fragments.get(position);
            Bundle bundle = new Bundle();
            bundle.putString("id", position+"");
            fragment.setArguments(bundle);
            return fragment;
        }
        //销毁时只隐藏fragment
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Hides the fragment without calling the superclass, so it is never detached and its
            // view and loaded list survive while off screen.
            Fragment fragment = fragments.get(position);
            fm.beginTransaction().hide(fragment).commitAllowingStateLoss();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls the bound views; callbacks that outlive the view check viewPager or speakButton
        // for null for this reason.
        ButterKnife.unbind(this);
    }

    /**
     * 获得动态档案的类型，并添加到tab和viewPager中
     * 1、读取sp中缓存的数据
     *
     * 2.sp中原先没有缓存时，用请求结果刷新页面
     *
     * 3.刷新sp中的缓存数据
     */
    protected void getDynamicTypes() {
        AsyncHttpClient client = HttpUtils.getClient();
        client.get(mContext, Urls.getDynamicTypeUrl(),new AsyncHttpResponseHandler() {
            // Runs before any network response arrives, so a cached category list fills the tabs
            // at once.
            @Override
            public void onStart() {
                super.onStart();
                //1、从SharedPreferences中读取分类缓存数据，若存在，更新tab
                String result  = SharedPreferences.getInstance().getString("categorys", "");
                // An empty string means nothing is cached yet; the tabs then wait for onSuccess.
                if(!result.equals("")){//更新数据到tab和viewpager中
                    try {
                        DynamicTypeNode dynamicTypeNode = JacksonUtil.fromJson(result,DynamicTypeNode.class);
                        dynamicTypeEntities =  dynamicTypeNode.getData();
                        //添加一条数据到最左侧
                        DynamicTypeEntity entityALl = new DynamicTypeEntity();
                        entityALl.setTypename("全部");
                        // Inserting at 0 shifts every server category one place right, so tab i
                        // and dynamicTypeEntities index i stay aligned; server types A and B give
                        // the tabs "全部", A, B.
                        dynamicTypeEntities.add(0, entityALl);
                        ArrayList<String> titles = new ArrayList<String>();//标题集合
                        ArrayList<Fragment> fragments = new ArrayList<Fragment>();//每个分类对应的页面
                        for (int i = 0; i < dynamicTypeEntities.size(); i++) {
                            DynamicTypeEntity entity = dynamicTypeEntities.get(i);
                            //每个分类对应一个动态档案列表页
                            DynamicArchivesItemFragment dynamicArchivesItemFragment = new DynamicArchivesItemFragment(entity.getId());
                            fragments.add(dynamicArchivesItemFragment);//设置fragment列表到viewpager
                            titles.add(entity.getTypename());
                        }
                        // The view may be unbound by the time the callback runs, so the pager is
                        // set only while it is still bound; with zero server categories the "全部"
                        // entry still gives one page.
                        if(fragments.size()>0 && titles.size()>0 && viewPager!=null){
                            //设置adapter
                            MyFragmentPagerAdapter adapter = new MyFragmentPagerAdapter(getChildFragmentManager(),fragments,titles);
                            if(adapter!=null &&  viewPager!=null){
                                viewPager.setAdapter(adapter);
                                // The tab strip reads its titles from the adapter, so it is linked
                                // after setAdapter.
                                pagerSlidingTabStrip.setViewPager(viewPager);
                            }
                        }
                    } catch (IOException e) {
                        // A cache that fails to parse is only logged, and the tabs stay empty for
                        // this open; the fresh response saved by onSuccess then replaces the bad
                        // cache.
                        e.printStackTrace();
                    }
                }
            }

            // Failures do nothing beyond the superclass, so with no cache the pager is left
            // without pages.
            @Override
            public void onFailure(Throwable error) {
                super.onFailure(error);

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                super.onFailure(statusCode, headers, responseBody, error);
            }

            //2、获取动态档案类型 动态更新分类
            @Override
            public void onSuccess(int statusCode, String result) {
                super.onSuccess(statusCode, result);
                // The old cache is read before being overwritten so that the UI is rebuilt only on
                // a first run; when a cache existed, the tabs built in onStart stay, and the new
                // categories show on the next open.
                LogUtil.i("maxwit", "动态分类" + result);

                //2.1 读取之前缓存的分类数据
                String lastresult  = SharedPreferences.getInstance().getString("categorys", "");
                //2.2 缓存最新数据,存入sp中
                SharedPreferences.getInstance().putString("categorys", result);//刷新sp中的分类数
                //2.3 之前没有缓存时才更新当前UI
                if(lastresult.equals("")){//若第一次打开向后台请求默认展示分类
                    try {
                        DynamicTypeNode dynamicTypeNode = JacksonUtil.fromJson(result,DynamicTypeNode.class);
                        dynamicTypeEntities =  dynamicTypeNode.getData();
                        //添加一条数据到最左侧
                        DynamicTypeEntity entityALl = new DynamicTypeEntity();
                        entityALl.setTypename("全部");
                        dynamicTypeEntities.add(0, entityALl);
                        LogUtil.e("dynamicTypeEntities---", dynamicTypeEntities.size() + "");
                        ArrayList<String> titles = new ArrayList<String>();//标题集合
                        ArrayList<Fragment> fragments = new ArrayList<Fragment>();//每个分类对应的页面
                        for (int i = 0; i < dynamicTypeEntities.size(); i++) {
                            DynamicTypeEntity entity = dynamicTypeEntities.get(i);
                            //每个分类对应一个动态档案列表页
                            DynamicArchivesItemFragment dynamicArchivesItemFragment = new DynamicArchivesItemFragment(entity.getId());
                            fragments.add(dynamicArchivesItemFragment);//设置fragment列表到viewpager
                            titles.add(entity.getTypename());
                        }
                        if(fragments.size()>0 && titles.size()>0 && viewPager!=null){
                            //设置adapter
                            MyFragmentPagerAdapter adapter = new MyFragmentPagerAdapter(getChildFragmentManager(),fragments,titles);
                            if(adapter!=null &&  viewPager!=null){
                                viewPager.setAdapter(adapter);
                                pagerSlidingTabStrip.setViewPager(viewPager);
                            }
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }
    /**
     * Assigned in setPagerSlidingTabStrip and null before that, which is what onDestroy checks.
     */
    private ReceiveBroadCast receiveBroadCast;

    /**
     * 取消注册
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if(receiveBroadCast!=null){
            // Pairs with the registration in setPagerSlidingTabStrip on the same activity.
            getActivity().unregisterReceiver(receiveBroadCast);
        }
    }

    /**
     * 获得当前分类
     * @return
     */
    public String getCurrentCategoryID(){
        // Needs the adapter and dynamicTypeEntities to be set; page 0 yields the id of the added
        // "全部" entry.
        int currentItem = viewPager.getCurrentItem();
        DynamicTypeEntity dynamicTypeEntity = dynamicTypeEntities.get(currentItem);
        return dynamicTypeEntity.getId();
    }

}
