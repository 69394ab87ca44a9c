/*
 * Lazily builds one shared configuration from the config.properties asset and a per-install random
 * identifier. The identifier is generated once, stored in the "ixbetro_config" preferences, and
 * reused on every later launch. The other public fields are copied from the properties during
 * construction and are never reloaded.
 */
package com.ixbetro.shell;

import android.content.Context;
import android.content.SharedPreferences;

import com.ixbetro.shell.utils.Log;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;
import java.util.UUID;

public class Config {
	private static Config instance;

	final Properties props = new Properties();
	public String uuid;
	public String Game_Key;
	public String QD_Key;
	public String Service_Url;
	public int QD_Code1;
	public int QD_Code2;

	/**
	 * Needs GameApplication.onCreate to have run first, since the context comes from there.
	 */
	public static synchronized Config instance() {
		if (instance == null)
			instance = new Config(GameApplication.getContext());
		return instance;
	}

	private Config(Context context) {
		try {
			InputStream in = context.getAssets().open("config.properties");
			props.load(in);
			in.close();
		} catch (IOException e) {
			// A missing or unreadable asset leaves props empty, so every field below falls back to
			// its default.
			Log.e("Config", "config.properties", e);
		}
		SharedPreferences prefs = context.getSharedPreferences("ixbetro_config", Context.MODE_PRIVATE);
		uuid = prefs.getString("uuid", null);
		if (uuid == null) {
			uuid = UUID.randomUUID().toString();
			prefs.edit().putString("uuid", uuid).commit();
		}
		Game_Key = getString("Game_Key", "");
		QD_Key = getString("QD_Key", "");
		Service_Url = getString("Service_Url", "");
		// A non-numeric value throws NumberFormatException out of the constructor, and no instance
		// is kept.
		QD_Code1 = Integer.parseInt(getString("QD_Code1", "0"));
		QD_Code2 = Integer.parseInt(getString("QD_Code2", "0"));
	}

	public String getString(String key, String defValue) {
		return props.getProperty(key, defValue);
	}
}
