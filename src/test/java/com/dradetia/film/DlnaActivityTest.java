/*
 * Checks DlnaActivity, the cast screen, against two Renderer objects on the local machine. Their
 * ssdpAddress values go into the dlna.ssdp system property, and the chooser then lists both by
 * udn. The tests cover casting to the chosen one, confirming after every device has left,
 * cancelling, stopping the search and the back arrow. The constructor builds and sets up the
 * activity with URL as the url extra; stop closes the activity before the renderers.
 */
package com.dradetia.film;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;

import device.DlnaDevice;
import dlna.DlnaListener;
import dlna.DlnaManager;
import renderer.Renderer;

public class DlnaActivityTest extends TestSupport {
    /**
     * The query keeps &, so the tests show the address reaches the renderer unchanged.
     */
    private static final String URL = "http://127.0.0.1:8990/movie.mp4?a=1&b=2";
    private final Renderer first = new Renderer("uuid:tv-first");
    private final Renderer second = new Renderer("uuid:tv-second");
    private final ActivityController<DlnaActivity> controller;

    public DlnaActivityTest() throws IOException {
        // The addresses are comma-separated and set before the activity is built, so they are in
        // place from its start.
        System.setProperty("dlna.ssdp", first.ssdpAddress() + "," + second.ssdpAddress());
        controller = Robolectric.buildActivity(DlnaActivity.class, new Intent().putExtra("url", URL)).setup();
    }

    @After
    public void stop() {
        controller.close();
        first.close();
        second.close();
    }

    private AlertDialog awaitChooser() {
        // The item count is read only once a dialog exists; two items mean both renderers were
        // found.
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getItems().length == 2);
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    public void castsToTheChosenRenderer() {
        AlertDialog chooser = awaitChooser();
        // Picks the second renderer by its udn, so the order in which it was found does not
        // matter.
        shadowOf(chooser).clickOnItem(Arrays.asList(shadowOf(chooser).getItems()).indexOf(second.udn));
        // The positive button confirms the choice.
        chooser.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // currentUri is checked after Play, once the address has been set.
        await(() -> "Play".equals(second.lastAction));
        assertEquals(URL, second.currentUri);
        // The other renderer received no request at all.
        assertNull(first.lastAction);
        assertEquals("投屏成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void confirmAfterTheLastRendererLeftCastsNothing() {
        awaitChooser();
        // Reaches the private listener and device map that the search fills.
        DlnaListener listener = ReflectionHelpers.getField(controller.get(), "castListener");
        Map<String, DlnaDevice<?, ?, ?>> devices = ReflectionHelpers.getField(controller.get(), "devices");
        // Walks a copy, since each onDeviceRemoved call may change the map.
        for (DlnaDevice<?, ?, ?> device : new ArrayList<>(devices.values())) listener.onDeviceRemoved(device);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs what the click posted; first still having no action shows nothing was cast.
        ShadowLooper.idleMainLooper();
        assertNull(first.lastAction);
    }

    @Test
    public void cancelClosesAndStopEndsTheSearch() {
        // The neutral button is the chooser's cancel, which finishes the activity.
        awaitChooser().getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        await(controller.get()::isFinishing);
        controller.pause().stop();
        // After pause and stop, DlnaManager's socket field is null, so the search was closed.
        assertNull(ReflectionHelpers.getField(DlnaManager.getInstance(), "socket"));
    }

    @Test
    public void backArrowCloses() {
        // android.R.id.home is the action bar's up arrow.
        controller.get().onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        assertTrue(controller.get().isFinishing());
    }
}
