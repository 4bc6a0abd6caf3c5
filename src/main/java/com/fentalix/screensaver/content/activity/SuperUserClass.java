/*
 * Shows the user's point balance with the number highlighted, and a button that either opens
 * offers for earning points or, at 12 points or more, exchanges them for membership. In onCreate
 * the activity registers itself with the AdManager singleton as its PointChangeListener, and it
 * removes itself in onDestroy. onPonitChange rebuilds the message and labels whenever the points
 * change. Points are re-queried on every resume after the first. A refresh marked through
 * setRefreshing is confirmed with a toast when the next change arrives. When the exchange
 * completes, onTrafficExchangeOver shows a toast and closes the screen.
 */
package com.fentalix.screensaver.content.activity;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.fentalix.ad.wrapper.PointChangeListener;
import com.fentalix.ad.wrapper.TrafficExchangeListener;
import com.fentalix.ad.wrapper.wanpu.AdManager;
import com.fentalix.screensaver.ErrorReporter;
import com.fentalix.screensaver.ResourceHelper;
import com.tendcloud.tenddata.TCAgent;

public class SuperUserClass
  extends Activity
  implements PointChangeListener, TrafficExchangeListener
{
  private SpannableString messageText;
  private TextView messageView;
  /**
   * Refresh button text, read once in onCreate and restored by onPonitChange on each point change.
   */
  String refreshLabel;
  private Button vipButton;
  Button refreshButton;
  /**
   * Lets onResume skip the first resume, which follows onCreate, where the points were already
   * read.
   */
  private boolean firstResume = true;
  /**
   * Set through setRefreshing and cleared once the next point change has shown its toast.
   */
  boolean pointsRefreshPending = false;
  
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    setContentView(ResourceHelper.getLayoutId(this, "activity_super_user_introduce"));
    
    AdManager.getInstance(this).setPointChangeListener(this);
    this.messageView = ((TextView)findViewById(ResourceHelper.getViewId(this, "super_become_to_super_text")));
    // The "@" placeholder in super_user_message is replaced with the current point count.
    String str = getResources().getString(ResourceHelper.getStringId(this, "super_user_message")).replace("@", new StringBuilder(String.valueOf(AdManager.getInstance(this).getPoints())).toString());
    
    // highlight the current point count in red
    this.messageText = new SpannableString(str);
    // Start is just past the 7-character phrase 您当前的积分为, end is at ,只需集齐, so only the number turns
    // red. Both phrases must stay in super_user_message.
    this.messageText.setSpan(new ForegroundColorSpan(Color.RED), str.indexOf("您当前的积分为") + 7, str.indexOf(",只需集齐"), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    
    this.messageView.setText(this.messageText);
    this.vipButton = ((Button)findViewById(ResourceHelper.getViewId(this, "super_goto_super_user")));
    // Same 12-point threshold BecomeMemberClickListener uses to choose between offers and
    // exchange.
    if (AdManager.getInstance(this).getPoints() < 12) {
      this.vipButton.setText(getResources().getString(ResourceHelper.getStringId(this, "super_btn_free_acquire")));
    } else {
      this.vipButton.setText(getResources().getString(ResourceHelper.getStringId(this, "super_btn_to_member")));
    }
    this.refreshLabel = getResources().getString(ResourceHelper.getStringId(this, "super_btn_refresh_point"));
    
    this.vipButton.setOnClickListener(new BecomeMemberClickListener(this));
    ((ImageView)findViewById(ResourceHelper.getViewId(this, "super_button_back_screen"))).setOnClickListener(new BackClickListener(this));
    
    this.refreshButton = ((Button)findViewById(ResourceHelper.getViewId(this, "super_refresh_point")));
    this.refreshButton.setOnClickListener(new RefreshClickListener(this));
  }
  
  protected void onResume()
  {
    super.onResume();
    TCAgent.onResume(this);
    // points are refreshed on every resume except the first one
    if (this.firstResume) {
      this.firstResume = (!this.firstResume);
    } else {
      this.firstResume = false;
      AdManager.getInstance(this).updatePoints();
    }
  }
  
  protected void onDestroy()
  {
    super.onDestroy();
    // Clears the listener so the AdManager singleton stops calling onPonitChange on this destroyed
    // activity.
    AdManager.getInstance(this).setPointChangeListener(null);
  }
  
  /**
   * Repeats onCreate's message building with the new count. The button label only moves up to the
   * member text at 12 or more; it is never set back to the free label here.
   */
  public void onPonitChange()
  {
    if (this.pointsRefreshPending)
    {
      Toast.makeText(this, getResources().getString(ResourceHelper.getStringId(this, "toast_refresh_point_over")), Toast.LENGTH_SHORT).show();
      this.pointsRefreshPending = false;
    }
    this.refreshButton.setText(this.refreshLabel);
    String str = getResources().getString(ResourceHelper.getStringId(this, "super_user_message"));
    ErrorReporter.report("", "当前的积分数是:" + AdManager.getInstance(this).getPoints());
    str = str.replace("@", new StringBuilder(String.valueOf(AdManager.getInstance(this).getPoints())).toString());
    this.messageText = new SpannableString(str);
    this.messageText.setSpan(new ForegroundColorSpan(Color.RED), str.indexOf("您当前的积分为") + 7, str.indexOf(",只需集齐"), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    
    this.messageView.setText(this.messageText);
    if (AdManager.getInstance(this).getPoints() >= 12) {
      this.vipButton.setText(getResources().getString(ResourceHelper.getStringId(this, "super_btn_to_member")));
    }
  }
  
  /** Marks that the user asked for a refresh, so the next point change is confirmed with a toast. */
  static void setRefreshing(SuperUserClass user, boolean refreshing)
  {
    user.pointsRefreshPending = refreshing;
  }
  
  /**
   * Cancelling needs no action here; the screen stays open.
   */
  public void onTrafficExchangeCancel() {}
  
  protected void onPause()
  {
    super.onPause();
    TCAgent.onPause(this);
  }
  
  /**
   * Shows a long toast and closes the screen once the exchange completes.
   */
  public void onTrafficExchangeOver(String paramString, int paramInt)
  {
    Toast.makeText(this, getResources().getString(ResourceHelper.getStringId(this, "toast_super_come_true")), Toast.LENGTH_LONG).show();
    finish();
  }
}
