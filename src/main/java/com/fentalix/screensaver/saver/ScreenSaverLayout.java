/*
 * Absolute layout that hosts BaseModule children and turns touches into shortcut actions. A
 * gesture starts only on an ItemContainer hit area. While the finger moves, the FeedbackConfig
 * item under it is selected and every module animates for its label. Lifting on an item sends its
 * index to the Operator. release must be the last call, since it nulls both lists.
 */
package com.fentalix.screensaver.saver;

import android.content.Context;
import android.os.Handler;
import android.os.Vibrator;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.AbsoluteLayout;

import com.fentalix.screensaver.feedback.FeedbackConfig;
import com.fentalix.screensaver.saver.display.Operator;
import com.fentalix.screensaver.saver.module.BaseModule;
import com.fentalix.screensaver.saver.module.ModuleLoader;
import com.fentalix.screensaver.saver.widget.ItemContainer;
import com.fentalix.screensaver.tools.SettingsHelper;

import java.util.ArrayList;
import java.util.Iterator;

public class ScreenSaverLayout extends AbsoluteLayout
{

	/**
	 * Bound to the thread that builds the view; LayoutRefreshTask reposts itself through it.
	 */
	Handler handler = new Handler();

	private ArrayList hitAreas = new ArrayList();
	private ArrayList modules = new ArrayList();
	private Operator operationCallback;
	private ItemContainer pressedArea;
	private FeedbackConfig selectedArea;

	Runnable refreshTask = new LayoutRefreshTask(this);

	/**
	 * Constructor
	 */
	public ScreenSaverLayout(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	private void vibrateIfEnabled()
	{
		if (SettingsHelper.getInstance(getContext()).getBooleanSetting("shake_switcher"))
		{
			Vibrator vibrator = (Vibrator)getContext().getSystemService(
					Context.VIBRATOR_SERVICE);
			vibrator.vibrate(30);
		}
	}

	public final int getModuleCount()
	{
		return modules.size();
	}

	public final ModuleLoader getModule(int index)
	{
		return (ModuleLoader)modules.get(index);
	}

	public final void addModule(ModuleLoader module)
	{
		// Each module is bound to this layout and reloaded before it is listed, so getModule
		// returns only loaders already bound here.
		module.setLayout(this);
		module.reload();
		modules.add(module);
	}

	public final void setOperationCallback(Operator callback)
	{
		operationCallback = callback;
	}

	public final void addHitArea(ItemContainer area)
	{
		hitAreas.add(area);
	}

	public final boolean hasContent()
	{
		return getChildCount() > 0 && hitAreas.size() > 0;
	}

	public final void startRefresh()
	{
		// stopRefresh removes every pending post of the task, which ends the loop.
		handler.post(refreshTask);
	}

	public final void stopRefresh()
	{
		handler.removeCallbacks(refreshTask);
	}

	public final void release()
	{
		int count = getChildCount();
		for (int i = 0; i < count; i++)
		{
			BaseModule child = (BaseModule)getChildAt(i);
			try
			{
				child.release();
			} catch (Exception e)
			{
			}
		}
		modules.clear();
		modules = null;
		hitAreas.clear();
		hitAreas = null;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		boolean consume = true;
		int x = (int)event.getX();
		int y = (int)event.getY();
		switch (event.getAction())
		{
			case MotionEvent.ACTION_DOWN:
				// A new gesture starts with no pressed or selected area from an earlier one.
				pressedArea = null;
				selectedArea = null;
				for (Iterator it = hitAreas.iterator(); it.hasNext();)
				{
					ItemContainer area = (ItemContainer)it.next();
					// Areas are tested in the order they were added, and the first hit wins.
					if (area.hitTest(x, y))
					{
						pressedArea = area;
						vibrateIfEnabled();
						break;
					}
				}
				if (pressedArea != null)
				{
					for (int i = 0; i < getChildCount(); i++)
					{
						((BaseModule)getChildAt(i)).selectAnimation(
								pressedArea.getLabel(), x, y);
					}
				} else
				{
					// Returning false on down means this view gets no further events of the
					// gesture, so the touch falls through to the activity.
					consume = false;
				}
				break;
			case MotionEvent.ACTION_MOVE:
				if (pressedArea != null)
				{
					for (int i = 0; i < getChildCount(); i++)
					{
						((BaseModule)getChildAt(i)).dispatchTouch(x, y);
					}
					ItemContainer area = pressedArea;
					FeedbackConfig item = area.findItemAt(x, y);
					if (item == null)
					{
						if (selectedArea != null)
						{
							for (int i = 0; i < getChildCount(); i++)
								((BaseModule)getChildAt(i)).stopAnimation();
							selectedArea = null;
						}
					} else
					{
						// Staying on the same label does nothing more. Dragging from item A to a
						// gap stops animations and clears the selection; moving on to B then
						// selects B, vibrates and triggers B.
						if (selectedArea != null
								&& selectedArea.getLabel().equals(
										item.getLabel()))
						{
							break;
						}
						if (selectedArea == null)
						{
							selectedArea = item;
						} else
						{
							selectedArea = item;
							for (int i = 0; i < getChildCount(); i++)
								((BaseModule)getChildAt(i)).stopAnimation();
						}
						String label = item.getLabel();
						vibrateIfEnabled();
						for (int i = 0; i < getChildCount(); i++)
							((BaseModule)getChildAt(i)).triggerAnimation(label);
					}
				}
				break;
			case MotionEvent.ACTION_UP:
				ItemContainer area = pressedArea;
				if (area != null)
				{
					FeedbackConfig item = area.findItemAt(x, y);
					if (item == null)
					{
						// Lifting outside every item restarts the module animations instead of
						// running an action.
						for (int i = 0; i < getChildCount(); i++)
							((BaseModule)getChildAt(i)).startAnimation();
					} else
					{
						if (operationCallback != null)
							operationCallback.operate(item.getIndex());
					}
					pressedArea = null;
				}
				break;
		}

		return consume;
	}

}
