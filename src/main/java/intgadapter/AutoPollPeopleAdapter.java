/*
 * Feeds an endlessly scrolling RecyclerView: the item count is effectively unbounded and each
 * position wraps onto the real list, so the same names repeat in order.
 */
package intgadapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evdanix.integral.R;
import com.evdanix.integral.entity.AutoPullVo;

import java.util.List;

/**
 * 滚动播报的参与者列表，循环显示；pageType 2（红包已开启）时显示“抢到了红包”，否则显示“兑换了入场券”。
 */
public class AutoPollPeopleAdapter extends RecyclerView.Adapter<AutoPollPeopleAdapter.Holder> {
    private final Context context;
    private final List<AutoPullVo> people;
    private final int pageType;

    public AutoPollPeopleAdapter(Context context, List<AutoPullVo> people, int pageType) {
        this.context = context;
        this.people = people;
        this.pageType = pageType;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.intg_item_poll_people, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        // Wraps the position onto the list: with 3 people, position 7 shows people[1].
        AutoPullVo vo = people.get(position % people.size());
        holder.text.setText(vo.getName() + (pageType == 2 ? " 抢到了红包" : " 兑换了入场券"));
    }

    @Override
    public int getItemCount() {
        // A null or empty list yields no rows at all, so onBindViewHolder is never reached with a
        // size of 0 and the modulo there cannot divide by zero.
        return people == null || people.isEmpty() ? 0 : Integer.MAX_VALUE;
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView text;

        Holder(android.view.View itemView) {
            super(itemView);
            text = itemView.findViewById(R.id.tv_poll_people);
        }
    }
}
