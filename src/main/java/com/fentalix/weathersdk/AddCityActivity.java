/*
 * Screen for choosing the weather city: it shows the current city, a grid of default cities and a
 * search box, and hands each choice to a background thread whose result reaches AddCityHandler
 * through the handler field. The GPS entry and list are built but kept hidden. A receiver
 * registered only between onStart and onStop refreshes the current city name when a
 * module_location_gps_success broadcast arrives.
 */
package com.fentalix.weathersdk;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.fentalix.common.adapter.CityGridAdapter;
import com.fentalix.common.adapter.GpsCityListAdapter;
import com.fentalix.screensaver.ResourceHelper;
import com.fentalix.weather.WeatherManager;
import com.fentalix.screensaver.AppInfo;

public class AddCityActivity extends Activity implements OnItemClickListener {
	TextView currentCityText;
	EditText cityEditText;
	private ImageButton searchButton;
	private GridView gridView;
	private CityGridAdapter cityAdapter;
	private ListView gpsListView;
	Context context;
	int position;
	String cityName;
	/**
	 * Created with the activity on the main thread, so the messages it handles may update views.
	 */
	Handler handler = new AddCityHandler(this);

	public void initGPS() {
		LinearLayout autoAddLayout = (LinearLayout) this
				.findViewById(ResourceHelper.getId(this, "auto_add_view"));
		ImageButton locateButton = (ImageButton) this
				.findViewById(ResourceHelper.getId(this, "define_city_button"));
		gpsListView = (ListView) this
				.findViewById(ResourceHelper.getId(this, "gps_view"));

		locateButton.setOnClickListener(new LocateClickListener(this));

		// Relies on context having been set in onCreate before initGPS runs.
		WeatherManager.getInstance(context);
		// 自动定位的列表和入口都不显示
		gpsListView.setVisibility(View.GONE);
		autoAddLayout.setVisibility(View.GONE);
	}

	private BroadcastReceiver gpsReceiver = new BroadcastReceiver() {

		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action.equals("module_location_gps_success")) {
				currentCityText.setText(WeatherManager.getInstance(context).getCurrentCity()
						.getCityName());
			}

		}
	};

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(ResourceHelper.getLayoutId(this, "setting_add_city"));
		// Must run before gpsListView.setAdapter below, because initGPS is what assigns
		// gpsListView.
		initGPS();
		currentCityText = (TextView) findViewById(ResourceHelper.getId(this,
				"current_cityname"));
		currentCityText
				.setText(WeatherManager.getInstance(context).getCurrentCity().getCityName());

		cityEditText = (EditText) findViewById(ResourceHelper.getId(this, "edittext"));
		searchButton = (ImageButton) findViewById(ResourceHelper.getId(this,
				"ibsearch"));
		gridView = (GridView) findViewById(ResourceHelper.getId(this,
				"gv_default_city"));

		cityAdapter = new CityGridAdapter(context);

		cityAdapter.setCityList(WeatherManager.getInstance(context).getDefaultCityList());

		gridView.setAdapter(cityAdapter);

		gridView.setOnItemClickListener(this);
		gpsListView.setAdapter(new GpsCityListAdapter(this));
		searchButton.setOnClickListener(new SearchClickListener(this));

	}

	public void onItemClick(AdapterView parent, View v, int position, long id) {
		// Stored on the activity, since the runnable receives only the activity.
		this.position = position;
		Runnable queryCidByCityNameTask = new SelectCityRunnable(this);
		new Thread(queryCidByCityNameTask).start();

	}

	@Override
	protected void onStart() {
		super.onStart();
		IntentFilter weatherFilter = new IntentFilter("module_location_gps_success");
		// Only senders holding AppInfo.broadcastPermission can reach this receiver; onStop
		// unregisters it, so each start pairs with one stop.
		registerReceiver(gpsReceiver, weatherFilter, AppInfo.broadcastPermission, null);
	}

	@Override
	protected void onStop() {
		super.onStop();

		unregisterReceiver(gpsReceiver);
	}

}
