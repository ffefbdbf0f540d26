/*
 * Queues dialogs per page so that at most one shows on each page. addDialog inserts an entry by
 * priority and calls showNext. showNext shows the head of the queue and registers a callback whose
 * destroy event clears the page's slot and calls showNext again. queues holds the waiting entries,
 * and showing holds the dialog currently up on each page.
 */
package popup;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

/**
 * 弹窗排队：同一页面同时只显示一个弹窗，其余按优先级（大的先）等前一个关闭后再显示。
 */
public class PopupDialogHelper {

    /**
     * There is one shared instance, so the queues span all callers, and waiting entries keep their
     * FragmentManager referenced until they are taken out.
     */
    private static final PopupDialogHelper INSTANCE = new PopupDialogHelper();

    private final Map<PopupDialogConfig.Page, List<Entry>> queues = new EnumMap<>(PopupDialogConfig.Page.class);
    private final Map<PopupDialogConfig.Page, DialogFragment> showing = new EnumMap<>(PopupDialogConfig.Page.class);

    public static PopupDialogHelper getInstance() {
        return INSTANCE;
    }

    public void addDialog(FragmentManager fragmentManager, DialogFragment dialog, String tag, int priority,
                          PopupDialogConfig.Page page) {
        // A null manager, dialog or page drops the call silently.
        if (fragmentManager == null || dialog == null || page == null) return;
        List<Entry> queue = queues.get(page);
        if (queue == null) {
            queue = new ArrayList<>();
            queues.put(page, queue);
        }
        int index = 0;
        while (index < queue.size() && queue.get(index).priority >= priority) index++;
        queue.add(index, new Entry(fragmentManager, dialog, tag, priority));
        showNext(page);
    }

    private void showNext(final PopupDialogConfig.Page page) {
        // Another dialog is already up on this page, and its destroy callback will call here
        // again.
        if (showing.get(page) != null) return;
        List<Entry> queue = queues.get(page);
        while (queue != null && !queue.isEmpty()) {
            final Entry entry = queue.remove(0);
            // Showing after the state is saved would throw, so such entries are dropped rather
            // than kept, and the next entry is tried.
            if (entry.fragmentManager.isDestroyed() || entry.fragmentManager.isStateSaved()) continue;
            // Marked before show, so that an addDialog reached during show only queues its dialog.
            showing.put(page, entry.dialog);
            // The false flag limits the callback to fragments directly in this manager. The
            // identity check picks out this dialog, and unregistering keeps the callback from
            // outliving it.
            entry.fragmentManager.registerFragmentLifecycleCallbacks(new FragmentManager.FragmentLifecycleCallbacks() {
                @Override
                public void onFragmentDestroyed(@NonNull FragmentManager fm, @NonNull Fragment f) {
                    if (f != entry.dialog) return;
                    fm.unregisterFragmentLifecycleCallbacks(this);
                    showing.remove(page);
                    showNext(page);
                }
            }, false);
            entry.dialog.show(entry.fragmentManager, entry.tag);
            return;
        }
    }

    private static class Entry {
        final FragmentManager fragmentManager;
        final DialogFragment dialog;
        final String tag;
        final int priority;

        Entry(FragmentManager fragmentManager, DialogFragment dialog, String tag, int priority) {
            this.fragmentManager = fragmentManager;
            this.dialog = dialog;
            this.tag = tag;
            this.priority = priority;
        }
    }
}
