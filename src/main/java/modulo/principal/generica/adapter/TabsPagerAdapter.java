/*
 * Supplies four pager pages, each a `NewsPeriodicoFragment` built for one news list constant and
 * the shared `AdRequest`. `getItem` passes `loadDialog` unchanged to the first fragment it
 * creates, then clears it. `instantiateItem` and `destroyItem` keep `registeredFragments` in step
 * with live pages so `borrarFragments` can reach them. `getItemPosition` reports every page as
 * changed when data changes.
 */
package modulo.principal.generica.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.util.SparseArray;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdRequest;

import modulo.principal.generica.activity.NewsActivity;
import modulo.principal.generica.fragment.NewsPeriodicoFragment;
import modulo.principal.generica.gestor.Constantes;

public class TabsPagerAdapter extends FragmentPagerAdapter {

    private AdRequest adRequest;
    /**
     * Maps a page position to the fragment currently instantiated there; entries are added and
     * removed by the pager callbacks below.
     */
    SparseArray<Fragment> registeredFragments;
    
    private boolean loadDialog;

    public TabsPagerAdapter(FragmentManager fm, AdRequest adRequest_, NewsActivity newsActivity) {
        super(fm);
        this.adRequest = adRequest_;
        registeredFragments = new SparseArray<Fragment>();
        // Without the flag argument, the first created page receives true.
        this.loadDialog = true;
    }
    
    public TabsPagerAdapter(FragmentManager fm, AdRequest adRequest_, NewsActivity newsActivity, boolean loadDialog_) {
        super(fm);
        this.adRequest = adRequest_;
        registeredFragments = new SparseArray<Fragment>();
        this.loadDialog = loadDialog_;
    }

    @Override
    public Fragment getItem(int index) {
    	Fragment newsPeriodicoFragment = null;
        // Positions 0 to 3 map to the principal, nacional, deportes and internacional lists; any
        // other index returns null.
        switch (index) {
       
        	case 0:
        		newsPeriodicoFragment = NewsPeriodicoFragment.newInstance(Constantes.listNewsPrincipal, adRequest, loadDialog);
                break;
      
        	case 1:
        		newsPeriodicoFragment = NewsPeriodicoFragment.newInstance(Constantes.listNewsNacional, adRequest, loadDialog);
                break;
      
        	case 2:
        		newsPeriodicoFragment = NewsPeriodicoFragment.newInstance(Constantes.listNewsDeportes, adRequest, loadDialog);
                break;
      
        	case 3:
        		newsPeriodicoFragment = NewsPeriodicoFragment.newInstance(Constantes.listNewsInternacional, adRequest, loadDialog);
        
        } 
        
        // Only the first fragment this adapter creates, at whatever index, sees the original flag.
        // For example, creating pages 0 and then 1 gives page 0 the original value and page 1
        // false.
        loadDialog = false;
        
        return newsPeriodicoFragment;
    }

    @Override
    public int getCount() {
        // get item count - equal to number of tabs
        return 4;
    }

    	@Override
    	public Object instantiateItem(ViewGroup container, int position) {
    			// The superclass either finds an existing fragment in the `FragmentManager` or
    			// calls `getItem`, so the map records whichever instance is actually shown.
    			Fragment fragment = (Fragment) super.instantiateItem(container, position);
    			registeredFragments.put(position, fragment);
    			return fragment;
    	}

    
    	@Override
    	public void destroyItem(ViewGroup container, int position, Object object) {

    			registeredFragments.remove(position);
    			super.destroyItem(container, position, object);
    	}
    
    	public Fragment getRegisteredFragment(int position) {
    			return registeredFragments.get(position);
    	}

		/**
		 * Returning `POSITION_NONE` makes the pager treat each page as gone on
		 * `notifyDataSetChanged`, so pages are instantiated again.
		 */
		@Override
	    public int getItemPosition(Object object) {    
	        //This is the way to update the ListFragments.
	        return POSITION_NONE;
	    }
		
		public void borrarFragments()
		{
			if(registeredFragments != null)
			{
				// Positions with no live fragment yield null and are skipped. The cast holds
				// because `getItem` only creates `NewsPeriodicoFragment` instances.
				for(int i=0;i<=getCount();i++)
				{
					NewsPeriodicoFragment aux = (NewsPeriodicoFragment) registeredFragments.get(i);
					
					if(aux != null)
						aux.borrarAdapter();
				}
			}
		}
    
}
