/*
 * RelativeLayout that shows a looping loading image. Each of the three constructors calls init,
 * which inflates an item layout into this view and starts the frame animation held by its
 * ImageView.
 */
package com.evdanix.living_sdk.living.util;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.evdanix.living_sdk.LivingSdkR;

public class DuiaLogoProgress extends RelativeLayout{

	public DuiaLogoProgress(Context context) {
		super(context);
		init(context);
	}

	public DuiaLogoProgress(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	public DuiaLogoProgress(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}
	
	private void init(Context context){
		LayoutInflater flater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE); 
		// With a null parent, the inflated root's layout_ attributes are not applied, so it is
		// added with default RelativeLayout params.
		addView(flater.inflate(LivingSdkR.Layout.duiaapp_logo_progress_item, null));
		ImageView loadingImage = (ImageView)findViewById(LivingSdkR.Id.myloading_image_id);
		// Throws ClassCastException unless the image's drawable in the layout is an
		// AnimationDrawable.
		AnimationDrawable anim = (AnimationDrawable)loadingImage.getDrawable();
		anim.start();
	}

}
