package callback;

/**
 * 课程中心各页的空状态回调，由宿主交给页面（BaseFragment.emptyCallback）。
 */
public interface EmptyStateCallback {
}
