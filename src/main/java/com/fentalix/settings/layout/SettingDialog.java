/*
 * Abstract title-less dialog for editing one setting. The constructor strips the title bar, sets a
 * plain background and builds the layout: a title strip with the setting's title, the subclass's
 * content view, and a confirm button. Clicking the button calls changeSetting and then dismisses;
 * subclasses supply both abstract methods.
 */
package com.fentalix.settings.layout;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.fentalix.screensaver.ResourceHelper;
import com.fentalix.settings.model.Setting;
import com.fentalix.settings.view.StyledButton;
import com.fentalix.settings.view.StyledTextView;
import com.fentalix.settings.view.ViewStyle;

public abstract class SettingDialog extends Dialog implements View.OnClickListener
{

    private StyledButton confirmButton;

    private Setting setting;

    private StyledTextView titleView;

    public SettingDialog(Context context, Setting setting)
    {
        super(context);
        this.setting = setting;
        Window window = getWindow();
        // requestFeature must be called before any content is set on the window, so it comes
        // before setContentView below.
        window.requestFeature(Window.FEATURE_NO_TITLE);
        window.setBackgroundDrawable(new ColorDrawable());
        // getContentView is reached from this super constructor, so subclass fields it assigns
        // must have no initializers or they would be reset afterwards.
        setContentView();

    }

    public abstract void changeSetting();

    public abstract View getContentView();

    public Setting getSetting()
    {
        return this.setting;
    }

    @Override
    public void onClick(View v)
    {
        // changeSetting runs before dismiss so it reads the content view's state while the dialog
        // is still showing.
        changeSetting();
        this.dismiss();
    }

    public void setContentView()
    {
        LinearLayout mLayout = new LinearLayout(getContext());
        mLayout.setOrientation(LinearLayout.VERTICAL);
        titleView = new StyledTextView(getContext());
        titleView.setGravity(Gravity.CENTER);
        titleView.setPadding(0, 10, 0, 10);
        titleView.setBackgroundDrawable(getContext().getResources().getDrawable(ResourceHelper.getDrawableId(getContext(),"settings_dialog_title_bg")));
        LinearLayout.LayoutParams mParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
        mLayout.addView(titleView, mParams);
        LinearLayout contentLayout = new LinearLayout(getContext());
        contentLayout.setOrientation(LinearLayout.VERTICAL);
        mParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
        mParams.leftMargin = 10;
        mParams.rightMargin = 10;
        mParams.topMargin = 10;
        contentLayout.addView(getContentView(), mParams);
        // A value of zero or below means no resource is set, so the default background stays.
        if (ViewStyle.dialogBackground > 0)
        {
            contentLayout.setBackgroundResource(ViewStyle.dialogBackground);
        }
        confirmButton = new StyledButton(getContext());
        confirmButton.setOnClickListener(this);
        mParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
        mParams.leftMargin = 10;
        mParams.rightMargin = 10;
        mParams.bottomMargin = 5;
        mParams.topMargin = 10;
        contentLayout.addView(confirmButton, mParams);
        mLayout.addView(contentLayout);
        titleView.setText(getSetting().getTitle());
        confirmButton.setText("确定");
        Display display = this.getWindow().getWindowManager().getDefaultDisplay();
        // Shifting left by one doubles the width, so the dialog is two thirds of the display; a
        // 1920 wide display gives 3840 / 3 = 1280.
        int width = (display.getWidth() << 1) / 3;
        RelativeLayout.LayoutParams rParams = new RelativeLayout.LayoutParams(width,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        this.getWindow().setContentView(mLayout, rParams);

    }
   
}
