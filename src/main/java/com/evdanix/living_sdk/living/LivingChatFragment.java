/*
 * Runs the chat panel of a live session around a GSImplChatView. It copies session fields from the
 * host LivingSDKActivity into that view, sets the view's mute state from a shared map, and hands
 * the view to the activity's Player. The input area switches between a collapsed bar
 * (chat_edittext_rl1) and an expanded input row (shuru_re). Taps, the chat view's callback and
 * setInputState all post to one Handler, whose message 5 applies mKeyBoardState and keyState.
 * While the row is expanded, message 9 fires a second later and collapses it unless the keyboard
 * flag or the expression panel holds it open.
 */
package com.evdanix.living_sdk.living;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.fragment.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.evdanix.living_sdk.LivingSdkR;
import com.evdanix.living_sdk.living.util.LivingUtil;
import com.gensee.player.Player;
import com.gensee.view.ConstantsUtils;
import com.gensee.view.GSImplChatView;
import com.gensee.view.GSImplChatView.hideOrShowBtn;
import com.umeng.analytics.MobclickAgent;

/**
 * Returns one shared instance until that fragment is destroyed, so both arguments have no effect and
 * a second call before then gets the same fragment with its old views and flags.
 */
@SuppressLint("NewApi")
public class LivingChatFragment extends Fragment implements OnClickListener {

	/**
	 * Holds the shared fragment; onDestroy clears it only when it still refers to the fragment
	 * being destroyed.
	 */
	private static LivingChatFragment sInstance;

	public static LivingChatFragment newInstance(boolean showDebugBar,
			boolean replay) {
		if (null == sInstance) {
			sInstance = new LivingChatFragment();
		}
		
		
		return sInstance;
	}

	
	/**
	 * Root of the inflated layout; message 5 does nothing while this is null.
	 */
	public View view;
	private ViewGroup chatGroup;
	/**
	 * Natural height of chat_ll, measured once in onCreateView and passed to the activity.
	 */
	private int chatGroupHeight;
	private Context ctx;
	private GSImplChatView chatView;

	public LivingChatFragment() {

	}
	public void edittextReset() {
		
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	private RelativeLayout chat_edittext_rl, chat_edittext_rl1,re_shurukuang;
	private LinearLayout viewpageexpressionlinear;

	private LinearLayout.LayoutParams faceLayout;

	private LinearLayout.LayoutParams inputLayout;

	private RelativeLayout.LayoutParams shuruEditLayout;

	private LinearLayout shuru_re;

	private ListView listview;

	public View space_height;

	public EditText et_text;

	private ImageButton sendbutton;

	private ImageButton expressionbuttton;
	public ImageView zixun_huang;
	private boolean keyState;// 键盘状态
	public ImageView xn_red;
	/**
	 * 旁听班级标记，旁听时不允许发言
	 */
	public boolean otherClass;
	
   public boolean isUserVip;//真随学员、试听学员、不支持去留言键盘等显示隐藏
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated with attachToRoot false, because the fragment manager attaches the returned
		// view itself.
		view = inflater.inflate(LivingSdkR.layout.living_fragment_chat_chatview,
				container, false);
		ctx = inflater.getContext();
		imm = (InputMethodManager) ctx.getSystemService(Context.INPUT_METHOD_SERVICE);
		// Kept as the base activity type for the click, setmPeopleNum and showKou12 calls made
		// from onClick and the Handler.
		activity = (LivingSDKBaseActivity)getActivity();
		chatView = (GSImplChatView) view.findViewById(LivingSdkR.id.impchatview);
		chat_edittext_rl = (RelativeLayout) chatView
				.findViewById(LivingSdkR.id.chat_edittext_rl);
		space_height = (View)chatView.findViewById(LivingSdkR.id.space_height);
		re_shurukuang= (RelativeLayout)chatView.findViewById(LivingSdkR.id.re_shurukuang);
		chat_edittext_rl1 = (RelativeLayout) chatView
				.findViewById(LivingSdkR.id.chat_edittext_rl1);
		
		sendbutton = (ImageButton) chatView.findViewById(LivingSdkR.id.sendbutton);
		expressionbuttton = (ImageButton) chatView
				.findViewById(LivingSdkR.id.expressionbuttton);
		viewpageexpressionlinear = (LinearLayout) chatView
				.findViewById(LivingSdkR.id.viewpageexpressionlinear);
		shuru_re= (LinearLayout)chatView.findViewById(LivingSdkR.id.shuru_re);
		listview = (ListView) chatView.findViewById(LivingSdkR.id.talkingcontext);
		et_text = (EditText) chatView.findViewById(LivingSdkR.id.edittalking);
		chatGroup = (ViewGroup) chatView.findViewById(LivingSdkR.id.chat_ll);
		zixun_huang =(ImageView)chatView.findViewById(LivingSdkR.id.zixun_huang);
	    xn_red = (ImageView)chatView.findViewById(LivingSdkR.id.imgxnred_frag);
	    // These session fields must be copied before the mute lookup below, which builds its key
	    // from them.
	    chatView.Urladdress=((LivingSDKActivity)getActivity()).Urladdress;
	    chatView.liveId=""+((LivingSDKActivity)getActivity()).liveId;
	    chatView.startTime=((LivingSDKActivity)getActivity()).startTime;
	    chatView.month=((LivingSDKActivity)getActivity()).month;
	    chatView.day=((LivingSDKActivity)getActivity()).day;
	    isUserVip = ((LivingSDKActivity)getActivity()).realVip;//用户是否是高端学员
		faceLayout = new LinearLayout.LayoutParams(LivingUtils.dip2px(ctx, 30),
				LivingUtils.dip2px(ctx, 30));
		inputLayout = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LivingUtils.dip2px(ctx, 60));
		inputLayout.weight = 1;
		inputLayout.gravity = Gravity.CENTER_VERTICAL;

		faceLayout.setMargins(0, 0, LivingUtils.dip2px(ctx, 8), 0);
		faceLayout.gravity = Gravity.CENTER_VERTICAL;
		chat_edittext_rl1.setOnClickListener(this);

		zixun_huang.setOnClickListener(this);
		// Applied to shuru_re each time message 5 expands the input: full width, 55dp high, 8dp
		// top margin, pinned to the parent's bottom.
		shuruEditLayout = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,LivingUtils.dip2px(ctx, 55));
		shuruEditLayout.setMargins(0, LivingUtils.dip2px(ctx, 8),0,0);
		shuruEditLayout.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
		shuru_re.setOrientation(LinearLayout.HORIZONTAL);
		
		shuru_re.setPadding(LivingUtils.dip2px(ctx, 6),
				LivingUtils.dip2px(ctx, 6), LivingUtils.dip2px(ctx, 6),
				LivingUtils.dip2px(ctx, 6));
		// An isOther value of exactly 1 sets otherChat; any other value clears it.
		if(((LivingSDKActivity)getActivity()).isOther==1){
			chatView.otherChat=true;
		}else{
			chatView.otherChat=false;
		}
		// Code 1 posts message 4, which recomputes the expanded state from the expression panel's
		// visibility. Any other code only hides the panel and posts nothing, so the input row
		// stays as it is.
		chatView.setValues(new hideOrShowBtn() {
				
				@Override
				public void setMethod(int code) {
					if(code==1){
						hand.sendEmptyMessageDelayed(4, 0);		
					}
					else{
						viewpageexpressionlinear.setVisibility(View.GONE);
					}
				}
			});
		
			
		
		et_text.setOnFocusChangeListener(new OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// Focus state goes into static LivingUtil flags, and autoClickFlag is reset on
				// every focus change, gained or lost.
				LivingUtil.KeyBoardCallBackFlag = hasFocus;
				LivingUtil.autoClickFlag = false;
			}
		});
		et_text.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

				// Picks the send icon by whether the field is empty: typing a first character
				// switches to the input icon, and deleting the last one switches back.
				if (et_text.getText().length() > 0) {
					sendbutton.setImageResource(LivingSdkR.drawable.duia_zb_fasong_shuru);
				} else {
					sendbutton.setImageResource(LivingSdkR.drawable.duia_zb_fasong_more);
				}

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		
		if (chatGroup != null) {
			// Zero-size UNSPECIFIED specs measure chat_ll at its natural height, without a parent,
			// before any layout pass has run.
			int w = MeasureSpec.makeMeasureSpec(0,
					MeasureSpec.UNSPECIFIED);
			int h = MeasureSpec.makeMeasureSpec(0,
					MeasureSpec.UNSPECIFIED);
			
			chatGroup.measure(w, h);
			chatGroupHeight = chatGroup.getMeasuredHeight();
			((LivingSDKActivity) getActivity())
					.setChatGroupHeight(chatGroupHeight);
		}
		// The sensitive-word pattern comes from the activity's cache under "sensitiveString", and
		// only when that cache exists.
		if(((LivingSDKActivity)getActivity()).mCache!=null){
			chatView.setRegexString(((LivingSDKActivity)getActivity()).mCache.getAsString("sensitiveString"));
		}
		// The mute key is Urladdress+liveId+startTime+"=="+month+day, and its mapped value goes to
		// onMute. A null session field, a missing map or key, or a null value all give
		// onMute(false). liveId is never null here because it was built by string concatenation.
		if(chatView.Urladdress!=null&&chatView.liveId!=null&&chatView.startTime!=null){
			if(com.gensee.view.ConstantsUtils.isAllowMap!=null){
				
				Log.e("chakan", chatView.Urladdress+"======="+chatView.liveId+"======="+chatView.startTime+"=="+chatView.month+"======="+chatView.day);
				if(com.gensee.view.ConstantsUtils.isAllowMap.containsKey(chatView.Urladdress+chatView.liveId+chatView.startTime+"=="+chatView.month+chatView.day)){
					if(com.gensee.view.ConstantsUtils.isAllowMap.get(chatView.Urladdress+chatView.liveId+chatView.startTime+"=="+chatView.month+chatView.day)!=null){
						chatView.onMute(com.gensee.view.ConstantsUtils.isAllowMap.get(chatView.Urladdress+chatView.liveId+chatView.startTime+"=="+chatView.month+chatView.day));
					}else{
						chatView.onMute(false);
					}
				}else{
					chatView.onMute(false);
				}
				
			}else{
				chatView.onMute(false);
			}
		}else{
			chatView.onMute(false);
		}
		
		
		
		// The chat view is attached to the player only if the activity currently has one.
		Player mPlayer=((LivingSDKActivity)getActivity()).getCastPlayer();
		if(mPlayer!=null){
			mPlayer.setGSChatView(chatView);
		}
		if(chatView!=null){
			chatView.setVip(isUserVip);
		}
		// VIP users never see the consult icon.
		if(isUserVip){
			zixun_huang.setVisibility(View.GONE);
		}
		LinearLayout.LayoutParams chatViewLayout = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		return view;
	}
	
	
    /**
     * 
     * <p>Description:设置聊天输入状态<p>
     * <p>Params:mkeyBoardState 是否显示输入框，hideExpression 是否隐藏表情面板，kstate 键盘是否显示
     */
    public void setInputState(boolean mkeyBoardState, boolean hideExpression,
            boolean kstate) {
        // keyState is stored for message 5, which forces the expanded state whenever it is true.
        keyState = kstate;
        mKeyBoardState = mkeyBoardState;
        if (viewpageexpressionlinear != null) {
            // A visible expression panel that is not asked to hide keeps the input expanded. For
            // example, setInputState(false, false, false) with the panel showing still leaves
            // mKeyBoardState true.
            if (viewpageexpressionlinear.getVisibility() == View.VISIBLE
                    && !hideExpression) {
                mKeyBoardState = true;
            } else {
                if (hideExpression) {
                    viewpageexpressionlinear.setVisibility(View.GONE);
                }
            }
            // Posted only after onCreateView has found the panel, so the views the Handler touches
            // exist.
            hand.sendEmptyMessageDelayed(5, 0);
        }
    }
	
	
	/**
	 * 
	 * 发送一序列默认语
	 */
	public void sengKou1Orkou2(int code){
		// Does nothing once the fragment is detached or for any code other than 1 and 2.
		// performClick runs the send button's listener on the text just set.
		if(getActivity()!=null){
			if(code==1){
				et_text.setText(LivingSdkR.string.liaotiankou1);
				sendbutton.performClick();
			}
			else if(code==2){
				et_text.setText(LivingSdkR.string.liaotiankou2);
				sendbutton.performClick();
			}
		}
	}
	/**
	 * 
	 * 发送欢迎语
	 */
	public void sendWelcome(){
		// Only et_text is checked; sendbutton is found in the same onCreateView, so both are set
		// or neither is.
		if(et_text!=null){
			et_text.setText(LivingSdkR.string.liaotian_welcome);
			sendbutton.performClick();
		}
	}

	private boolean isShowKeyBord;

	/**
	 * Hiding uses et_text's window token, so it works only while the field is attached to a
	 * window.
	 */
	public void setKeyBoard(boolean state){
		if(imm!=null&&et_text!=null){
			if(state){
				imm.showSoftInput(et_text, 0);
			}else{
				imm.hideSoftInputFromWindow(et_text.getWindowToken(), 0);
			}
		}
		
	}
	
	/**
	 * 
	 * <p>Description:显示或隐藏红点提示<p>
	 */
	public void setxiaoNeng(boolean isShow){
		// Without an argument, a null view is skipped silently.
		if(xn_red!=null){
			if(isShow){
				xn_red.setVisibility(View.VISIBLE);
			}else{
				xn_red.setVisibility(View.GONE);
			}
		}
	}
	private InputMethodManager imm;

	@Override
	public void onClick(View v) {
		// A tap on the collapsed bar expands the input and asks for the keyboard once. In an
		// auditing class it only shows a toast and leaves the state unchanged.
		if(v.getId()==LivingSdkR.id.chat_edittext_rl1){

			 if(otherClass){
				 LivingToast.showToast(ctx, "旁听班级不提供发言",Toast.LENGTH_SHORT);
			 }else{
				 mKeyBoardState = true;
				 isShowKeyBord = true; 
				 hand.sendEmptyMessageDelayed(5, 0);
				 
			 }
		}
		else if( LivingSdkR.id.zixun_huang==v.getId()){
			// Records the analytics event and hides the keyboard before the activity handles the
			// same click.
			MobclickAgent.onEvent(ctx, "zixun_of_bottom");
			  setKeyBoard(false);
			  
			  activity.click(v);
		}
		
	}
    
	
	
	private LivingSDKBaseActivity activity ;
	private boolean mKeyBoardState;
	
	/**
	 * Created with no Looper argument, so it uses the looper of the thread that builds the
	 * fragment. Delays of 0 still defer the work until after the current call returns. It handles
	 * messages 4, 5, 6, 7 and 9; 16 and 17 do nothing.
	 */
	private Handler hand = new Handler() {

		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == 4) {
				if (viewpageexpressionlinear.getVisibility() == View.VISIBLE) {
					mKeyBoardState = true;
				} else {
					mKeyBoardState = false;
				}
				hand.sendEmptyMessageDelayed(5, 0);
			} else if (msg.what == 5) {
				if (view != null) {
					// If either button reference was lost, both are looked up again from the root
					// view.
					if(sendbutton==null ||expressionbuttton==null){
						sendbutton = (ImageButton) view
								.findViewById(LivingSdkR.id.sendbutton);
						expressionbuttton = (ImageButton) view
								.findViewById(LivingSdkR.id.expressionbuttton);
					}
					// A shown keyboard overrides every other input and forces the expanded layout.
					if(keyState ){
						mKeyBoardState = true;
					}
					if (mKeyBoardState) {
						space_height.setVisibility(View.VISIBLE);
						activity.setmPeopleNum(false);
						// The second showKou12 argument follows the expression panel's visibility.
						if (viewpageexpressionlinear.getVisibility() == View.VISIBLE) {
							activity.showKou12(true, true);
						}else{
							activity.showKou12(true, false);
						}
						chat_edittext_rl1.setVisibility(View.GONE);
						shuru_re.setVisibility(View.VISIBLE);
						shuru_re.setLayoutParams(shuruEditLayout);
						et_text.requestFocus();
						// isShowKeyBord is consumed here, so the soft keyboard opens once per bar
						// tap and not on every later refresh.
						if(isShowKeyBord){
							setKeyBoard(true);
							isShowKeyBord = false;
						}
						// Schedules the check in message 9 after 1000 ms, which collapses the row
						// if nothing keeps it open.
						hand.sendEmptyMessageDelayed(9, 1000);
					} else {
						space_height.setVisibility(View.GONE);
						activity.setmPeopleNum(true);						
						activity.showKou12(false,true);
						
						chat_edittext_rl1.setVisibility(View.VISIBLE);
						shuru_re.setVisibility(View.GONE);
					}
					
				}
			} else if (msg.what == 6) {
				// Messages 6 and 7 switch the input row and the bar between a highlighted and a
				// plain background.
				shuru_re.setBackgroundResource(LivingSdkR.color.public_chat_bj_name);
				chat_edittext_rl.setBackgroundResource(LivingSdkR.drawable.shape_submit_apply_blue);
			} else if (7 == msg.what) {
				// Resource 0 removes the row's background entirely.
				shuru_re.setBackgroundResource(0);
				chat_edittext_rl.setBackgroundResource(LivingSdkR.drawable.duia_zb_ltk);
			} else if (9==msg.what) {
				
				// Collapses only if the row is still visible, no keyboard is flagged and the panel
				// is GONE. For example, after a bar tap with keyState false and the panel hidden,
				// the bar returns one second later.
				if(shuru_re.getVisibility()==View.VISIBLE&&!keyState&&viewpageexpressionlinear.getVisibility()==View.GONE){
					activity.setmPeopleNum(true);						
					activity.showKou12(false,true);
					chat_edittext_rl1.setVisibility(View.VISIBLE);
					shuru_re.setVisibility(View.GONE);
				}
				
			} else if (16==msg.what) {
			} else if (17 == msg.what) {
			}
		}
	};

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Resets the shared ConstantsUtils.isAllow flag to false whenever this fragment is
		// destroyed.
		ConstantsUtils.isAllow = false;
		// The check stops a fragment that is not the shared instance from clearing the current
		// one.
		if (sInstance == this) {
			sInstance = null;
		}
	}
}
