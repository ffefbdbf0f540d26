package com.example.duia.olqbank.ui.user_centre;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.example.duia.olqbank.R;
import com.example.duia.olqbank.utils.ImageLoader;
import com.example.duia.olqbank.ui.BaseActivity;
import com.facebook.drawee.view.SimpleDraweeView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class Olqbank_productActivity extends BaseActivity {

    private ImageView rightBar;
    private LinearLayout titleBar;
    private TextView titleText;

    private ListView productList;
    private ProductAdapter adapter;
    private final int firstIndex =0;
    private final int secondIndex =1;
    private final int thirdIndex =2;
    private final int fourthIndex =3;
    private final int fifthIndex =4;
    private final int sixthIndex =5;
    private final int seventhIndex =6;
    private final int eighthIndex =7;
    private final int ninthIndex =8;
    private final int tenthIndex =9;
    private final int eleventhIndex =10;
    private final int twelfthIndex =11;
    private final int thirteenthIndex =12;
    private final int fourteenthIndex =13;
    /**
     * All four lists start with 14 entries, and entry i in each describes the same app. Any add or
     * remove must touch every list at the same index, or rows will show one app's icon with
     * another app's name or store link.
     */
    private List<Integer> productIcons = new ArrayList<>(Arrays.asList(
            R.drawable.olqbank_duiaapp, R.drawable.olqbank_fouticon, R.drawable.olqbank_kjbicon, R.drawable.olqbank_teaicon,
            R.drawable.olqbank_kjbssx,  R.drawable.olqbank_zcicon,  R.drawable.olqbank_jszgzssx, R.drawable.olqbank_sixicon,
            R.drawable.olqbank_congye_tiku, R.drawable.olqbank_zhengquan_tiku, R.drawable.olqbank_zhicheng_tiku, R.drawable.olqbank_jiaoshi_tiku,
            R.drawable.ssj_icon, R.drawable.zkicon));

    private List<String> productNames = new ArrayList<>(Arrays.asList(
            "学友课堂","英语四级君","会计帮","教师帮","会计随身学",
            "会计职称随身学","教师资格证随身学","英语六级君","会计从业对题库",
            "证券从业资格对题库","会计职称对题库","教师资格证对题库",
             "设计君","注册会计师随身学"
    ));

    private List<String> productDescriptions = new ArrayList<>(Arrays.asList(
            "学友网唯一官方直播上课平台。",
            "业界名师权威教学，轻松通过英语四级考试!",
            "方便考生学习会计证，通过会计考试的神器。",
            "提问答疑，经验分享，做题晒证，职业沟通的交流平台。",
            "会计随身学,随时随地学会计。",
            "想一次通过会计初级中级职称考试？那就快点下载啊。",
            "教师资格考试2016新大纲、视频、题库、答疑。",
            "海量课程，核心单词，即时互动;学六级，从此不再花钱!",
            "会计从业对题库-离线智能题库，告别题海战术，助你快速通过考试！",
            "免费、离线、智能题库，证券从业资格考试必备利器！",
            "会计职称对题库-零流量的真题密卷，新大纲，全题型，快来下载吧！",
            "零流量，新教材，为您全面解析真题考点、章节练习",
            "免费学设计-UI\\平面\\视觉\\网页",
            "注册会计师CPA会计2016考试题库、视频、论坛"
    ));

    private List<String> productPackages = new ArrayList<>(Arrays.asList(
            "com.evdanix.duiaapp", "com.evdanix.cet4", "com.evdanix.duiba", "com.evdanix.jsssx",
            "com.garvador.app.Tiiku.Duia.KJZ",  "com.garvador.app.Tiiku.Duia.KJZC", "com.evdanix.duiba.teacherCard", "com.evdanix.cet6",
            "com.evdanix.offlineqbank", "com.evdanix.offline_zq_qbank", "com.evdanix.offline_zc_qbank", "com.evdanix.offline_tc_qbank",
            "duia.com.shejijun", "com.garvador.app.Tiiku.Duia.ZKSSX"
    ));

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be inflated before bindViews, because findViewById returns null until
        // setContentView has run.
        setContentView(R.layout.activity_olqbank_product);
        // Pruning runs before setupList attaches the adapter, so the list never sees the 14-entry
        // state. After pruning, the original index 9 entry moves to position 8.
        removeDisabledProduct();
        bindViews();
        setupList();
        setupBackButton();
    }

    private void removeDisabledProduct() {
        // Index 8 is the ninth entry, the "会计从业对题库" product with package com.evdanix.offlineqbank.
        // Each of the four lists drops its element at this index, so the lists stay aligned and
        // shrink from 14 to 13 entries.
        productIcons.remove(ninthIndex);
        productNames.remove(ninthIndex);
        productDescriptions.remove(ninthIndex);
        productPackages.remove(ninthIndex);
    }

    private void bindViews() {
        rightBar = (ImageView) findViewById(R.id.olqbank_answer_right_bar);
        titleBar = (LinearLayout) findViewById(R.id.title_bar_qb);
        titleText = (TextView) findViewById(R.id.olqbank_answer_bar_title);
        productList = (ListView) findViewById(R.id.product_lv);
        adapter = new ProductAdapter();
    }

    private void setupList() {
        titleText.setText("学友精品推荐");
        rightBar.setVisibility(View.GONE);

        // The adapter is attached only after removeDisabledProduct, so its count of 13 matches the
        // pruned lists.
        productList.setAdapter(adapter);
        productList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try {
                    // The row position indexes productPackages directly, which works because the
                    // adapter's rows follow the same order. For example, after pruning, tapping
                    // position 8 opens the package that originally sat at index 9.
                    Uri uri = Uri.parse("market://details?id=" + productPackages.get(position));
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    // NEW_TASK lets the store app open in its own task rather than on top of this
                    // activity's stack.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void setupBackButton(){
        // The listener is on the whole title bar, not a single back icon, so a tap anywhere on the
        // bar ends the activity.
        titleBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private class ProductAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            // The row count comes only from productIcons, and getView indexes names and
            // descriptions with the same position. A shorter names or descriptions list would
            // throw IndexOutOfBoundsException while rows scroll into view.
            return productIcons.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position itself rather than a data object, because rows are built
            // straight from the four lists.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A null convertView means no recycled row is available, so a new row is inflated and
            // its child views are cached in a holder stored as the row's tag. Recycled rows reuse
            // that holder and skip findViewById.
            if (convertView == null){
                holder = new ViewHolder();
                convertView = View.inflate(Olqbank_productActivity.this, R.layout.olqbank_product_lv_item, null);
                holder.icon = (SimpleDraweeView) convertView.findViewById(R.id.iv_icon);
                holder.name = (TextView) convertView.findViewById(R.id.tv_name);
                holder.introduction = (TextView) convertView.findViewById(R.id.tv_introduce);
                convertView.setTag(holder);
            }else {
                holder = (ViewHolder) convertView.getTag();
            }

            // Every field is reset on each call, so a recycled row never keeps the previous row's
            // icon or text. The drawable id is turned into a URI through ImageLoader.resourceUri
            // for the SimpleDraweeView.
            holder.icon.setImageURI(ImageLoader.resourceUri(productIcons.get(position)));
            holder.name.setText(productNames.get(position));
            holder.introduction.setText(productDescriptions.get(position));

            return convertView;
        }
    }

    /**
     * Static and field-only, it holds the three child views of one row between getView calls.
     */
    private static class ViewHolder{
        SimpleDraweeView icon;
        TextView name;
        TextView introduction;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The page label must match the one passed to onPageEnd in onPause so the two calls pair
        // up into one page visit.
        MobclickAgent.onPageStart("ProductActivity");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Closes the page visit opened in onResume, under the same label.
        MobclickAgent.onPageEnd("ProductActivity");
        MobclickAgent.onPause(this);
    }

}
