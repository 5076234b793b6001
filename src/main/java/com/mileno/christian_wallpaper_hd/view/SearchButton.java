package com.mileno.christian_wallpaper_hd.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mileno.christian_wallpaper_hd.R;

// the search bar: the box for the word and its search button
public class SearchButton extends RelativeLayout {
	private LinearLayout lin;
	private EditText edit;
	private Button button;

	public SearchButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		View view = LayoutInflater.from(context).inflate(R.layout.view_search_searchview, this);
		lin = (LinearLayout) view.findViewById(R.id.searchbutton_lin);
		edit = (EditText) view.findViewById(R.id.searchview_editText1);
		button = (Button) view.findViewById(R.id.searchview_button1);
	}

	public void setLinBackground(int resid) {
		lin.setBackgroundResource(resid);
	}

	public void setHint(String hint) {
		edit.setHint(hint);
	}

	// the typed word, or null when the box is empty
	public String getEditText() {
		String str = edit.getText().toString().trim();
		return str.length() == 0 ? null : str;
	}

	public void setEditText(String str) {
		edit.setText(str);
	}

	public void setOnEditorActionListener(TextView.OnEditorActionListener listener) {
		edit.setOnEditorActionListener(listener);
	}

	// a bar with a click listener of its own (the category screen's) takes the taps itself
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return hasOnClickListeners();
	}

	public void InitListener(View.OnClickListener listener) {
		button.setOnClickListener(listener);
	}
}
