/*
 * Lists the effect_titles strings, and a tap starts Second with the row position in the
 * "subcatpos" extra. Each onCreate also builds an interstitial ad, stores it in a static field and
 * starts loading it, and displayInterstitial shows that ad once it has loaded.
 */
package com.cyvonix.firephotoeffects;

import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

// Launcher: lists the effects in Second's order; a tap opens Second for that effect.
public class Main2 extends ListActivity {
	/**
	 * Static, so displayInterstitial needs no Main2 instance; it holds the ad of the most recently
	 * created Main2.
	 */
	static InterstitialAd interstitial;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setListAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1,
				getResources().getStringArray(R.array.effect_titles)));
		interstitial = new InterstitialAd(this);
		interstitial.setAdUnitId("YOUR_AD_UNIT_ID");
		interstitial.loadAd(new AdRequest.Builder().build());
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		Intent intent = new Intent(this, Second.class);
		intent.putExtra("subcatpos", position);
		startActivity(intent);
	}

	public static void displayInterstitial() {
		if (interstitial != null && interstitial.isLoaded()) {
			interstitial.show();
		}
	}
}
