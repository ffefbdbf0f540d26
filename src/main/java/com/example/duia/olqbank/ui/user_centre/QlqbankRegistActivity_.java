package com.example.duia.olqbank.ui.user_centre;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import org.androidannotations.api.a.a_2;
import org.androidannotations.api.a.c_2;

public final class QlqbankRegistActivity_ extends QlqbankRegistActivity implements a_2 {

	private final c_2 viewHelper = new c_2();

	public QlqbankRegistActivity_() {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		c_2 previousViewHelper = c_2.a(viewHelper);
		restoreState(savedInstanceState);
		super.onCreate(savedInstanceState);
		c_2.a(previousViewHelper);
	}

	private void restoreState(Bundle savedInstanceState) {
	}

	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(layoutResID);
		viewHelper.a(this);
	}

	@Override
	public void setContentView(View view, ViewGroup.LayoutParams params) {
		super.setContentView(view, params);
		viewHelper.a(this);
	}

	@Override
	public void setContentView(View view) {
		super.setContentView(view);
		viewHelper.a(this);
	}

}
