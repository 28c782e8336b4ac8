/*
 * Downloads an update APK in the background to a fixed file on external storage, showing progress
 * both in a notification and in a dialog, then opens the system installer only if the archive has
 * this app's package name and the same signing certificates. onPreExecute builds the notification
 * and the dialog views that onProgressUpdate and onPostExecute later update, so the task has to be
 * started with execute rather than by calling doInBackground directly. The connection and streams
 * are kept in fields so the dialog's cancel button can close them from another thread. When
 * isForce is set, both installing and canceling end by calling ExitAppUtils exit.
 */
package com.lanlazo.utils;

import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.support.v4.app.NotificationCompat;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.jallenia.lanlazo.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;

/**
 * The single String parameter is the download URL, the Integer progress values are percentages
 * from 0 to 100, and the Long result carries no information.
 */
public class AsyncUpdateVersion extends AsyncTask<String, Integer, Long> {
    private final static String fileDirName = "lanlazo";
    private final static String apkName = "lanlazo.apk";
    private Context context;
    private AlertDialog progressDialog;
    private File updateFile;
    private ProgressBar lcb_downloading;
    private TextView txt_downloading;
    private NotificationCompat.Builder notificationBuilder;
    NotificationManager notificationManager;
    /**
     * Every notify and cancel uses this one id, so each progress update replaces the same
     * notification instead of adding a new one.
     */
    int notificationId = 19172538;
    /**
     * Holds the Content-Length of the response, which is -1 when the server does not send one.
     */
    private int totalSize;
    /**
     * These are fields rather than locals in doInBackground so that closeIO, started from the
     * cancel button, can reach the live connection and streams.
     */
    HttpURLConnection httpURLConnection = null;
    InputStream is = null;
    OutputStream os = null;
    /**
     * Set on the UI thread by the cancel button and checked by the download loop after each chunk
     * is read.
     */
    boolean isCanceled = false;
    boolean isForce = false;

    public AsyncUpdateVersion(Context context, boolean isForce){
        this.context = context;
        this.isForce = isForce;
    }

    @Override
    protected void onPreExecute() {
        // Both must run before any progress update, because onProgressUpdate uses the builder, the
        // manager and the dialog views created here.
        showNotification();
        showProgressDialog();
    }

    /**
     * Looks for an APK left by an earlier download at the same path doInBackground writes, and
     * launches the installer only if it passes the package and signature check; returns true only
     * when the installer was launched.
     */
    public boolean isInstallComplete(){
        boolean isSuccess = false;
        updateFile = new File(Environment.getExternalStorageDirectory(), fileDirName+File.separator+apkName);
        if(updateFile.exists()){
            if(isApkCanInstall()){
                installApk();
                isSuccess = true;
            }
        }
        return isSuccess;
    }

    @Override
    protected Long doInBackground(String... params) {
        // Only the first argument is used, as the URL to download.
        String updateURL = params[0];
        File fileDir = new File(Environment.getExternalStorageDirectory(), fileDirName+File.separator);
        if(!fileDir.exists()){
            fileDir.mkdirs();
        }
        updateFile = new File(fileDir.getPath(), apkName);
        try {
            // If the file already exists, createNewFile just returns false; the FileOutputStream
            // opened below truncates it in either case.
            updateFile.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }

        try{
            httpURLConnection = (HttpURLConnection) new URL(updateURL).openConnection();
            httpURLConnection.setConnectTimeout(10000);
            httpURLConnection.setReadTimeout(20000);
            // Only 404 is rejected here; for other error statuses getInputStream throws, and that
            // exception is handled by the same catch below.
            if(httpURLConnection.getResponseCode() == HttpURLConnection.HTTP_NOT_FOUND){
                throw new Exception("fail 404!");
            }
            byte[] bt = new byte[1024*4];
            int len = 0;
            int downloaded = 0;
            int cutoff = 0;
            totalSize = httpURLConnection.getContentLength();
            // progress is reported in steps of a tenth of the total size
            int step = totalSize/10;
            is = httpURLConnection.getInputStream();
            os = new FileOutputStream(updateFile);
            // The read happens before the cancel check, so after cancellation at most one more
            // chunk is read and then dropped without being written.
            while ((len = is.read(bt)) != -1 && isCanceled==false){
                os.write(bt, 0, len);
                downloaded += len;
                // Example: with totalSize 1,000,000 the step is 100,000; when downloaded reaches
                // 250,000, downloaded/step is 2 and cutoff is 0, so cutoff becomes 1 and 25 is
                // published, and the next chunk publishes again because 2 is still above 1.
                if(step > 0 && downloaded/step > cutoff){
                    cutoff++;
                    MyLog.e("current", downloaded+"/"+totalSize);
                    publishProgress((int)(((float)downloaded/totalSize)*100));
                }
            }
        }catch(Exception e){
            // Failures are only logged and the task still finishes normally, so it is
            // onPostExecute's signature check that decides whether a partial or missing file gets
            // installed.
            e.printStackTrace();
        }finally {
            if(httpURLConnection!=null){
                httpURLConnection.disconnect();
            }
            if (os != null) {
                try {
                    os.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // Always 0; onPostExecute ignores it and checks the file itself.
        return 0L;
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        notificationBuilder.setProgress(100, values[0], false);
        notificationBuilder.setContentText(values[0]+"%");
        lcb_downloading.setProgress(values[0]);
        txt_downloading.setText(values[0]+"%");
        notificationManager.notify(notificationId, notificationBuilder.build());
    }

    @Override
    protected void onPostExecute(Long aLong) {
        // The completion text is posted, and the notification is cancelled right after, so it is
        // seen only briefly if at all.
        notificationBuilder.setContentText("下载完成");
        notificationManager.notify(notificationId, notificationBuilder.build());
        progressDialog.dismiss();
        notificationManager.cancel(notificationId);
        // A download that was truncated or failed cannot be parsed as a package or fails the
        // signature match, so it gets the toast instead of the installer.
        if(isApkCanInstall()){
            installApk();
        }else{
            Toast.makeText(context,"安装包出现问题，请重新下载", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Returns true only when updateFile parses as a package archive whose package name and
     * signatures match the installed app.
     */
    public boolean isApkCanInstall(){
        boolean isVerified = false;
        try {
            PackageManager pm = context.getPackageManager();
            // Returns null when the file is missing or cannot be parsed as a package, and that
            // case is treated as not installable.
            PackageInfo info = pm.getPackageArchiveInfo(updateFile.getPath(), PackageManager.GET_SIGNATURES);
            if(info!=null){
                isVerified = isSameAppAndSigner(pm, info);
            }else{
                isVerified = false;
            }
        } catch (Exception e) {
            // Any exception, including updateFile still being null because neither doInBackground
            // nor isInstallComplete has set it, counts as not installable.
            isVerified = false;
        }
        return isVerified;
    }

    private boolean isSameAppAndSigner(PackageManager pm, PackageInfo archiveInfo) throws PackageManager.NameNotFoundException {
        if(!context.getPackageName().equals(archiveInfo.packageName)){
            return false;
        }
        PackageInfo installed = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
        // An archive with no signatures is rejected outright; otherwise Arrays.equals needs both
        // arrays to have the same length and equal certificates in the same order.
        return archiveInfo.signatures != null && archiveInfo.signatures.length > 0
                && installed.signatures != null
                && Arrays.equals(installed.signatures, archiveInfo.signatures);
    }

    /**
     * 安装apk
     */
    public void installApk(){
        Intent install = new Intent();
        //在非Activity中使用的，必须调用此方法：
        install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        install.setAction(Intent.ACTION_VIEW);
        install.setDataAndType(Uri.fromFile(updateFile), "application/vnd.android.package-archive");
        context.startActivity(install);
        // When isForce is set, the app exits right after handing the APK to the installer.
        if(isForce){
            ExitAppUtils.getInstance().exit();
        }
    }

    /**
     * Sets both notificationBuilder and notificationManager, which every later progress,
     * completion and cancel step relies on.
     */
    private void showNotification() {
        notificationBuilder = new NotificationCompat.Builder(context);
        notificationBuilder
                .setContentTitle(context.getString(R.string.app_name) + "下载中")
                .setProgress(100, 0, false)
                .setContentText("0%")
                .setTicker("开始下载")
                .setWhen(System.currentTimeMillis())
                .setLargeIcon(BitmapFactory.decodeResource(context.getResources(),
                        R.drawable.ic_ftd))
                .setSmallIcon(android.R.drawable.stat_sys_download);
        notificationManager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.notify(notificationId, notificationBuilder.build());
    }

    private void showProgressDialog(){
        View view = LayoutInflater.from(context).inflate(R.layout.progress_downloading, null);
        // These two views are kept in fields so that onProgressUpdate can update them from the UI
        // thread.
        lcb_downloading = (ProgressBar)view.findViewById(R.id.lcb_downloading);
        txt_downloading = (TextView)view.findViewById(R.id.txt_downloading);
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.MyAlertDialogStyle);
        // Because the dialog cannot be cancelled by back or outside touches, the negative button
        // is the only way to stop the download from the UI.
        builder.setView(view).setCancelable(false);
        builder.setNegativeButton("取消下载", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                isCanceled = true;
                // After cancel, AsyncTask skips onPostExecute, so the dialog and notification are
                // cleaned up here, and the installer is never launched.
                cancel(true);
                if(notificationManager != null){
                    notificationManager.cancel(notificationId);
                }
                dialog.dismiss();
                // Closing the connection and streams unblocks the background thread if it is
                // waiting in read.
                closeIO();
                if(isForce){
                    ExitAppUtils.getInstance().exit();
                }
            }
        });
        progressDialog = builder.create();
        progressDialog.show();
    }

    /**
     * Runs on a new thread so that disconnecting and closing streams do not block the UI thread;
     * doInBackground's finally block may close the same objects again, and each close failure is
     * only logged.
     */
    final void closeIO(){
        new Thread(new Runnable() {
            @Override
            public void run() {
                if(httpURLConnection!=null){
                    httpURLConnection.disconnect();
                }
                if (os != null) {
                    try {
                        os.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (is != null) {
                    try {
                        is.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }).start();


    }
}
