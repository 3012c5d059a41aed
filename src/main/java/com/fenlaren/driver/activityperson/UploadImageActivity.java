/*
 * Lets the user pick one photo of a document or receipt, preview it and upload it. Which kind it
 * is comes from the "uploadKind" extra, which also sets the upload URL and the code returned to
 * the caller. onActivityResult stores the picked path, compressing very large images first. The
 * commit button logs in through LoginUtils and posts the file as multipart on a worker thread.
 * handler then returns the server's reply as the "id" extra and closes the screen.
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
import android.widget.ImageView;

import com.fenlaren.driver.BaseActivity;
import com.fenlaren.driver.MyApplication;
import com.fenlaren.driver.R;
import com.fenlaren.driver.activitylogin.LoginUtils;
import com.fenlaren.driver.utils.AppConstant;
import com.fenlaren.driver.utils.ImageUtils;

import io.github.lijunguan.imgselector.ImageSelector;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

public class UploadImageActivity extends BaseActivity implements View.OnClickListener {
    private ImageView licenseImg;
    private Button selectPhoto;
    private Button commit;
    /**
     * Set by initView from the upload kind and later passed to setResult as the result code. It is
     * unrelated to the parameter of the same name in onActivityResult.
     */
    private int requestCode;
    /**
     * The base URL ends with an empty fileNatureId; initView appends the number for the upload
     * kind.
     */
    private String uploadUrl = "http://203.0.113.10:8082/cfw-app-server/basFileManage/uploadFile?fileId=uploadPicKey&fileRandomId=8108&fileNatureId=";
    String path;
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            String result = (String) msg.obj;
            // A null reply (from the exception path) or a reply of exactly "1" means failure; any
            // other first line is treated as the uploaded file's id.
            if (result != null && !result.equals("1")) {
                MyApplication.getInstance().showShortToast("上传成功");
                Intent intent = new Intent();
                intent.putExtra("id", result);
                // The caller tells the upload kinds apart by this result code and reads the server
                // reply from the "id" extra.
                setResult(requestCode, intent);
                onBackPressed();
            } else {
                MyApplication.getInstance().showShortToast("上传失败");
            }
        }
    };

    /**
     * 初始化
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upload_license);
        initTitle();
        initView();
    }
    /**
     * 初始化视图
     */
    private void initView() {
        changeTitle.setText("上传证件");
        selectPhoto = (Button) findViewById(R.id.selectPhoto);
        licenseImg = (ImageView) findViewById(R.id.licenseImg);
        commit = (Button) findViewById(R.id.commit);
        selectPhoto.setOnClickListener(this);
        commit.setOnClickListener(this);
        Intent intent = getIntent();
        if (intent != null) {
            String kind = intent.getStringExtra("uploadKind");
            String orderId=intent.getStringExtra("order");
            // Maps each kind to a fileNatureId and a request code. Any other kind leaves the URL
            // ending in an empty fileNatureId and requestCode at 0.
            switch (kind) {
                case "licenseMain":
                    uploadUrl = uploadUrl + "2";
                    requestCode = AppConstant.LicenseMainRequest;
                    break;
                case "idCardHand":
                    licenseImg.setImageResource(R.mipmap.idcard);
                    uploadUrl = uploadUrl + "1";
                    requestCode = AppConstant.IdCardRequest;
                    break;
                case "xingShiLicense":
                    uploadUrl = uploadUrl + "3";
                    requestCode = AppConstant.XingshiRequest;
                    break;
                case "yunYinLicense":
                    uploadUrl = uploadUrl + "4";
                    requestCode = AppConstant.YunYinRequest;
                    break;
                case "huiDanUpload":
                    changeTitle.setText("上传回单");
                    // Receipt uploads also carry the order id from the "order" extra, e.g. order
                    // "A1" gives "...fileNatureId=13&tmsOrderId=A1".
                    uploadUrl = uploadUrl + "13&tmsOrderId="+orderId;
                    requestCode = AppConstant.FinishHuiDanBack;
                    break;
            }
        }
    }

    /**
     * 点击事件
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.selectPhoto:
                ImageSelector instance = ImageSelector.getInstance();
                ImageSelector imageSelector = loadConfig(instance);
                imageSelector.startSelect(this);
                break;
            case R.id.commit:
                // path is null before a pick and while compression runs, so commit cannot upload a
                // missing or unfinished file.
                if (path != null) {
                    commitImage();
                } else {
                    MyApplication.getInstance().showShortToast("请选择图片");
                }

                break;
            default:
                break;
        }

    }

    /**
     * 上传选中的图片
     */
    public void commitImage() {
        // Login yields the session id for the Cookie header; the blocking upload then runs on its
        // own thread.
        LoginUtils.loginOwn(this, new LoginUtils.LoginSuccess() {
            @Override
            public void loginSuccess(final String sessionId) {
               new Thread(){
                   @Override
                   public void run() {
                       // Reads the uploadUrl field as completed by initView, so the kind chosen at
                       // start-up decides where the file goes.
                       uploadImage(uploadUrl, path, "JSESSIONID=" + sessionId + "; gillion-res-version=201503191844");
                   }
               }.start();
            }
        });
    }

    /**
     *  上传图片
     */
    public void uploadImage(String uploadUrl, String filename, String cookie) {
        // Writes one multipart part by hand: boundary and part headers, the raw file bytes, then
        // the closing boundary. The byte count must match the fixed length declared up front.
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
            // The filename sent is the text after the last slash, e.g. "/sdcard/a.jpg" gives
            // "a.jpg".
            strBuf.append("Content-Disposition: form-data; name=\"").append("uploadPicKey").append("\";").append(" filename=\"").append(filename.substring(filename.lastIndexOf("/") + 1)).append('"').append(end);
            strBuf.append("Content-Type: ").append("image/jpeg").append(end).append(end);
            FileInputStream fis = new FileInputStream(filename);
            // The channel size gives the total file length, needed before anything is written.
            int photoLength = (int) fis.getChannel().size();
            byte[] data2 = strBuf.toString().getBytes("UTF-8"); // 文件头部数据
            // The closing part "\r\n--+++++--\r\n" is 13 bytes.
            byte[] data3 = new StringBuilder().append(end).append(start).append(boundary).append(start).append(end).toString().getBytes("UTF-8"); // 尾部数据
            int stringLength = data2.length + data3.length;
            // Declared length = header bytes + file size + 13. Writing more or fewer bytes than
            // this makes the request fail and leads to the failure message.
            httpURLConnection.setFixedLengthStreamingMode(photoLength + stringLength); // 设置流的大小
            httpURLConnection.connect();
            OutputStream dos = httpURLConnection.getOutputStream();
            dos.write(data2);

            long total = data2.length; // 已写入的字节数
            int buffSize = 1024 * 16;
            // Each chunk is at most 16 KB and limited by available(). Once available() is 0, the
            // read returns 0 and the loop ends.
            int bufferLen = Math.min(fis.available(), buffSize);
            byte[] buffer = new byte[bufferLen];
            int realLen = fis.read(buffer, 0, bufferLen);
            long lastProgressBytes = 0L;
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
            InputStreamReader isr = new InputStreamReader(is, "UTF-8");
            BufferedReader br = new BufferedReader(isr);
            // Only the first response line is kept; handleMessage treats it as the file id or as a
            // failure.
            String result = br.readLine();
            Message message = new Message();
            message.obj = result;
            handler.sendMessage(message);
            // 关闭各种流
            fis.close();
            dos.close();
            is.close();
        } catch (Exception e) {
            // Any I/O or HTTP error is reported as failure through an empty message whose obj is
            // null.
            handler.sendEmptyMessage(0);
        }
    }

    /**
     *  处理图片选择结果
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == ImageSelector.REQUEST_SELECT_IMAGE) {
            if (resultCode == RESULT_OK) {
                // 图片路径 list
                ArrayList<String> imagesPath = data.getStringArrayListExtra(ImageSelector.SELECTED_RESULT);
                if (imagesPath != null) {
                    // The picker allows one image, so only the first returned path is taken.
                    path = imagesPath.get(0);
                    File file = new File(path);
                    if (file.exists()) {
                        Bitmap bitmap = BitmapFactory.decodeFile(path);
                        int bitmapSize = getBitmapSize(bitmap);
                        // The threshold applies to the decoded bitmap's memory size. A 4000×3000
                        // image at 4 bytes per pixel is 48,000,000 bytes and gets compressed.
                        if (bitmapSize < 15000000) {
                            licenseImg.setImageBitmap(bitmap);// 设置显示图片
                        } else {
                            new PhotoCompressAsyncTask().execute(path);
                            // Left null until the compression task finishes and stores the new
                            // file's path.
                            path = null;
                        }
                    }
                }
            }
        }
    }

    /**
     * 根据版本计算bitmap大小
     */
    public int getBitmapSize(Bitmap bitmap) {
        // Picks the size call the running API level supports; below API 12 it multiplies row bytes
        // by height.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) { // API 19
            return bitmap.getAllocationByteCount();
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1) {// API 12
            return bitmap.getByteCount();
        }
        return bitmap.getRowBytes() * bitmap.getHeight(); // earlier version
    }

    /**
     * 图片选择框的样式
     */
    private ImageSelector loadConfig(ImageSelector imageSelector) {
        // One-image selection with a camera option, red toolbar and three grid columns.
        imageSelector.setSelectModel(1); // 单选
        imageSelector.setShowCamera(true);
        imageSelector.setToolbarColor(ContextCompat.getColor(this, R.color.select_red_btn));
        imageSelector.setMaxCount(1);// 设置最大选择图片数目
        imageSelector.setGridColumns(3);//图片列数
        return imageSelector;
    }

    /**
     * 异步图片压缩
     */

    class PhotoCompressAsyncTask extends AsyncTask<String, String, String> {
        /**
         * Saves a compressed copy of the chosen image to a new output file in the background.
         */
        @Override
        protected String doInBackground(String... params) {
            String outPath = ImageUtils.getOutFile(1, "cfw", "").getAbsolutePath();
            ImageUtils.saveCompressFile(params[0], outPath);
            return outPath;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // Makes the compressed copy the upload source and previews it; this re-enables commit.
            path = s;
            if (s != null) {
                licenseImg.setImageURI(Uri.parse(s));
            }
        }
    }


}
