/*
 * Draws one of the four frame mode buttons from an inflated icon-and-text layout. onButton draws a
 * mode as chosen and norButton draws it as not chosen, each taking the mode's 1-based index into
 * the icon and text tables.
 */
package com.mileno.christian_wallpaper_hd.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mileno.christian_wallpaper_hd.R;

// a frame mode button of the set-as-wallpaper screen, 1 to 4, shown chosen (on) or not (nor)
public class TailorButtonView extends RelativeLayout {
	private static final int[] ICONS = { R.drawable.setting_01, R.drawable.setting_02, R.drawable.setting_03,
			R.drawable.setting_04 };
	private static final int[] ON_ICONS = { R.drawable.setting_on_01, R.drawable.setting_on_02,
			R.drawable.setting_on_03, R.drawable.setting_on_04 };
	// the texts of each mode in Korean, Chinese and English
	private static final int[][] TEXTS = {
			{ R.string.K_portrait_fixed, R.string.Z_portrait_fixed, R.string.E_portrait_fixed },
			{ R.string.K_landscape_nofixed, R.string.Z_landscape_nofixed, R.string.E_landscape_nofixed },
			{ R.string.K_fullscreen_fixed, R.string.Z_fullscreen_fixed, R.string.E_fullscreen_fixed },
			{ R.string.K_fullscreen_nofixed, R.string.Z_fullscreen_nofixed, R.string.E_fullscreen_nofixed } };
	private ImageView image;
	private TextView text;

	public TailorButtonView(Context context, AttributeSet attrs) {
		super(context, attrs);
		View view = LayoutInflater.from(context).inflate(R.layout.view_tailor_button, this);
		image = (ImageView) view.findViewById(R.id.tailorbutton_imageView1);
		text = (TextView) view.findViewById(R.id.tailorbutton_textView1);
	}

	public void onButton(int index) {
		// Both states set the icon, text, text color and background, so either call alone fully
		// redraws the button, whatever it showed before.
		image.setImageResource(ON_ICONS[index - 1]);
		// The language column comes from DownButtonView.languageIndex, so both kinds of button
		// switch language together.
		text.setText(TEXTS[index - 1][DownButtonView.languageIndex()]);
		text.setTextColor(Color.WHITE);
		setBackgroundResource(R.color.tailorbuttonbg_on);
	}

	public void norButton(int index) {
		// norButton(3), for example, shows setting_03 and the fullscreen_fixed text in the device
		// language.
		image.setImageResource(ICONS[index - 1]);
		text.setText(TEXTS[index - 1][DownButtonView.languageIndex()]);
		text.setTextColor(getResources().getColor(R.color.tailorbuttontext_nor));
		// A transparent color rather than a drawable, so the parent's background shows through an
		// unchosen button.
		setBackgroundColor(Color.TRANSPARENT);
	}
}
