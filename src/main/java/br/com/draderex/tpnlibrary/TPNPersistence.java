package br.com.draderex.tpnlibrary;

import android.content.Context;
import android.content.SharedPreferences;

import com.ansca.corona.CoronaEnvironment;

/**
 * The library's preferences, kept by the Corona activity.
 */
public class TPNPersistence
{
	public SharedPreferences.Editor getEditor()
	{
		return CoronaEnvironment.getCoronaActivity()
				.getSharedPreferences("TPNLibrary", Context.MODE_PRIVATE).edit();
	}
}
