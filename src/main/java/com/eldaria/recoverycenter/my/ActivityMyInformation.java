/*
 * Shows and edits the signed-in user's profile. setInfo fills the views from the user map saved on
 * the device. Taps on the bound rows open a photo picker, toggle the sex label or open a nickname
 * dialog, and Save sends the result to the member API. A picked photo's file path is kept in path,
 * and whether it is set decides if updateInfo sends a multipart upload or a plain form post that
 * carries the old photo name instead. Photo capture and crop run through the TakePhoto library,
 * whose permission checks pause in invoke and resume in onRequestPermissionsResult through the
 * stored invokeParam.
 */
package com.eldaria.recoverycenter.my;

import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.jph.takephoto.app.TakePhoto;
import com.jph.takephoto.app.TakePhotoActivity;
import com.jph.takephoto.app.TakePhotoImpl;
import com.jph.takephoto.model.CropOptions;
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
import com.eldaria.pattonutil1_0.views.CircleImageView;
import com.eldaria.pattonutil1_0.views.LoadDialog;
import com.eldaria.pattonutil1_0.views.MyLine;
import com.eldaria.recoverycenter.App;
import com.eldaria.recoverycenter.R;
import com.eldaria.recoverycenter.net.LocalDate;

import io.reactivex.disposables.Disposable;

import java.io.File;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * Extends TakePhotoActivity and also implements its result and permission listener interfaces, so
 * the library calls back into the overrides below.
 */
public class ActivityMyInformation extends TakePhotoActivity implements TakePhoto.TakeResultListener, InvokeListener {
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_save)
    TextView tvSave;
    @BindView(R.id.civ_pic)
    CircleImageView civPic;
    @BindView(R.id.tv_modify)
    TextView tvModify;
    @BindView(R.id.ll_head)
    LinearLayout llHead;
    @BindView(R.id.ml_nick)
    MyLine mlNick;
    @BindView(R.id.tv_sex)
    TextView tvSex;
    @BindView(R.id.ll_sex)
    LinearLayout llSex;
    @BindView(R.id.ml_rank)
    MyLine mlRank;
    @BindView(R.id.ml_type)
    MyLine mlType;
    Context mContext;
    TakePhoto takePhoto;
    CropOptions cropOptions;
    Uri uri;
    /**
     * path stays null until a photo is taken or picked, and updateInfo uses that null to choose
     * the text-only request; ac_photo holds the stored photo name and is never null once setInfo
     * has run.
     */
    String path, name, ac_photo;

    /**
     * invoke param
     */
    InvokeParam invokeParam;

    /**
     * ButterKnife.bind must run after setContentView and before setInfo, because setInfo writes
     * into the bound views; init runs last to prepare the photo helper.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((App) getApplication()).activities.add(this);
        mContext = this;
        setContentView(R.layout.activity_my_information);
        ButterKnife.bind(this);
        setInfo();
        init();
    }

    /**
     * Prepares the photo helper and one crop setting that both picker choices reuse: aspect 1 by 1
     * gives a square crop for the round avatar view, and setWithOwnCrop(false) leaves cropping to
     * a crop screen other than the library's own tool.
     */
    void init() {
        takePhoto = getTakePhoto();
        CropOptions.Builder builder = new CropOptions.Builder();
        builder.setAspectX(1);
        builder.setAspectY(1);
        builder.setWithOwnCrop(false);
        cropOptions = builder.create();
    }

    /**
     * Creates the helper lazily and wraps it in the library's invocation handler proxy, so each
     * picker call first passes through invoke for a permission check; later calls return the same
     * instance.
     */
    @Override
    public TakePhoto getTakePhoto() {
        if (takePhoto == null) {
            takePhoto = (TakePhoto) TakePhotoInvocationHandler.of(this)
                    .bind(new TakePhotoImpl(this, this));
        }
        return takePhoto;
    }

    /**
     * Passes the permission outcome to the library together with the invokeParam saved in invoke,
     * so a picker call that was waiting on permission can continue.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionManager.TPermissionType type = PermissionManager.onRequestPermissionsResult(
                requestCode, permissions, grantResults);
        PermissionManager.handlePermissionsResult(this, type, invokeParam, this);
    }

    /**
     * Called by the proxy before each picker method; when permission is still pending (WAIT), the
     * call is remembered so onRequestPermissionsResult can replay it, and otherwise the returned
     * type tells the library whether to go ahead.
     */
    @Override
    public PermissionManager.TPermissionType invoke(InvokeParam invokeParam) {
        PermissionManager.TPermissionType type = PermissionManager.checkPermission(TContextWrap.of(this), invokeParam.getMethod());
        if (PermissionManager.TPermissionType.WAIT.equals(type)) {
            this.invokeParam = invokeParam;
        }
        return type;
    }

    /**
     * The cropped image is written to the uri chosen in the head dialog, so path is taken from
     * that uri and shown in the avatar at once; this is the file that updateInfo later uploads.
     */
    @Override
    public void takeSuccess(TResult result) {
        super.takeSuccess(result);
        Log.e("eee", "takeSuccess：" + result.getImage().getCompressPath());
        path = uri.getPath();
        Glide.with(mContext).load(new File(path)).apply(new RequestOptions()).into(civPic);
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
     * Builds a new jpg name of "small" plus the current time in yyyyMMdd_hhmmss form, under
     * DCIM/Camera on external storage; mkdirs creates that folder when it is missing and does
     * nothing when it exists.
     */
    public static String getPhotopath() {// 图片文件路径
        DateFormat df = new DateFormat();
        String photoName = "small" + df.format("yyyyMMdd_hhmmss", Calendar.getInstance(Locale.CHINA)) + ".jpg";
        String path = Environment.getExternalStorageDirectory() + "/DCIM/Camera/";
        File file = new File(path);
        file.mkdirs();
        return path + photoName;
    }

    /**
     * Copies name, photo, sex, type and rank from the stored user map into the views; an empty or
     * missing value leaves that view's layout text unchanged, except sex, which falls back to "男".
     */
    void setInfo() {
        Map<String, Object> map = LocalDate.getUserInfo(mContext);
        Log.e("LD", map.toString());
        String nick = MapUtil.getString(map, "ac_name");
        ac_photo = MapUtil.getString(map, "ac_photo");
        String sex = MapUtil.getString(map, "ac_sex");
        String type = MapUtil.getString(map, "ac_type");
        String rank = MapUtil.getString(map, "ac_degree");

        // The stored photo is a path relative to the server root, so it is appended to the base
        // address; the head drawable shows while the image loads.
        if (ac_photo != null && ac_photo.length() > 0) {
            Glide.with(mContext).load("http://server.example/" + ac_photo).apply(new RequestOptions()
                    .placeholder(R.drawable.head)).into(civPic);
        } else {
            // Set to an empty string so that the later ac_photo_old parameter is never null.
            ac_photo = "";
            Glide.with(mContext).load(R.drawable.head).into(civPic);
        }
        if (nick != null && nick.length() > 0)
            mlNick.setText2_text(nick);
        if (type != null && type.length() > 0) {
            mlType.setText2_text(type);
        }
        if (rank != null && rank.length() > 0)
            mlRank.setText2_text(rank);
        if (sex != null && sex.length() > 0)
            tvSex.setText(sex);
        else tvSex.setText("男");
    }

    /**
     * One handler serves every clickable row, routed by view id; only the ids in this list reach
     * it.
     */
    @OnClick({R.id.iv_back, R.id.tv_save, R.id.ll_head, R.id.ml_nick,R.id.ll_sex})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            // Shows a three-item menu: index 0 captures with the camera, index 1 picks from the
            // gallery, and index 2 ("取消") falls to default, so the menu simply closes.
            case R.id.ll_head:
                try {
                    String[] toMenu = new String[]{"拍照", "本地相册", "取消"};
                    AlertDialog.Builder customBuilder = new AlertDialog.Builder(mContext);
                    customBuilder.setItems(toMenu, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface curDialog, int which) {
                            switch (which) {
                                case 0:
                                    // Each choice gets a fresh target file, and uri is set here
                                    // before the library starts, so takeSuccess can read it once
                                    // the crop is done.
                                    uri = Uri.fromFile(new File(getPhotopath()));
                                    takePhoto.onPickFromCaptureWithCrop(uri, cropOptions);

                                    break;
                                case 1:
                                    uri = Uri.fromFile(new File(getPhotopath()));
                                    takePhoto.onPickFromGalleryWithCrop(uri, cropOptions);
                                    break;
                                default:
                                    break;
                            }
                        }
                    });
                    customBuilder.show();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                break;
            // Flips the label: "女" becomes "男", and any other text, including the default "男",
            // becomes "女".
            case R.id.ll_sex:
                if(tvSex.getText().toString().equals("女")){
                    tvSex.setText("男");
                }else{
                    tvSex.setText("女");
                }
                break;
            case R.id.ml_nick:
                try {
                    final android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(mContext);
                    View view_dialog = getLayoutInflater().inflate(R.layout.view_edit, null);
                    final EditText ed_note = view_dialog.findViewById(R.id.ed_note);
                    LinearLayout cancelLayout = view_dialog.findViewById(R.id.ll_cancel);
                    LinearLayout sureLayout = view_dialog.findViewById(R.id.ll_sure);
                    builder.setView(view_dialog);
                    builder.setCancelable(false);
                    final android.app.AlertDialog dialog = builder.show();
                    // Order matters here. setEditTextInhibitInputSpeChat replaces the field's
                    // filters with its single filter, so getFilters()[0] on the next line is that
                    // filter, and the new array keeps it while adding the 15-character limit.
                    setEditTextInhibitInputSpeChat(ed_note);
                    //最大限制15个字
                    ed_note.setFilters(new InputFilter[]{ed_note.getFilters()[0], new InputFilter.LengthFilter(15)});
                    cancelLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                    sureLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            //获取输入的内容
                            String nick = ed_note.getText().toString().trim();
                            // The input is trimmed first, so a nickname made only of spaces counts
                            // as empty and is rejected; after either message the dialog stays
                            // open.
                            if (nick.length() < 1) {
                                Mytoast.show(mContext, "请输入昵称");
                                return;
                            }
                            if (nick.length() > 15) {
                                Mytoast.show(mContext, "昵称过长，请重新输入");
                                return;
                            }
                            //将昵称设置为 ed_note 的内容
                            mlNick.setText2_text(nick);
                            //关闭对话框
                            dialog.dismiss();
                        }
                    });
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                break;
            // The trimmed nickname is stored in name, which updateInfo reads. When no new photo
            // was picked and the row still shows the literal "请填写", the screen closes without
            // sending a request.
            case R.id.tv_save:
                try {
                    name = mlNick.getText2_text().trim();
                    if (path == null && name.equals("请填写")) {
                        finish();
                        Mytoast.show(mContext, "您未做修改");
                        return;
                    }
                    updateInfo();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    //限制输入表情和特殊字符
    public static void setEditTextInhibitInputSpeChat(EditText editText) {
        // The filter tests the whole inserted text, not each character. If any character of the
        // set appears, the entire insertion is replaced with "", so pasting "ab#c" inserts
        // nothing, while returning null keeps "abc" as typed.
        InputFilter filter = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                String speChat = "[`~!@#$%^&*()+=|{}':;',\\[\\].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？]";//要限制的字符
                boolean isChat = Pattern.compile(speChat).matcher(source.toString()).find();
                if (isChat) {
                    return "";
                }
                return null;
            }
        };
        editText.setFilters(new InputFilter[]{filter});
    }


    /**
     * Sends the edited name and sex, keyed by the stored ac_id, to the member API; path decides
     * between a multipart post with the new photo and a post with fields only. Both callbacks
     * handle the result flags the same way, and on flag 1 the stored user info is cleared and
     * replaced with the returned map before the screen closes.
     */
    void updateInfo() {
        try {
            // If the network check itself throws, the exception is only printed and the request
            // still goes ahead.
            if (!NetWorkStatus.isNetworkAvailable(mContext)) {
                Mytoast.show(mContext, "网络错误，请稍后再试");
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        Map<String, Object> paramMap = new HashMap<String, Object>();
        paramMap.put("cmd", "MemberUpdate");
        // The id is turned into a string by concatenation, so if get returns null the text "null"
        // is sent.
        paramMap.put("ac_id", LocalDate.getUserInfo(mContext).get("ac_id") + "");
        paramMap.put("ac_name", name);
        paramMap.put("ac_sex", tvSex.getText().toString());
        // The loading dialog is stopped in onSuccess, onError and onComplete, so whichever
        // callback ends the request closes it.
        LoadDialog.start(mContext);
        // A path of length 0 or 1 is treated like no photo and takes the fields-only branch.
        if (path != null && path.length() > 1) {
            File[] files = {new File(path)};
            // The file goes under the form key ac_photo; files and fileKeys are paired by index.
            String[] fileKeys = new String[]{"ac_photo"};//后台调用文件的key
            try {
                PostUtil.PostWithMapBack("http://server.example/", "api/memberApi.php", paramMap, fileKeys, files, new PostUtil.CallBack<HttpResult<Map<String, Object>>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onSuccess(HttpResult<Map<String, Object>> data) {
                        LoadDialog.stop();
                        Log.e("data1", data.toString());
                        // Flags -2 and -1 show network messages that carry the number, 0 means the
                        // server changed nothing, and only 1 saves and closes; any other flag
                        // shows nothing and leaves the screen open.
                        switch (data.getFlag()) {
                            case -2:
                                Mytoast.show(mContext, "网络错误-2");
                                break;
                            case -1:
                                Mytoast.show(mContext, "网络错误-1");
                                break;
                            case 0:
                                Mytoast.show(mContext, "未修改信息");
                                break;
                            case 1:
                                // The updated user record comes back under the "map" key of the
                                // payload, and that map is what gets saved on the device.
                                Map<String, Object> map = (Map<String, Object>) data.getData().get("map");
                                Log.e("data2", map.toString());
                                LocalDate.exit(mContext);//相当于先消除
                                Mytoast.show(mContext, "修改信息成功");
                                LocalDate.SaveUserInfo(mContext, map);//相当于在设置…
                                finish();
                                break;
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        LoadDialog.stop();
                        Log.e("ERR", e.toString());
                        Mytoast.show(mContext, "出错啦");
                    }

                    @Override
                    public void onComplete() {
                        LoadDialog.stop();
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
            /*
            * 无图片传输，只传输字段
            * */
        } else {
            try {
                // Without a new photo, the current photo name is sent as ac_photo_old; it is an
                // empty string when the user has none.
                paramMap.put("ac_photo_old", ac_photo);
                PostUtil.PostWithMapBack("http://server.example/", "api/memberApi.php", paramMap, new PostUtil.CallBack<HttpResult<Map<String, Object>>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onSuccess(HttpResult<Map<String, Object>> data) {
                        LoadDialog.stop();
                        Log.e("data1", data.toString());
                        switch (data.getFlag()) {
                            case -2:
                                Mytoast.show(mContext, "网络错误-2");
                                break;
                            case -1:
                                Mytoast.show(mContext, "网络错误-1");
                                break;
                            case 0:
                                Mytoast.show(mContext, "未修改信息");
                                break;
                            case 1:
                                Map<String, Object> map = (Map<String, Object>) data.getData().get("map");
                                Log.e("data2", map.toString());
                                LocalDate.exit(mContext);//相当于先消除
                                Mytoast.show(mContext, "修改信息成功");
                                LocalDate.SaveUserInfo(mContext, map);//相当于在设置…
                                finish();
                                break;
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        LoadDialog.stop();
                        Log.e("ERR", e.toString());
                        Mytoast.show(mContext, "出错啦");
                    }

                    @Override
                    public void onComplete() {
                        LoadDialog.stop();
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
