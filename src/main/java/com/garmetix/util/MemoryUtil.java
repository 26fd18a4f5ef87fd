/*
 * Writes the native heap and Java runtime memory figures to the debug log under the tag
 * "garmetix", in megabytes with exactly two decimals.
 */
package com.garmetix.util;

import android.os.Debug;
import android.util.Log;

import java.text.DecimalFormat;

public class MemoryUtil {

	public static void logHeap() {
		// 1048576 is 1024*1024, the number of bytes in a megabyte.
		Double allocated = new Double(Debug.getNativeHeapAllocatedSize()) / new Double((1048576));
	    Double available = new Double(Debug.getNativeHeapSize()) / 1048576.0;
	    Double free = new Double(Debug.getNativeHeapFreeSize()) / 1048576.0;
	    DecimalFormat df = new DecimalFormat();
	    df.setMaximumFractionDigits(2);
	    df.setMinimumFractionDigits(2);

	    Log.d("garmetix", "debug. =================================");
	    Log.d("garmetix", "debug.heap native: allocated " + df.format(allocated) + "MB of " + df.format(available) + "MB (" + df.format(free) + "MB free)");
	    // These runtime values are divided as longs before wrapping, so they log as whole
	    // megabytes; 1.5 MB free shows as 1.00.
	    Log.d("garmetix", "debug.memory: allocated: " + df.format(new Double(Runtime.getRuntime().totalMemory()/1048576L)) + "MB of " + df.format(new Double(Runtime.getRuntime().maxMemory()/1048576L))+"MB (" + df.format(new Double(Runtime.getRuntime().freeMemory()/1048576L)) +"MB free)");
	}
}
