/*
 * Lists strings as numbered rows, each in a TextView inflated from item_search1_listview, with
 * backgrounds alternating by row.
 */
package com.mileno.christian_wallpaper_hd.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mileno.christian_wallpaper_hd.R;

import java.util.List;

public class Search1ListViewAdapter extends BaseAdapter{
	private Context context;
	private List<String> list;

	public Search1ListViewAdapter(Context context, List<String> list) {
		this.list=list;
		this.context=context;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView textview;
		if (convertView == null) {
			// The TextView is kept as the row's tag so a recycled row skips findViewById.
			convertView = LayoutInflater.from(context).inflate(R.layout.item_search1_listview, null,true);
			textview=(TextView) convertView.findViewById(R.id.itemsearch1_textView1);
			convertView.setTag(textview);
		}else {
			textview=(TextView) convertView.getTag();
		}
		// Numbering starts at 1: position 0 shows " 1. " followed by its string.
		int result=position+1;
		textview.setText(" "+result+". "+list.get(position));
		// Odd row numbers (1, 3, 5) get the item1 color and even ones get white; both branches set
		// a color so a recycled row never keeps the wrong background.
		if(result == 1 || (result%2 !=0)){
			textview.setBackgroundColor(context.getResources().getColor(R.color.item1));
		}else{
			textview.setBackgroundColor(Color.WHITE);
		}
		
		return convertView;
	}

}
