/*
 * A LinearLayout that inflates a row of four buttons into itself and acts on their clicks. The
 * settings and password buttons start their activities, the enjoy button sends a broadcast, and
 * the Bluetooth button hands off to BluetoothLauncher. The views are built in the constructor, so
 * the menu works as soon as it is inflated from XML.
 */
package com.fentalix.screensaver.lists.mian;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.fentalix.common.util.BluetoothLauncher;
import com.fentalix.screensaver.ResourceHelper;
import com.fentalix.screensaver.settings.PasswordSettingsActivity;
import com.fentalix.screensaver.settings.SettingsActivity;

public class SettingHindMenu extends LinearLayout implements View.OnClickListener {
    private Button settingButton;
    private Button enjoyButton;
    private Button passwordButton;
    private Button bluetoothButton;
    private Context context;

    public SettingHindMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    private void initViews() {
        // The layout is inflated with no parent, so its root's XML layout attributes are not
        // applied when it is added here with addView.
        View menuLayout = LayoutInflater.from(context).inflate(ResourceHelper.getLayoutId(context, "layout_operation_btn"), null);
        settingButton = (Button) menuLayout.findViewById(ResourceHelper.getId(context, "btn_item_resource_setting"));
        settingButton.setOnClickListener(this);
        enjoyButton = (Button) menuLayout.findViewById(ResourceHelper.getId(context, "btn_resource_enjoy"));
        enjoyButton.setOnClickListener(this);
        passwordButton = (Button) menuLayout.findViewById(ResourceHelper.getId(context, "btn_set_user_password"));
        passwordButton.setOnClickListener(this);
        bluetoothButton = (Button) menuLayout.findViewById(ResourceHelper.getId(context, "btn_item_resource_bluetooth_enjoy"));
        bluetoothButton.setOnClickListener(this);
        addView(menuLayout);
    }

    @Override
    public void onClick(View view) {
        // Clicks are matched by comparing identity with the stored buttons, so a view that is not
        // one of the four does nothing.
        Intent intent;
        if (view == settingButton) {
            intent = new Intent(context, SettingsActivity.class);
            context.startActivity(intent);
        } else if (view == passwordButton) {
            intent = new Intent();
            intent.setClass(context, PasswordSettingsActivity.class);
            context.startActivity(intent);
        } else if (view == enjoyButton) {
            intent = new Intent();
            // This sends an implicit broadcast with this action, so only receivers that filter for
            // it react. Nothing is started directly.
            intent.setAction("activity_base_operation_enjoy");
            context.sendBroadcast(intent);
        } else if (view == bluetoothButton) {
            BluetoothLauncher.launch(context);
        }
    }
}
