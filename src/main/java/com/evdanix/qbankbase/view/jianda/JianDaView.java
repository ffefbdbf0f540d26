/*
 * Provides a free-text answer field that the user fills either by typing or by cloud speech
 * recognition, with a live character counter. Construction resolves the recognition language,
 * inflates one of two layouts chosen by loadMode and wires every listener; the layout is then
 * driven through setAnswerText, which picks a read-only, prefilled-with-edit-button or
 * empty-and-editable state. A tap on the voice image checks the network, the Activity and the
 * microphone permission, then starts or stops a shared recognizer whose results are appended to
 * the edit text. A final result or an error resets the button and destroys the recognizer, so the
 * next tap creates a fresh one.
 */
package com.evdanix.qbankbase.view.jianda;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.TypedArray;
import android.os.Bundle;
import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evdanix.qbankbase.R;
import com.evdanix.qbank.utils.SpeechResultParser;
import com.evdanix.tools.utils.ImageUriUtils;
import network.NetworkUtils2;
import com.evdanix.base.utils.SharedPrefUtils;
import com.evdanix.tools.utils.StringUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.iflytek.cloud.RecognizerListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechRecognizer;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.tencent.mars.xlog.Log;

import io.reactivex.functions.Consumer;

public class JianDaView extends FrameLayout{
    /**
     * Needed only for the microphone permission request; it stays null when the view is built from
     * a non-Activity context, and voice input then logs and returns.
     */
    Activity activity;
    EditText answerEdit;
    TextView alreadyInputTv;
    RadioButton keyboardModeRb;
    RadioButton xunfeiModeRb;
    RadioGroup inputModeGroup;
    JianDaLinearVisibleListennerLayout voiceInputLayout;
    CheckBox xunfeiAsrCheck;
    FrameLayout inputModeLayout;
    SimpleDraweeView voiceInputImage;
    TextView voiceInputText;
    TextView editAnswerButton;
    /**
     * Sent as the recognizer's "language" parameter at each start; the checkbox maps checked to
     * "zh_cn" and unchecked to "en_us", while setASRLanguage can store any string.
     */
    String asrLanguage = "zh_cn";
    TextWatcher textWatcher;
    TextChangeListener textChangeListener;
    /**
     * When true, text changes still update the counter but are not reported to textChangeListener.
     */
    boolean readOnly;
    boolean answerSet = false;
    RecordStartListener recordListener;
    /**
     * Created on the first voice tap and destroyed after a final result or an error; while
     * non-null and listening, a further tap stops it instead of starting another session.
     */
    SpeechRecognizer recognizer;
    /**
     * Prefix and unit for the counter text, loaded from resources in init and joined around the
     * current length.
     */
    String alreadyInputHint = "";
    String textUnit = "";
    /**
     * Besides choosing the layout, only mode 0 installs the listener that reflows the bottom
     * panels when the voice panel shows or hides.
     */
    private int loadMode = 0;//0全屏显示 , 1展开列表显示

    public interface TextChangeListener {
        void onChange(String text);
    }
    public interface RecordStartListener {
        void onRecord();
    }
    /**
     * The FrameLayout itself is built on the application context, and the Activity is kept
     * separately for the permission request.
     */
    public JianDaView(@NonNull Activity activity,int loadMode) {
        super(activity.getApplicationContext());
        this.activity = activity;
        this.loadMode = loadMode;
        init();
    }

    /**
     * loadMode keeps its default 0 here, so the full-screen layout is used.
     */
    public JianDaView(@NonNull Context context) {
        super(context.getApplicationContext());
        if (context instanceof Activity) {
            activity = (Activity) context;
        }
        init();
    }

    /**
     * loadMode comes from the XML attribute and falls back to 0 when it is absent.
     */
    public JianDaView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context.getApplicationContext(), attrs);
        if (context instanceof Activity) {
            activity = (Activity) context;
        }
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.JianDaView);
        loadMode = typedArray.getInteger(R.styleable.JianDaView_loadMode, 0);
        init();
    }

    /**
     * The language must be resolved before the checkbox state is set, and the checkbox listener is
     * attached only after setChecked, so the initial state is not written back to preferences as a
     * user choice.
     */
    private void init() {
        alreadyInputHint = getContext().getString(R.string.qbank_already_input);
        textUnit = getContext().getString(R.string.qbank_text_zi);
        // A language the user picked earlier through the checkbox takes precedence over the
        // manifest metadata.
        String locale = SharedPrefUtils.getString(getContext().getApplicationContext(), "asrLanguageByUser", "");
        if (TextUtils.isEmpty(locale)) {
            ApplicationInfo appInfo = null;
            try {
                appInfo = getContext().getPackageManager().getApplicationInfo(getContext().getPackageName(), PackageManager.GET_META_DATA);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            // If the package lookup fails or no metadata exists, asrLanguage keeps its field
            // default "zh_cn"; an empty ASR_LANGUAGE entry also falls back to "zh_cn".
            if (appInfo != null && appInfo.metaData != null) {
                asrLanguage = appInfo.metaData.getString("ASR_LANGUAGE");
                if (TextUtils.isEmpty(asrLanguage)) {
                    asrLanguage = "zh_cn";
                }
            }
        } else {
            asrLanguage = locale;
        }
        // Inflating with a null parent ignores the root's XML layout attributes; addView then
        // gives the root this FrameLayout's default parameters.
        View view ;
        if(loadMode == 1){
            view = LayoutInflater.from(getContext()).inflate(R.layout.slide_jianda_view_expandable_listview, null);
        }else{
            view = LayoutInflater.from(getContext()).inflate(R.layout.slide_jianda_view_full_screen, null);
        }
        addView(view);
        answerEdit = (EditText) view.findViewById(R.id.qbank_jianda_et);
        alreadyInputTv = (TextView) view.findViewById(R.id.qbank_jianda_already_input_tv);
        keyboardModeRb = (RadioButton) view.findViewById(R.id.qbank_jianda_input_mode_keybord_rb);
        xunfeiModeRb = (RadioButton) view.findViewById(R.id.qbank_jianda_input_mode_xunfei_rb);
        inputModeGroup = (RadioGroup) view.findViewById(R.id.qbank_jianda_input_mode_keybord_rg);
        voiceInputLayout = (JianDaLinearVisibleListennerLayout) view.findViewById(R.id.qbank_jianda_click_to_voice_input_layout);
        xunfeiAsrCheck = (CheckBox) view.findViewById(R.id.qbank_jianda_xunfei_asr_cb);
        inputModeLayout = (FrameLayout) view.findViewById(R.id.qbank_jianda_input_mode_layout);
        voiceInputImage = (SimpleDraweeView) view.findViewById(R.id.qbank_jianda_click_to_voice_input_sdv);
        voiceInputText = (TextView) view.findViewById(R.id.qbank_jianda_click_to_voice_input_tv);
        editAnswerButton = (TextView) view.findViewById(R.id.qbank_jianda_edit_answer_bt);
        // Any language other than "en_us", for example a stored "zh_cn", shows the box as checked.
        if (asrLanguage.equals("en_us")) {
            xunfeiAsrCheck.setChecked(false);
        } else {
            xunfeiAsrCheck.setChecked(true);
        }
        // A running session is stopped first because the language is only read when listening
        // starts; the new value is also persisted, so the next init of any instance uses it.
        xunfeiAsrCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (recognizer != null && recognizer.isListening()) {
                    recognizer.stopListening();
                }
                if (isChecked) {
                    asrLanguage = "zh_cn";
                } else {
                    asrLanguage = "en_us";
                }
                SharedPrefUtils.putString(getContext().getApplicationContext(), "asrLanguageByUser", asrLanguage);
            }
        });
        // Checks run in order: network, then the Activity, then the permission; each failure ends
        // the tap with a toast or a log and leaves the recognizer untouched.
        voiceInputImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!NetworkUtils2.isConnected(getContext())) {
                    Toast.makeText(getContext(), getContext().getString(R.string.qbank_no_network), Toast.LENGTH_SHORT).show();
                    return;
                }
                if (activity == null) {
                    Log.e(JianDaView.class.getSimpleName(), "qbankJiandaClickToVoiceInputSdv.onClick() : mActivity == null");
                    return;
                }
                // The consumer receives true only when RECORD_AUDIO is granted.
                RxPermissions rxPermissions = new RxPermissions(activity);
                rxPermissions
                        .request(Manifest.permission.RECORD_AUDIO)
                        .subscribe(new Consumer<Boolean>() {
                            @Override
                            public void accept(@NonNull Boolean aBoolean) throws Exception {
                                if (!aBoolean) {
                                    Toast.makeText(getContext(), getContext().getString(R.string.qbank_turn_down_record_audio_permision), Toast.LENGTH_SHORT).show();
                                    return;
                                }

                                // A tap during an active session ends it rather than starting
                                // another.
                                if (recognizer != null && recognizer.isListening()) {
                                    recognizer.stopListening();
                                    return;
                                }
                                // An existing recognizer is reused; it is null after
                                // destroyRecognizer, so a new one is created here.
                                if (recognizer == null) {
                                    recognizer = SpeechRecognizer.createRecognizer(getContext(), null);
                                }
                                // The button switches to its recording look before listening
                                // starts, and onResult or onError switches it back.
                                voiceInputImage.setImageURI(ImageUriUtils.fromResource(R.drawable.qbank_voice_input_bt_recording_daynight));
                                voiceInputText.setText(getContext().getString(R.string.qbank_voice_inputing));
                                // Null values clear those parameters, and the language is taken
                                // from asrLanguage as it stands at this tap.
                                recognizer.setParameter("cloud_grammar", null);
                                recognizer.setParameter("subject", null);
                                recognizer.setParameter("engine_type", "cloud");
                                //设置返回结果格式
                                recognizer.setParameter("result_type", "json");
                                //此处engineType为“cloud”
                                recognizer.setParameter("vad_eos", "10000");
                                recognizer.setParameter("language", asrLanguage);
                                recognizer.setParameter("asr_ptt", "1");
                                recognizer.setParameter("engine_mode", null);
                                // The host is told about the recording before startListening is
                                // called.
                                if (recordListener != null) {
                                    recordListener.onRecord();
                                }
                                recognizer.startListening(new RecognizerListener() {
                                    @Override
                                    public void onVolumeChanged(int i, byte[] bytes) {
                                        android.util.Log.e("SpeechRecognizer", "onVolumeChanged i = " + i);
                                    }

                                    @Override
                                    public void onBeginOfSpeech() {
                                        android.util.Log.e("SpeechRecognizer", "onBeginOfSpeech");
                                    }

                                    @Override
                                    public void onEndOfSpeech() {
                                        android.util.Log.e("SpeechRecognizer", "onEndOfSpeech");
                                    }

                                    // Each result is parsed and appended after the existing text,
                                    // so successive results build up in order, and the cursor
                                    // moves to the end. Appending also fires textWatcher, updating
                                    // the counter and the change listener. When b, the last-result
                                    // flag, is true, the button is restored and the recognizer
                                    // released.
                                    @Override
                                    public void onResult(RecognizerResult ecognizerResult, boolean b) {
                                        //获取返回结果
                                        String resultString = ecognizerResult.getResultString();
                                        android.util.Log.e("SpeechRecognizer", "onResult b = " + b + " , ecognizerResult.describeContents() = " + ecognizerResult.describeContents() + " , resultString = " + resultString);
                                        String value = SpeechResultParser.parse(resultString);

                                        answerEdit.append(value);
                                        answerEdit.setSelection(answerEdit.getText().length());
                                        if (b) {
                                            voiceInputImage.setImageURI(ImageUriUtils.fromResource(R.drawable.qbank_voice_input_bt_default_daynight));
                                            voiceInputText.setText(getContext().getString(R.string.qbank_click_bt_input));
                                            destroyRecognizer();
                                        }
                                    }

                                    // Besides the toast and the button reset, the recognizer is
                                    // destroyed so the next tap starts from a new instance.
                                    @Override
                                    public void onError(SpeechError speechError) {
                                        //失败回调
                                        Toast.makeText(getContext(), getContext().getString(R.string.qbank_voice_input_fail), Toast.LENGTH_SHORT).show();
                                        voiceInputImage.setImageURI(ImageUriUtils.fromResource(R.drawable.qbank_voice_input_bt_default_daynight));
                                        voiceInputText.setText(getContext().getString(R.string.qbank_click_bt_input));
                                        destroyRecognizer();
                                        Log.d(JianDaView.class.getSimpleName(), "SpeechRecognizer : onError " + speechError.getErrorCode() + "," + speechError.getErrorDescription() + " , " + speechError.getMessage());
                                    }

                                    @Override
                                    public void onEvent(int i, int i1, int i2, Bundle bundle) {
                                        android.util.Log.e("SpeechRecognizer", "onEvent i=" + i + ", i1 = " + i1 + " , i2 = " + i2);

                                    }
                                });
                            }
                        });
            }
        });
        // afterTextChanged runs for typing, recognized text and setText alike. For example, text
        // "abc" shows the hint, 3 and the unit. Because setAnswerText sets readOnly before calling
        // setText, a read-only fill updates the counter without notifying the listener.
        textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                alreadyInputTv.setText(StringUtils.concat(alreadyInputHint, s.length(), textUnit));
                if (!readOnly && textChangeListener != null) {
                    textChangeListener.onChange(s.toString());
                }
            }
        };

        // Focus on this container attaches or detaches the watcher on the edit text, so it follows
        // the container's focus after construction.
        setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    answerEdit.addTextChangedListener(textWatcher);
                    android.util.Log.e("aaaaaaaaaaaaaaaa", "onFocusChange addTextChangedListener");
                } else {
                    answerEdit.removeTextChangedListener(textWatcher);
                    android.util.Log.e("aaaaaaaaaaaaaaaa", "onFocusChange removeTextChangedListener");
                }
            }
        });
        // Attached once here so the counter works before the container ever gains focus.
        answerEdit.addTextChangedListener(textWatcher);
        // Reopens both input panels for a prefilled answer and switches to voice mode; checking
        // the voice button fires the group listener only when the mode actually changes.
        editAnswerButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                voiceInputLayout.setVisibility(VISIBLE);
                inputModeLayout.setVisibility(VISIBLE);
                editAnswerButton.setVisibility(GONE);
                if (inputModeGroup.getCheckedRadioButtonId() != R.id.qbank_jianda_input_mode_xunfei_rb) {
                    xunfeiModeRb.setChecked(true);
                }
            }
        });
        // Keyboard mode hides the voice panel and, only when an InputMethodManager is available,
        // makes the edit text focusable, shows the soft keyboard and puts the cursor at the end.
        // Voice mode shows the panel, makes the edit text unfocusable and hides the keyboard, so
        // text arrives only from recognition.
        inputModeGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                if (checkedId == R.id.qbank_jianda_input_mode_keybord_rb) {
                    voiceInputLayout.setVisibility(GONE);
                    InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (imm != null) {
                        answerEdit.setFocusable(true);
                        answerEdit.setClickable(true);
                        answerEdit.setFocusableInTouchMode(true);
                        answerEdit.requestFocus();
                        imm.showSoftInput(answerEdit, 0);
                        answerEdit.setSelection(answerEdit.getText().length());
                    }
                } else if (checkedId == R.id.qbank_jianda_input_mode_xunfei_rb) {
                    voiceInputLayout.setVisibility(VISIBLE);
                    answerEdit.setFocusable(false);
                    answerEdit.setClickable(false);
                    answerEdit.setFocusableInTouchMode(false);
                    answerEdit.clearFocus();
                    InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (imm != null) {
                        imm.hideSoftInputFromWindow(answerEdit.getWindowToken(), 0);
                    }
                }
            }
        });
        // The group listener fires only on a change of mode, so tapping the already checked
        // keyboard button reaches only this handler, which shows the soft keyboard again.
        keyboardModeRb.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm == null) {
                    return;
                }
                if (answerEdit != null) {
                    answerEdit.requestFocus();
                    boolean flag = imm.showSoftInput(answerEdit, 0);
                    Log.e("JianDaView", "flag:" + flag);
                }
            }
        });
        // The relayout applies only to the full-screen layout, whose panels are positioned in a
        // RelativeLayout.
        if(loadMode == 0){
            voiceInputLayout.setOnVisibilityChangeListenner(new JianDaLinearVisibleListennerLayout.OnVisibilityChangeListener() {
                @Override
                public void onVisibilityChanged(int visibility) {
                    // Once the voice panel is shown, the mode bar sits directly above it, and the
                    // edit text's bottom margin is the sum of both panel heights; for example,
                    // heights of 120 and 48 give a margin of 168.
                    if( visibility == VISIBLE){
                        RelativeLayout.LayoutParams normalLayoutParams = (RelativeLayout.LayoutParams) inputModeLayout.getLayoutParams();
                        normalLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM,0);
                        normalLayoutParams.addRule(RelativeLayout.ABOVE,R.id.qbank_jianda_click_to_voice_input_layout);
                        inputModeLayout.setLayoutParams(normalLayoutParams);

                        RelativeLayout.LayoutParams retractLayoutParams = (RelativeLayout.LayoutParams) answerEdit.getLayoutParams();
                        retractLayoutParams.bottomMargin = voiceInputLayout.getLayoutParams().height+inputModeLayout.getLayoutParams().height;
                        answerEdit.setLayoutParams(retractLayoutParams);
                    }else if(visibility == GONE){
                        RelativeLayout.LayoutParams normalLayoutParams = (RelativeLayout.LayoutParams) inputModeLayout.getLayoutParams();
                        normalLayoutParams.addRule(RelativeLayout.ABOVE,0);
                        normalLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                        inputModeLayout.setLayoutParams(normalLayoutParams);

                        RelativeLayout.LayoutParams retractLayoutParams = (RelativeLayout.LayoutParams) answerEdit.getLayoutParams();
                        retractLayoutParams.bottomMargin = inputModeLayout.getLayoutParams().height;
                        answerEdit.setLayoutParams(retractLayoutParams);
                    }
                }
            });
        }

    }

    /**
     * Public so the host can release the recognizer; after the first call the field is null and
     * further calls do nothing.
     */
    public void destroyRecognizer() {
        if (recognizer != null) {
            recognizer.destroy();
            recognizer = null;
        }
    }

    /**
     * Fills the field as an editable answer.
     */
    public void setAnswer(String answer) {
        setAnswerText(answer, false);
    }

    /**
     * Always disables typing and forces voice mode first, then shows one of three states:
     * read-only with every input control hidden; a non-empty editable answer with only the edit
     * button shown; or an empty editable field with both input panels open.
     */
    public void setAnswerText(String answer, boolean readOnly) {
        this.readOnly = readOnly;
        // The edit text is made unfocusable so that filling it does not bring up the soft
        // keyboard.
        if (answerEdit.hasFocusable()) {
            answerEdit.setFocusable(false);
            answerEdit.setClickable(false);
            answerEdit.setFocusableInTouchMode(false);
            answerEdit.clearFocus();
        }
        // If keyboard mode was active, this switch triggers the group listener, which also hides
        // the keyboard.
        if (inputModeGroup.getCheckedRadioButtonId() != R.id.qbank_jianda_input_mode_xunfei_rb) {
            xunfeiModeRb.setChecked(true);
        }
        // readOnly is already set, so the setText below updates the counter without calling
        // textChangeListener.
        if (readOnly) {
            answerEdit.setText(answer);
            editAnswerButton.setVisibility(GONE);
            voiceInputLayout.setVisibility(GONE);
            inputModeLayout.setVisibility(GONE);
        } else {
            // For a prefilled answer the panels stay hidden until the edit button is tapped, which
            // reopens them in voice mode.
            if (!TextUtils.isEmpty(answer)) {
                answerEdit.setText(answer);
                editAnswerButton.setVisibility(VISIBLE);
                voiceInputLayout.setVisibility(GONE);
                inputModeLayout.setVisibility(GONE);
            } else {
                answerEdit.setText("");
                editAnswerButton.setVisibility(GONE);
                voiceInputLayout.setVisibility(VISIBLE);
                inputModeLayout.setVisibility(VISIBLE);
            }
        }
        answerSet = true;
    }

    /**
     * Neither persisted nor shown on the checkbox; the value takes effect at the next voice start
     * unless the checkbox is toggled first.
     */
    public void setASRLanguage(String locale) {
        asrLanguage = locale;
    }

    /**
     * The listener receives the whole current text on each change, but only while readOnly is
     * false.
     */
    public void setOnJianDaViewTextChangedListenner(TextChangeListener l) {
        this.textChangeListener = l;
    }

    /**
     * Called on each voice start, after the permission is granted and just before listening
     * begins.
     */
    public void setOnJianDaViewBeginRecordListenner(RecordStartListener l) {
        recordListener = l;
    }
}
