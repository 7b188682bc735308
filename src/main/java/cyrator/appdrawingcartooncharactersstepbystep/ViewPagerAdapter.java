package cyrator.appdrawingcartooncharactersstepbystep;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

/**
 * Holds the tab pages, All and Favorites, with their titles.
 */
public class ViewPagerAdapter extends FragmentPagerAdapter {
    private final ArrayList<RecyclerViewFragment> fragments = new ArrayList<>();
    private final ArrayList<String> titles = new ArrayList<>();

    public ViewPagerAdapter(FragmentManager fragmentManager) {
        super(fragmentManager);
    }

    public void addFragment(RecyclerViewFragment fragment, String title) {
        fragments.add(fragment);
        titles.add(title);
    }

    /**
     * Refilters the list of the page at this position, so that favorites marked since show.
     */
    public void updateRecyclerView(int position) {
        fragments.get(position).updateIsFavorite();
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }
}
