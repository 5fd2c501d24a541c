package unnamed;

import android.util.Log;

public class LogUtils {
	
	public static void log(String tag, String info) {
		// ART puts VMStack.getThreadStackTrace before Thread.getStackTrace, a desktop JVM does not.
		int caller = Thread.currentThread().getStackTrace()[1].getClassName().equals(Thread.class.getName()) ? 3 : 2;
		if (Thread.currentThread().getStackTrace().length <= caller) {
			Log.e("LogUtils.java", "Stack to shallow");
		} else {
		  // The frame after log's own is its caller, so a call logs a prefix like "Foo.bar():42,".
		  String clsName = 	Thread.currentThread().getStackTrace()[caller].getClassName();
		  clsName = clsName.substring(clsName.lastIndexOf(".")+1);
		  
		  Log.v(tag, clsName+
				  "."+Thread.currentThread().getStackTrace()[caller].getMethodName()+
				  "():"+Thread.currentThread().getStackTrace()[caller].getLineNumber()+
				  ","+info);
		}	
		
	}
}
