/*
 * Wraps the StatService analytics calls so that any exception they throw is printed and swallowed
 * rather than reaching the calling code. Each method passes its arguments through unchanged.
 */
package com.brinorix.news.tools;

import android.app.Activity;
import android.content.Context;

import com.baidu.mobstat.StatService;

public class StatServiceUtil {
 	public static void onEvent(Context context, String eventId, String eventLabel) {
 		try {
 			StatService.onEvent(context, eventId, eventLabel);
 		} catch (Exception e) {
 			e.printStackTrace();
 		}
 	}

	/**
	 * Page start and end are reported under the name the caller passes; nothing here checks that
	 * each start has a matching end.
	 */
	public static void onPageStart(Context context, String pageName) {
 		try {
 			StatService.onPageStart(context, pageName);
 		} catch (Exception e) {
 			e.printStackTrace();
 		}
 	}

	public static void onPageEnd(Context context, String pageName) {
 		try {
 			StatService.onPageEnd(context, pageName);
 		} catch (Exception e) {
 			e.printStackTrace();
 		}
 	}

	public static void onResume(Activity activity) {
		try {
			StatService.onResume(activity);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void onPause(Activity activity) {
		try {
			StatService.onPause(activity);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
