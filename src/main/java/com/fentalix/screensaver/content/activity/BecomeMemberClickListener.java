/*
 * On click, opens the point offers when the user holds fewer than 12 points, and otherwise
 * exchanges 12 points for membership. The activity is passed as both the first and fifth argument,
 * and it implements TrafficExchangeListener.
 */
package com.fentalix.screensaver.content.activity;

import android.content.Context;
import android.view.View;

import com.fentalix.ad.wrapper.wanpu.AdManager;

final class BecomeMemberClickListener
  implements View.OnClickListener
{
  private SuperUserClass activity;
  
  BecomeMemberClickListener(SuperUserClass act)
  {
    this.activity = act;
  }
  
  public final void onClick(View v)
  {
    if (AdManager.getInstance(this.activity).getPoints() < 12)
    {
      AdManager.getInstance(this.activity).showOffers((Context) this.activity);
    }
    else
    {
      AdManager.getInstance(this.activity).exchangePoints(this.activity, "vipAdParams", "vip", 0, this.activity, 12);
    }
  }
}
