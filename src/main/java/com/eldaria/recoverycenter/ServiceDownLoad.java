/*
 * Downloads a new APK with DownloadManager and tells the user when it has finished. onStartCommand
 * reads the URL and picks a fresh file name. It then registers a download-complete receiver and
 * requests storage permission through the current activity; only a grant starts the download.
 * Completion shows a toast and stops the service, whose onDestroy unregisters the receiver. The
 * static install method later opens the package installer on the file named by the shared ApkName.
 */
package com.eldaria.recoverycenter;

import android.app.AlertDialog;
import android.app.DownloadManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Environment;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.support.v4.content.FileProvider;
import android.util.Log;

import com.eldaria.pattonutil1_0.util.Mytoast;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.Rationale;
import com.yanzhenjie.permission.RequestExecutor;
import com.yanzhenjie.permission.SettingService;

import java.io.File;
import java.util.List;

public class ServiceDownLoad extends Service {
    /**
     * Only one receiver is kept; each start command unregisters the previous one before replacing
     * it.
     */
    private BroadcastReceiver receiver;
    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
    /**
     * Static so install can find the file without a service instance; it holds the name chosen by
     * the latest start command, so install only reaches the most recent download.
     */
    private static String ApkName = "app.apk";
    private String downloadUrl = "";
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (receiver != null) unregisterReceiver(receiver);
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                Log.e("下载完成","1111111111111");

                Mytoast.show(context,"下载完成，请到通知栏点击安装下载");
                // Stopping leads to onDestroy, which unregisters this receiver.
                stopSelf();
            }
        };
        downloadUrl=intent.getStringExtra("url");
        // The current time in milliseconds followed by .apk, so each start writes to a distinct
        // file in the Downloads folder.
        ApkName=System.currentTimeMillis()+".apk";
        registerReceiver(receiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
        // The permission flow shows dialogs, so it is given the foreground activity from
        // MyActivityManager rather than the service context.
        doGetPermission(MyActivityManager.getInstance().getCurrentActivity());

        // If the system kills the service it is not recreated, so an interrupted flow does not
        // restart.
        return START_NOT_STICKY;
    }

    /**
     * 安裝應用的流程
     */
    public static void install(Context context) {

        // The authority must match the provider authority declared in the manifest or
        // getUriForFile throws; the directory and name mirror the destination set in
        // startDownload.
        Uri uri = FileProvider.getUriForFile(context, "com.eldaria.recoverycenter.fileProvider",
                new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), ApkName));
        Intent intents = new Intent(Intent.ACTION_VIEW);
        // NEW_TASK is needed because the context may not be an activity; the read grant lets the
        // installer open the content URI.
        intents.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intents.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intents.setDataAndType(uri, "application/vnd.android.package-archive");
        try{
            context.startActivity(intents);
        }catch (Exception e){
            Log.e("ERR",e.getMessage());
        }

    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(receiver);
    }

    private DownloadManager dm;
    /**
     * Id that DownloadManager returns for the queued request.
     */
    private long enqueue;
    private void startDownload(){
        dm = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(downloadUrl));
        request.setMimeType("application/vnd.android.package-archive");
        // Same public Downloads directory and ApkName that install resolves later.
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS,ApkName);
        // The notification stays visible while downloading and after completion.
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        request.setTitle("康复服务");
        enqueue = dm.enqueue(request);
    }
    void doGetPermission(final Context mContext){
        try{
            AndPermission.with(mContext)
                    .runtime()
                    .permission("android.permission.WRITE_EXTERNAL_STORAGE")
                    .rationale(new Rationale<List<String>>() {
                        @Override
                        public void showRationale(Context context, List<String> data, final RequestExecutor executor) {
                            AlertDialog.Builder builder=new AlertDialog.Builder(mContext);
                            builder.setMessage("需要获取访问存储空间权限,是否同意开启");
                            builder.setPositiveButton("同意", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface di, int i) {
                                    executor.execute();
                                }
                            });
                            // Not cancelable, so the user has to pick a button and the executor
                            // always gets execute or cancel.
                            builder.setCancelable(false);
                            builder.setNegativeButton(
                                    "取消,下次更新", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface di, int i) {
                                    executor.cancel();
                                    Mytoast.show(mContext,"无法获取存储空间权限");
                                    di.dismiss();
                                }
                            });
                            builder.show();
                        }
                    })
                    .onGranted(new Action<List<String>>() {
                        @Override
                        public void onAction(List<String> data) {
                            // If queuing the download throws, the user sees a failure toast and
                            // the service stops.
                            try {
                                //开始下载新的安装包
                                startDownload();
                            } catch (Exception e){
                                e.printStackTrace();
                                Mytoast.show(mContext,"下载失败");
                                stopSelf();
                            }

                        }
                    })
                    .onDenied(new Action<List<String>>() {
                        @Override
                        public void onAction(List<String> data) {
                            // 用户拒绝了权限，引导到设置页开启
                            final SettingService settingService = AndPermission.permissionSetting(mContext);
                            AlertDialog.Builder builder=new AlertDialog.Builder(mContext);
                            builder.setMessage("访问存储空间权限被禁止，软件将无法正常使用,请到\"设置\"开启");
                            builder.setPositiveButton("去设置", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    settingService.execute();
                                }
                            });
                            builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    settingService.cancel();
                                }
                            });

                            builder.setCancelable(false);
                            builder.show();
                        }
                    }).start();
        }catch (Exception e){
            // Exceptions thrown while building or starting the permission request are only
            // printed.
            e.printStackTrace();
        }


    }
}
