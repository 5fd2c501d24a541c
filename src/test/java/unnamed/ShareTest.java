/*
 * Opens the Weibo share screen from an Intent, with ShareContent's static fields set first, and
 * checks what it uploads. Uploads are recorded in StatusesAPI.uploads, a static list, and they
 * arrive asynchronously. The tests therefore sleep and poll, then idle the main looper so that
 * results posted to it, such as the toast, run.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.EditText;

import com.sina.weibo.WeiBoActivity;
import com.weibo.sdk.android.api.StatusesAPI;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import core.game.R;

/**
 * The Weibo share screen. No screen of the game opens it, so it is started by an Intent, as the
 * system would start it: it shows ShareContent's text, shares the text as edited once the upload
 * has answered, shares nothing with the box unchecked, and closes on back.
 */
@RunWith(RobolectricTestRunner.class)
public class ShareTest {

    private WeiBoActivity screen;

    @Before
    public void open() {
        // Set before the activity is built. The text field shows title and body joined by a
        // newline.
        ShareContent.shareTitle = "title";
        ShareContent.shareBody = "body";
        ShareContent.shareEnabled = true;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WeiBoActivity.class);
        // setup() takes the activity through create, start and resume.
        screen = Robolectric.buildActivity(WeiBoActivity.class, intent).setup().get();
    }

    private void waitForUploads(int count) throws InterruptedException {
        // Polls up to 100 times at 20 ms, about two seconds. It returns silently on timeout and
        // leaves the failure to the caller's assert.
        for (int i = 0; i < 100 && StatusesAPI.uploads.size() < count; i++) {
            Thread.sleep(20);
        }
        // Runs what the upload's answer posted to the main thread.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void theEditedTextIsUploadedAndSuccessShownAfterTheAnswer() throws Exception {
        EditText text = screen.findViewById(R.id.et_share_txt);
        assertEquals("title\nbody", text.getText().toString());
        // uploads is static and keeps entries from earlier tests, so only growth past this count
        // is checked.
        int before = StatusesAPI.uploads.size();
        text.setText("edited text");
        screen.findViewById(R.id.btn_share).performClick();
        // No toast right after the click: success is shown only once the answer has come.
        assertNull(ShadowToast.getTextOfLatestToast());
        waitForUploads(before + 1);
        // Each upload is recorded as a JSON string whose text field holds what was shared.
        assertEquals("edited text", new JSONObject((String) StatusesAPI.uploads.lastElement()).getString("text"));
        // The toast is polled separately, because it is posted after the upload is recorded.
        for (int i = 0; i < 100 && ShadowToast.getTextOfLatestToast() == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void uncheckedBoxSharesNothingAndBackClosesTheScreen() throws Exception {
        int before = StatusesAPI.uploads.size();
        assertEquals("允许分享", ((CheckBox) screen.findViewById(R.id.cb_canShare)).getText().toString());
        ((CheckBox) screen.findViewById(R.id.cb_canShare)).setChecked(false);
        screen.findViewById(R.id.btn_share).performClick();
        // A fixed wait gives any upload time to appear before the count is compared.
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(before, StatusesAPI.uploads.size());
        screen.findViewById(R.id.btn_back).performClick();
        assertTrue(screen.isFinishing());
    }
}
