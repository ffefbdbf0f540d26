// Stand-in for the app's fork of StickyListHeaders (se.emilsjolander.stickylistheaders.xListView.XStickHeaderListView):
// the served StickyListHeadersListView with pull-to-refresh. Pulled down while its list shows its top, a header row
// grows; released far enough, it says so and tells the IXListViewListener until stopRefresh().
package se.emilsjolander.stickylistheaders.xListView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

public class XStickHeaderListView extends StickyListHeadersListView {
    /** Told when a pull-down refresh starts. */
    public interface IXListViewListener {
        void onRefresh();
    }

    private final TextView header;
    private final int triggerHeight;
    private IXListViewListener listener;
    private boolean pullRefreshEnabled = true;
    private boolean refreshing;
    private boolean pulling;
    private float lastY = -1;

    public XStickHeaderListView(Context context) {
        this(context, null);
    }

    public XStickHeaderListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public XStickHeaderListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        triggerHeight = (int) (60 * context.getResources().getDisplayMetrics().density);
        header = new TextView(context);
        header.setGravity(Gravity.CENTER);
        header.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, 1));
        addHeaderView(header);
    }

    public void setPullRefreshEnable(boolean enable) {
        pullRefreshEnabled = enable;
        if (!enable) {
            setHeaderHeight(1, "");
        }
    }

    public void setXListViewListener(IXListViewListener listener) {
        this.listener = listener;
    }

    public void stopRefresh() {
        refreshing = false;
        setHeaderHeight(1, "");
    }

    private void setHeaderHeight(int height, String text) {
        header.setText(text);
        AbsListView.LayoutParams params = (AbsListView.LayoutParams) header.getLayoutParams();
        params.height = Math.max(1, height);
        header.setLayoutParams(params);
    }

    private boolean atTop() {
        ListView list = getWrappedList();
        if (list.getFirstVisiblePosition() > 0) {
            return false;
        }
        View first = list.getChildAt(0);
        return first == null || first.getTop() >= list.getPaddingTop();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (!pullRefreshEnabled || refreshing) {
            return super.dispatchTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = event.getRawY();
                pulling = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = event.getRawY() - lastY;
                lastY = event.getRawY();
                int height = header.getLayoutParams().height;
                if (atTop() && (dy > 0 || height > 1)) {
                    pulling = true;
                    int next = (int) (height + dy / 1.8f);
                    setHeaderHeight(next, next >= triggerHeight ? "松开刷新" : "下拉刷新");
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (pulling) {
                    pulling = false;
                    if (header.getLayoutParams().height >= triggerHeight) {
                        refreshing = true;
                        setHeaderHeight(triggerHeight, "正在刷新...");
                        if (listener != null) {
                            listener.onRefresh();
                        }
                    } else {
                        setHeaderHeight(1, "");
                    }
                    MotionEvent cancel = MotionEvent.obtain(event);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.dispatchTouchEvent(cancel);
                    cancel.recycle();
                    return true;
                }
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(event);
    }
}
