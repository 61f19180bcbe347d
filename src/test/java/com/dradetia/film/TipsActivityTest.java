/*
 * Checks TipsActivity's consent flow. Its chooser dialog's positive button opens the user
 * agreement and its negative button the privacy policy, each in a dialog with tv_content and agree
 * and disagree buttons. Agreeing shows the permission notice, whose positive button starts
 * AppActivity; disagreeing finishes the activity. open clicks a chooser button and checks the
 * document's first line.
 */
package com.dradetia.film;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.TextView;

import com.mingmao.hx.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

public class TipsActivityTest extends TestSupport {
    /**
     * The activity is set up per test; its chooser is the latest dialog when open runs.
     */
    private final TipsActivity tips = Robolectric.setupActivity(TipsActivity.class);

    /**
     * Picks a document in the chooser and checks the text that the dialog shows.
     */
    private AlertDialog open(int chooserButton, String title) {
        ShadowAlertDialog.getLatestAlertDialog().getButton(chooserButton).performClick();
        // Waits until the latest dialog is the document, the one holding tv_content.
        await(() -> ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.tv_content) != null);
        AlertDialog document = ShadowAlertDialog.getLatestAlertDialog();
        // The title followed by a line break must start the text, so it is the first line.
        assertTrue(((TextView) document.findViewById(R.id.tv_content)).getText().toString().startsWith(title));
        return document;
    }

    @Test
    public void agreementThenAgreeLeadsToTheSplash() {
        AlertDialog document = open(DialogInterface.BUTTON_POSITIVE, "用户服务协议\n");
        // The document is 4/5 of the screen width, multiplied before dividing; for 1080 px that is
        // 864.
        assertEquals(tips.getResources().getDisplayMetrics().widthPixels * 4 / 5, document.getWindow().getAttributes().width);

        document.findViewById(R.id.btn_agree).performClick();
        AlertDialog notice = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("权限申请告知", shadowOf(notice).getTitle().toString());
        notice.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // peekNextStartedActivity leaves the intent in place for getNextStartedActivity below.
        await(() -> shadowOf(tips).peekNextStartedActivity() != null);
        // AppActivity is the base that MainActivity and AliasActivity extend.
        assertEquals(AppActivity.class.getName(), shadowOf(tips).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void privacyPolicyThenDisagreeCloses() {
        // Disagree closes the tips screen.
        open(DialogInterface.BUTTON_NEGATIVE, "隐私政策\n").findViewById(R.id.btn_disagree).performClick();
        assertTrue(tips.isFinishing());
    }
}
