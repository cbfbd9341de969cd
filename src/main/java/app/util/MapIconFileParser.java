/*
 * Reads the MapIconDisplay file from the map image directory into rows of comma-separated columns,
 * then finds a row by its third column and turns that row's fifth and later columns into integer
 * codes. The public getDisplayCode calls loadMapIcons on every lookup, so the file is read again
 * for each call, and the private overload converts the chosen row. The directory path and the file
 * name are joined directly, so the path must end with a separator for the file to be found.
 */
package app.util;

import android.content.Context;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;

public abstract class MapIconFileParser
{
	public static ArrayList loadMapIcons(Context context)
	{
		String filename = MapPathManager.getMapImagePath(context) + "MapIconDisplay";
		File theFile;
		FileInputStream fis = null;
		BufferedReader reader = null;

		ArrayList data_3d = new ArrayList();

		theFile = new File(filename);
		if (!theFile.exists())
			return data_3d;

		try {
			fis = new FileInputStream(filename);
			reader = new BufferedReader(new InputStreamReader(fis, "Unicode"));

			String mystring = reader.readLine();

			while (mystring != null)
			{
				// Spaces are stripped before the split, so "a, b" gives the columns "a" and "b".
				// String.split drops trailing empty columns, so a row ending in commas can fall
				// below five columns and be skipped.
				mystring = mystring.replace(" ", "");
				String[] arr = mystring.split(",");
				// only rows with at least five columns are kept
				if (arr!=null&&arr.length>=5) {	
					data_3d.add(arr);
				}			
				mystring = reader.readLine();
			}

			reader.close();
			fis.close();
		} catch (IOException e) {
            if (DebugLog.isEnabled())
			   Log.d("MapIconFileParser", "cant find 'MapIconDisplay' file");
		}
		catch (Exception e) {
            if (DebugLog.isEnabled())
			   Log.d("MapIconFileParser", "Exception:"+e.getMessage());
		}
		finally {
			// Closing the reader also closes the wrapped stream, so the stream is closed on its
			// own only when the reader was never built.
			try {
				if (reader != null)
					reader.close();
				else if (fis != null)
					fis.close();
			} catch (IOException e) {
			}
		}
		return data_3d;
	}
	
	public static int[] getDisplayCode(Context context, String value) {		
		ArrayList data = loadMapIcons(context);	
		int[] retVal = null;
		
		// A missing file, an unreadable file or a file with no usable rows gives null, the same
		// result as finding no matching row.
		if (data.size() == 0)
			return retVal;
		
		String[] item=null;		
		// the last row whose third column matches wins
		for (int i=0; i<data.size(); i++) {
			item = (String[]) data.get(i);
			if (item[2]!=null && item[2].equals(value)) {
				int[] code = getDisplayCode(item);
				retVal = code;
			}
		}	
		
		return retVal;
	}

	private static int[] getDisplayCode(String[] items)
	{
		if (items == null || items.length <= 3)
			return null;

		// columns from the fifth on hold the icon codes, with any "P" removed
		int[] retVal = new int[items.length - 3 - 1];
		int index = 0;
		for (int i = 4; i < items.length; i++, index++)
		{
			String item = items[i].replace("P", "");
			try {
				retVal[index] = Integer.parseInt(item);
			} catch (NumberFormatException ev) {
				ev.printStackTrace();
			}
		}
			
		return retVal;
	}
}
