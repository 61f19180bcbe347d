/*
 * Starts downloads and lists them. addDownloadTask puts a DownloadTasks in the shared static list
 * and runs it on its own thread. openDownloadCenter shows one row per task with its name, percent
 * and state. DownloadTasks.init has to have set the folder before the first task runs.
 */
package download.tasks;

import android.app.Activity;
import android.app.AlertDialog;

public class DownloadManager {
    public static void addDownloadTask(String url, String name) {
        DownloadTasks task = new DownloadTasks(url, name);
        // Added before the thread starts, so the center lists the task from the outset, shown as
        // 下载中.
        DownloadTasks.tasks.add(task);
        new Thread(task).start();
    }

    /**
     * The bridge calls this from the page's thread, so the dialog is shown on the UI thread.
     */
    public static void openDownloadCenter(final Activity activity) {
        activity.runOnUiThread(() -> {
            // The rows are a copy taken when the dialog opens; they do not change while it stays
            // open.
            Object[] tasks = DownloadTasks.tasks.toArray();
            String[] rows = new String[tasks.length];
            for (int i = 0; i < rows.length; i++) {
                rows[i] = tasks[i].toString();
            }
            new AlertDialog.Builder(activity).setTitle("下载中心").setItems(rows, null).show();
        });
    }
}
