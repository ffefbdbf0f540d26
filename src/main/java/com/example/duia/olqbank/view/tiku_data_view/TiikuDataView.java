/*
 * Renders question text given as HTML in a TextView, with inline images loaded by a getter chosen
 * from the image source setting. setText cleans the markup by swapping a leading paragraph tag for
 * an anchor, replacing a category title at the start and repairing image src quotes. It then picks
 * an SD card, asset or HTTP image getter capped at maxImageWidth and parses the text with
 * Html.fromHtml and ImageTagHandler. The setters are read only inside setText, and reapplyText
 * runs the stored text through it again so new settings take effect.
 */
package com.example.duia.olqbank.view.tiku_data_view;

import android.content.Context;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.view.WindowManager;
import android.widget.TextView;

import com.example.app.R;

import io.github.bunnyblue.droidfix.AntilazyLoad;

public class TiikuDataView extends TextView {
	/**
	 * 图片的来源：SDCARD，app的asset文件夹或者http
	 */
	public enum ImageSource {
		SDCARD, ASSERT, HTTP;

		ImageSource() {
			if (Boolean.FALSE) {
				System.out.println(AntilazyLoad.class);
			}
		}
	};

	/** 图片的来源，默认是asset文件夹 */
	private ImageSource imageSource = ImageSource.ASSERT;

	/** 支持最大宽度 */
	public int maxImageWidth = -1;

	/** 使图片可以点击 */

	boolean movementEnabled = true;
	/**
	 * 保存最近一次设置的文本
	 */
	private String pendingText = null;
	/**
	 * Passed only to HttpImageGetter; the default is 1.
	 */
	private int imageCount = 1;

	/**
	 * Sets movementEnabled, which setText uses to make links clickable and also passes to
	 * HttpImageGetter.
	 */
	public void setImageview_size(boolean movementEnabled) {
		this.movementEnabled = movementEnabled;
	}

	public void setimageview_count(int count) {
		this.imageCount = count;
	}

	public TiikuDataView(Context context) {
		super(context);
		if (Boolean.FALSE) {
			System.out.println(AntilazyLoad.class);
		}
		maxImageWidth = getDefaultMaxWidth();
	}

	public TiikuDataView(Context context, AttributeSet attrs) {
		super(context, attrs);
		if (Boolean.FALSE) {
			System.out.println(AntilazyLoad.class);
		}
		maxImageWidth = getDefaultMaxWidth();
	}

	public TiikuDataView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		if (Boolean.FALSE) {
			System.out.println(AntilazyLoad.class);
		}
		maxImageWidth = getDefaultMaxWidth();
	}

	public void setImageSource(ImageSource source) {
		this.imageSource = source;
	}

	public void setMaxImageWidth(int width) {
		this.maxImageWidth = width;
	}

	/** 重新设置文本 */
	public void reapplyText() {
		// Null or empty text is skipped; otherwise the stored text goes through setText again
		// under the current source, width and movement settings.
		if (pendingText != null && !pendingText.equals("")) {
			this.setText(pendingText);
		}
	}

	/** 默认最大宽度 */
	private int getDefaultMaxWidth() {
		// Display width in pixels, handed to each image getter as its max width unless
		// setMaxImageWidth replaces it.
		WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
		int width = wm.getDefaultDisplay().getWidth();
		wm.getDefaultDisplay().getHeight();
		return width;
	}

	/**
	 * Overloads TextView.setText for String arguments; text must be non-null, because new
	 * StringBuilder(text) throws on null.
	 */
	public void setText(String text) {
		
		StringBuilder sb = new StringBuilder(text);
		// Example: "<div> <p>x</p>" has "> <" at index 4 and 'p' at index 7, which becomes 'a';
		// the last 'p' closes the tag, giving "<div> <a>x</a>". Indices from text still fit sb
		// because swapping characters keeps the length.
		if (text.indexOf("> <") != -1) {
			String rex = text.charAt(text.indexOf("> <") + 3) + "";
			// 把紧跟在 "> <" 后的 p 和最后一个 p 换成 a
			if ((rex + "").equals("p")) {
				sb.setCharAt(text.indexOf("> <") + 3, 'a');
				sb.setCharAt(text.lastIndexOf("p"), 'a');
			}
		}
		text = sb.toString();
		// Stored after the swap, so on reapplyText the "> <" check finds 'a' and skips it while
		// the later rewrites run again.
		pendingText = text; // 保留下文本
			String single = this.getContext().getString(R.string.string_tiiku_category_single);
			String multiple = this.getContext().getString(R.string.string_tiiku_category_multiple);
			String judge = this.getContext().getString(R.string.string_tiiku_category_judge);
			String comprehensive = this.getContext().getString(R.string.string_tiiku_category_comprehensive);

			String single_title = this.getResources().getString(R.string.string_tiiku_category_single_title);
			String multiple_title = this.getResources().getString(R.string.string_tiiku_category_multiple_title);
			String judge_title = this.getResources().getString(R.string.string_tiiku_category_judge_title);
			String comprehensive_title = this.getResources().getString(R.string.string_tiiku_category_comprehensive_title);

			// Each check sees the text left by the previous one, and replaceFirst reads its
			// arguments as a regular expression and a replacement string.
			if(text.startsWith(single_title)){
				text = text.replaceFirst(single_title, single);
			}
			if(text.startsWith(multiple_title)){
				text = text.replaceFirst(multiple_title, multiple);
			}
			if(text.startsWith(judge_title)){
				text = text.replaceFirst(judge_title, judge);
			}
			if(text.startsWith(comprehensive_title)){
				text = text.replaceFirst(comprehensive_title, comprehensive);
			}
		System.out.print(text);
		// Turns curly quotes and unquoted src values into ASCII-quoted ones; for example,
		// src=“a.png” becomes src="a.png".
		text = text.replaceAll("png”", "png\"");// 修复图片链接最后的引号错误
		text = text.replaceAll("src=“", "src=\"");// 修复图片链接开头的引号错误
		text = text.replaceAll("src=i", "src=\"i");// 修复图片链接错误

		// A full-width period before png becomes ASCII, and a missing closing quote is added:
		// src="a.png/> becomes src="a.png"/>.
		text = text.replace("．png", ".png");// --》.png
		text = text.replace(".png/", ".png\"/");

		System.out.print(text);

		// 按图片来源选择 ImageGetter
		BaseImageGetter imageGetter = null;
		switch (imageSource) {
		case SDCARD:
			imageGetter = new SdcardImageGetter(getContext());
			break;
		case ASSERT:
			// Asset image names get an images/ folder: src="image3.png" becomes
			// src="images/image3.png".
			text = text.replace("src=\"image", "src=\"images/image");
			imageGetter = new AssetImageGetter(getContext());
			break;
		case HTTP:
			imageGetter = new HttpImageGetter(getContext(), this, movementEnabled, imageCount);
			break;
		}
		imageGetter.setMaxWidth(maxImageWidth);

		// Html.fromHtml asks imageGetter for each img source and hands tags it does not handle
		// itself to ImageTagHandler.
		super.setText(Html.fromHtml(text, imageGetter, new ImageTagHandler(getContext())));
		// When false, the movement method set earlier is left as it is.
		if (movementEnabled) {
			// 使富文本可以点击
			setMovementMethod(LinkMovementMethod.getInstance());
		}
	}
}
