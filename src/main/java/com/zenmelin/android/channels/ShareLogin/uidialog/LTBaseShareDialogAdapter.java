/*
 * Grid adapter for the share picker: each cell shows an item's text and icon looked up by resource
 * id. The icon edge length is computed once in the constructor from the screen width and the
 * column count passed by the dialog, then applied to every cell.
 */
package com.zenmelin.android.channels.ShareLogin.uidialog;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenmelin.sdk.utils.res.LTRhelperUtil;

import java.util.ArrayList;

public class LTBaseShareDialogAdapter extends BaseAdapter {
	private ArrayList<LTBaseShareItemNode> itemArray = null;
	private Activity context = null;
	private int columnCount = 0;
	private int iconSize = 0;

	public LTBaseShareDialogAdapter(Activity context, ArrayList<LTBaseShareItemNode> itemArray, int columnCount) {
		this.itemArray = itemArray;
		this.context = context;
		this.columnCount = columnCount;
		// Computed once, so a later change in screen width, such as after rotation, does not
		// resize the icons of this adapter.
		iconSize = reShape();
	}

	@Override
	public int getCount() {
		return itemArray.size();
	}

	@Override
	public Object getItem(int position) {
		return itemArray.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		// A recycled cell is reused as is and only its text, icon and size are rebound; a new one
		// is inflated from the "ltsharebase_dialog_item" layout.
		if (view == null) {
			view = LayoutInflater.from(context).inflate(LTRhelperUtil.getLayoutResIDByName(context, "ltsharebase_dialog_item"), null);
		}

		if (view != null) {
			LTBaseShareItemNode item = itemArray.get(position);
			ImageView gridview_itemImage = view.findViewById(LTRhelperUtil.getIdResIDByName(context, "lt_imageButton"));
			TextView gridview_itemText = view.findViewById(LTRhelperUtil.getIdResIDByName(context, "lt_textView"));
			gridview_itemText.setText(context.getResources().getText(item.getTextId()));
			gridview_itemImage.setImageDrawable(context.getResources().getDrawable(item.getImageId()));

			ViewGroup.LayoutParams params = gridview_itemImage.getLayoutParams();

			params.height = iconSize;
			params.width = iconSize;

			gridview_itemImage.setLayoutParams(params);
		}
		return view;
	}

	// Item icon size: screen width minus margins and spacing, split per column, capped at 120
	private int reShape() {
		int iconWidth = 0;
		int width = context.getWindowManager().getDefaultDisplay().getWidth();
		// Example: a width of 1080 with 5 columns gives 1060, then (1060 - 40) / 5 = 204, capped
		// to 120; a width of 480 gives (460 - 40) / 5 = 84; zero columns fall back to 60.
		if (columnCount >= 1) {
			width = width - 20;
			iconWidth = (width - 8 * columnCount) / columnCount;
		} else {
			iconWidth = 60;
		}

		return iconWidth > 120 ? 120 : iconWidth;
	}
}
