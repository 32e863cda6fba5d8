/*
 * Static shortcuts that create and show an Android Toast in one call, long or short, from either a
 * CharSequence or a string resource id; each call builds a new Toast.
 */
package daldania.com.wit.util;

import android.content.Context;
import android.widget.Toast;

public class MyToast {
	private static Toast mToast;

	public static void showLong(Context context, CharSequence msg) {
		Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
	}

	public static void showLong(Context context, int stringId) {
		Toast.makeText(context, stringId, Toast.LENGTH_LONG).show();
	}

	public static void showShort(Context context, CharSequence msg) {
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}

	public static void showShort(Context context, int stringId) {
		Toast.makeText(context, stringId, Toast.LENGTH_SHORT).show();
	}
	
}
