package com.fentalix.weather;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the maker's weather SDK, whose weather and location service cannot be had here.
 * It keeps the chosen city in preferences, reads the city list from res/raw/mobi_city
 * ("cityid,cityName" a line), and answers each update with the show_weather_action_on broadcast;
 * the weather it holds is the current city's name, since no weather service answers here.
 */
public final class WeatherManager {
	private static WeatherManager instance;
	private final Context context;
	private final SharedPreferences prefs;
	private List<Map<String, String>> cities;
	private String weather;

	/** The city the weather is shown for. */
	public static final class City {
		private final String cityName;
		private final String cityId;

		City(String cityName, String cityId) {
			this.cityName = cityName;
			this.cityId = cityId;
		}

		public String getCityName() {
			return cityName;
		}

		public String getCityId() {
			return cityId;
		}
	}

	private WeatherManager(Context context) {
		this.context = context.getApplicationContext();
		this.prefs = this.context.getSharedPreferences("weather_city", Context.MODE_PRIVATE);
	}

	public static synchronized WeatherManager getInstance(Context context) {
		if (instance == null) {
			instance = new WeatherManager(context);
		}
		return instance;
	}

	/** Never null: the first city of the list until one is saved. */
	public City getCurrentCity() {
		Map<String, String> first = getDefaultCityList().isEmpty() ? new HashMap<String, String>() : getDefaultCityList().get(0);
		return new City(prefs.getString("cityName", first.containsKey("cityName") ? first.get("cityName") : ""),
				prefs.getString("cityid", first.containsKey("cityid") ? first.get("cityid") : ""));
	}

	public synchronized List<Map<String, String>> getDefaultCityList() {
		if (cities == null) {
			cities = new ArrayList<Map<String, String>>();
			try {
				BufferedReader reader = new BufferedReader(new InputStreamReader(context.getResources()
						.openRawResource(context.getResources().getIdentifier("mobi_city", "raw", context.getPackageName())), "UTF-8"));
				for (String line = reader.readLine(); line != null; line = reader.readLine()) {
					String[] parts = line.trim().split(",");
					if (parts.length == 2) {
						Map<String, String> city = new HashMap<String, String>();
						city.put("cityid", parts[0]);
						city.put("cityName", parts[1]);
						cities.add(city);
					}
				}
				reader.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return cities;
	}

	/** The id of the named city, "" when the list has no such city. */
	public String queryCityId(String cityName) {
		for (Map<String, String> city : getDefaultCityList()) {
			if (city.get("cityName").equals(cityName.trim())) {
				return city.get("cityid");
			}
		}
		return "";
	}

	public void saveCity(String cityName, String cityId) {
		prefs.edit().putString("cityName", cityName).putString("cityid", cityId).commit();
		updateWeather();
	}

	/** No location service here: the saved city is reported as the located one. */
	public void startLocation(Context context) {
		Intent intent = new Intent("module_location_gps_success");
		intent.putExtra("cityName", getCurrentCity().getCityName());
		context.sendBroadcast(intent);
	}

	public void updateWeather() {
		weather = getCurrentCity().getCityName();
		context.sendBroadcast(new Intent("show_weather_action_on"));
	}

	public void onNetworkConnected(Context context) {
		updateWeather();
	}

	public Object getWeather(Context context) {
		return weather;
	}
}
