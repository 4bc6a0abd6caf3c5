/*
 * Shows a single row holding the city name that WeatherManager currently reports. The name is
 * fetched again each time a row is read, so a redraw picks up any change.
 */
package com.fentalix.common.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fentalix.screensaver.ResourceHelper;
import com.fentalix.weather.WeatherManager;

/**
 * 定位得到的城市列表：定位服务报告的当前城市
 */
public class GpsCityListAdapter extends BaseAdapter {
	private final Context context;

	public GpsCityListAdapter(Context context) {
		this.context = context;
	}

	@Override
	public int getCount() {
		// There is always exactly one row: the current city, whatever the position.
		return 1;
	}

	@Override
	public Object getItem(int position) {
		// The position is ignored, and the name is asked for afresh on every call instead of being
		// cached.
		return WeatherManager.getInstance(context).getCurrentCity().getCityName();
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView != null ? convertView
				: LayoutInflater.from(context).inflate(ResourceHelper.getLayoutId(context, "setting_gps"), parent, false);
		((TextView) view.findViewById(ResourceHelper.getViewId(context, "gps"))).setText((String) getItem(position));
		return view;
	}
}
