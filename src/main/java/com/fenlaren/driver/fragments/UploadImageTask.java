/*
 * Uploads one image file to the server as a multipart/form-data POST and returns the first line of
 * the reply, or "error". The caller's Handler gets integer messages as the upload starts, before
 * the file bytes are written, and when it finishes. execute does blocking HttpURLConnection I/O on
 * the calling thread, so on Android it has to be called off the main thread.
 */
package com.fenlaren.driver.fragments;

import android.os.Handler;
import android.util.Base64;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Random;

public class UploadImageTask {
    private Handler handler;
    /**
     * Query parameters fixed per upload: the form key and the file nature id the server files the
     * image under.
     */
    private String requestURL = "http://203.0.113.1:8082/cfw-app-server/basFileManage/uploadFile?fileId=uploadPicKey&fileNatureId=11";
    private String token;
    /**
     * Multipart headers and boundaries must end with CRLF, not a bare newline.
     */
    private final String CRLF = "\r\n";

    public UploadImageTask(String token, Handler handler) {
        this.handler = handler;
        this.token = token;
    }

    /**
     * Only params[0] is sent; with no argument the array access throws inside the try, and the
     * catch turns that into the "error" result.
     */
    public String execute(File... params) {
        HttpURLConnection urlConnection = null;
        DataOutputStream request = null;
        InputStream responseStream = null;
        byte[] buffer = null;
        int bytesRead = 0;
        FileInputStream file = null;
        int bytesAvailable = 0;
        int maxBufferSize = 8192;
        handler.sendEmptyMessage(50);
        String fileName;
        String boundary;
        fileName = "myfile";
        String result = "error";
        //文件操作
        try {
            URL url = new URL(requestURL.replace("{token}", token));
            urlConnection = (HttpURLConnection) url.openConnection();
            Random random = new Random();
            // A 16-byte random value encoded without line wrapping gives a 24-character boundary
            // that is unlikely to occur inside the image bytes.
            byte[] boundryBytes = new byte[16];
            random.nextBytes(boundryBytes);
            boundary = Base64.encodeToString(boundryBytes, Base64.NO_WRAP);
            urlConnection.setDoOutput(true);
            urlConnection.setDoInput(true);
            urlConnection.setUseCaches(false);
            urlConnection.setRequestMethod("POST");
            // Size is in whole KiB, rounded down; a file of 1,023,999 bytes gives 999 and is sent,
            // while 1,024,000 bytes gives 1000 and is refused.
            long size = params[0].length() / 1024;
            if (size >= 1000) {
                // This return still runs the finally block, which disconnects, but the final
                // message before the normal return is not sent.
                handler.sendEmptyMessage(-150);
                return "error";
            } else {
                urlConnection.setRequestProperty("Connection", "Keep-Alive");
                urlConnection.setRequestProperty("Content-Type", "multipart/form-data;boundary=" + boundary);
                urlConnection.setRequestProperty("Cache-Control", "no-cache");
                // The token is sent as the servlet session cookie, so the upload runs under the
                // caller's logged-in session.
                urlConnection.setRequestProperty("Cookie", "JSESSIONID=" + token);
                file = new FileInputStream(params[0]);
                request = new DataOutputStream(urlConnection.getOutputStream());
                // One form part named by fileName, carrying the file's own name and the type
                // chosen by getMIMEType.
                request.writeBytes("--" + boundary + CRLF);
                request.writeBytes("Content-Disposition: form-data; name=\"" +
                        fileName + "\"; filename=\"" +
                        params[0].getName() + "\"" + CRLF);
                request.writeBytes("Content-Type: " + getMIMEType(params[0]) + CRLF);
                request.writeBytes(CRLF);
                bytesAvailable = maxBufferSize;
                buffer = new byte[bytesAvailable];
                handler.sendEmptyMessage(50);
                // Copies the file in chunks of up to 8192 bytes, writing only the bytes each read
                // returned.
                while ((bytesRead = file.read(buffer)) != -1) {
                    request.write(buffer, 0, bytesRead);
                }
                request.flush();
                // CRLF ends the file data, and the boundary followed by "--" closes the multipart
                // body.
                request.writeBytes(CRLF);
                request.flush();
                request.writeBytes("--" + boundary + "--" + CRLF);
                request.flush();
                file.close();
                // Any status other than 200, or any exception, leaves result as "error".
                if (urlConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                    responseStream = urlConnection.getInputStream();
                    // Only the first line of the reply is returned.
                    result = new BufferedReader(new InputStreamReader(responseStream, "UTF-8")).readLine();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Streams and the connection are closed here on every path, including the early return
            // and exceptions.
            if (responseStream != null) {
                try {
                    responseStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (request != null) {
                try {
                    request.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (file != null) {
                try {
                    file.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
        }
        handler.sendEmptyMessage(50);
        return result;
    }

    /**
     * A name ending in "png" or "PNG" gets image/png; any other name, including mixed case such as
     * "Png", gets image/jpg.
     */
    private String getMIMEType(File f) {
        String type = "image/jpg";
        String name = f.getName();
        if (name.endsWith("png") || name.endsWith("PNG")) {
            type = "image/png";
        }
        return type;
    }
}
