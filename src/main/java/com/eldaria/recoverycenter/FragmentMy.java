/*
 * Shows the logged-in member's profile page with photo, name and version status, and sends its
 * menu rows to other screens. onCreateView inflates the layout once, keeps it in view and binds
 * the annotated fields to it. onResume then either fills the page from locally stored user data or
 * switches the main tabs back to Tab1 when no one is logged in. Filling the page also sends a
 * getVersion request whose reply labels the update row, while tapping that row sends the same
 * request and offers a download dialog instead. onDestroyView releases the bindings, so the bound
 * fields stay null until the next onCreateView.
 */
package com.eldaria.recoverycenter;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.eldaria.pattonutil1_0.net.HttpResult;
import com.eldaria.pattonutil1_0.net.PostUtil;
import com.eldaria.pattonutil1_0.util.MapUtil;
import com.eldaria.pattonutil1_0.util.Mytoast;
import com.eldaria.pattonutil1_0.views.CircleImageView;
import com.eldaria.pattonutil1_0.views.LoadDialog;
import com.eldaria.pattonutil1_0.views.MyLine;
import com.eldaria.recoverycenter.login.ActivityLogin;
import com.eldaria.recoverycenter.my.ActivityChangePassword;
import com.eldaria.recoverycenter.my.ActivityCommentList;
import com.eldaria.recoverycenter.my.ActivityMyCls;
import com.eldaria.recoverycenter.my.ActivityMyInformation;
import com.eldaria.recoverycenter.my.ActivityOpinion;
import com.eldaria.recoverycenter.net.LocalDate;

import io.reactivex.disposables.Disposable;

import java.util.HashMap;
import java.util.Map;

/**
 * 我的界面
 */
public class FragmentMy extends Fragment {
    @BindView(R.id.tv_quit)
    TextView tvQuit;

    /**
     * Holds the latest binding; onDestroyView unbinds it, and unbinding the same binding a second
     * time would throw.
     */
    Unbinder unbinder;

    /**
     * The root view is cached across view destruction, so a returning fragment reuses it instead
     * of inflating the layout again.
     */
    View view;
    @BindView(R.id.iv_head)
    CircleImageView ivHead;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.ll_name)
    LinearLayout llName;
    @BindView(R.id.ml_comment)
    MyLine mlComment;
    @BindView(R.id.ml_class)
    MyLine mlClass;
    @BindView(R.id.ml_password)
    MyLine mlPassword;
    @BindView(R.id.ml_update)
    MyLine mlUpdate;
    @BindView(R.id.ml_advice)
    MyLine mlAdvice;

    /**
     * Set from getActivity in onCreateView; every later call here, including the network
     * callbacks, uses it as the context.
     */
    Context mContext;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        mContext=getActivity();

        // Only the first call inflates; later calls reuse the cached root. The false flag inflates
        // against container without attaching to it.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_my, container, false);
            unbinder = ButterKnife.bind(this, view);
        }

        // Binding runs on every onCreateView because onDestroyView unbinds and nulls the fields;
        // on the first call this replaces the binding made just above.
        unbinder = ButterKnife.bind(this, view);

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        // The login state is checked on every resume, so after a logout this page sends the user
        // to Tab1 the next time it shows.
        if(LocalDate.ifLogin(mContext)){
            getPersonalInfo();
        }else{
            MainTabActivity.toFragment(MainTabActivity.Tab1);
        }


    }

    void getPersonalInfo(){

        // Name and photo come from LocalDate rather than from a network call, so the page shows
        // whatever is stored on the device.
        Map userMap=LocalDate.getUserInfo(mContext);

        String url=MapUtil.getString(userMap,"ac_photo");

        // A null or empty ac_photo falls back to the bundled head drawable. Otherwise the stored
        // value is appended to the server base URL, so a value such as upload/a.jpg is loaded from
        // that base followed by upload/a.jpg, with head shown until the image arrives.
        if(url != null && url.length()>0){

            Glide.with(mContext).load("http://recovery.example/"+url)
                    .apply(new RequestOptions().placeholder(R.drawable.head))
                    .into(ivHead);

        }else{
            Glide.with(mContext).load(R.drawable.head).into(ivHead);
        }


        String name=MapUtil.getString(userMap,"ac_name");

        tvName.setText(name);

        // The version check starts here, so it repeats on every resume of a logged-in user.
        getVersion();

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Unbinding nulls all bound views, which is why the getVersion callback checks mlUpdate
        // before writing to it.
        unbinder.unbind();
    }

    @OnClick({R.id.tv_quit,R.id.ll_name, R.id.ml_comment, R.id.ml_class, R.id.ml_password, R.id.ml_update, R.id.ml_advice})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_quit:
                //退出登录

                new android.support.v7.app.AlertDialog.Builder(mContext).setMessage("你确定要退出登录？")
                        .setNegativeButton("确定",new DialogInterface.OnClickListener(){
                            @Override
                            public void onClick(DialogInterface dialog,int which){
                                // LocalDate.exit runs before the login screen starts, so if the
                                // user comes back here, onResume finds no login and switches to
                                // Tab1.
                                LocalDate.exit(mContext);
                                startActivity(new Intent(mContext, ActivityLogin.class));
                                dialog.dismiss();
                            }
                        })
                        .setPositiveButton("取消",new DialogInterface.OnClickListener(){
                            @Override
                            public void onClick(DialogInterface dialog,int which){

                            }
                        }).show();

                break;
            case R.id.ll_name:
                //个人信息
                startActivity(new Intent(mContext,ActivityMyInformation.class));
                break;
            case R.id.ml_comment:
                //我的评论
                startActivity(new Intent(mContext,ActivityCommentList.class));
                break;
            case R.id.ml_class:
                //我的课程
                startActivity(new Intent(mContext,ActivityMyCls.class));
                break;
            case R.id.ml_password:
                //修改密码
                startActivity(new Intent(mContext,ActivityChangePassword.class));
                break;
            case R.id.ml_update:
                //检查更新
                VERSION_INFO();
                break;
            case R.id.ml_advice:
                //意见反馈
                startActivity(new Intent(mContext,ActivityOpinion.class));
                break;
        }
    }

    /**
     * Asks the server for the latest version and only relabels mlUpdate. A flag other than 1
     * changes nothing, and onError shows a toast while leaving the row text as it was.
     */
    void getVersion(){
        Map<String,String> param=new HashMap<>();

        param.put("cmd","getVersion");

        try {

            PostUtil.PostWithMapBack("http://recovery.example/", "api/memberApi.php",
                    param, new PostUtil.CallBack <HttpResult<Map<String, Object>>>() {
                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onSuccess(final HttpResult <Map<String, Object>> bean) {

                            Log.e("data1",bean.toString());
                            // 页面已销毁时不再更新，返回该页时 onResume 会重新获取
                            if(mlUpdate == null) return;

                            if(bean.getFlag()==1){

                                // The version record sits under the key map inside the reply data;
                                // v_num is the only field this check reads from it.
                                Map map=(Map)bean.getData().get("map");


                                String v_num= MapUtil.getString(map,"v_num");

                                // number starts at 1, so an unparsable v_num counts as version 1.
                                // A missing one counts the same way, because parseInt rejects null
                                // with the exception caught below.
                                int number=1;
                                try {

                                    number=Integer.parseInt(v_num);
                                } catch (NumberFormatException e) {
                                    e.printStackTrace();
                                }

                                PackageInfo info = getPackageInfo(mContext);


                                // The server number is compared with the installed versionCode,
                                // which is taken as 1 when package info can't be read. For
                                // example, v_num 5 against versionCode 3 gives 5 > 3 and the
                                // new-version label, while 3 against 3 gives the latest-version
                                // label.
                                if(number>((info != null ? info.versionCode : 1))){

                                    mlUpdate.setText2_text("有新版本");

                                }else{


                                    mlUpdate.setText2_text("最新版本");

                                }

                            }

                        }

                        @Override
                        public void onError(Throwable e) {
                            Log.e("ERR", e.toString());
                            Mytoast.show(mContext, "出错啦");

                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        } catch (Exception e) {
            // Only an exception thrown while starting the request lands here; it stops any loading
            // dialog and is otherwise only logged.
            LoadDialog.stop();
            e.printStackTrace();
        }


    }


    /**
     * Sends the same request as getVersion, but on success shows either an update dialog or a
     * toast. It also shows a toast for the failure flags 0, -1 and -2, and any other flag does
     * nothing.
     */
    void VERSION_INFO(){
        Map<String,String> param=new HashMap<>();

        param.put("cmd","getVersion");

        try {
            PostUtil.PostWithMapBack("http://recovery.example/", "api/memberApi.php",
                    param, new PostUtil.CallBack <HttpResult<Map<String, Object>>>() {
                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onSuccess(final HttpResult <Map<String, Object>> bean) {

                            Log.e("data1",bean.toString());

                            switch (bean.getFlag()){

                                case 1:
                                    Map map=(Map)bean.getData().get("map");

                                    // url must be final because the download button's listener
                                    // reads it after this callback has returned.
                                    final String url= MapUtil.getString(map,"v_url");
                                    final String date=MapUtil.getString(map,"v_date");
                                    final String note= MapUtil.getString(map,"v_note");

                                    String v_num= MapUtil.getString(map,"v_num");

                                    int number=1;
                                    try {

                                        number=Integer.parseInt(v_num);
                                    } catch (NumberFormatException e) {
                                        e.printStackTrace();
                                    }

                                    PackageInfo info = getPackageInfo(mContext);


                                    // This uses the same comparison as getVersion: an unparsable
                                    // v_num or unreadable package info both fall back to 1. For
                                    // example, v_num abc with versionCode 2 gives 1 > 2 as false
                                    // and reports no update.
                                    if(number>((info != null ? info.versionCode : 1))){


                                        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(mContext);

                                        // A TextView serves as a custom title so that it can be
                                        // centred and tinted with colorPrimary.
                                        TextView title = new TextView(mContext);
                                        title.setText("更新提示");
                                        title.setPadding(20,10,10,10);
                                        title.setGravity(Gravity.CENTER);
                                        title.setTextColor(getResources().getColor(R.color.colorPrimary));
                                        title.setTextSize(18);

                                        builder.setCustomTitle(title);

                                        builder.setMessage("检测到有新版本"
                                        +"\n"+"更新日期:"+date
                                        +"\n"+"更新内容:"+"\n"+note);

                                        builder.setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {

                                                // The download is left to ServiceDownLoad, which
                                                // receives the server's v_url as the url extra; the
                                                // dialog closes on the click without waiting for the
                                                // download.
                                                mContext.startService(new
                                                        Intent(mContext,ServiceDownLoad.class)
                                                .putExtra("url",url));



                                            }

                                        });
                                        // A null listener on the negative button only dismisses
                                        // the dialog.
                                        builder.setNegativeButton("否", null);
                                        builder.show();

                                    }else{

                                        Mytoast.show(mContext,"已经是最新版本啦");

                                    }
                                    break;

                                case 0:
                                    Mytoast.show(mContext,"获取版本信息失败");

                                    break;

                                case -1:
                                    Mytoast.show(mContext,"网络错误-1");
                                    break;

                                // As the last case, -2 needs no break.
                                case -2:
                                    Mytoast.show(mContext,"网络错误-2");


                            }



                        }

                        @Override
                        public void onError(Throwable e) {
                            Log.e("ERR", e.toString());
                            Mytoast.show(mContext, "出错啦");

                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        } catch (Exception e) {
            LoadDialog.stop();
            e.printStackTrace();
        }

    }


    /**
     * Returns the package info of the running app, or null when the lookup throws; both callers
     * then treat the installed version as 1.
     */
    private static PackageInfo getPackageInfo(Context context) {
        PackageInfo pi = null;

        try {
            PackageManager pm = context.getPackageManager();
            pi = pm.getPackageInfo(context.getPackageName(),
                    PackageManager.GET_CONFIGURATIONS);

            return pi;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
    
}
