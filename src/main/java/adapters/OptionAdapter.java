/*
 * Renders guide options with BaseQuickAdapter, setting each option's text on the item layout. Item
 * taps go to an OptionClickListener with the tapped option and its position. The adapter starts
 * with a null list, and data arrives later through the base adapter.
 */
package adapters;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evdanix.guide.R;
import com.evdanix.guide.bean.GuideTotalBean;

/**
 * 旧版引导弹窗的选项列表；点击选项回调该选项与它的位置。
 */
public class OptionAdapter extends BaseQuickAdapter<GuideTotalBean.OptionsBean, BaseViewHolder> {
    public interface OptionClickListener {
        void onOptionClick(GuideTotalBean.OptionsBean option, int categoryPos);
    }

    public OptionAdapter(Context context) {
        super(R.layout.guide_item_option, null);
        mContext = context;
    }

    public void setOnOptionClickListener(final OptionClickListener listener) {
        setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, android.view.View view, int position) {
                // Each call to setOnOptionClickListener replaces the previous item click listener,
                // and the option is looked up by position when the tap happens.
                listener.onOptionClick(getItem(position), position);
            }
        });
    }

    @Override
    protected void convert(BaseViewHolder helper, GuideTotalBean.OptionsBean item) {
        helper.setText(R.id.tv_option, item.getText());
    }
}
