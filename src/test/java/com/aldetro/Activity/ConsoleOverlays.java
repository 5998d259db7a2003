/*
 * Collects the views attached through Robolectric's window manager whose layout type is
 * TYPE_PHONE, in the order the shadow reports them. Each call builds a fresh list, so polling
 * lambdas see overlays appear and disappear.
 */
package com.aldetro.Activity;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.view.View;
import android.view.WindowManager;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWindowManagerImpl;

/** The overlays on screen: the TYPE_PHONE windows in Robolectric's window manager. */
class ConsoleOverlays {
	static List<View> shown() {
		WindowManager wm = (WindowManager) RuntimeEnvironment.getApplication().getSystemService(Context.WINDOW_SERVICE);
		List<View> out = new ArrayList<>();
		for (View v : ((ShadowWindowManagerImpl) shadowOf(wm)).getViews())
			if (((WindowManager.LayoutParams) v.getLayoutParams()).type == WindowManager.LayoutParams.TYPE_PHONE)
				out.add(v);
		return out;
	}
}
