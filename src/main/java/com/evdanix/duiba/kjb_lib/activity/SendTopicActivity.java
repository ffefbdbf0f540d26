/*
 * Provides the screen for composing and publishing a forum topic with a title, an emoji-capable
 * body, optional photos and an optional voice clip. Clicks and focus changes toggle a bottom panel
 * that holds one of three lazily created fragments, which switchFragment swaps in and hideFragment
 * hides. Submitting checks the title, asks for confirmation when the body is empty, uploads any
 * photos first and appends the returned markup to the body, then publishes the topic. Once the
 * topic id arrives, a recorded voice file is uploaded against it. The fragments report back
 * through the callback methods, which set hasPhoto, hasVoice and luYin for submitTopic and
 * publishTopic to read.
 */
package com.evdanix.duiba.kjb_lib.activity;

import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evdanix.duiba.kjb_lib.R;
import com.evdanix.duiba.kjb_lib.api.ApiCallback;
import com.evdanix.duiba.kjb_lib.api.ApiClient;
import com.evdanix.duiba.kjb_lib.fragment.FaceFragment;
import com.evdanix.duiba.kjb_lib.fragment.FaceInputHost;
import com.evdanix.duiba.kjb_lib.fragment.LuYinFragment;
import com.evdanix.duiba.kjb_lib.fragment.PicFragment;
import com.evdanix.duiba.kjb_lib.util.AppConfig;
import com.evdanix.duiba.kjb_lib.util.SpanUtils;
import com.evdanix.duiba.kjb_lib.util.TopicNavigator;
import com.evdanix.duiba.kjb_lib.entity.BaseModle;
import com.evdanix.duiba.kjb_lib.entity.LuYin;
import com.evdanix.kj.kjb.view.FaceEdiText;
import com.evdanix.kj.kjb.view.IconTextView;
import com.evdanix.duiba.kjb_lib.view.dialog.ConfirmDialog;
import com.umeng.analytics.MobclickAgent;

import io.github.bunnyblue.droidfix.AntilazyLoad;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;

/**
 * Implements the fragment callbacks so the panel fragments can insert faces into the body and
 * report whether photos or a voice clip are attached.
 */
public class SendTopicActivity extends SendPicAccFaceBaseActivity implements View.OnClickListener, View.OnFocusChangeListener,
	FaceInputHost.FaceCallback, LuYinFragment.LuYinCallback, PicFragment.PicCallback {

	private TextView barTitle;
	private TextView barRight;
	private IconTextView barBack;

	private RelativeLayout voiceLayout;
	private TextView voiceTipText;
	private RelativeLayout photoLayout;
	private TextView photoTipText;
	private IconTextView faceButton;

	private EditText titleEdit;
	private FaceEdiText contentEdit;
	private FrameLayout faceLayout;

	private LinearLayout footLayout;

	/**
	 * Read from the "category" intent extra (default 0) and sent to the server as the perId
	 * argument of addTopic.
	 */
	private int category;
	/**
	 * title and content are snapshots taken in submit; content is rewritten by
	 * SpanUtils.formatContent just before publishing.
	 */
	private String title;
	private String content;

	private ConfirmDialog alertDialog;

	private FragmentManager fragmentManager;
	/**
	 * Fragment now occupying the panel; it stays null until the first panel button is pressed,
	 * which makes switchFragment add rather than hide and show.
	 */
	private Fragment currentFragment;
	private LuYinFragment voiceFragment;
	private PicFragment photoFragment;
	private FaceFragment faceFragment;

	/**
	 * Blocks duplicate submissions: it is set false when a request starts and set true again by
	 * every error callback and by publish success.
	 */
	private boolean canSubmit = true;

	private boolean hasVoice = false;
	private LuYin luYin;

	/**
	 * Set only by setPhotoState; when true, submitTopic reads the photo paths from photoFragment
	 * rather than from this field's callback.
	 */
	private boolean hasPhoto = false;

	public SendTopicActivity() {
		if (Boolean.FALSE) {
			System.out.println(AntilazyLoad.class);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.kjb_lib_activity_send_topic);
		// initViews must run before setupViews, because setupViews uses the view fields that
		// initViews fills.
		initData();
		initViews();
		setupViews();
		// Analytics event name is the configured prefix followed by a fixed suffix.
		MobclickAgent.onEvent(context, AppConfig.getEventPrefix(context) + "fatie");
	}

	@Override
	public void onBackPressed() {
		// 面板正在显示时，先关闭面板
		if (faceLayout.getVisibility() == View.VISIBLE) {
			faceLayout.setVisibility(View.GONE);
			hideFragment();
		} else {
			super.onBackPressed();
		}

	}

	private void initData() {
		category = getIntent().getIntExtra("category", 0);
		fragmentManager = getSupportFragmentManager();
	}

	private void initViews() {
		barTitle = (TextView) findViewById(R.id.bar_title);
		barRight = (TextView) findViewById(R.id.bar_right);
		barBack = (IconTextView) findViewById(R.id.bar_back);

		voiceLayout = (RelativeLayout) findViewById(R.id.send_topic_voice_layout);
		voiceTipText = (TextView) findViewById(R.id.send_topic_voice_bt_tip);
		photoLayout = (RelativeLayout) findViewById(R.id.send_topic_photo_layout);
		photoTipText = (TextView) findViewById(R.id.send_topic_photo_bt_tip);
		faceButton = (IconTextView) findViewById(R.id.send_topic_face_bt);
		titleEdit = (EditText) findViewById(R.id.send_topic_title_et);
		contentEdit = (FaceEdiText) findViewById(R.id.send_topic_content_et);
		faceLayout = (FrameLayout) findViewById(R.id.send_news_pic_acc_face_fm_layout);
		footLayout = (LinearLayout) findViewById(R.id.send_topic_foot_layout);

		// With a custom theme, a configured color of 0 counts as unset and each view falls back to
		// a fixed default color.
		if (AppConfig.isCustomTheme(getApplicationContext())) {
			int colorLayout1 = AppConfig.getTitleBackgroundColor(getApplicationContext());
			int colorLayout2 = AppConfig.getTitleTextColor(getApplicationContext());

			((RelativeLayout) findViewById(R.id.kjb_title_layout)).setBackgroundColor(colorLayout1 == 0 ? 0xFFF5F5F5 : colorLayout1);
			barBack.setTextColor(colorLayout2 == 0 ? 0xFF666666 : colorLayout2);
			barTitle.setTextColor(colorLayout2 == 0 ? 0xFF666666 : colorLayout2);
			barRight.setTextColor(colorLayout2 == 0 ? 0xFFFD7864 : colorLayout2);
			barBack.setBackgroundColor(colorLayout1 == 0 ? 0xFFF5F5F5 : colorLayout1);
		} else {
			barRight.setTextColor(getResources().getColor(R.color.kjb_lib_ic_vip));
		}

	}

	private void setupViews() {
		barTitle.setText(getString(R.string.kjb_lib_text_send_topic));
		barRight.setText(getString(R.string.kjb_lib_text_issue));
		barBack.setText(getString(R.string.kjb_lib_quxiao));
		barRight.setOnClickListener(this);
		barBack.setOnClickListener(this);
		voiceLayout.setOnClickListener(this);
		contentEdit.setOnClickListener(this);
		photoLayout.setOnClickListener(this);

		// Stops the keyboard from switching to full-screen extract mode, so the body field stays
		// visible while typing.
		contentEdit.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);

		titleEdit.setOnFocusChangeListener(this);
		contentEdit.setOnFocusChangeListener(this);

		faceButton.setOnClickListener(this);
	}

	@Override
	public FaceInputHost.FaceCallback getView() {
		return this;
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();

		if (id == R.id.bar_back) {
			finish();
		} else if (id == R.id.bar_right) {
			submit();
		} else if (id == R.id.send_topic_content_et) {
			footLayout.setVisibility(View.VISIBLE);
			faceLayout.setVisibility(View.GONE);
			hideFragment();
		} else if (id == R.id.send_topic_voice_layout) {
			// The keyboard is hidden before the panel opens so that both are not on screen at
			// once; each panel fragment is created once and reused.
			AppConfig.hideSoftInput(this);
			if (voiceFragment == null) {
				voiceFragment = new LuYinFragment();
				voiceFragment.setCallback(this);
			}
			switchFragment(currentFragment, voiceFragment);
		} else if (id == R.id.send_topic_photo_layout) {
			AppConfig.hideSoftInput(this);
			if (photoFragment == null) {
				photoFragment = new PicFragment();
				photoFragment.setCallback(this);
			}
			switchFragment(currentFragment, photoFragment);
		} else if (id == R.id.send_topic_face_bt) {
			AppConfig.hideSoftInput(this);
			if (faceFragment == null) {
				faceFragment = new FaceFragment();
			}
			switchFragment(currentFragment, faceFragment);
		}
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		int id = v.getId();
		// Focus on the title hides the footer; focus on the body shows it and closes the panel, as
		// a tap on the body does.
		if (id == R.id.send_topic_title_et) {
			if (hasFocus) {
				footLayout.setVisibility(View.GONE);
			}
		} else if (id == R.id.send_topic_content_et) {
			if (hasFocus) {
				footLayout.setVisibility(View.VISIBLE);
				faceLayout.setVisibility(View.GONE);
				hideFragment();
			}
		}
	}

	public void addFragment(Fragment fragment) {
		fragmentManager.beginTransaction().add(R.id.send_news_pic_acc_face_fm_layout, fragment).commit();
	}

	/**
	 * Three cases: no fragment yet, so add it; a different fragment, so hide the old one and add
	 * or show the new one; the same fragment, so just show it again after hideFragment. Example:
	 * voice adds voice, photo hides voice and adds photo, voice again hides photo and shows voice.
	 */
	public void switchFragment(Fragment from, Fragment to) {
		faceLayout.setVisibility(View.VISIBLE);
		if (from == null) {
			addFragment(to);
			currentFragment = to;
		} else if (currentFragment != to) {
			currentFragment = to;
			FragmentTransaction transaction = fragmentManager.beginTransaction();
			if (!to.isAdded()) {
				transaction.hide(from).add(R.id.send_news_pic_acc_face_fm_layout, to).commit();
			} else {
				transaction.hide(from).show(to).commit();
			}
		} else {
			fragmentManager.beginTransaction().show(to).commit();
		}
	}

	public void submit() {

		// A user id of 0 is treated as not logged in, so the user is sent to login and nothing is
		// submitted.
		if (AppConfig.getUserId(context) == 0) {
			TopicNavigator.toLogin(context);
			return;
		}

		if (!canSubmit) {
			showToast(getString(R.string.kjb_lib_text_submiting));
		} else {

			title = titleEdit.getText().toString().trim();
			content = contentEdit.getText().toString().trim();
			// An empty title skips the length check; a non-empty title of 1 to 4 characters, for
			// example "abcd", is rejected.
			if (!TextUtils.isEmpty(title) && title.length() < 5) {
				Toast.makeText(context, getString(R.string.kjb_lib_text_title_lenght_lessthan_five), Toast.LENGTH_SHORT).show();
			} else if (title.contains(">") || title.contains("<") || title.contains("&") || title.contains("\"")) {

				Toast.makeText(context, getString(R.string.kjb_lib_text_title_not_contain) + ">、<、&、\"", Toast.LENGTH_SHORT).show();

			} else {

				// An empty body opens a confirm dialog whose confirm button publishes anyway and
				// whose cancel button does nothing, leaving the user to write.
				if (!TextUtils.isEmpty(title)) {
					if (TextUtils.isEmpty(content)) {
						showContentAlert();
						AppConfig.hideSoftInput(this);
					} else {
						submitTopic();
					}
				} else {
					Toast.makeText(context, getString(R.string.kjb_lib_send_message_warn), Toast.LENGTH_SHORT).show();
				}
			}
		}
	}

	private void showContentAlert() {
		alertDialog = new ConfirmDialog(this, getString(R.string.kjb_lib_text_send_topic_contant_alert), getString(R.string.kjb_lib_text_can_ok),
			getString(R.string.kjb_lib_text_write_content), "", false, new ConfirmDialog.OnConfirmListener() {
				{
					if (Boolean.FALSE) {
						System.out.println(AntilazyLoad.class);
					}
				}

				@Override
				public void onCancel(boolean isConfirm) {
				}

				@Override
				public void onConfirm(boolean isConfirm) {
					submitTopic();
				}
			});
		alertDialog.show();
	}

	/**
	 * 提交主题
	 * 
	 */
	private void submitTopic() {
		// Photo path: upload the images first, then publish with the returned markup appended to
		// the body.
		if (hasPhoto) {
			List<String> pathList = photoFragment.getPicPaths();
			List<File> files = new ArrayList<File>();
			for (String path : pathList) {
				// Blank paths and missing or zero-length files are skipped, so three paths with
				// one deleted file give two parts, file1 and file2.
				if (!TextUtils.isEmpty(path)) {
					File file = new File(path);
					if (file != null && file.exists() && file.length() > 0) {
						files.add(file);
					}
				}
			}
			// canSubmit is cleared only after the file list is built, just before the upload
			// request.
			canSubmit = false;
			Map<String, String> partMap = new HashMap<String, String>();
			partMap.put("userId", String.valueOf(AppConfig.getUserId(context)));
			partMap.put("fileType", "jpg");
			Map<String, RequestBody> fileMap = new LinkedHashMap<String, RequestBody>();
			for (int i = 0; i < files.size(); i++) {
				// The part's media type comes from AppConfig.getMimeType applied to the file name.
				RequestBody part = RequestBody.create(MediaType.parse(AppConfig.getMimeType(files.get(i).getName())), files.get(i));
				// Keys are numbered from 1 in list order, such as file1"; filename="a.jpg; the
				// LinkedHashMap keeps that insertion order.
				fileMap.put("file" + (i + 1) + "\"; filename=\"" + files.get(i).getName(), part);
			}
			Call<BaseModle<String>> call = ApiClient.getService(getApplicationContext()).uploadPics(partMap, fileMap);
			call.enqueue(new ApiCallback<BaseModle<String>>(context) {
				{
					if (Boolean.FALSE) {
						System.out.println(AntilazyLoad.class);
					}
				}

				@Override
				public void onError() {
					canSubmit = true;
					SendTopicActivity.this.dismissLoading();
				}

				@Override
				public void onSuccess(BaseModle<String> model) {
					// Adds a 3px spacer div before the returned markup and after each closing img
					// tag, so "<img></img><img></img>" becomes spacer, img, spacer, img, spacer.
					String str = "<div style=\"height:3px;\"></div>" + model.getResInfo().replaceAll("</img>", "</img><div style=\"height:3px;\"></div>");
					// The body is formatted only after the upload succeeds; a failed upload leaves
					// content unformatted, and the next submit reads it again from the field
					// anyway.
					content = SpanUtils.formatContent(content);
					publishTopic(AppConfig.getUserId(SendTopicActivity.this.context), title, content + str, category,
						AppConfig.getTypeNum(SendTopicActivity.this.context));
				}
			});
			addCall(call);
			showLoading();
		} else {
			// Without photos, the body is formatted and published at once.
			content = SpanUtils.formatContent(content);
			canSubmit = false;
			publishTopic(AppConfig.getUserId(context), title, content, category, AppConfig.getTypeNum(context));
			showLoading();
		}
	}

	/**
	 * 发布主题
	 * 
	 */
	public void publishTopic(int userId, String title, String content, int perId, int typeNum) {
		// perId receives the category, and the request always carries the constant "1" and the
		// configured source type.
		Call<BaseModle<Integer>> call = ApiClient.getService(getApplicationContext()).addTopic(String.valueOf(userId), title, content, String.valueOf(perId),
			String.valueOf(1), String.valueOf(typeNum), String.valueOf(AppConfig.getSourceType(context)));
		call.enqueue(new ApiCallback<BaseModle<Integer>>(context) {
			{
				if (Boolean.FALSE) {
					System.out.println(AntilazyLoad.class);
				}
			}

			@Override
			public void onError() {
				canSubmit = true;
				SendTopicActivity.this.dismissLoading();
			}

			@Override
			public void onSuccess(BaseModle<Integer> model) {
				// Loading is dismissed as soon as the topic exists; the activity finishes right
				// after enqueuing the voice upload, without waiting for its result.
				SendTopicActivity.this.dismissLoading();
				int topicId = model.getResInfo();
				// Voice is uploaded only when a recording exists and the server returned a nonzero
				// topic id, which ties the file to that topic.
				if (hasVoice && topicId != 0) {
					final File file = new File(luYin.getLuYinSavePath());
					RequestBody requestBody = RequestBody.create(MediaType.parse(AppConfig.getMimeType(file.getName())), file);
					Map<String, String> partMap = new HashMap<String, String>();
					partMap.put("userId", String.valueOf(AppConfig.getUserId(SendTopicActivity.this.context)));
					partMap.put("topicId", String.valueOf(topicId));
					// The "second" part carries the value from luYin.getLuYinDurationn(), and the
					// file type is fixed as aac.
					partMap.put("second", String.valueOf(luYin.getLuYinDurationn()));
					partMap.put("fileType", "aac");
					Call<BaseModle<Integer>> voiceCall = ApiClient.getService(getApplicationContext()).uploadVoice(partMap, requestBody);
					voiceCall.enqueue(new ApiCallback<BaseModle<Integer>>(SendTopicActivity.this.context) {
						{
							if (Boolean.FALSE) {
								System.out.println(AntilazyLoad.class);
							}
						}

						@Override
						public void onError() {
							canSubmit = true;
							SendTopicActivity.this.dismissLoading();
						}

						@Override
						public void onSuccess(BaseModle<Integer> model) {
						}
					});
					SendTopicActivity.this.addCall(voiceCall);
				}
				// Re-enables submission, reports RESULT_REFRESH to the caller and closes the
				// screen.
				canSubmit = true;
				Toast.makeText(SendTopicActivity.this.context, getString(R.string.kjb_lib_text_issue_succsess), Toast.LENGTH_SHORT).show();
				setResult(LunTanHomeActivity.RESULT_REFRESH);
				finish();
			}
		});
		addCall(call);
	}

	@Override
	public void insertFace(SpannableString spannableString) {
		// The face is inserted at the selection start; selected text is not replaced.
		int startSelection = contentEdit.getSelectionStart();
		contentEdit.getText().insert(startSelection, spannableString);
	}

	@Override
	public void setVoiceState(boolean hasVoice, LuYin luYin) {
		this.luYin = luYin;
		this.hasVoice = hasVoice;
		if (hasVoice) {
			voiceTipText.setVisibility(View.VISIBLE);
		} else {
			voiceTipText.setVisibility(View.GONE);
		}
	}

	@Override
	public void setPhotoState(boolean hasPhoto, ArrayList<String> paths) {
		this.hasPhoto = hasPhoto;
		if (hasPhoto) {
			photoTipText.setVisibility(View.VISIBLE);
		} else {
			photoTipText.setVisibility(View.GONE);
		}
	}

	private void hideFragment() {
		// Before any panel is opened, currentFragment is null and there is nothing to hide; this
		// is called from back presses and from taps and focus on the body.
		if (currentFragment != null && fragmentManager != null) {
			FragmentTransaction transaction = fragmentManager.beginTransaction();
			transaction.hide(currentFragment);
			transaction.commit();
		}
	}
}
