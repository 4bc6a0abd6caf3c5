/*
 * Feeds a grid in which each cell shows one city name. The name is read from a Map under the
 * "cityName" key and placed in the cell's text view. Layout and view ids are looked up by name
 * through ResourceHelper.
 */
package com.fentalix.common.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fentalix.screensaver.ResourceHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 默认城市的网格，每项是含 cityName 的 Map
 */
public class CityGridAdapter extends BaseAdapter {
	private final Context context;
	/**
	 * Raw list whose items must each be a Map whose "cityName" value is a String, because getView
	 * casts to both types.
	 */
	private List cityList = new ArrayList();

	public CityGridAdapter(Context context) {
		this.context = context;
	}

	/**
	 * The caller's list is kept by reference, not copied. Later edits to it only reach the grid
	 * after another notifyDataSetChanged.
	 */
	public void setCityList(List cityList) {
		this.cityList = cityList;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return cityList.size();
	}

	@Override
	public Object getItem(int position) {
		return cityList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled cell is reused as it is, so only brand-new cells are inflated.
		View view = convertView != null ? convertView
				: LayoutInflater.from(context).inflate(ResourceHelper.getLayoutId(context, "setting_griditem_city"), parent, false);
		((TextView) view.findViewById(ResourceHelper.getViewId(context, "griditem_city_name")))
				.setText((String) ((Map) getItem(position)).get("cityName"));
		return view;
	}
}
