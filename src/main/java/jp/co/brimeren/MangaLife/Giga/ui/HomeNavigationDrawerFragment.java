/*
 * Shows the navigation drawer's menu, a list built from a string-array resource, and turns taps
 * into either a callback to the host activity or a new activity. The host must call setUp with its
 * DrawerLayout and the id of this fragment's view. setUp creates the ActionBarDrawerToggle, which
 * onOptionsItemSelected relies on and which reports the drawer opening and closing back here. Both
 * listener interfaces are optional for the host: onAttach casts the context to each one and keeps
 * null when the cast fails.
 */
package jp.co.brimeren.MangaLife.Giga.ui;

import android.app.ActionBar;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnItemClick;
import butterknife.Unbinder;

import java.util.ArrayList;
import java.util.Arrays;

import javax.inject.Inject;

import jp.co.brimeren.MangaLife.Giga.CustomApplication;
import jp.co.brimeren.MangaLife.Giga.R;
import jp.co.brimeren.MangaLife.Giga.manager.analytics.AnalyticsManager;

public class HomeNavigationDrawerFragment extends Fragment {

	@Inject
	protected AnalyticsManager mAnalyticsManager;
	
	@BindView(R.id.home_navigation_list)
	protected ListView mHomeNavigationList;

	private ActionBarDrawerToggle mDrawerToggle;

	/**
	 * Both are set only by setUp; until then they are null, and isDrawerOpen reports false.
	 */
	private DrawerLayout mDrawerLayout;
	private View mFragmentContainerView;

	private boolean mUserLearnedDrawer;

	private Unbinder mUnbinder;
	
    private OnNavigationItemClickListener mOnNavigationItemClickListener;
	  
	private OnDrawerToggleOpenListener mOnDrawerToggleOpenListener; 

	/**
	 * Implemented by the host to handle the register entry; the fragment has no action of its own
	 * for it.
	 */
	public interface OnNavigationItemClickListener {
        void onNavigationItemClickBilling();
    }
	
	/**
	 * Lets the host react each time the drawer finishes opening.
	 */
	public interface OnDrawerToggleOpenListener {
    	void onDrawerToggleOpen();
    }
	
    @Override
	public void onAttach(Context context) {
		super.onAttach(context);
		CustomApplication.get(context).getComponent().inject(this);  // DI
		
		// A host that doesn't implement an interface is allowed; the listener stays null and every
		// use checks for that.
		try {
            mOnNavigationItemClickListener = (OnNavigationItemClickListener) context;
        } catch (ClassCastException e) {
        	mOnNavigationItemClickListener = null;
        }
		
        try {
        	mOnDrawerToggleOpenListener = (OnDrawerToggleOpenListener) context;
        } catch (ClassCastException e) {
        	mOnDrawerToggleOpenListener = null;
        }
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_home_navigation_drawer, container, false); 
		mUnbinder = ButterKnife.bind(this, view);
		return view;
	}

	@Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Labels come from navigation_home; the click handler reads the same array again to decide
        // what a row does.
        String[] values = getResources().getStringArray(R.array.navigation_home);
        ArrayList<String> navigationItems = new ArrayList<String>(Arrays.asList(values));
        HomeNavigationDrawerListAdapter adapter = new HomeNavigationDrawerListAdapter(getActivity(), R.layout.listitem_home_navigation, navigationItems);
        mHomeNavigationList.setAdapter(adapter);
    }

    @Override
    public void onDestroyView(){
        super.onDestroyView();
        mUnbinder.unbind();
    }

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Without this the fragment gets no onOptionsItemSelected calls, so home taps would never
		// reach the drawer toggle.
		setHasOptionsMenu(true);
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {		
	    if (mDrawerLayout != null) {
	        isDrawerOpen();
	    }
	    super.onCreateOptionsMenu(menu, inflater);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The toggle consumes the home tap and opens or closes the drawer; other items fall
		// through. mDrawerToggle comes from setUp, which must run first.
		if (mDrawerToggle.onOptionsItemSelected(item)) {
	        return true;
	    }
	    return super.onOptionsItemSelected(item);
	}

	public boolean isDrawerOpen() {
		return mDrawerLayout != null && mDrawerLayout.isDrawerOpen(mFragmentContainerView);
	}

	/**
	 * fragmentId names the view holding this fragment in the activity; isDrawerOpen asks the
	 * drawer about that view.
	 */
	public void setUp(int fragmentId, DrawerLayout drawerLayout) {
		mFragmentContainerView = getActivity().findViewById(fragmentId);
		mDrawerLayout = drawerLayout;
		mDrawerLayout.setDrawerShadow(R.drawable.drawer_shadow, GravityCompat.START);
		mDrawerToggle = new ActionBarDrawerToggle(getActivity(), mDrawerLayout, R.string.navigation_drawer_open, R.string.navigation_drawer_close) {
			
			@Override
			public void onDrawerClosed(View drawerView) {
				super.onDrawerClosed(drawerView);

				// The drawer can close after the fragment is detached, when getActivity returns
				// null; the check skips the menu refresh then.
				if (!isAdded()){
					return;
				}

				getActivity().invalidateOptionsMenu(); // calls onPrepareOptionsMenu()
			}

			@Override
			public void onDrawerOpened(View drawerView) {
		        super.onDrawerOpened(drawerView);
				if (!isAdded()) {
					return;
				}

				if (!mUserLearnedDrawer) {
					mUserLearnedDrawer = true;
				}
				
				if (mOnDrawerToggleOpenListener != null) {
					mOnDrawerToggleOpenListener.onDrawerToggleOpen();
				}

				getActivity().invalidateOptionsMenu(); // calls onPrepareOptionsMenu()

		        // Analytics
				mAnalyticsManager.sendEvent("Index", "Open", "Navigation");
			}
		};
        // Posting defers syncState until after layout, when the drawer's restored state is known,
        // so the toggle icon matches it.
        mDrawerLayout.post(new Runnable() {  
    	    @Override  
    	    public void run() {
		    	mDrawerToggle.syncState();  
    	    }  
    	});
		// setDrawerListener keeps a single listener, so this replaces any earlier one.
		mDrawerLayout.setDrawerListener(mDrawerToggle); 
	}

    @OnItemClick(R.id.home_navigation_list)
    public void OnItemClickHomeNavigationList(int position) {
    	// The tapped label is compared with five known strings, so behaviour follows the label
    	// text, not the index. A label matching none of them only sends the analytics event.
    	// Example: a row whose text equals navigation_home_magazine starts MagazineListActivity.
    	String[] values = getResources().getStringArray(R.array.navigation_home);

        // Analytics
		mAnalyticsManager.sendEvent("Index", "Tap", "Navigation", position);

    	// The register entry starts no activity; it goes to the host, and nothing happens when the
    	// host lacks the listener.
    	if (values[position].equals(getResources().getString(R.string.navigation_home_register))) {
    		if (mOnNavigationItemClickListener != null){
    			mOnNavigationItemClickListener.onNavigationItemClickBilling();    	    	
    		}
    	} else if (values[position].equals(getResources().getString(R.string.navigation_home_all))) {
    		Intent intent = new Intent(getActivity(), DocumentListActivity.class);
    		intent.setAction(Intent.ACTION_VIEW);
    		startActivity(intent);
    	} else if (values[position].equals(getResources().getString(R.string.navigation_home_magazine))) {
    		Intent intent = new Intent(getActivity(), MagazineListActivity.class);
    		intent.setAction(Intent.ACTION_VIEW);
    		startActivity(intent);    		
    	} else if (values[position].equals(getResources().getString(R.string.navigation_home_books))) {
    		Intent intent = new Intent(getActivity(), BookshelfActivity.class);
    		intent.setAction(Intent.ACTION_VIEW);
    		startActivity(intent);
    	} else if (values[position].equals(getResources().getString(R.string.navigation_home_other))) {
    		Intent intent = new Intent(getActivity(), OtherActivity.class);
    		intent.setAction(Intent.ACTION_VIEW);
    		startActivity(intent);
    	}
    }

	private void showGlobalContextActionBar() {
		ActionBar actionBar = getActionBar();
		actionBar.setDisplayShowTitleEnabled(true);
		actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
	}

	private ActionBar getActionBar() {
		return getActivity().getActionBar();
	}

}
