package duia.duiaapp.login.core.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

/**
 * 登录页面的标题栏：左边返回图标，中间标题，右边文字按钮。各设置方法返回自身，可以连着调用。
 */
public class TitleView extends FrameLayout {

    /** The screens name the one callback onClick or onLeftClick. */
    public interface OnLeftClickListener {
        default void onClick(View v) {
            onLeftClick(v);
        }

        default void onLeftClick(View v) {
        }
    }

    private final ImageView left;
    private final TextView middle;
    private final TextView right;

    public TitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 48, getResources().getDisplayMetrics());
        left = new ImageView(context);
        left.setScaleType(ImageView.ScaleType.CENTER);
        addView(left, new LayoutParams(height, height, Gravity.START | Gravity.CENTER_VERTICAL));
        middle = new TextView(context);
        middle.setTextSize(17);
        addView(middle, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        right = new TextView(context);
        right.setVisibility(GONE);
        addView(right, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.END | Gravity.CENTER_VERTICAL));
    }

    public TitleView setBgColor(int colorRes) {
        setBackgroundColor(ContextCompat.getColor(getContext(), colorRes));
        return this;
    }

    public TitleView setMiddleTitle(String title, int colorRes) {
        middle.setText(title);
        middle.setTextColor(ContextCompat.getColor(getContext(), colorRes));
        return this;
    }

    public TitleView setMiddleTv(String title, int colorRes) {
        return setMiddleTitle(title, colorRes);
    }

    public TitleView setTitle(String title, int colorRes) {
        return setMiddleTitle(title, colorRes);
    }

    public TitleView setLeftImageView(int drawableRes, final OnLeftClickListener listener) {
        left.setImageResource(drawableRes);
        left.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClick(v);
            }
        });
        return this;
    }

    public TitleView setLeftButton(int drawableRes, OnLeftClickListener listener) {
        return setLeftImageView(drawableRes, listener);
    }

    public TitleView setLeftIcon(int drawableRes, OnLeftClickListener listener) {
        return setLeftImageView(drawableRes, listener);
    }

    /** 右边文字按钮：文字、颜色、字号(sp)、右边距(dp) */
    public TitleView setRightTv(String text, int colorRes, int textSize, int marginRight, final OnLeftClickListener listener) {
        right.setText(text);
        right.setTextColor(ContextCompat.getColor(getContext(), colorRes));
        right.setTextSize(textSize);
        LayoutParams lp = (LayoutParams) right.getLayoutParams();
        lp.rightMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, marginRight, getResources().getDisplayMetrics());
        right.setVisibility(VISIBLE);
        right.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClick(v);
            }
        });
        return this;
    }
}
