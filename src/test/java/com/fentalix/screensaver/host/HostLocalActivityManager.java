/*
 * Robolectric shadow for LocalActivityManager that keeps one child activity per id in a map.
 * startActivity builds and resumes the intent's component class the first time an id appears,
 * reuses it afterwards, and marks that id current for getCurrentActivity.
 */
package com.fentalix.screensaver.host;
import android.app.Activity; import android.app.LocalActivityManager; import android.content.Intent; import android.view.Window;
import java.util.HashMap; import java.util.Map;
import org.robolectric.Robolectric; import org.robolectric.annotation.Implementation; import org.robolectric.annotation.Implements;
@Implements(LocalActivityManager.class)
public class HostLocalActivityManager {
  private final Map<String, Activity> children = new HashMap<>(); private String current;
  @Implementation protected Window startActivity(String id, Intent intent) {
    Activity a = children.get(id);
    // The class is loaded by the intent component's name, and a failed load surfaces as a
    // RuntimeException.
    if (a == null) { try { a = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).create().start().postCreate(null).resume().get(); } catch (ClassNotFoundException e) { throw new RuntimeException(e); } children.put(id, a); }
    current = id; return a.getWindow(); }
  @Implementation protected Activity getActivity(String id) { return children.get(id); }
  @Implementation protected Activity getCurrentActivity() { return current == null ? null : children.get(current); }
}
