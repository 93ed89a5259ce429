/*
 * Queues a Retrofit download of the url and, in the callback, copies the body to toPath in 8 KB
 * chunks. onStart runs on the calling thread before the request is queued; then onProgress comes
 * zero or more times, followed by exactly one of onFailure or onSuccess.
 */
package app.core.base.download;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import app.net.ApiClient;
import app.net.download.DownloadListener;
import app.net.download.FileDownloadApi;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/** Streams a file to a path; the listener is called on the download thread. */
public final class FileDownloader {

    private FileDownloader() {
    }

    public static void download(String url, String toPath, DownloadListener listener) {
        listener.onStart();
        ApiClient.INSTANCE.getRetrofit().create(FileDownloadApi.class).downloadFile(url)
                .enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        ResponseBody body = response.body();
                        if (!response.isSuccessful() || body == null) {
                            // A refused request is reported as text such as "HTTP 404", and
                            // nothing is written.
                            listener.onFailure("HTTP " + response.code());
                            return;
                        }
                        // OkHttp gives -1 when the length is unknown, so progress is only reported
                        // for a positive length.
                        long total = body.contentLength();
                        long done = 0;
                        byte[] buffer = new byte[8192];
                        try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(toPath)) {
                            for (int n; (n = in.read(buffer)) != -1; ) {
                                out.write(buffer, 0, n);
                                done += n;
                                if (total > 0) {
                                    // Percent of bytes written so far; done is a long so done *
                                    // 100 cannot overflow, and 4096 of 8192 bytes gives 50.
                                    listener.onProgress((int) (done * 100 / total));
                                }
                            }
                        } catch (Exception e) {
                            // String.valueOf hands the listener the text "null" when the exception
                            // has no message.
                            listener.onFailure(String.valueOf(e.getMessage()));
                            return;
                        }
                        listener.onSuccess(toPath);
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        listener.onFailure(String.valueOf(t.getMessage()));
                    }
                });
    }
}
