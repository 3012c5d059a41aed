/*
 * Lets the user pick one photo, preview it and upload it as the driver's head portrait. A tap on
 * the select button opens the image picker. onActivityResult stores the chosen path in imgPath and
 * either previews the photo or hands it to PhotoCompressAsyncTask. A tap on the commit button
 * first logs in through LoginUtils, then sends imgPath as a multipart POST on a worker thread. The
 * server's reply reaches the UI thread through handler, which shows a toast and closes the screen
 * on success.
 */
package com.fenlaren.driver.activityperson;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.Button;

import com.fenlaren.driver.BaseActivity;
import com.fenlaren.driver.MyApplication;
import com.fenlaren.driver.R;
import com.fenlaren.driver.activitylogin.LoginUtils;
import com.fenlaren.driver.utils.AppConstant;
import com.fenlaren.driver.utils.ImageLoaderUtils;
import com.fenlaren.driver.utils.ImageUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import de.hdodenhof.circleimageview.CircleImageView;

import io.github.lijunguan.imgselector.ImageSelector;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

/**
 * 修改头像
 */
public class UploadHeadActivity extends BaseActivity implements View.OnClickListener {
    private CircleImageView touxiang;
    private Button selectPhoto;
    private Button commitHead;
    /**
     * Path of the file to upload; stays null until a pick succeeds, and is set to null again while
     * a large photo is being compressed.
     */
    String imgPath = null;
    /**
     * 消息处理器
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            String result = (String) msg.obj;
            // The first reply line counts as success unless it is null or exactly "1"; the
            // exception path sends an empty message whose obj is null, so it always lands in the
            // failure branch.
            if (result != null && !result.equals("1")) {
                MyApplication.getInstance().showShortToast("上传成功");
                // Raises a shared flag, presumably read by another screen to reload the head image
                // after this one closes.
                AppConstant.IsHeadRefresh=true;
                onBackPressed();
            } else {
                MyApplication.getInstance().showShortToast("上传失败");
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upload_head);
        initTitle();
        initView();
    }

    private void initView() {
        changeTitle.setText("上传头像");
        touxiang = (CircleImageView) findViewById(R.id.touxiang);
        selectPhoto = (Button) findViewById(R.id.selectPhoto);
        commitHead = (Button) findViewById(R.id.commitHead);
        selectPhoto.setOnClickListener(this);
        commitHead.setOnClickListener(this);
        Intent intent = getIntent();
        if (intent != null) {
            String headUrl = intent.getStringExtra("url");
            // The current head image URL is optional; without it the view keeps its layout
            // default.
            if (headUrl != null) {
                DisplayImageOptions defaultDisplayImageOptions = ImageLoaderUtils.getDefaultDisplayImageOptions();
                ImageLoader.getInstance().displayImage(headUrl, touxiang, defaultDisplayImageOptions);

            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.selectPhoto:
                ImageSelector instance = ImageSelector.getInstance();
                // Configures the shared picker for a single pick with camera access before
                // launching it; the picked paths come back in onActivityResult.
                ImageSelector imageSelector = loadConfig(instance);
                imageSelector.startSelect(this);
                break;
            case R.id.commitHead:
                // imgPath is null before any pick and during compression, so the upload cannot
                // start on a missing or half-written file.
                if (imgPath != null) {
                    commitDriverHead();
                } else {
                    MyApplication.getInstance().showShortToast("请选择头像");
                }
                break;
            default:
                break;
        }
    }

    public void commitDriverHead() {
        LoginUtils.loginOwn(this, new LoginUtils.LoginSuccess() {
            @Override
            public void loginSuccess(final String sessionId) {
                // The login callback only supplies the session id; the blocking network upload
                // must run off the UI thread.
                new Thread() {
                    @Override
                    public void run() {
                        String url = "http://203.0.113.10:8082/cfw-app-server/basFileManage/uploadFile?fileId=uploadPicKey&fileNatureId=11";
                        // The session id goes into the Cookie header together with a fixed
                        // resource-version cookie.
                        uploadHead(url, imgPath, "JSESSIONID=" + sessionId + "; gillion-res-version=201503191844");
                    }
                }.start();

            }
        });
    }

    /**
     * 上传司机头像
     */

    public void uploadHead(String uploadUrl, String filename, String cookie) {
        // Builds a single-part multipart body by hand: header bytes, the raw file, then the
        // closing boundary. The declared length must match exactly what is written.
        String end = "\r\n";
        String start = "--";
        String boundary = "+++++";
        try {
            URL url = new URL(uploadUrl);
            HttpURLConnection httpURLConnection = (HttpURLConnection) url.openConnection();
            httpURLConnection.setDoInput(true);
            httpURLConnection.setDoOutput(true);
            httpURLConnection.setUseCaches(false); // Post 请求不能使用缓存
            httpURLConnection.setRequestMethod("POST");
            httpURLConnection.setRequestProperty("Charset", "UTF-8");
            httpURLConnection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
            httpURLConnection.setRequestProperty("Cookie", cookie);

            // 开始准备写数据
            StringBuilder strBuf = new StringBuilder();
            strBuf.append(start).append(boundary).append(end); // 分隔符。用分隔符的原因是,上传文件时很可能有多个文件,分隔符就是用来区别不同的文件
            // Sends only the name after the last slash, e.g. "/sdcard/DCIM/a.jpg" becomes "a.jpg";
            // with no slash, lastIndexOf gives -1, so the whole string is kept.
            strBuf.append("Content-Disposition: form-data; name=\"").append("uploadPicKey").append("\";").append(
                    " filename=\"").append(filename.substring(filename.lastIndexOf("/") + 1)).append('"').append(end);
            strBuf.append("Content-Type: ").append("image/jpeg").append(end).append(end);
            FileInputStream fis = new FileInputStream(filename);
            // The file size is cast to int, which fits the int length passed to
            // setFixedLengthStreamingMode below.
            int photoLength = (int) fis.getChannel().size();
            byte[] data2 = strBuf.toString().getBytes("UTF-8"); // 文件头部数据
            // The closing part is "\r\n--+++++--\r\n", which is 13 bytes.
            byte[] data3 = new StringBuilder().append(end).append(start).append(boundary).append(start).append(end).toString().getBytes("UTF-8"); // 尾部数据
            int stringLength = data2.length + data3.length;
            // Body length = header bytes + file size + 13; for example, a 200,000-byte file with a
            // 108-byte header declares 200,121.
            httpURLConnection.setFixedLengthStreamingMode(photoLength + stringLength); // 设置流的大小
            httpURLConnection.connect();
            OutputStream dos = httpURLConnection.getOutputStream();
            dos.write(data2);
            // 开始写数据
            long total = data2.length; // 已写入的字节数
            int buffSize = 1024 * 16;
            // Each read asks for at most 16 KB and no more than available() reports. The buffer is
            // sized from the first value, and later requests never exceed it.
            int bufferLen = Math.min(fis.available(), buffSize);
            byte[] buffer = new byte[bufferLen];
            int realLen = fis.read(buffer, 0, bufferLen);
            long lastProgressBytes = 0L;
            // The loop ends when read returns 0 or -1. A zero-length request happens once
            // available() reports nothing left.
            while (realLen > 0) {
                // 写入输出缓冲
                dos.write(buffer, 0, realLen);
                // 检查是否需要更新进度
                total += realLen;
                if (total > lastProgressBytes + 100 * 1024L) {
                    lastProgressBytes = total;
                }
                // 读后面的字节
                bufferLen = Math.min(fis.available(), buffSize);
                realLen = fis.read(buffer, 0, bufferLen);
            }
            dos.write(data3); // 发送结尾数据
            dos.flush();

            // 输出返回结果
            InputStream is = httpURLConnection.getInputStream();
            InputStreamReader isr = new InputStreamReader(is, "utf-8");
            BufferedReader br = new BufferedReader(isr);
            // Only the first line of the response is read and passed to handler; handleMessage
            // decides success from it.
            String result = br.readLine();
            Message message = new Message();
            message.obj = result;
            handler.sendMessage(message);
            // 关闭各种流
            fis.close();
            dos.close();
            is.close();
        } catch (Exception e) {
            // Any failure while opening, writing or reading ends here and reports failure with a
            // null obj.
            handler.sendEmptyMessage(0);
        }
    }

    /**
     * Copies a stream into a byte array 1 KB at a time until end of stream, then closes both
     * streams.
     */
    public static byte[] readStream(InputStream inStream) throws Exception {
        byte[] buffer = new byte[1024];
        int len = -1;
        ByteArrayOutputStream outStream = new ByteArrayOutputStream();
        while ((len = inStream.read(buffer)) != -1) {
            outStream.write(buffer, 0, len);
        }
        byte[] data = outStream.toByteArray(); // 读取到的全部数据
        outStream.close();
        inStream.close();
        return data;

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == ImageSelector.REQUEST_SELECT_IMAGE) {
            if (resultCode == RESULT_OK) {
                // 图片路径 list
                ArrayList<String> imagesPath = data.getStringArrayListExtra(ImageSelector.SELECTED_RESULT);
                if (imagesPath != null) {
                    // Only the first path is used, matching the picker's limit of one image.
                    imgPath = imagesPath.get(0);
                    File file = new File(imgPath);
                    if (file.exists()) {
                        Bitmap bitmap = BitmapFactory.decodeFile(imgPath);
                        int bitmapSize = getBitmapSize(bitmap);
                        // Compares the decoded bitmap's byte size, not the file size. For example,
                        // a 4000×3000 photo decoded at 4 bytes per pixel takes 48,000,000 bytes
                        // and goes to compression.
                        if (bitmapSize < 15000000) {
                            touxiang.setImageBitmap(bitmap);// 设置显示图片
                        } else {
                            // Clearing imgPath blocks commit until onPostExecute stores the
                            // compressed file's path.
                            new PhotoCompressAsyncTask().execute(imgPath);
                            imgPath = null;
                        }
                    }
                }
            }
        }
    }


    /**
     * Writes a compressed copy of the given image to a new output file off the UI thread, then
     * shows that copy and makes it the upload source.
     */
    class PhotoCompressAsyncTask extends AsyncTask<String, String, String> {
        @Override
        protected String doInBackground(String... params) {
            String outPath = ImageUtils.getOutFile(1, "cfw", "").getAbsolutePath();
            ImageUtils.saveCompressFile(params[0], outPath);
            return outPath;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            imgPath = s;
            if (s != null) {
                touxiang.setImageURI(Uri.parse(s));// 显示压缩后的图片
            }

        }
    }

    /**
     * Uses the most accurate size method the running API level offers, falling back to row bytes ×
     * height before API 12.
     */
    public int getBitmapSize(Bitmap bitmap) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) { // API 19
            return bitmap.getAllocationByteCount();
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1) {// API 12
            return bitmap.getByteCount();
        }
        return bitmap.getRowBytes() * bitmap.getHeight(); // earlier version
    }

    /**
     * Single-select mode with a maximum of one image, a camera entry, the app's red toolbar colour
     * and a three-column grid.
     */
    private ImageSelector loadConfig(ImageSelector imageSelector) {
        imageSelector.setSelectModel(1); // 单选
        imageSelector.setShowCamera(true);
        imageSelector.setToolbarColor(ContextCompat.getColor(this, R.color.select_red_btn));
        imageSelector.setMaxCount(1);// 设置最大选择图片数目
        imageSelector.setGridColumns(3);//图片列数
        return imageSelector;
    }

}
