/*
 * Builds an off-screen share poster for a mock exam ranking. createView stores the ranking bean
 * and QR content, then inflates the layout, and bindData fills it in three parts: the user's own
 * card, the podium for the first three entries, and a list of entries four to six. The QR code is
 * drawn on a worker thread by saveQrCode. The bitmap then goes back to the main thread through
 * QrBitmapCallback, which reads this class's package-private context and qrImage fields. The
 * returned root view may get its QR image only after createView has returned.
 */
package app.report.poster;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.evdanix.qbank.R;
import com.evdanix.qbank.adpater.report.QbankMockRankListShareAdapter;
import com.evdanix.qbank.api.ApiConfig;
import com.evdanix.qbank.api.UserInfoHelper;
import com.evdanix.qbank.bean.report.MockRankBean;
import com.evdanix.qbank.ui.report.QbankMockRankActivity;
import com.evdanix.qbank.utils.ImageUrls;
import com.evdanix.qbank.utils.QbankTimeUtils;
import com.evdanix.qbank.utils.QrCodeUtils;
import com.evdanix.qbank.utils.ScoreFormatter;
import com.evdanix.tool_core.helper.ViewClickHelper;

import java.util.List;

public class MockRankShareView {

    ImageView headImage;
    TextView nickname;
    TextView timeText;
    TextView gradeText;
    ImageView headImage1;
    ImageView headImage2;
    ImageView headImage3;
    TextView nickname1;
    TextView nickname2;
    TextView nickname3;
    ImageView vipIcon1;
    ImageView vipIcon2;
    ImageView vipIcon3;
    TextView time1;
    TextView time2;
    TextView time3;
    ImageView locationIcon1;
    ImageView locationIcon2;
    ImageView locationIcon3;
    ImageView vipTag;
    RecyclerView rankList;
    QbankMockRankListShareAdapter rankAdapter;
    ImageView qrImage;
    TextView appName;
    TextView skuName;
    TextView rankText;
    /**
     * Package-private so QrBitmapCallback can use it for its Glide request; it is the activity
     * passed to the constructor.
     */
    Context context;
    private View rootView;
    /**
     * Set by createView and read throughout bindData and bindTopThree, so createView must run
     * before any binding.
     */
    private MockRankBean rankBean;
    /**
     * Passed to QrCodeUtils.buildShareUrl on the worker thread.
     */
    private String qrContent;
    /**
     * Fixed at construction; when false, the user's card shows placeholders even if the bean has a
     * ranking for them.
     */
    boolean hasExamined;
    private int mode = 1;


    /**
     * Only stores the activity and flag; no view exists until createView is called.
     */
    public MockRankShareView(QbankMockRankActivity activity, boolean hasExamined) {
        this.context = activity;
        this.hasExamined = hasExamined;
    }

    /**
     * Looks up every child view first and then fills them, so each view field is non-null only
     * after this has run.
     */
    private void bindData(View rootView) {
        // One CircleCrop options object is shared by both branches that load the user's avatar;
        // bindTopThree builds its own.
        RequestOptions transform = RequestOptions.bitmapTransform(new CircleCrop());
        appName = rootView.findViewById(R.id.tv_app_name);
        skuName = rootView.findViewById(R.id.tv_sku_name);
        rankText = rootView.findViewById(R.id.tv_rank);
        headImage = rootView.findViewById(R.id.iv_head);
        nickname = rootView.findViewById(R.id.tv_nickname);
        timeText = rootView.findViewById(R.id.tv_time);
        gradeText = rootView.findViewById(R.id.tv_grade);
        headImage1 = rootView.findViewById(R.id.iv_rank_head_1);
        headImage2 = rootView.findViewById(R.id.iv_rank_head_2);
        headImage3 = rootView.findViewById(R.id.iv_rank_head_3);
        nickname1 = rootView.findViewById(R.id.tv_nickname_1);
        nickname2 = rootView.findViewById(R.id.tv_nickname_2);
        nickname3 = rootView.findViewById(R.id.tv_nickname_3);
        vipIcon1 = rootView.findViewById(R.id.tv_nickname_vip_1);
        vipIcon2 = rootView.findViewById(R.id.tv_nickname_vip_2);
        vipIcon3 = rootView.findViewById(R.id.tv_nickname_vip_3);
        time1 = rootView.findViewById(R.id.tv_time_1);
        time2 = rootView.findViewById(R.id.tv_time_2);
        time3 = rootView.findViewById(R.id.tv_time_3);
        locationIcon1 = rootView.findViewById(R.id.iv_location_1);
        locationIcon2 = rootView.findViewById(R.id.iv_location_2);
        locationIcon3 = rootView.findViewById(R.id.iv_location_3);
        vipTag = rootView.findViewById(R.id.iv_vip_tag);
        qrImage = rootView.findViewById(R.id.iv_qr);
        rankList = rootView.findViewById(R.id.rv_rank_list);
        rankList.setLayoutManager(new LinearLayoutManager(context));
        rankAdapter = new QbankMockRankListShareAdapter();
        rankList.setAdapter(rankAdapter);
        appName.setText(com.blankj.utilcode.util.AppUtils.getAppName());
        skuName.setText(ApiConfig.INSTANCE.getSkuName());
        // Ranks four to six go to the list adapter. The bounds are clamped to the size of
        // getAllRanking(), so a shorter list gives fewer or no rows. The sublist is a view
        // backed by the bean's list, not a copy.
        int rankCount = rankBean.getAllRanking().size();
        List<MockRankBean.AllRankingBean> list = rankBean.getAllRanking().subList(Math.min(3, rankCount), Math.min(6, rankCount));

        // Replaces the adapter's rows with the sublist, e.g. a ranking of 5 entries gives rows for
        // indices 3 and 4.
        rankAdapter.setNewData(list);

        // With no own ranking, the else branch falls back to the logged-in user's avatar and name
        // and the same placeholders as the not-examined case.
        if (rankBean.getMyRanking() != null) {
            // Disk caching is off, so the avatar is fetched again on each build; the placeholder
            // shows until it loads or if loading fails.
            Glide.with(context)
                    .load(ImageUrls.toFullUrl(rankBean.getMyRanking().getHeadUrl()))
                    .placeholder(R.drawable.nqbank_mock_share_def_head_pic)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .apply(transform)
                    .into(headImage);
            nickname.setText(rankBean.getMyRanking().getUserName());
            String levelIcon = ImageUrls.toFullUrl(rankBean.getMyRanking().getLevelIcon());
            // The icon is shown only when the version code equals 1 and the resolved URL is
            // non-null; otherwise GONE removes it from the layout.
            if (ApiConfig.INSTANCE.getAppVersionCode() == 1 && levelIcon != null) {
                Glide.with(context).load(levelIcon).into(vipTag);
                vipTag.setVisibility(View.VISIBLE);
            } else {
                vipTag.setVisibility(View.GONE);
            }
            if (hasExamined){
                timeText.setText(QbankTimeUtils.formatTime(rankBean.getMyRanking().getTotalTime()));
                // The score is formatted and then a unit suffix is appended.
                gradeText.setText(ScoreFormatter.format(rankBean.getMyRanking().getScore())+"分");
                // The leading empty string turns the ranking value into text for setText.
                rankText.setText("" + rankBean.getMyRanking().getRanking());
            }else{
                timeText.setText("- -");
                gradeText.setText("未考试");
                rankText.setText("^_^");
            }
        } else {
            Glide.with(context)
                    .load(ImageUrls.toFullUrl(UserInfoHelper.INSTANCE.getAvatarUrl()))
                    .placeholder(R.drawable.nqbank_mock_share_def_head_pic)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .apply(transform)
                    .into(headImage);
            nickname.setText(UserInfoHelper.INSTANCE.getUserName());
            timeText.setText("- -");
            gradeText.setText("未考试");
            rankText.setText("^_^");
        }
        try {
            // The current time in milliseconds keeps each call's file name distinct, e.g.
            // qr_123.jpg.
            String qrImagePath = QrCodeUtils.getQrCacheDir() + "qr_" + System.currentTimeMillis() + ".jpg";
            // The try only covers building the path and starting the thread; exceptions thrown
            // inside saveQrCode are not caught here.
            new Thread(() -> saveQrCode(qrImagePath)).start();

        } catch (Exception e) {
            e.printStackTrace();
        }
        // bindTopThree reads index 0 without a check, so an empty ranking skips it and leaves the
        // podium views as the layout defines them.
        if (!rankBean.getAllRanking().isEmpty()) {
            bindTopThree();
        }

    }


    /**
     * Fills the podium slots from entries 0 to 2 of getAllRanking(), as many as it holds. The list
     * is assumed to be ordered by rank; the code does not sort it.
     */
    private void bindTopThree() {
        nickname1.setText(rankBean.getAllRanking().get(0).getUserName());
        Glide.with(context)
                .load(ImageUrls.toFullUrl(rankBean.getAllRanking().get(0).getHeadUrl()))
                .placeholder(R.drawable.nqbank_mock_share_def_head_pic)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                .into(headImage1);
        // Each podium line shows score, suffix, a slash, then the formatted total time.
        time1.setText(ScoreFormatter.format(rankBean.getAllRanking().get(0).getScore())+"分/" + QbankTimeUtils.formatTime(rankBean.getAllRanking().get(0).getTotalTime()));
        String levelIcon1 = ImageUrls.toFullUrl(rankBean.getAllRanking().get(0).getLevelIcon());
        if (ApiConfig.INSTANCE.getAppVersionCode() == 1 && levelIcon1 != null) {
            Glide.with(context).load(levelIcon1).into(vipIcon1);
            vipIcon1.setVisibility(View.VISIBLE);
        } else {
            vipIcon1.setVisibility(View.GONE);
        }
        // The user id is turned into a string and parsed as long so it can be compared with the
        // entry's id; text that is not numeric would throw NumberFormatException.
        if (Long.parseLong(UserInfoHelper.INSTANCE.getUserId() + "") == rankBean.getAllRanking().get(0).getUserId()) {
            locationIcon1.setVisibility(View.VISIBLE);
        } else {
            locationIcon1.setVisibility(View.GONE);
        }

        // With only one entry, slots two and three keep their layout defaults.
        if (rankBean.getAllRanking().size() < 2) return;
        nickname2.setText(rankBean.getAllRanking().get(1).getUserName());
        Glide.with(context)
                .load(ImageUrls.toFullUrl(rankBean.getAllRanking().get(1).getHeadUrl()))
                .placeholder(R.drawable.nqbank_mock_share_def_head_pic)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                .into(headImage2);
        time2.setText(ScoreFormatter.format(rankBean.getAllRanking().get(1).getScore())+"分/" + QbankTimeUtils.formatTime( rankBean.getAllRanking().get(1).getTotalTime()));
        String levelIcon2 = ImageUrls.toFullUrl(rankBean.getAllRanking().get(1).getLevelIcon());
        if (ApiConfig.INSTANCE.getAppVersionCode() == 1 && levelIcon2 != null) {
            Glide.with(context).load(levelIcon2).into(vipIcon2);
            vipIcon2.setVisibility(View.VISIBLE);
        } else {
            vipIcon2.setVisibility(View.GONE);
        }
        if (Long.parseLong(UserInfoHelper.INSTANCE.getUserId() + "") == rankBean.getAllRanking().get(1).getUserId()) {
            locationIcon2.setVisibility(View.VISIBLE);
        } else {
            locationIcon2.setVisibility(View.GONE);
        }

        // With two entries, slot three keeps its layout defaults.
        if (rankBean.getAllRanking().size() < 3) return;
        nickname3.setText(rankBean.getAllRanking().get(2).getUserName());
        Glide.with(context)
                .load(ImageUrls.toFullUrl(rankBean.getAllRanking().get(2).getHeadUrl()))
                .placeholder(R.drawable.nqbank_mock_share_def_head_pic)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                .into(headImage3);
        time3.setText(ScoreFormatter.format(rankBean.getAllRanking().get(2).getScore())+"分/" +QbankTimeUtils.formatTime(          rankBean.getAllRanking().get(2).getTotalTime()));
        String levelIcon3 = ImageUrls.toFullUrl(rankBean.getAllRanking().get(2).getLevelIcon());
        if (ApiConfig.INSTANCE.getAppVersionCode() == 1 && levelIcon3 != null) {
            Glide.with(context).load(levelIcon3).into(vipIcon3);
            vipIcon3.setVisibility(View.VISIBLE);
        } else {
            vipIcon3.setVisibility(View.GONE);
        }
        if (Long.parseLong(UserInfoHelper.INSTANCE.getUserId() + "") == rankBean.getAllRanking().get(2).getUserId()) {
            locationIcon3.setVisibility(View.VISIBLE);
        } else {
            locationIcon3.setVisibility(View.GONE);
        }

    }

    /**
     * 生成分享的二维码到本地
     */
    private void saveQrCode(String qrImagePath) {
        // Runs on the worker thread started in bindData, so it must not touch views directly.
        String url = QrCodeUtils.buildShareUrl(qrContent, ApiConfig.INSTANCE.getSku(), ApiConfig.INSTANCE.getAppVersionCode());
        // Renders a 290 by 290 pixel QR code with the logo resource and hands over the cache path
        // built in bindData.
        Bitmap qr_bitmap = QrCodeUtils.createQrBitmap(url, 290, 290, BitmapFactory.decodeResource(context.getResources(), R.drawable.logo_qcodecenter), qrImagePath);
        // A null bitmap posts nothing, and the QR view keeps its layout content.
        if (qr_bitmap != null) {
            // Loading into a view has to happen on the main thread, so the bitmap is handed over
            // there with no delay.
            ViewClickHelper.postToMainThread(0, new QrBitmapCallback(this, qr_bitmap));
        }
    }

    /**
     * Each call inflates a fresh root and rebinds every field, so views from an earlier call are
     * no longer updated.
     */
    public View createView(MockRankBean rankBean, String qrContent, int mode) {
        this.rankBean = rankBean;
        this.qrContent = qrContent;
        this.mode = mode;
        inflateView();
        return rootView;
    }

    public void inflateView() {
        // Inflating with a null parent means the root's layout parameters come from whoever later
        // attaches or measures it.
        rootView = LayoutInflater.from(context).inflate(R.layout.nqbank_mock_rank_list_share_view, null);
        bindData(rootView);
    }


}
