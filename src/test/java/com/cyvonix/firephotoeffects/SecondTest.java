package com.cyvonix.firephotoeffects;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;

@RunWith(RobolectricTestRunner.class)
public class SecondTest {
	// Starts Second as Main2 does, from a tap on the effect at that position.
	private Second open(int position) {
		Main2 main = Robolectric.setupActivity(Main2.class);
		ListView list = main.getListView();
		list.performItemClick(null, position, position);
		Intent started = shadowOf(main).getNextStartedActivity();
		return Robolectric.buildActivity(Second.class, started).setup().get();
	}

	@Test
	public void launcherListsEffectsAndOpensTheTappedOne() {
		Main2 main = Robolectric.setupActivity(Main2.class);
		assertEquals(42, main.getListAdapter().getCount());
		assertEquals("Letter B", main.getListAdapter().getItem(12));
		Second second = open(12);
		assertEquals(12, second.getIntent().getIntExtra("subcatpos", -1));
		assertEquals("Letter B", ((TextView) second.findViewById(R.id.txteffectname)).getText().toString());
	}

	@Test
	public void homeItemFinishesSecond() {
		Second second = open(0);
		second.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
		assertTrue(second.isFinishing());
	}
}
