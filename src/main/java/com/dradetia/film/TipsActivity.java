/*
 * Shows the consent screen. onCreate shows a prompt with two buttons, and each opens a sized
 * dialog built from dialog_privacy_show with the text of an asset file, "reg.txt" or
 * "privacy.txt". agree and disAgree take a View, which fits android:onClick handlers in that
 * layout. Both dismiss the document dialog held in the dialog field; agree then shows a storage
 * notice whose button starts AppActivity, and disAgree finishes this activity.
 */
package com.dradetia.film;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.mingmao.hx.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

public class TipsActivity extends Activity {

    /**
     * Holds the most recent document dialog; agree and disAgree dereference it, so they rely on
     * showDocument having run first.
     */
    private AlertDialog dialog;


    /**
     * Reads the stream line by line and appends "\n" after each line, so "a\r\nb" becomes
     * "a\nb\n". On an IOException it prints the trace and returns whatever was read before the
     * failure.
     */
    public final String readStream(InputStream in) {

        StringBuffer sb = new StringBuffer();

        BufferedReader br = null;

        try {

            InputStreamReader ir = new InputStreamReader(in, StandardCharsets.UTF_8);

            br = new BufferedReader(ir);

            // 数据读取

            String line;

            while ((line = br.readLine()) != null) {

                sb.append(line);
                sb.append("\n");

            }

        } catch (IOException e) {

            e.printStackTrace();

        } finally {

            // 释放资源

            if (in != null) {

                // The input stream is closed first; the reader is closed in the nested finally,
                // and only when the input stream was non-null.
                try {

                    in.close();

                } catch (IOException e) {

                } finally {

                    if (br != null) {

                        try {

                            br.close();

                        } catch (IOException e) {

                        }

                    }

                }

            }

        }

        return sb.toString();

    }


    public final void agree(View v) {
        dialog.dismiss();
        new AlertDialog.Builder(this)
                .setTitle("权限申请告知")
                .setMessage("为了保存下载文件，我们需要使用存储功能,请您授权同意")
                .setPositiveButton("已知晓", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // AppActivity is started on top of this screen; TipsActivity is not
                        // finished here.
                        startActivity(new Intent(TipsActivity.this, AppActivity.class));
                    }
                })
                .show();

    }

    public final String readAssetText(String file) {
        String text = null;
        try {
            text = readStream(getAssets().open(file));
        } catch (IOException e) {

        }
        // If opening the asset fails, text stays null and String.valueOf turns it into the
        // four-character string "null", which is then what the dialog shows.
        return String.valueOf(text);
    }

    public void showUserAgreement() {
        // AlertDialog buttons dismiss the prompt by default, so after opening either document the
        // prompt is gone; the user moves forward only through the document layout's agree and
        // disagree handlers.
        new AlertDialog.Builder(this).setMessage("请您阅读并同意《用户服务协议》及《隐私政策》")
                .setPositiveButton("用户服务协议", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        showDocument("reg.txt");
                    }
                })
                .setNegativeButton("隐私政策", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        showDocument("privacy.txt");
                    }
                })
                .show();
    }

    public final void showDocument(String file) {
        String readme = readAssetText(file);
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_privacy_show, null);
        TextView tvTitle = view.findViewById(R.id.tv_title);
        tvTitle.setText("协议");

        TextView tvContent = view.findViewById(R.id.tv_content);
        tvContent.setText(readme);
        dialog = new AlertDialog.Builder(this)
                .setView(view)
                .show();
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        // Multiplies before dividing to keep integer precision; on a 1080x2340 screen this gives
        // 864 by 1170 pixels.
        params.width = dm.widthPixels * 4 / 5;
        params.height = dm.heightPixels / 2;
        dialog.getWindow().setAttributes(params);
        // The transparent window background lets the inflated layout's own background and shape
        // show instead of the default dialog frame.
        dialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
    }


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showUserAgreement();
    }

    public final void disAgree(View v) {
        // Finishing after dismissing closes the consent screen without starting AppActivity.
        dialog.dismiss();
        finish();
    }

}
