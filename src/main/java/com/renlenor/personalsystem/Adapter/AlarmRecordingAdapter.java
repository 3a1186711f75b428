/*
 * Feeds a list of GPS records to an Android list view, inflating one row per record that shows its
 * name, alarm type, time and speed in km/h. The list and context passed to the constructor are
 * held by reference and read on every count, item and view request. A separate lookup turns a
 * numeric alarm code from 1 to 43 into a fixed label string.
 */
package com.renlenor.personalsystem.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.renlenor.personalsystem.R;
import com.renlenor.personalsystem.beans.GPS;

import java.util.List;

public class AlarmRecordingAdapter extends BaseAdapter {

	/**
	 * Backing data shared with the caller: changes to it show up in getCount and getView once the
	 * view refreshes.
	 */
	private List<GPS> list;
	/**
	 * Used only to get a LayoutInflater for each row.
	 */
	private Context context;

	public AlarmRecordingAdapter(List<GPS> list, Context context) {
		this.list = list;
		this.context = context;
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
		// The id is the row position, so ids shift if the list is reordered or items are removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Throws IndexOutOfBoundsException if the position is beyond the current list size.
		GPS gps = list.get(position);
		// A new row layout is inflated on every call, and the passed convertView is replaced
		// rather than reused.
		convertView = LayoutInflater.from(context).inflate(
				R.layout.alarmrecording_item, null);
		TextView tv_name = (TextView) convertView.findViewById(R.id.name);
		TextView tv_alarmType = (TextView) convertView
				.findViewById(R.id.alarmType);
		TextView tv_time = (TextView) convertView.findViewById(R.id.time);
		TextView tv_qianmi = (TextView) convertView.findViewById(R.id.qianmi);
		tv_name.setText(gps.getName());
		// The alarm type shown comes straight from getSt(), not from getAlarmRecording.
		String type_Alarm = gps.getSt();
		tv_alarmType.setText(type_Alarm);
		tv_time.setText(gps.getStime());
		// The speed value is joined with a km/h suffix, so 60 displays as 60km/h.
		tv_qianmi.setText(gps.getS() + "km/h");
		// Writes the alarm type to standard output after a fixed prefix, once per row drawn.
		System.out.println("\u62a5\u8b66\u8bb0\u5f55" + type_Alarm);

		return convertView;
	}

	/**
	 * Maps an alarm code to its label: each case from 1 to 43 appends exactly one fixed string,
	 * and any other code, including 0 or a negative value, matches no case and returns an empty
	 * string.
	 */
	public String getAlarmRecording(int type) {

		StringBuffer sb = new StringBuffer();

		switch (type) {
		case 1:
			sb.append("\u81ea\u5b9a\u4e491");
			break;
		case 2:
			sb.append("\u81ea\u5b9a\u4e492");
			break;
		case 3:
			sb.append("\u81ea\u5b9a\u4e493");
			break;
		case 4:
			sb.append("\u81ea\u5b9a\u4e494");
			break;
		case 5:
			sb.append("\u6cb9\u8def\u65ad\u5f00\u62a5\u8b66");
			break;
		case 6:
			sb.append("\u8d85\u901f\u62a5\u8b66");
			break;
		case 7:
			sb.append("\u505c\u7559\u8d85\u65f6\u62a5\u8b66");
			break;
		case 8:
			sb.append("\u8d8a\u51fa\u533a\u57df\u62a5\u8b66");
			break;
		case 9:
			sb.append("\u8fdb\u5165\u533a\u57df\u62a5\u8b66");
			break;
		case 10:
			sb.append("\u975e\u6cd5\u70b9\u706b\u62a5\u8b66");
			break;
		case 11:
			sb.append("\u975e\u6cd5\u5f00\u95e8\u62a5\u8b66");
			break;
		case 12:
			sb.append("\u4f4d\u79fb\u62a5\u8b66");
			break;
		case 13:
			sb.append("\u9707\u52a8\u62a5\u8b66");
			break;
		case 14:
			sb.append("\u8dcc\u5012\u62a5\u8b66");
			break;
		case 15:
			sb.append("\u65ad\u7535\u62a5\u8b66");
			break;
		case 16:
			sb.append("\u6020\u901f\u62a5\u8b66");
			break;
		case 17:
			sb.append("\u75b2\u52b3\u9a7e\u9a76\u62a5\u8b66");
			break;
		case 18:
			sb.append("\u5929\u7ebf\u6545\u969c\u62a5\u8b66");
			break;
		case 19:
			sb.append("\u504f\u79bb\u8def\u7ebf\u62a5\u8b66");
			break;
		case 20:
			sb.append("\u5206\u6bb5\u9650\u901f\u62a5\u8b66");
			break;
		case 21:
			sb.append("\u6cb9\u8017\u5f02\u5e38\u62a5\u8b66");
			break;
		case 22:
			sb.append("\u7ec8\u7aef\u6b20\u538b\u62a5\u8b66");
			break;
		case 23:
			sb.append("\u7ec8\u7aef\u62c6\u9664\u62a5\u8b66");
			break;
		case 24:
			sb.append("\u8fdb\u5165\u8def\u7ebf\u62a5\u8b66");
			break;
		case 25:
			sb.append("\u6e29\u5ea6\u5f02\u5e38\u62a5\u8b66");
			break;
		case 26:
			sb.append("\u81ea\u5b9a\u4e495");
			break;
		case 27:
			sb.append("\u81ea\u5b9a\u4e496");
			break;
		case 28:
			sb.append("\u81ea\u5b9a\u4e497");
			break;
		case 29:
			sb.append("\u78b0\u649e\u62a5\u8b66");
			break;
		case 30:
			sb.append("\u6025\u52a0\u901f\u62a5\u8b66");
			break;
		case 31:
			sb.append("\u6025\u51cf\u901f\u62a5\u8b66");
			break;
		case 32:
			sb.append("\u8bbe\u5907\u88ab\u76d7");
			break;
		case 33:
			sb.append("\u8def\u6bb5\u62a5\u8b66");
			break;
		case 34:
			sb.append("\u5173\u952e\u70b9\u62a5\u8b66");
			break;
		case 35:
			sb.append("\u5173\u952e\u533a\u57df\u62a5\u8b66");
			break;
		case 36:
			sb.append("\u78b0\u649e\u4fa7\u7ffb\u62a5\u8b66");
			break;
		case 37:
			sb.append("\u5f53\u5929\u7d2f\u8ba1\u9a7e\u9a76\u8d85\u65f6");
			break;
		case 38:
			sb.append("\u9884\u8b66");
			break;
		case 39:
			sb.append("\u9a76\u51fa\u8def\u7ebf\u62a5\u8b66");
			break;
		case 40:
			sb.append("\u7ec8\u7aefLCD\u6216\u663e\u793a\u5668\u6545\u969c");
			break;
		case 41:
			sb.append("TTS \u6a21\u5757\u6545\u969c");
			break;
		case 42:
			sb.append("\u6444\u50cf\u5934\u6545\u969c");
			break;
		case 43:
			sb.append("\u8bbe\u5907VSS\u6545\u969c");
			break;
		}

		// At most one label is appended, so the result is either one label or empty.
		return sb.toString();

	}
}
