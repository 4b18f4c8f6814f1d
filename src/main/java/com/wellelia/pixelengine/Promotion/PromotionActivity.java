/*
 * Shows the name of each entry in PromoManager.promoLists in a plain list view and, on a tap,
 * passes that row's marketID to PlatformUtils.openStorePage.
 */
package com.wellelia.pixelengine.Promotion;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.wellelia.pixelengine.PlatformUtils;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The more-games list: one row per loaded promotion; a tap opens its store page.
 */
public class PromotionActivity extends Activity implements AdapterView.OnItemClickListener {
	private ArrayList<HashMap<String, String>> promotions;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Falls back to an empty list while none is loaded, so the adapter and onItemClick always
		// have a list; the same list backs both, so a tapped position maps to its own entry.
		promotions = PromoManager.promoLists != null ? PromoManager.promoLists : new ArrayList<HashMap<String, String>>();
		ListView list = new ListView(this);
		list.setAdapter(new SimpleAdapter(this, promotions, android.R.layout.simple_list_item_1,
				new String[] { "name" }, new int[] { android.R.id.text1 }));
		list.setOnItemClickListener(this);
		setContentView(list);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		PlatformUtils.openStorePage(promotions.get(position).get("marketID"));
	}
}
