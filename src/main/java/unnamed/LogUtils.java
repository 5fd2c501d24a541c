package unnamed;

import android.util.Log;

public class LogUtils {
	
	public static void log(String tag, String info) {
		if (Thread.currentThread().getStackTrace().length < 3) {
			Log.e("LogUtils.java", "Stack to shallow");
		} else {
		  // Frame 3 is taken as the caller of log, so a call logs a prefix like "Foo.bar():42,".
		  String clsName = 	Thread.currentThread().getStackTrace()[3].getClassName();
		  clsName = clsName.substring(clsName.lastIndexOf(".")+1);
		  
		  Log.v(tag, clsName+
				  "."+Thread.currentThread().getStackTrace()[3].getMethodName()+
				  "():"+Thread.currentThread().getStackTrace()[3].getLineNumber()+
				  ","+info);
		}	
		
	}
}
