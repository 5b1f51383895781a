/*
 * Base activity that installs a Toolbar as the support action bar with a title and an up arrow. It
 * turns taps on that arrow into a back press.
 */
package com.calteno.explore.app.base;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

public class ToolBarActivity extends BaseActivity {
	private ActionBar actionBar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case android.R.id.home: {
				// Back is pressed only while the activity is neither finishing nor stopped.
				// Otherwise control leaves the switch and the superclass handles the item.
				if (!(isFinishing() || isStopped)) {
					onBackPressed();
					return true;
				}
			}
		}
		return super.onOptionsItemSelected(item);
	}

	protected void initActionBar(Toolbar toolbar, String title) {
		this.setSupportActionBar(toolbar);
		actionBar = this.getSupportActionBar();
		// The bar may be null, in which case the title and up arrow are left unset.
		if (actionBar != null) {
			actionBar.setTitle(title);
			actionBar.setDisplayHomeAsUpEnabled(true);
		}
	}
}
