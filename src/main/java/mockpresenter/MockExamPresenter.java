/*
 * Turns MockExamApi, DescribeRepository and local download-database results into calls on
 * MockExamView: the open mock exam with its cached handouts, the class list, the page notice and
 * sign-up outcomes. shareAccess is the only state kept, refreshed by requestOpenMockExamList and
 * read through hasShareAccess; statistics go straight to StatHelper.
 */
package mockpresenter;

import android.util.Log;

import com.evdanix.mock.entity.ClassMockExamsBean;
import com.evdanix.mock.entity.OpenMockExamBean;
import com.evdanix.mock.view.MockExamView;
import com.evdanix.qbank.bean.home.HomeDescribeEntity;
import com.evdanix.qbankapp.appqbank.bean.BaobanEntity;
import com.evdanix.textdown.TextDownBean;
import com.evdanix.textdown.dao.TextDownBeanDao;
import com.evdanix.tool_core.helper.StatHelper;
import com.evdanix.tool_core.helper.ToastUtil;
import com.evdanix.tool_core.net.BaseModel;
import com.evdanix.tool_core.net.MVPModelCallbacks;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.mock.MockExamApi;
import app.qbank.network.Resource;
import app.qbank.network.ResponseCallback;
import repository.DescribeRepository;
import textdown.TextDownDbHelper;

/**
 * 模考报名页的数据：开放模考（带上已缓存的讲义）、报班列表、页面说明、报名、是否已分享，以及进入与点击的统计。
 * 页面说明是题库的说明（code 9 模考大赛，scene mockexam）。
 */
public class MockExamPresenter {

    private static final int DESCRIBE_CODE = 9;
    private static final String DESCRIBE_SCENE = "mockexam";

    private final MockExamView view;
    private final MockExamApi api = new MockExamApi();
    private final DescribeRepository describeRepository = new DescribeRepository();
    private boolean shareAccess;

    public MockExamPresenter(MockExamView view) {
        this.view = view;
    }

    /** 开放模考：id 为 0 时是当前的开放模考 */
    public void loadOpenMockExams(int id) {
        api.getOpenMockExam2(id, new MVPModelCallbacks<OpenMockExamBean>() {
            @Override
            public void onSuccess(OpenMockExamBean bean) {
                // A missing bean and an empty exam list both show loading state 2; call errors and
                // server refusals show state 3.
                if (bean == null || bean.getClassMockExams() == null || bean.getClassMockExams().isEmpty()) {
                    view.setLoadingLayoutState(2);
                } else {
                    // Downloads are looked up only when there is at least one exam to match them
                    // against.
                    view.showOpenMockExam(bean, findDownloads(bean.getClassMockExams()));
                }
            }

            @Override
            public void onError(Throwable e) {
                view.setLoadingLayoutState(3);
            }

            @Override
            public void onException(BaseModel<?> model) {
                view.setLoadingLayoutState(3);
            }
        });
    }

    /** 已缓存（或正在缓存）的讲义，键为模考的 id */
    private Map<Long, TextDownBean> findDownloads(List<ClassMockExamsBean> exams) {
        Map<Long, TextDownBean> downloads = new HashMap<>();
        TextDownBeanDao dao = TextDownDbHelper.getInstance().getDaoSession().getTextDownBeanDao();
        for (ClassMockExamsBean exam : exams) {
            // One query per exam, matching download rows whose CourseWareId equals the exam id; if
            // several rows match, the first one is kept.
            List<TextDownBean> beans = dao.queryBuilder()
                    .where(TextDownBeanDao.Properties.CourseWareId.eq((long) exam.getId())).list();
            // Exams with no download row are absent from the map rather than mapped to null.
            if (!beans.isEmpty()) downloads.put((long) exam.getId(), beans.get(0));
        }
        return downloads;
    }

    /** 列表出来后刷新用户是否已分享过这个开放模考（分享过才可报名、考试、看直播） */
    public void requestOpenMockExamList(int openMockExamId) {
        api.checkShare(openMockExamId, new MVPModelCallbacks<Integer>() {
            @Override
            public void onSuccess(Integer shared) {
                // Only an exact 1 grants access; null or any other value clears it, while a failed
                // call keeps the previous value, which starts as false.
                shareAccess = shared != null && shared == 1;
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onException(BaseModel<?> model) {
            }
        });
    }

    public boolean hasShareAccess() {
        return shareAccess;
    }

    public void loadBaobanList(int skuId) {
        api.getBaobanList2(skuId, new MVPModelCallbacks<List<BaobanEntity>>() {
            @Override
            public void onSuccess(List<BaobanEntity> list) {
                // The list is passed on as received; both failure paths pass null as well, so null
                // covers both a null answer and a failure.
                view.showBaobanList(list);
            }

            @Override
            public void onError(Throwable e) {
                view.showBaobanList(null);
            }

            @Override
            public void onException(BaseModel<?> model) {
                view.showBaobanList(null);
            }
        });
    }

    public void loadDescribe(int skuId) {
        describeRepository.load(describeParams(skuId), new ResponseCallback<HomeDescribeEntity>() {
            @Override
            public void onResult(Resource<HomeDescribeEntity> resource) {
                // Only SUCCESS and FAIL reach the view and any other status is ignored; a
                // successful entity whose state is 300 is shown as no notice at all.
                if (resource.getStatus() == Resource.SUCCESS) {
                    HomeDescribeEntity entity = resource.getData();
                    view.showDescribe(entity != null && entity.getState() == 300 ? null : entity);
                } else if (resource.getStatus() == Resource.FAIL) {
                    view.showDescribe(null);
                }
            }
        });
    }

    /** 用户关了说明：以后不再显示 */
    public void closeDescribe(int skuId) {
        // Sends the same parameters as loadDescribe; the empty callback leaves the answer unused.
        describeRepository.report(describeParams(skuId), new ResponseCallback<String>() {
        });
    }

    private HashMap<String, Object> describeParams(int skuId) {
        HashMap<String, Object> map = new HashMap<>();
        // skuId is widened to a Long here, while code stays a boxed Integer.
        map.put("skuId", (long) skuId);
        map.put("code", DESCRIBE_CODE);
        map.put("scene", DESCRIBE_SCENE);
        return map;
    }

    /** 报名开放模考里的一场模考；examPaperType 为 MockAccessChecker 给的标记 */
    public void signUp(int openMockExamId, int examId, int examPaperType) {
        api.appointMockExam(openMockExamId, examId, examPaperType, new MVPModelCallbacks<String>() {
            @Override
            public void onSuccess(String s) {
                // Success leaves the share loading to the view; only the failure paths hide it
                // here.
                view.onAppointmentSuccess();
            }

            @Override
            public void onError(Throwable e) {
                view.hideShareLoading();
                ToastUtil.showMessage("报名失败，请稍后再试");
            }

            @Override
            public void onException(BaseModel<?> model) {
                view.hideShareLoading();
                // Prefers the server's stateInfo; without a model or a message, the generic
                // failure text is shown.
                ToastUtil.showMessage(model != null && model.getStateInfo() != null ? model.getStateInfo() : "报名失败");
            }
        });
    }

    /** 进入统计：type 1 页面，3 直播，4 回放 */
    public void reportExamView(String id, String type) {
        // The type is appended to the event name, so type "3" is recorded as a separate event from
        // type "1".
        StatHelper.track("模考大赛浏览" + type, id);
    }

    public void reportExamClick(int openMockExamId) {
        // The exam id is recorded as the event value.
        StatHelper.track("模考大赛点击", String.valueOf(openMockExamId));
    }
}
