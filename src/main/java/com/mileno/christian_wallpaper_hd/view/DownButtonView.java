/*
 * Turns an inflated icon-and-text layout into one of the wallpaper screen's three buttons.
 * onButton picks the icon and the text in the device language by a 1-based index, and changeIsColl
 * later swaps only the collect icon.
 */
package com.mileno.christian_wallpaper_hd.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mileno.christian_wallpaper_hd.R;
import com.mileno.christian_wallpaper_hd.pub.Pub;

// a button of the wallpaper screen: 1 set as wallpaper, 2 save to phone, 3 collect
public class DownButtonView extends RelativeLayout {
	private static final int[] ICONS = { R.drawable.down_01, R.drawable.down_02, R.drawable.down_03_nor };
	// the texts of each button in Korean, Chinese and English
	private static final int[][] TEXTS = {
			{ R.string.K_set_as_desktop_background, R.string.Z_set_as_desktop_background,
					R.string.E_set_as_desktop_background },
			{ R.string.K_downloaded_to_mobile_phones, R.string.Z_downloaded_to_mobile_phones,
					R.string.E_downloaded_to_mobile_phones },
			{ R.string.K_collect, R.string.Z_collect, R.string.E_collect } };
	private ImageView image;
	private TextView text;

	public DownButtonView(Context context, AttributeSet attrs) {
		super(context, attrs);
		View view = LayoutInflater.from(context).inflate(R.layout.view_down_button, this);
		image = (ImageView) view.findViewById(R.id.downbutton_imageView1);
		text = (TextView) view.findViewById(R.id.downbutton_textView1);
	}

	public void onButton(int index) {
		// The index is 1-based: onButton(2) reads ICONS[1] and row TEXTS[1], while 0 or 4 throws
		// ArrayIndexOutOfBoundsException.
		image.setImageResource(ICONS[index - 1]);
		text.setText(TEXTS[index - 1][languageIndex()]);
	}

	// the collect button shows whether the wallpaper is collected
	public void changeIsColl(boolean isColl) {
		// down_03_nor is also the icon onButton(3) starts with, so false restores the button's
		// first look.
		image.setImageResource(isColl ? R.drawable.down_03 : R.drawable.down_03_nor);
	}

	/**
	 * Gives the column of TEXTS, and of TailorButtonView's texts, for Pub.SYSTEM_LANGUAGE: "ko" is
	 * 0, "zh" is 1, and any other language falls back to 2, the English column.
	 */
	static int languageIndex() {
		if (Pub.SYSTEM_LANGUAGE.equals("ko")) {
			return 0;
		} else if (Pub.SYSTEM_LANGUAGE.equals("zh")) {
			return 1;
		}
		return 2;
	}
}
