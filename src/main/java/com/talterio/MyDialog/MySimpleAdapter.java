/*
 * Binds slot rows through SimpleAdapter and wires each row's delete button. The button parses the
 * row's course#classroom#start#end record into a map, queues it in the static returndata, removes
 * the row from the list shared with the caller and refreshes.
 */
package com.talterio.MyDialog;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SimpleAdapter;

import com.talterio.timetablev4.KcbActivity;
import com.talterio.timetablev4.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The slot list. A row's delete button queues the row in returndata, takes it off the shown list
 * and sets KcbActivity.change, so that the dialog's Finish deletes it.
 */
public class MySimpleAdapter extends SimpleAdapter {
	public static String databasename;
	public static List<HashMap<String, Object>> returndata = new ArrayList<HashMap<String, Object>>();
	/**
	 * This is the same list object the superclass displays, so removing from it here changes what
	 * the list shows after notifyDataSetChanged.
	 */
	private List<? extends Map<String, ?>> data;

	public MySimpleAdapter(Context context, List<? extends Map<String, ?>> data, int resource,
			String[] from, int[] to) {
		super(context, data, resource, from, to);
		this.data = data;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View view = super.getView(position, convertView, parent);
		view.findViewById(R.id.kcb_dialog_listview_delbutton).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						String[] split = data.get(position).get("textview_use").toString()
								.split("#");
						HashMap<String, Object> row = new HashMap<String, Object>();
						row.put("course", split[0]);
						row.put("classroom", split[1]);
						row.put("start", split[2]);
						row.put("end", split[3]);
						returndata.add(row);
						// position is the one captured when this row was bound; the refresh
						// rebinds the rows so that later clicks use current positions.
						data.remove(position);
						notifyDataSetChanged();
						KcbActivity.change = true;
					}
				});
		return view;
	}
}
