/*
 * Downloads a URL with a GET request into a target file, streaming the body in 8 KB chunks and
 * reporting progress and completion through the DownloadWorker base methods. One OkHttp client is
 * shared by all instances, and a status outside 200–299 ends the download with an exception.
 */
package com.quataro.app.miaozhi.update;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.lzh.framework.updatepluginlib.base.DownloadWorker;

public class OkhttpDownloadWorker extends DownloadWorker {


    /**
     * Static, so every worker reuses one client and its connection pool.
     */
    private static OkHttpClient sOkClient = new OkHttpClient();



    @Override
    protected void download(String url, File target) throws Exception {
        Request request = new Request.Builder()
                .url(url)
                .get()
                .build();
        Call call = sOkClient.newCall(request);
        // Removes any earlier file before the request runs, so a failed response leaves no stale
        // file behind.
        target.delete();

        // Closing the response closes its body's stream, on success and on failure alike.
        try (Response response = call.execute()) {
            int code = response.code();
            if (code >= 200 && code < 300) {
                // OkHttp reports -1 here when the server sends no length, and that value is passed
                // on as the total.
                long length = response.body().contentLength();
                InputStream is = response.body().byteStream();
                try (OutputStream os = new FileOutputStream(target, false)) {

                    byte[] buffer = new byte[8192];
                    int len;
                    int count = 0;
                    long time = System.currentTimeMillis();
                    while ((len = is.read(buffer)) != -1) {
                        os.write(buffer, 0, len);
                        os.flush();
                        count += len;

                        // time is set once before the loop, so nothing is reported in the first
                        // second, and after that progress is sent after every chunk.
                        if (System.currentTimeMillis() - time > 1000) {
                            sendDownloadProgress(count, length);
                        }
                    }
                }

                sendDownloadComplete(target);
            } else {
                // Thrown inside the try, so the response is still closed before the exception
                // leaves the method.
                throw new RuntimeException("下载失败");
            }
        }

    }
}
