/*
 * Stateless helpers for the activity: a progress dialog whose cancel goes to an
 * ActivityCancelListener, an alert with one confirm button, reading a stream into one string,
 * running chmod as a separate process and splitting a query string into a JSONObject. The methods
 * share no state and can be called in any order.
 */
package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;

import core.game.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.json.JSONObject;

public class AppUtils {



/**
 * context must be an Activity or the cast throws; cancelling finishes it.
 */
public static ProgressDialog showProgressDialog(Context context,
			CharSequence title, CharSequence message,
			boolean indeterminate, boolean cancelable) {
		ProgressDialog progressDialog = new ProgressDialog(context);
		progressDialog.setTitle(title);
		progressDialog.setMessage(message);
		progressDialog.setIndeterminate(indeterminate);
		progressDialog.setCancelable(cancelable);
		progressDialog.setOnCancelListener(new ActivityCancelListener((Activity)context));
		progressDialog.show();
		return progressDialog;
	}

public static String readAll(final InputStream in){

    BufferedReader reader = new BufferedReader(
        new InputStreamReader(in));

    StringBuilder builder = new StringBuilder();

    // A read error is printed and the text read so far is returned; the stream is closed either
    // way.
    try {
        // readLine strips line terminators and none are added back, so the input "a\nb" comes back
        // as "ab".
        for(String line = reader.readLine(); line != null; line = reader.readLine())
            builder.append(line);
    } catch(IOException e) {
        e.printStackTrace();
    } finally{
        try {
            in.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
    return builder.toString();
}

public static void showAlert(Activity context, String title, String message, int icon){
	
	AlertDialog.Builder builder = new AlertDialog.Builder(context);
	builder.setIcon(icon);
	
	builder.setTitle(title);
	builder.setMessage(message);
	// A null listener means the button only dismisses the dialog.
	builder.setPositiveButton(R.string.Ensure, null);
	
	builder.show();
	
}

public static void doNothing(String text, String arg){}

public static void chmod(String mode, String filePath){
	try{
		String[] command = {"chmod", mode, filePath};
		// exec starts the process and returns without waiting, so the mode may not be applied yet
		// when this method returns, and its exit status is not checked.
		Runtime.getRuntime().exec(command);
	}catch(IOException e){
		e.printStackTrace();
	}
}

public static JSONObject parseQuery(String query, String delimiter){
	JSONObject params = new JSONObject();
	try{
		// delimiter is a regular expression, so "&" works as is but "|" or "." would need
		// escaping.
		String[] pairs = query.split(delimiter);
		for(int i=0;i<pairs.length;i++){
			String pair = pairs[i];
			String[] keyVal = pair.split("=");
			// The value is everything after the first "=", so "a=b=c" gives key "a" and value
			// "b=c". A pair with no "=" makes substring throw, and the catch then skips every
			// later pair. A repeated key keeps its last value.
			params.put(keyVal[0],pair.substring(keyVal[0].length()+1));
		}
	}catch(Exception e){
		e.printStackTrace();
	}
	return params;
}

}
