/*
 * Static helpers for small file tasks: picking a cache directory, writing text to a fixed folder
 * on external storage, writing, reading and deleting text files in the app's private files
 * directory, uploading a file with a multipart POST, and saving or loading a crash report as XML.
 * writeCrashXmlFile and readCrashXmlFile share one path and the same six tag names, so a change to
 * one has to be made in the other as well. Each method catches and logs its own I/O errors, and
 * the ones that return a value report failure only through that value.
 */
package com.lanlazo.utils;

import android.content.Context;
import android.os.Environment;
import android.widget.Toast;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Writer;
import java.util.HashMap;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;
import org.xmlpull.v1.XmlSerializer;

public class FileUtils {

    public static File getDiskCacheDir(Context context) {

        File cacheDir = null;
        // External cache is used when storage is mounted or when it is built in and not removable;
        // otherwise the app's internal cache directory is returned.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                || !Environment.isExternalStorageRemovable()) {
            cacheDir = context.getExternalCacheDir();
        } else {
            cacheDir = context.getCacheDir();
        }

        return cacheDir;
    }

    /**
     * Replaces a file in the lanlazo folder on external storage with the given content, returning
     * false without doing anything if storage is not mounted.
     */
    public static boolean writeFileToSDCard(String fileName, String content){
        boolean writeSuccess = false;
        String state = Environment.getExternalStorageState();
        if(Environment.MEDIA_MOUNTED.equals(state)){
            File dir = new File(Environment.getExternalStorageDirectory() + File.separator + "lanlazo");
            if(!dir.exists()){
                dir.mkdirs();
            }
            File file = new File(dir.getAbsolutePath() + File.separator + fileName);
            // Any old file is deleted first, so the new content replaces it completely rather than
            // being added to it.
            if(file.exists()){
                file.delete();
            }
            try {
                file.createNewFile();
                FileOutputStream fos = new FileOutputStream(file);
                try {
                    // getBytes uses the platform default charset, so a reader must decode with the
                    // same charset.
                    fos.write(content.getBytes());
                    writeSuccess = true;
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    fos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return writeSuccess;
    }

    /**
     * Writes content to a file in the app's private files directory, replacing whatever the file
     * held; returns false when context is null or the write fails.
     */
    public static boolean writeContentToAppData(Context context, String fileName, String content){
        boolean isWriteSuccess = false;
        if(context != null){
            String appDir = context.getFilesDir().getAbsolutePath() + File.separator + fileName;
            File file = new File(appDir);
            if(!file.exists()){
                try {
                    String path = file.getParent();
                    File path_dir = new File(path);
                    if(!path_dir.exists()){
                        path_dir.mkdirs();
                    }
                    file.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            FileOutputStream fos = null;
            try {
                // MODE_PRIVATE truncates an existing file, so earlier content is lost even if the
                // new content is shorter.
                fos = context.openFileOutput(fileName, Context.MODE_PRIVATE);
                try {
                    fos.write(content.getBytes());
                    isWriteSuccess = true;
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }finally {
                if(fos != null){
                    try {
                        fos.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return isWriteSuccess;
    }

    /**
     * Returns the file's text, or an empty string when context is null, the file is missing or
     * opening it fails; a read error partway returns whatever was read so far.
     */
    public static String readContentToAppData(Context context, String fileName){
        String content = "";
        if(context != null){
            String appDir = context.getFilesDir().getAbsolutePath() + File.separator + fileName;
            File file = new File(appDir);
            if(!file.exists()){
                return content;
            }
            FileInputStream fis = null;
            try {
                fis = new FileInputStream(file);
                if(fis!=null){
                    InputStreamReader isr = new InputStreamReader(fis);
                    BufferedReader br = new BufferedReader(isr);
                    content = "";
                    try {
                        String line = "";
                        // readLine drops line terminators, so a file holding "a\nb" comes back as
                        // "ab".
                        while((line = br.readLine()) != null){
                            content += line;
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }finally {
                if(fis != null){
                    try {
                        fis.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return content;
    }

    /**
     * Returns true when the file is gone afterward, including when it never existed, and false
     * when context is null or the delete fails.
     */
    public static boolean deleteFileFromAppData(Context context, String fileName){
        boolean isDeleted = false;
        if(context!=null){
            String appDir = context.getFilesDir().getAbsolutePath() + File.separator + fileName;
            File file = new File(appDir);
            isDeleted = true;
            if(file.exists()){
                isDeleted = file.delete();
            }
        }
        return isDeleted;
    }

    /**
     * Sends the file at filePath and a fixed msg field as a multipart POST; the request is
     * asynchronous, so this returns at once and the callbacks report the outcome.
     */
    public static void uploadFile(final Context context, String filePath){
        // 上传文件－服务器
        RequestParams params = new RequestParams();
        params.addBodyParameter("msg", "infoTest");
        // A missing file is not checked here, so it only shows up through the onFailure callback.
        params.addBodyParameter("file", new File(filePath));
        HttpUtils httpUtils = new HttpUtils();
        httpUtils.send(HttpRequest.HttpMethod.POST, "http://203.0.113.10:8080/AndroidUploadServer/upload.do", params, new RequestCallBack<String>() {
            @Override
            public void onStart() {
                MyLog.e(context.toString(), "onStart");
            }

            @Override
            public void onLoading(long total, long current, boolean isUploading) {
                MyLog.e(context.toString(), "onLoading");
                // isUploading tells apart progress in sending the request body from progress in
                // receiving the reply.
                if(isUploading){
                    MyLog.e("upload: ", current+"/"+total);
                }else{
                    MyLog.e("reply: ", current+"/"+total);
                }
            }

            @Override
            public void onSuccess(ResponseInfo<String> info) {
                Toast.makeText(context, "onSuccess", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFailure(HttpException e, String s) {
                Toast.makeText(context, "onFailure", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Writes the six crash fields as child elements of a crash root in crash.xml under the lanlazo
     * folder on external storage, overwriting any earlier report; context is not used.
     */
    public static void writeCrashXmlFile(Context context, Map<String, String> crashInfo){
        try {
            XmlSerializer serializer = XmlPullParserFactory.newInstance().newSerializer();
            // 生成 xml 文件目录
            File dir = new File(Environment.getExternalStorageDirectory()+File.separator+"lanlazo");
            if(!dir.exists()){
                dir.mkdirs();
            }
            // crash.xml 路径
            String pathName = Environment.getExternalStorageDirectory()+File.separator+"lanlazo"+File.separator+"crash.xml";
            Writer writer = new FileWriter(pathName);
            serializer.setOutput(writer);
            // The XML declaration is written with UTF-8 encoding and standalone set to yes.
            serializer.startDocument("UTF-8", true);
            serializer.startTag(null, "crash");
                serializer.startTag(null, "versionCode");
                serializer.text(crashInfo.get("versionCode"));
                serializer.endTag(null, "versionCode");
                serializer.startTag(null, "versionName");
                serializer.text(crashInfo.get("versionName"));
                serializer.endTag(null, "versionName");
                serializer.startTag(null, "product");
                serializer.text(crashInfo.get("product"));
                serializer.endTag(null, "product");
                serializer.startTag(null, "model");
                serializer.text(crashInfo.get("model"));
                serializer.endTag(null, "model");
                serializer.startTag(null, "sdkInt");
                serializer.text(crashInfo.get("sdkInt"));
                serializer.endTag(null, "sdkInt");
                serializer.startTag(null, "crashInfo");
                serializer.text(crashInfo.get("crashInfo"));
                serializer.endTag(null, "crashInfo");
            serializer.endTag(null, "crash");
            serializer.endDocument();
            writer.flush();
            writer.close();
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns null when the parser cannot be created or crash.xml cannot be opened, a map of the
     * recognized tags otherwise, and a partly filled map if parsing fails midway.
     */
    public static HashMap<String, String> readCrashXmlFile(Context context){
        HashMap<String, String> crashInfo = null;
        try {
            XmlPullParser parser = XmlPullParserFactory.newInstance().newPullParser();
            String pathName = Environment.getExternalStorageDirectory()+File.separator+"lanlazo"+File.separator+"crash.xml";
            FileReader fileReader = null;
            // Opening the file comes before the map is created, so a missing file leaves the
            // result null rather than empty.
            fileReader = new FileReader(pathName);
            parser.setInput(fileReader);
            int eventType = parser.getEventType();
            crashInfo = new HashMap<>();
            while (eventType != XmlPullParser.END_DOCUMENT){
                switch (eventType){
                    case XmlPullParser.START_TAG:
                        String tagName = parser.getName();
                        if("versionCode".equals(tagName)){
                            // nextText reads the element's text and leaves the parser on its end
                            // tag, so the next call moves on to the following element.
                            crashInfo.put("versionCode", parser.nextText());
                        }else if("versionName".equals(tagName)){
                            crashInfo.put("versionName", parser.nextText());
                        }else if("product".equals(tagName)){
                            crashInfo.put("product", parser.nextText());
                        }else if("model".equals(tagName)){
                            crashInfo.put("model", parser.nextText());
                        }else if("sdkInt".equals(tagName)){
                            crashInfo.put("sdkInt", parser.nextText());
                        }else if("crashInfo".equals(tagName)){
                            crashInfo.put("crashInfo", parser.nextText());
                        }
                        break;
                    default:
                        break;
                }
                eventType = parser.next();
            }
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return crashInfo;
    }
}
