/*
 * Shows four news sections as swipeable pages kept in step with action-bar tabs. The pages come
 * from TabsPagerAdapter, which gets one shared AdRequest and this activity. The page listener
 * below copies each page change onto the tab, and onTabSelected copies each tab choice onto the
 * page. The single menu item makes the adapter drop its fragments and redraw, which reloads the
 * sections.
 */
package modulo.principal.generica.activity;

import android.app.ActionBar;
import android.app.ActionBar.Tab;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.view.MenuItem;

import com.chile.periodicos.newsstand.R;
import com.google.android.gms.ads.AdRequest;

import modulo.principal.generica.adapter.TabsPagerAdapter;

public class NewsActivity extends FragmentActivity implements ActionBar.TabListener {

	private ViewPager viewPager;
	private TabsPagerAdapter mAdapter;
	private ActionBar actionBar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_news);

		viewPager = findViewById(R.id.pager);
		mAdapter = new TabsPagerAdapter(getSupportFragmentManager(), new AdRequest.Builder().build(), this);
		viewPager.setAdapter(mAdapter);

		actionBar = getActionBar();
		actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);
		// Tabs are added in pager order, so tab index i is page i, from 0 principal to 3
		// internacional.
		for (int tab : new int[] { R.string.principal, R.string.nacional, R.string.deportes, R.string.internacional })
			actionBar.addTab(actionBar.newTab().setText(tab).setTabListener(this));

		viewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				// Selecting the tab fires onTabSelected, which asks for the page already shown;
				// the pager ignores that, so the two listeners do not loop.
				actionBar.setSelectedNavigationItem(position);
			}
		});
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		menu.add(R.string.actualizar);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		mAdapter.borrarFragments();
		mAdapter.notifyDataSetChanged();
		return true;
	}

	@Override
	public void onTabSelected(Tab tab, FragmentTransaction ft) {
		viewPager.setCurrentItem(tab.getPosition());
	}

	@Override
	public void onTabUnselected(Tab tab, FragmentTransaction ft) {
	}

	@Override
	public void onTabReselected(Tab tab, FragmentTransaction ft) {
	}
}
