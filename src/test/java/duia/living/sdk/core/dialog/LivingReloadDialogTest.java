/*
 * Checks that the reload dialog calls the listener's reload for the kind of failure it was shown
 * for, closes on reload, and shows only one dialog at a time. The listener records each callback's
 * name, so the order of the calls is read from one list at the end.
 */
package duia.living.sdk.core.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import androidx.fragment.app.FragmentActivity;

import duia.living.sdk.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class LivingReloadDialogTest {

    /**
     * The listener fills this in call order; back is not in the expected result, so a stray back
     * call fails the test.
     */
    private final List<String> calls = new ArrayList<>();

    private final LivingReloadDialog.ReloadListener listener = new LivingReloadDialog.ReloadListener() {
        public void liveReload() {
            calls.add("live");
        }

        public void docReload() {
            calls.add("doc");
        }

        public void back() {
            calls.add("back");
        }
    };

    /**
     * Shows the dialog through the companion's shared instance, then idles the looper so the
     * fragment is added and its dialog exists before callers use getDialog.
     */
    private LivingReloadDialog show(FragmentActivity activity, LivingReloadDialog.ErrorType type) {
        LivingReloadDialog dialog = LivingReloadDialog.Companion.getInstance();
        dialog.showDialog(activity.getSupportFragmentManager(), listener, type);
        ShadowLooper.idleMainLooper();
        return dialog;
    }

    @Test
    public void reloadRunsTheReloadOfTheFailedPartAndClosesTheDialog() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();

        LivingReloadDialog live = show(activity, LivingReloadDialog.ErrorType.LiveError);
        assertTrue(LivingReloadDialog.Companion.isShow());
        // a second failure while the dialog is up shows no second dialog
        show(activity, LivingReloadDialog.ErrorType.DocError);
        // This click gives live, not doc, which shows the ignored second show did not change the
        // first dialog's error type.
        live.getDialog().findViewById(R.id.reload_dialog_reload).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(LivingReloadDialog.Companion.isShow());

        // Once the first dialog has closed, a new show works again, and its reload gives doc.
        show(activity, LivingReloadDialog.ErrorType.DocError).getDialog().findViewById(R.id.reload_dialog_reload).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("[live, doc]", calls.toString());
    }
}
