/*
 * Downloads an APK on a background thread into the external storage root, writing first to a file
 * with an extra suffix and resuming from that file's length through an HTTP Range request.
 * doInBackground derives the file name from the URL and installs at once if the finished APK
 * already exists; otherwise it calls doTransferData. doTransferData follows 302 redirects
 * recursively and streams the body while publishing percent, bytes so far, total and a speed
 * sample. On the UI thread, onProgressUpdate drives the progress bar and the listener, and at 100
 * percent it renames the partial file to the APK path and signals completion. The static
 * mDLFILEPATH hands that path to code outside the task, and stopDownload sets a volatile flag that
 * the read loop polls.
 */
package com.bridetra.booking.download;

import android.os.AsyncTask;
import android.os.Environment;
import android.text.TextUtils;
import android.widget.ProgressBar;

import com.bridetra.applib.DemoApplication;
import com.bridetra.applib.utils.AppUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class DownloadAsyncTask extends AsyncTask<String, Integer, Boolean> {
    // 当前下载的下载进度条
    private ProgressBar mProgressBar;
    /**
     * Gets progress on the UI thread; without a listener only the bar moves, and the rename and
     * completion step in onProgressUpdate never runs.
     */
    private onDownloadListener mDownloadListener;
    private String gamepkg_filename = null;
    private File apkfile;
    private File tempFile;
    public static final String DOWNLOADFOLDER = Environment
            .getExternalStorageDirectory().toString();
    public static final String FILEAPPED = ".wyh";
    /**
     * Static, so it holds the path of whichever task most recently ran doInBackground, and the
     * completion code of the owner reads it to install.
     */
    public static String mDLFILEPATH;
    /**
     * Volatile because stopDownload writes it on the caller's thread while the worker thread reads
     * it inside the transfer loop.
     */
    private volatile boolean isCanceled = false;

    public interface onDownloadListener {
        void onDownloadProgress(int progress, int downloadedSize, int totalSize, int speed);

        void onDownloadCompleted();
    }

    public void stopDownload() {
        this.isCanceled = true;
    }

    public void setDownloadListener(onDownloadListener downloadListener) {
        this.mDownloadListener = downloadListener;
    }

    public DownloadAsyncTask(ProgressBar progressBar) {
        this.mProgressBar = progressBar;
    }

    @Override
    protected Boolean doInBackground(String... params) {
        // 在子线程中执行
        if (params != null && params.length > 0) {
            String downurl = params[0];
            try {
                // An empty name ends the task with false before any path is built or request is
                // made.
                gamepkg_filename = AppUtils.parseDownloadFileName(downurl);
                if (TextUtils.isEmpty(gamepkg_filename)) {
                    return false;
                } else {
                    mDLFILEPATH = DOWNLOADFOLDER + File.separator + gamepkg_filename + ".apk";
                    apkfile = new File(mDLFILEPATH);
                    tempFile = new File(mDLFILEPATH + FILEAPPED);
                    // A finished APK skips the network and is installed directly, so
                    // onProgressUpdate never reaches 100 and the listener's completion callback is
                    // not called.
                    if (apkfile.exists()) {
                        ApkTools.beforeInstall(DemoApplication.getAppInstance(), mDLFILEPATH);
                        AppUtils.installApk(DemoApplication.getAppInstance(), mDLFILEPATH);
                        return true;
                    } else {
                        doTransferData(downurl);
                    }
                }
            } catch (IOException e) {
                // Only errors that escape doTransferData land here, such as a bad URL or a failed
                // connection, because read and write errors are caught inside the loop.
                isCanceled = true;
                e.printStackTrace();
                return false;
            }
        } else {
            return false;
        }

        // True is also returned after a cancel, a swallowed stream error or a response code other
        // than 200, 206 or 302, since doTransferData returns normally in those cases.
        return true;
    }

    private void doTransferData(String downloadurl) throws IOException {
        URL url = new URL(downloadurl);
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        connection.setRequestMethod("GET");
        Long downloadedSize = 0l;
        // The Range header asks for the bytes after those already saved, so a cancelled or
        // interrupted download resumes instead of restarting.
        if (tempFile.exists()) {
            downloadedSize = tempFile.length();
            connection.setRequestProperty("Range", "bytes=" + tempFile.length() + "-");
        }
        int responseCode = connection.getResponseCode();
        // Example: a 3000-byte temp file and a 206 carrying 7000 bytes give totalSize 10000, so
        // progress starts at 30%; a 200 resets the count to zero and the file is opened without
        // append, overwriting the old bytes.
        if (responseCode == 200 || responseCode == 206) {
            if (responseCode == 200) {
                // 服务器没有按 Range 续传，回的是整个文件：从头写
                downloadedSize = 0l;
            }
            // 这里有文件总的大小，需要通过进度计算比例
            final int totalSize = (int) (downloadedSize + connection.getContentLength());
            InputStream inputStream = connection.getInputStream();
            // The buffer is 10 KB, so a speed sample covers up to about 1 MB of data.
            byte[] bytes = new byte[1024 * 10];
            int length = -1;
            // 206 时将下载到的内容追加写到临时文件中
            OutputStream outputStream = new FileOutputStream(tempFile, responseCode == 206);
            // 当前的进度
            Long temp = downloadedSize;
            try {
                int count = 0;
                long start = System.currentTimeMillis();
                long end = 0l;
                int speed = 0;
                while ((length = inputStream.read(bytes)) != -1) {
                    // The flag is checked after each read and before writing; the finally block
                    // still closes both streams, and the partial file stays on disk for a later
                    // resume.
                    if (isCanceled) {
                        return;
                    }
                    outputStream.write(bytes, 0, length);
                    temp += length;
                    count++;
                    // 每读取100次重新计算一次下载速度
                    if (count == 100) {
                        end = System.currentTimeMillis();
                        long t = end - start;
                        if (t != 0) {
                            speed = (int) (temp - downloadedSize);
                            // Example: 1,024,000 bytes in 500 ms gives 1,024,000,000 / 500,000 =
                            // 2048, so the value is bytes per millisecond.
                            speed = (speed * 1000) / (((int) t) * 1000);
                        }
                        // From here on downloadedSize holds the byte count at the last sample, so
                        // the next sample measures only the bytes read since then.
                        downloadedSize = temp;
                        count = 0;
                        start = end;
                    }

                    // Example: 9950 of 10000 bytes is 99.5, which truncates to 99, so 100 is
                    // reported only once temp equals totalSize.
                    publishProgress((int) (((float) temp / totalSize) * 100), temp.intValue(),
                            totalSize, speed);
                }
            } catch (Exception e) {
                // Read or write failures end the transfer quietly here.
                e.printStackTrace();
            } finally {
                outputStream.close();
                inputStream.close();
            }
        } else if (responseCode == 302) {
            // 重定向
            String location = connection.getHeaderField("Location");
            // 重定向时记得关闭上次连接
            connection.disconnect();
            // 再次使用这个处理
            doTransferData(location);
        }
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // Runs on the UI thread before doInBackground, so a reused bar starts from zero.
        mProgressBar.setProgress(0);
    }

    @Override
    protected void onPostExecute(Boolean result) {
        super.onPostExecute(result);
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        super.onProgressUpdate(values);
        if (values != null && values.length > 2) {
            mProgressBar.setProgress(values[0]);
            if (mDownloadListener != null) {
                mDownloadListener.onDownloadProgress(values[0], values[1], values[2], values[3]);
                if (values[0] == 100) {
                    // The rename must happen before onDownloadCompleted, because the listener
                    // installs from mDLFILEPATH, which names the APK file and not the suffixed
                    // temp file.
                    tempFile.renameTo(apkfile);
                    mDownloadListener.onDownloadCompleted();
                }
            }
        }
    }
}
