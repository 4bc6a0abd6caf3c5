/*
 * Tests the weather city screen, the broadcast-driven refresh that feeds weather to
 * InformationCenter, and the settings row for the city. Choosing or searching a city completes
 * asynchronously, so each of these tests waits through AppState.waitFor until the screen or a
 * toast shows the result, and only then asserts. A chosen city must end up in three places: the
 * screen's label, WeatherManager's current city with its id, and the weather_city setting. The
 * receiver test sends the app's own update action and then a connectivity change, and idles the
 * main looper so each broadcast is delivered.
 */
package com.fentalix.weathersdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.fentalix.screensaver.AppState;
import com.fentalix.screensaver.saver.infor.InformationCenter;
import com.fentalix.screensaver.settings.SettingsActivity;
import com.fentalix.screensaver.tools.SettingsHelper;
import com.fentalix.screensaver.zhizhu10.R;
import com.fentalix.weather.WeatherManager;


import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

/** The weather city screen, the weather receiver and the weather the lock screen gets. */
@RunWith(RobolectricTestRunner.class)
public class WeatherTest {
    private Application app;

    @Before
    public void setUp() throws Exception {
        AppState.reset();
        app = RuntimeEnvironment.getApplication();
    }

    @Test
    public void choosingACityFromTheGridSavesIt() throws Exception {
        AddCityActivity screen = Robolectric.buildActivity(AddCityActivity.class).setup().get();
        GridView grid = screen.findViewById(R.id.gv_default_city);
        // The default grid holds twelve cities, and the current-city label starts at the default
        // city.
        assertEquals(12, grid.getAdapter().getCount());
        TextView current = screen.findViewById(R.id.current_cityname);
        assertEquals("北京", current.getText().toString());
        // Clicks the third grid cell, passing position 2 and id 2 to the item-click listener.
        grid.performItemClick(grid.getChildAt(2), 2, 2);
        // The label changes only after asynchronous work completes, so the test waits for it
        // before checking the saved city.
        AppState.waitFor(() -> "广州".equals(current.getText().toString()));
        assertEquals("广州", current.getText().toString());
        assertEquals("广州", WeatherManager.getInstance(app).getCurrentCity().getCityName());
        assertEquals("101280101", WeatherManager.getInstance(app).getCurrentCity().getCityId());
        assertEquals("广州", SettingsHelper.getInstance(app).getStringSetting("weather_city"));
    }

    @Test
    public void searchingSavesAKnownCityAndSaysSoForAnUnknownOne() throws Exception {
        AddCityActivity screen = Robolectric.buildActivity(AddCityActivity.class).setup().get();
        EditText name = screen.findViewById(R.id.edittext);
        // The padded name must still succeed, so surrounding whitespace must not block the match.
        name.setText(" 杭州 ");
        screen.findViewById(R.id.ibsearch).performClick();
        AppState.waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals("成功查询到杭州,正在加载天气", ShadowToast.getTextOfLatestToast());
        assertEquals("101210101", WeatherManager.getInstance(app).getCurrentCity().getCityId());

        // Clearing the toasts makes the next waitFor wait for the new toast; otherwise it would
        // return at once on the success toast.
        ShadowToast.reset();
        name.setText("亚特兰蒂斯");
        screen.findViewById(R.id.ibsearch).performClick();
        AppState.waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals("没有查询到你输入的城市，请确认后重新输入", ShadowToast.getTextOfLatestToast());
        // A failed search leaves the previously chosen city in place.
        assertEquals("杭州", WeatherManager.getInstance(app).getCurrentCity().getCityName());
    }

    @Test
    public void theReceiverUpdatesTheWeatherTheLockScreenReceives() {
        InformationCenter center = new InformationCenter(app);
        // Before any update broadcast, the weather info has no payload.
        assertNull(InformationCenter.getWeatherInfo().getPayload());
        WeatherManager.getInstance(app).saveCity("上海", "101020100");
        // The app's custom update action triggers the refresh, and idle() delivers the broadcast
        // on the main looper.
        app.sendBroadcast(new Intent("define_weather_updatetime_action_on"));
        shadowOf(Looper.getMainLooper()).idle();
        // The payload becomes the name of the city saved just before the broadcast.
        assertEquals("上海", InformationCenter.getWeatherInfo().getPayload());

        WeatherManager.getInstance(app).saveCity("成都", "101270101");
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Reports Wi-Fi as connected before the connectivity broadcast, so the receiver sees a
        // live network and reloads the newly saved city.
        shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("成都", InformationCenter.getWeatherInfo().getPayload());
        // The center built at the start of the test is released at its end.
        center.release();
    }

    @Test
    public void theSettingsRowOpensTheCityScreenAndShowsTheSavedCity() {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        settings.findViewById(R.id.setting_weather_city).performClick();
        // Clicking the row starts the city screen with the key it writes to.
        Intent open = shadowOf(settings).getNextStartedActivity();
        assertEquals(AddCityActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("weather_city", open.getStringExtra("key"));
        SettingsHelper.getInstance(app).setStringSetting("weather_city", "南京");
        // Saving the setting sends a refresh broadcast; idling delivers it to the row before its
        // summary is read.
        shadowOf(Looper.getMainLooper()).idle();
        // The summary is the second child of the row's first child view.
        TextView summary = (TextView) ((android.view.ViewGroup) ((android.view.ViewGroup) settings.findViewById(R.id.setting_weather_city))
                .getChildAt(0)).getChildAt(1);
        assertEquals("当前城市：南京", summary.getText().toString());
    }
}
