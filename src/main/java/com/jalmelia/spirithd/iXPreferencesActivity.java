/*
 * A settings screen over the iX shared preferences. When opened with goto=licensing, it adds a
 * Licensing entry and runs a licence check at once, showing progress and the outcome in that
 * entry's summary. Clicking the entry checks again.
 */
package com.jalmelia.spirithd;

import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.provider.Settings;

import com.android.vending.licensing.LicenseChecker;
import com.android.vending.licensing.LicenseCheckerCallback;
import com.android.vending.licensing.ServerManagedPolicy;
import com.android.vending.licensing.a_2;
import com.android.vending.licensing.m;

@SuppressWarnings("deprecation")
public class iXPreferencesActivity extends PreferenceActivity implements Preference.OnPreferenceClickListener
{
	private LicenseChecker licenseChecker;
	private Preference licensePreference;

	/**
	 * Each callback picks one summary: allowed, error with the reason formatted in, or not
	 * allowed. The nak and initial flags don't change the text.
	 */
	private final LicenseCheckerCallback licenseCallback = new LicenseCheckerCallback()
	{
		public void a()
		{
			showLicense(getString(R.string.license_allowed));
		}

		public void a(m reason)
		{
			showLicense(getString(R.string.license_error, reason));
		}

		public void a(boolean nak, boolean initial)
		{
			showLicense(getString(R.string.license_not_allowed));
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Must come before addPreferencesFromResource, so that the XML preferences read and write
		// the iX file rather than the default one.
		getPreferenceManager().setSharedPreferencesName("iX");
		addPreferencesFromResource(R.xml.preferences);
		if ("licensing".equals(getIntent().getStringExtra("goto")))
		{
			licensePreference = new Preference(this);
			licensePreference.setKey("Licensing");
			// Not persistent, so the entry never stores a value in iX.
			licensePreference.setPersistent(false);
			licensePreference.setTitle(R.string.license);
			licensePreference.setOnPreferenceClickListener(this);
			getPreferenceScreen().addPreference(licensePreference);
			String deviceId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
			licenseChecker = new LicenseChecker(this, new ServerManagedPolicy(this,
					new a_2(getIntent().getByteArrayExtra("lcs"), getPackageName(), deviceId, 0)),
					getIntent().getStringExtra("lck"));
			// Starts the first check right away, as if the entry had been clicked.
			onPreferenceClick(licensePreference);
		}
	}

	/**
	 * Registered only on licensePreference, which exists only in licensing mode, so both fields
	 * are set whenever this runs. The summary reads checking until a callback replaces it.
	 */
	public boolean onPreferenceClick(Preference preference)
	{
		licensePreference.setSummary(R.string.license_checking);
		licenseChecker.checkAccess(licenseCallback);
		return true;
	}

	private void showLicense(final String summary)
	{
		// Posted to the UI thread because it updates a view, so the callback may arrive on any
		// thread.
		runOnUiThread(new Runnable()
		{
			public void run()
			{
				licensePreference.setSummary(summary);
			}
		});
	}

	@Override
	protected void onDestroy()
	{
		// Null outside licensing mode.
		if (licenseChecker != null)
			licenseChecker.onDestroy();
		super.onDestroy();
	}
}
