/*
 * Drives a red-packet popup whose current page is held in pageType. createView inflates the layout
 * once into root, connects the open, share, look-other and buy-next buttons to
 * RedPackageDialogListener, and applies the current page through showViewType. After that, the
 * host calls showViewType and showRvOtherPeople to update the view in place. Values set before the
 * view exists are only stored and take effect when createView runs. Dismissal goes to an optional
 * external OnDismissListener after the base handling.
 */
package com.evdanix.integral.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evdanix.integral.R;
import com.evdanix.integral.entity.RobRobRecordEntity;
import com.evdanix.tool_core.helper.BaseDialogHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 红包弹窗。页面：1 拆红包，2 抢到（显示金额），3 没抢到，4 已抢完；2、3、4 可查看其他人的手气。
 */
public class RedPackageDialog extends BaseDialogHelper {
    public interface RedPackageDialogListener {
        void onBuyNextTicketClick();

        void onLookOtherClick();

        void onOpenClick();

        void onShareClick(int pageType, String money);
    }

    private RedPackageDialogListener listener;
    private DialogInterface.OnDismissListener dismissListener;
    /**
     * Starts on page 1, so a dialog shown without setPageType opens on the open page.
     */
    private int pageType = 1;
    /**
     * A zero or negative value hides the share-reward tip on every page.
     */
    private int shareIntegral;
    private String money = "";
    /**
     * OthersAdapter reads this list directly; showRvOtherPeople replaces its contents.
     */
    private final List<RobRobRecordEntity.RobRecord> others = new ArrayList<>();
    /**
     * Null until createView runs; while it is null, showViewType and showRvOtherPeople only store
     * their data.
     */
    private View root;

    public static RedPackageDialog getInstance() {
        RedPackageDialog dialog = new RedPackageDialog();
        dialog.setGravity(Gravity.CENTER);
        return dialog;
    }

    public void setRedPackageDialogListener(RedPackageDialogListener listener) {
        this.listener = listener;
    }

    public void setDismissListener(DialogInterface.OnDismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    /**
     * Only stores the page; unlike showViewType, it does not refresh a view that is already built.
     */
    public void setPageType(int pageType) {
        this.pageType = pageType;
        others.clear();
    }

    public void setShareIntegral(int shareIntegral) {
        this.shareIntegral = shareIntegral;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    @Override
    public View createView(Context context, LayoutInflater inflater, ViewGroup container) {
        root = inflater.inflate(R.layout.intg_dialog_red_package, container, false);
        RecyclerView list = root.findViewById(R.id.rp_other_people);
        list.setLayoutManager(new LinearLayoutManager(context));
        list.setAdapter(new OthersAdapter());
        root.findViewById(R.id.rp_open).setOnClickListener(v -> {
            if (listener != null) listener.onOpenClick();
        });
        root.findViewById(R.id.rp_share).setOnClickListener(v -> {
            // pageType and money are read at click time, so a later page switch changes what is
            // passed.
            if (listener != null) listener.onShareClick(pageType, money);
        });
        root.findViewById(R.id.rp_look_other).setOnClickListener(v -> {
            if (listener != null) listener.onLookOtherClick();
        });
        root.findViewById(R.id.rp_buy_next).setOnClickListener(v -> {
            if (listener != null) listener.onBuyNextTicketClick();
        });
        showViewType(pageType);
        return root;
    }

    /** 切换页面：1 拆红包，2 抢到，3 没抢到，4 已抢完。 */
    public void showViewType(int type) {
        pageType = type;
        if (root == null) return;
        TextView title = root.findViewById(R.id.rp_title);
        TextView moneyText = root.findViewById(R.id.rp_money);
        TextView shareTip = root.findViewById(R.id.rp_share_integral);
        // Any value other than 1, 2 or 3 falls through to the ended title, so 4 and unexpected
        // values such as 0 look the same.
        title.setText(type == 1 ? R.string.intg_rp_open_title : type == 2 ? R.string.intg_rp_got_title
                : type == 3 ? R.string.intg_rp_missed_title : R.string.intg_rp_ended_title);
        moneyText.setText(money);
        moneyText.setVisibility(type == 2 ? View.VISIBLE : View.GONE);
        root.findViewById(R.id.rp_open).setVisibility(type == 1 ? View.VISIBLE : View.GONE);
        // Example: type 3 hides open and shows share, look-other and buy-next; type 2 shows money,
        // share and look-other only.
        root.findViewById(R.id.rp_share).setVisibility(type == 1 ? View.GONE : View.VISIBLE);
        root.findViewById(R.id.rp_look_other).setVisibility(type == 1 ? View.GONE : View.VISIBLE);
        root.findViewById(R.id.rp_buy_next).setVisibility(type == 3 || type == 4 ? View.VISIBLE : View.GONE);
        shareTip.setText(getString(R.string.intg_rp_share_integral, shareIntegral));
        // Example: type 2 with shareIntegral 0 hides the tip; type 3 with shareIntegral 10 shows
        // it.
        shareTip.setVisibility(type == 1 || shareIntegral <= 0 ? View.GONE : View.VISIBLE);
    }

    /** 显示其他人的手气。 */
    public void showRvOtherPeople(List<RobRobRecordEntity.RobRecord> records) {
        others.clear();
        // The whole list is replaced; a null records argument makes ArrayList.addAll throw.
        others.addAll(records);
        if (root != null) {
            RecyclerView list = root.findViewById(R.id.rp_other_people);
            // The list becomes visible only once records arrive, and showViewType never hides it
            // again.
            list.setVisibility(View.VISIBLE);
            list.getAdapter().notifyDataSetChanged();
        }
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        // Base dismissal runs before the external listener is told.
        super.onDismiss(dialog);
        if (dismissListener != null) dismissListener.onDismiss(dialog);
    }

    private class OthersAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View item = LayoutInflater.from(parent.getContext()).inflate(R.layout.intg_item_poll_people, parent, false);
            // ViewHolder is abstract, hence the empty anonymous subclass.
            return new RecyclerView.ViewHolder(item) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            RobRobRecordEntity.RobRecord record = others.get(position);
            ((TextView) holder.itemView.findViewById(R.id.tv_poll_people)).setText(record.getUserName() + "  " + record.getMoney() + "元");
            ((TextView) holder.itemView.findViewById(R.id.tv_poll_people)).setTextColor(0xFF333333);
        }

        @Override
        public int getItemCount() {
            return others.size();
        }
    }
}
