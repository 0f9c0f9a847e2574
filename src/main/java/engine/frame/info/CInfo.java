/*
 * Static wrappers over android.util.Log; the float and int LogI overloads turn the number into a
 * string by concatenation and pass it to the String overload.
 */
package engine.frame.info;

import android.util.Log;

public class CInfo
{

	public static void LogI( String tag, float msg )
	{
		LogI( tag, "" + msg );
	}

	public static void LogI( String tag, int msg )
	{
		LogI( tag, "" + msg );
	}

	public static void LogI( String tag, String msg )
	{
		Log.i( tag, msg );
	}

	public static void LogD( String tag, String msg )
	{
		Log.d( tag, msg );
	}

	public static void LogE( String tag, String msg )
	{
		Log.e( tag, msg );
	}
}
