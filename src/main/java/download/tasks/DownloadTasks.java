/*
 * Each instance downloads one address into a file named name in the app's external Downloads
 * folder, and toString renders its progress for the download center. DownloadManager fills the
 * static list tasks, and the UI thread reads it while download threads write progress, hence the
 * copy-on-write list and the volatile fields. init must set folder before any task runs. state
 * moves once, from 下载中 to 已完成 or 下载失败.
 */
package download.tasks;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLConnection;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import app.upgrade.HttpUtil;

/**
 * The download folder and the tasks added to it; each task downloads one file.
 */
public class DownloadTasks implements Runnable {
    /**
     * Iterating a copy-on-write list walks a fixed snapshot, so adding a task during a listing
     * cannot disturb it.
     */
    static final List<DownloadTasks> tasks = new CopyOnWriteArrayList<>();
    private static File folder;

    private final String url;
    private final String name;
    /**
     * Written only by the task's own thread, so done += n has no competing writer; volatile lets
     * the UI thread read fresh values.
     */
    private volatile long done;
    private volatile long total;
    private volatile String state = "下载中";

    DownloadTasks(String url, String name) {
        this.url = url;
        this.name = name;
    }

    public static void init(Context context) {
        // mkdirs does nothing when the folder already exists.
        folder = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        folder.mkdirs();
    }

    /**
     * Any failure, an error status or a refused connection among them, ends in 下载失败.
     */
    @Override
    public void run() {
        try {
            URLConnection connection = HttpUtil.openUrl(url);
            try (InputStream in = connection.getInputStream();
                 OutputStream out = new FileOutputStream(new File(folder, name))) {
                // getContentLengthLong gives -1 when the server sends no length, and toString then
                // shows 0%.
                total = connection.getContentLengthLong();
                byte[] buffer = new byte[8192];
                // done grows after each write: 20000 bytes read as 8192, 8192 and 3616 bring it to
                // 8192, 16384 and 20000.
                for (int n; (n = in.read(buffer)) != -1; done += n) {
                    out.write(buffer, 0, n);
                }
            }
            // Set only after both streams have closed, so 已完成 means the file is complete on disk.
            state = "已完成";
        } catch (Exception e) {
            state = "下载失败";
        }
    }

    @Override
    public String toString() {
        // Multiplying before dividing keeps whole percents: done 10000 of total 20000 gives 50. A
        // total of 0 or -1 gives 0 and avoids dividing by zero. Example row: "a.mp4  100%  已完成".
        return name + "  " + (total > 0 ? done * 100 / total : 0) + "%  " + state;
    }
}
