/*
 * Builds the app's four-tab main screen from three parallel arrays: fragment class, icon and
 * label, where each label is also the tab tag. A change listener records the last accepted tab in
 * mTab. It refuses the fourth tab until the user is logged in, switching back to mTab and opening
 * ActivityLogin. Other classes steer the tabs through the static host, and onResume applies a
 * pending tab request left in StringUtil.fragment. Back on the first tab asks before closing the
 * whole app; back on any other tab returns to the first.
 */
package com.eldaria.recoverycenter;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTabHost;
import android.support.v7.app.AlertDialog;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.eldaria.pattonutil1_0.util.Mytoast;
import com.eldaria.pattonutil1_0.util.StringUtil;
import com.eldaria.recoverycenter.login.ActivityLogin;
import com.eldaria.recoverycenter.net.LocalDate;

public class MainTabActivity extends FragmentActivity {

    /**定义FragmentTabHost对象*/
    private static FragmentTabHost mTabHost;

    /**布局填充器*/
    private LayoutInflater mLayoutInflater;

    /**定义数组来存放Fragment界面*/
    @SuppressWarnings("rawtypes")
    private Class[] mFragmentArray = {
            FragmentHome.class
            , FragmentDiscovery.class
            , FragmentNews.class,
            FragmentMy.class
    };

    /* 存放图片数组 */
    private int[] mImageArray = {
            R.drawable.home,
            R.drawable.find, R.drawable.news, R.drawable.my,
    };

    /* 选项卡文字 */
    private String[] mTextArray = {
            Tab1
            , Tab2
            , Tab3,
            Tab4

    };

    /**
     * Tags and labels in one; the listener and onResume compare against these exact strings, so
     * any tag passed to toFragment must be one of them.
     */
    public static final String Tab1 = "首页";
    public static final String Tab2 = "发现";
    public static final String Tab3 = "资讯";
    public static final String Tab4 = "我的";
    /**
     * Tag of the last tab the listener accepted, starting on the first tab; it is the fallback
     * when the fourth tab is refused, and onKeyDown reads it to choose between the exit dialog and
     * going home.
     */
    String mTab = Tab1;
    Context mContext;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tab);
        ButterKnife.bind(this);
        App app = (App) getApplication();
        // Added to the application's activity list so exitApplication, called from the back-key
        // dialog, closes this screen too.
        app.activities.add(this);
        initView();
        mContext = this;

    }

    /**初始化组件*/
    private void initView(){
        mLayoutInflater = LayoutInflater.from(this);

        mTabHost = findViewById(R.id.tabhost);
        mTabHost.setup(this, getSupportFragmentManager(), R.id.realtabcontent);

        // 得到fragment的个数
        int count = mFragmentArray.length;

        // Index i pairs mFragmentArray[i], mImageArray[i] and mTextArray[i]; all three hold four
        // entries, so a new tab needs an entry at the same position in each.
        for(int i = 0; i < count; i++){
            // 为每一个Tab按钮设置图标、文字和内容
            TabHost.TabSpec tabSpec = mTabHost.newTabSpec(mTextArray[i]).setIndicator(getTabItemView(i));
            //将Tab按钮添加进Tab选项卡中
            mTabHost.addTab(tabSpec, mFragmentArray[i], null);
        }

        // Registered only after all tabs exist, so selections made while the tabs are being added
        // do not reach it.
        mTabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
            @Override
            public void onTabChanged(String s) {
                if(s.equals(Tab1)){
                    mTab = s;
                }
                if(s.equals(Tab2)){
                    mTab = s;
                }
                if(s.equals(Tab3)){
                    mTab = s;
                }
                if(s.equals(Tab4)){
                    // 未登录时退回之前的选项卡并跳转登录
                    if(!LocalDate.ifLogin(mContext)){

                        // Switching back fires this listener again with the old tag, which only
                        // reassigns mTab to itself; the login screen then opens on top.
                        mTabHost.setCurrentTabByTag(mTab);
                        Mytoast.show(mContext,"请先登录");
                        Intent it = new Intent(mContext, ActivityLogin.class);
                        startActivity(it);
                    }else{
                        mTab = s;
                    }
                }

            }
        });
        //取消分割线
        mTabHost.getTabWidget().setDividerDrawable(null);

    }
    /**
     * Selects a tab by tag and shows the tab bar again, undoing an earlier TabWidgetHide.
     */
    public static void toFragment(String name){
        mTabHost.setCurrentTabByTag(name);
        TabWidgetShow();
    }
    public static void TabWidgetHide(){
        mTabHost.getTabWidget().setVisibility(View.GONE);
    }
    public static void TabWidgetShow(){
        mTabHost.getTabWidget().setVisibility(View.VISIBLE);
    }

    @Override
    public void onResume(){
        super.onResume();
        try {
            // Values 1 to 4 select the matching tab and are reset to 0 so the switch happens once;
            // any other value keeps the current tab. Choosing 4 still goes through the login check
            // in the listener.
            switch(StringUtil.fragment){
                case 1:
                    mTabHost.setCurrentTabByTag(Tab1);
                    StringUtil.fragment = 0;
                    break;
                case 2:
                    mTabHost.setCurrentTabByTag(Tab2);
                    StringUtil.fragment = 0;
                    break;
                case 3:
                    mTabHost.setCurrentTabByTag(Tab3);
                    StringUtil.fragment = 0;
                    break;
                case 4:
                    mTabHost.setCurrentTabByTag(Tab4);
                    StringUtil.fragment = 0;
                    break;
            }
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /**给Tab按钮设置图标和文字*/
    private View getTabItemView(int index){
        View view = mLayoutInflater.inflate(R.layout.tab_list, null);

        ImageView imageView = view.findViewById(R.id.ima_list);
        imageView.setImageResource(mImageArray[index]);

        TextView textView = view.findViewById(R.id.tv_list);
        textView.setText(mTextArray[index]);

        return view;
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The negative button, labelled as confirm, exits every registered activity; the
            // positive one, labelled cancel, only closes the dialog.
            if(mTab.equals(Tab1)){
                AlertDialog.Builder builder=new AlertDialog.Builder(this)
                        .setMessage("是否离开"+getString(R.string.app_name))
                        .setNegativeButton("确定", new
                                DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog,
                                                        int which) {
                                        App app = (App) getApplication();
                                        app.exitApplication(app.activities);

                                    }
                                }).setPositiveButton("取消", new
                                DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {


                                    }
                                });
                builder.show();

                return true;
            }else{
                toFragment(Tab1);
                // On any other tab the press returns to the first tab and reports the key as not
                // handled instead of passing it to the superclass.
                return false ;
            }



        }
        return super.onKeyDown(keyCode, event);
    }





    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
