/*
 * Handles casting to DLNA devices. onCreate reads the "url" extra, starts a device search through
 * DlnaManager and registers castListener, while onStart and onStop register and unregister the
 * activity with the manager. Each device add, remove or update rewrites the devices map, which is
 * keyed by UDN, and rebuilds the chooser dialog after closing the previous one, so the list
 * follows the current map. Confirming casts castUrl to the chosen device with fixed metadata;
 * cancelling finishes the activity. onDestroy dismisses the dialog and removes the listener.
 */
package com.dradetia.film;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.mingmao.hx.R;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import device.DlnaDevice;

import cast.CastRequest;

import dlna.DlnaListener;
import dlna.DlnaManager;

public class DlnaActivity extends AppCompatActivity
{
    /**
     * Read from the "url" intent extra in onCreate, so it is null when the launching intent had no
     * such extra.
     */
    private String castUrl;
    /**
     * Keyed by UDN, so an update replaces the existing entry instead of adding a duplicate row.
     * The dialog lists these UDN strings directly as row labels.
     */
    private final Map<String, DlnaDevice> devices = new HashMap<>();
    /**
     * Every event rebuilds the whole dialog, so a row the user picked is lost whenever a device
     * appears, leaves or changes.
     */
    private final DlnaListener castListener = new DlnaListener() {
        @Override
        public void onDeviceAdded(DlnaDevice<?, ?, ?> dev) {
            devices.put(dev.getDevice().getUdn(), dev);
            showDeviceChooser();
        }

        @Override
        public void onDeviceRemoved(DlnaDevice<?, ?, ?> dev) {
            devices.remove(dev.getDevice().getUdn());
            showDeviceChooser();
        }

        @Override
        public void onDeviceUpdated(DlnaDevice<?, ?, ?> dev) {
            devices.put(dev.getDevice().getUdn(), dev);
            showDeviceChooser();
        }
    };
    private AlertDialog castDialog;

    public void showDeviceChooser()
    {
        // Closing the old dialog before building a new one keeps only one chooser on screen after
        // a burst of device events.
        if (castDialog != null) {
            castDialog.dismiss();
        }
        // Mutable holder that the click listeners can write to. It starts at 0, so confirming
        // without picking a row casts the first listed device; with no rows it casts nothing.
        AtomicInteger selected = new AtomicInteger();
        // The snapshot comes from HashMap key order and is captured by the click listeners, so a
        // selected index always maps to the row it showed, even if the map changes later.
        String[] names = devices.keySet().toArray(new String[devices.keySet().size()]);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("请选择设备");

        //    设置一个下拉的列表选择项
        builder.setSingleChoiceItems(names, -1, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                selected.set(which);
            }
        });
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                // With no devices found there is nothing to index, so confirming does nothing.
                if (names.length == 0) return;
                // Sends castUrl with start position, duration and size all 0 and a fixed id and
                // name; the device is looked up again by the UDN shown in the row.
                DlnaManager.getInstance().cast(devices.get(names[selected.get()]), new CastRequest.Info() {
                    @Override
                    public long getStartPosition() {
                        return 0;
                    }

                    @NonNull
                    @Override
                    public String getUrl() {
                        return castUrl;
                    }

                    @Override
                    public long getDuration() {
                        return 0;
                    }

                    @NonNull
                    @Override
                    public String getId() {
                        return "101";
                    }

                    @Override
                    public String getName() {
                        return "视频";
                    }

                    @Override
                    public long getSize() {
                        return 0;
                    }
                });
                // The toast appears as soon as cast returns; nothing here waits for or checks a
                // playback result.
                Toast.makeText(DlnaActivity.this, "投屏成功", Toast.LENGTH_LONG).show();
            }
        });
        builder.setNeutralButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                // Cancel closes the whole casting screen, not just the dialog.
                DlnaActivity.this.finish();
            }
        });
        builder.create();
        castDialog = builder.show();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dlna);
        Toolbar toolbar = findViewById(R.id.tb_register_back);
        toolbar.setTitle("投屏");
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null)
        {
            actionBar.setHomeButtonEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        castUrl = getIntent().getStringExtra("url");
        // The search starts before the listener is added, so only devices reported after the next
        // line reach the map through castListener.
        DlnaManager.getInstance().search(null, 60);
        Toast.makeText(this, "正在寻找投屏设备中...", Toast.LENGTH_LONG).show();
        DlnaManager.getInstance().addListener(castListener);
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // Dismissing here keeps the dialog from outliving its window, and clearing the field stops
        // a later event from dismissing a stale dialog.
        if (castDialog != null) castDialog.dismiss();
        castDialog = null;
        DlnaManager.getInstance().removeListener(castListener);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) //覆盖父类的方法
    {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registration is paired with onStop, so the manager is bound only while the activity is
        // visible.
        DlnaManager.getInstance().register(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        DlnaManager.getInstance().unregister(this);
    }
}
