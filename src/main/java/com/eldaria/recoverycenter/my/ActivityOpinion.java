/*
 * Feedback screen: the user types a suggestion, may attach one photo from the camera or the
 * gallery, and sends both to the feedback API. Taps on back, the photo slot and the submit button
 * all reach onViewClicked. The photo slot opens a choice dialog that hands off to the TakePhoto
 * helper, whose takeSuccess callback stores the compressed image path in path and shows a preview.
 * Submitting reads the text into content, then loadAdvise posts a multipart request when path is
 * set or a plain form otherwise, and it closes the screen only when the server flag is 1. Runtime
 * permission requests pass through invoke and onRequestPermissionsResult, which share invokeParam.
 */
package com.eldaria.recoverycenter.my;

import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.jph.takephoto.app.TakePhoto;
import com.jph.takephoto.app.TakePhotoActivity;
import com.jph.takephoto.app.TakePhotoImpl;
import com.jph.takephoto.compress.CompressConfig;
import com.jph.takephoto.model.InvokeParam;
import com.jph.takephoto.model.TContextWrap;
import com.jph.takephoto.model.TResult;
import com.jph.takephoto.permission.InvokeListener;
import com.jph.takephoto.permission.PermissionManager;
import com.jph.takephoto.permission.TakePhotoInvocationHandler;
import com.eldaria.pattonutil1_0.net.HttpResult;
import com.eldaria.pattonutil1_0.net.PostUtil;
import com.eldaria.pattonutil1_0.util.MapUtil;
import com.eldaria.pattonutil1_0.util.Mytoast;
import com.eldaria.pattonutil1_0.util.NetWorkStatus;
import com.eldaria.pattonutil1_0.views.LoadDialog;
import com.eldaria.recoverycenter.App;
import com.eldaria.recoverycenter.R;
import com.eldaria.recoverycenter.net.LocalDate;

import io.reactivex.disposables.Disposable;

import java.io.File;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * 意见
 */
public class ActivityOpinion extends TakePhotoActivity implements TakePhoto.TakeResultListener, InvokeListener {
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.et_input)
    EditText etAdvise;
    @BindView(R.id.iv_add)
    ImageView ivAdd;
    @BindView(R.id.tv_sure)
    TextView tvSure;
    /**
     * Context used for toasts, dialogs and Glide, including inside the network callbacks that run
     * after the click.
     */
    Context mContext;
    /**
     * Trimmed feedback text, set by the submit tap and read later by loadAdvise.
     */
    String content;
    /**
     * Compressed attachment path; it stays null until a picture comes back, and loadAdvise uses it
     * to choose between the post with a file and the post without.
     */
    String path = null;
    TakePhoto takePhoto;
    /**
     * Pending permission request, saved by invoke when the check returns WAIT so that
     * onRequestPermissionsResult can resume it.
     */
    InvokeParam invokeParam;
    /**
     * Compression limits passed to TakePhoto before each pick, through the builder's setMaxSize
     * (640000) and setMaxPixel (800).
     */
    CompressConfig compressConfig = new CompressConfig.Builder().setMaxSize(640000).setMaxPixel(800).create();
    /**
     * Camera target file, rebuilt from getPhotopath every time the camera or gallery choice is
     * made.
     */
    Uri uri;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_opinion);
        ((App)getApplication()).activities.add(this);
        mContext = this;
        // Binding must come after setContentView so that the views exist; once it runs, the
        // annotated fields are filled and the three click targets call onViewClicked.
        ButterKnife.bind(this);
        init();
    }
    void init(){
        takePhoto=getTakePhoto();
        compressConfig=new CompressConfig.Builder().setMaxSize(640000).setMaxPixel(800).create();
    }
    @Override
    public TakePhoto getTakePhoto() {
        // Lazily wraps a TakePhotoImpl with TakePhotoInvocationHandler, so that calls needing a
        // permission pass through invoke first; later calls reuse the same instance.
        if (takePhoto == null) {
            takePhoto = (TakePhoto) TakePhotoInvocationHandler.of(this)
                    .bind(new TakePhotoImpl(this, this));
        }
        return takePhoto;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 以下代码为处理动态权限所需
        PermissionManager.TPermissionType type = PermissionManager.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionManager.handlePermissionsResult(this, type, invokeParam, this);
    }

    @Override
    public PermissionManager.TPermissionType invoke(InvokeParam invokeParam) {
        // Checks the permission needed by the intercepted method; only a WAIT result keeps the
        // parameter for the later grant callback.
        PermissionManager.TPermissionType type = PermissionManager.checkPermission(TContextWrap.of(this), invokeParam.getMethod());
        if (PermissionManager.TPermissionType.WAIT.equals(type)) {
            this.invokeParam = invokeParam;
        }
        return type;
    }

    @Override
    public void takeSuccess(TResult result) {
        super.takeSuccess(result);
        Log.e("eee", "takeSuccess：" + result.getImage().getCompressPath());
        // Set only once a picture came back, to the compressed copy, so the upload sends the
        // compressed file and a canceled or failed pick leaves the earlier one.
        path=result.getImage().getCompressPath();
        Glide.with(mContext)
                .load(new File(path))
                .apply(new RequestOptions())
                .into(ivAdd);
    }

    @Override
    public void takeFail(TResult result, String msg) {
        super.takeFail(result, msg);
    }

    @Override
    public void takeCancel() {
        super.takeCancel();
    }
    /**
     * Builds a camera file path in the DCIM/Camera folder of external storage, named "small" plus
     * a timestamp plus ".jpg", and creates the folder first; two calls within the same second
     * return the same path.
     */
    public static String getPhotopath() {
        DateFormat df = new DateFormat();
        String fileName = "small" + df.format("yyyyMMdd_hhmmss",
                Calendar.getInstance(Locale.CHINA)) + ".jpg";
        // 照片保存路径
        String filePath = Environment.getExternalStorageDirectory()
                + "/DCIM/Camera/";
        // 没有目录先创建目录
        File file = new File(filePath);
        // The mkdirs result is ignored, so the path is returned even when the folder already
        // exists or could not be made.
        file.mkdirs();
        filePath = filePath + fileName;
        return filePath;
    }
    @OnClick({R.id.iv_back, R.id.iv_add, R.id.tv_sure})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_add:
                // The index of the tapped item picks the action: 0 opens the camera, 1 opens the
                // gallery, 2 only closes the dialog.
                final String[] choiceArr = { "拍照", "本地相册", "取消"};//要选择的操作
                AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                builder.setItems(choiceArr, new DialogInterface.OnClickListener() {  //添加列表。
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case 2://取消

                                break;
                            case 1://本地相册
                                uri = Uri.fromFile(new File(getPhotopath()));
                                TakePhoto takePhoto = getTakePhoto();
                                // Compression is switched on before every pick, so takeSuccess
                                // always gets a compressed path to store.
                                takePhoto.onEnableCompress(compressConfig, true);
                                takePhoto.onPickFromGallery();
                                break;
                            case 0://拍照
                                uri = Uri.fromFile(new File(getPhotopath()));
                                takePhoto = getTakePhoto();
                                takePhoto.onEnableCompress(compressConfig, true);
                                // Capture writes to uri; the gallery branch also builds uri, but
                                // only this call uses it.
                                takePhoto.onPickFromCapture(uri);

                                break;
                        }
                    }
                });
                builder.show();
                break;
            case R.id.tv_sure:
                // Empty or whitespace-only input shows a prompt and stops before any request is
                // made.
                content=etAdvise.getText().toString().trim();
                if(content.length()<1){
                    Mytoast.show(mContext,"请输入您的建议");
                    return;
                }
                loadAdvise();
                break;
        }
    }
    /**
     * Sends the feedback: it checks connectivity, builds the form fields ac_id, fee_content and
     * cmd=createFeedback, shows the loading dialog, then posts with or without the picture. If the
     * connectivity check itself throws, the exception is printed and the request still goes out.
     */
    void loadAdvise(){
        try {
            if(!NetWorkStatus.isNetworkAvailable(mContext)){
                Mytoast.show(mContext,"网络错误，请稍后再试");
                return;
            }
        }catch (Exception e){
            e.printStackTrace();
        }

        Map<String , String> partParamsMap = new HashMap<>();
        // Stays 0 when the stored user info is missing or has no ac_id.
        int acid=0;
        try {
            acid= MapUtil.getInt(LocalDate.getUserInfo(mContext),"ac_id");
        }catch (Exception e){
            e.printStackTrace();
        }
        partParamsMap.put("ac_id",""+acid);
        partParamsMap.put("fee_content",content);
        partParamsMap.put("cmd","createFeedback");
        LoadDialog.start(mContext);
        // A path of length 1 or less counts as no attachment.
        if(path!=null&&path.length()>1){
            File[] files=new File[1];
            // The single file part is sent under the field name fee_picture, paired by index with
            // files.
            String[] filelabels=new String[1];
                files[0]=new File(path);
                filelabels[0]="fee_picture";
            try {
                PostUtil.PostWithMapBack("http://api.recovery.example/", "api/FeedbackApi.php", partParamsMap, filelabels,files,new PostUtil.CallBack<HttpResult<Map<String, Object>>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onSuccess(HttpResult<Map<String, Object>> result) {
                        LoadDialog.stop();
                        // Flag 1 means the feedback was accepted and closes the screen; 0, -1 and
                        // -2 show a message and keep the text for another try; any other flag only
                        // hides the loading dialog.
                        switch (result.getFlag()) {
                            case 1:
                                Mytoast.show(mContext, "提交意见成功，感谢您的反馈");
                                finish();
                                break;
                            case 0:
                                Mytoast.show(mContext, "提交意见失败");
                                break;
                            case -2:
                                Mytoast.show(mContext, "网络错误-2");
                                break;
                            case -1:
                                Mytoast.show(mContext, "网络错误-1");
                                break;
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Both onError and onComplete stop the loading dialog, so it closes
                        // however the request ends.
                        LoadDialog.stop();
                        Log.e("ERR", e.toString());
                        Mytoast.show(mContext, "出错啦");
                    }

                    @Override
                    public void onComplete() {
                        LoadDialog.stop();
                    }
                });
            }catch (Exception e){
                e.printStackTrace();
            }
        }else{
            try {
                // The form-only post carries the same three fields and uses the same flag handling
                // as the upload branch; only its error message differs.
                PostUtil.PostWithMapBack("http://api.recovery.example/", "api/FeedbackApi.php", partParamsMap, new PostUtil.CallBack<HttpResult<Map<String, Object>>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onSuccess(HttpResult<Map<String, Object>> result) {
                        LoadDialog.stop();
                        switch (result.getFlag()) {
                            case 1:
                                Log.e("data2", result.toString());
                                Mytoast.show(mContext, "提交意见成功，感谢您的反馈");
                                finish();
                                break;
                            case 0:
                                Mytoast.show(mContext, "提交意见失败");
                                break;
                            case -2:
                                Mytoast.show(mContext, "网络错误-2");
                                break;
                            case -1:
                                Mytoast.show(mContext, "网络错误-1");
                                break;
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        LoadDialog.stop();
                        Mytoast.show(mContext, "网络错误,请稍候重试");
                    }

                    @Override
                    public void onComplete() {
                        LoadDialog.stop();
                    }
                });
            }catch (Exception e){
                e.printStackTrace();
            }

        }
    }
}
