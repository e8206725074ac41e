/*
 * Shows a stock's announcements and dividends as two swipeable pages. newInstance packs the stock
 * code and starting page into the arguments, onCreate reads them back, and onCreateView builds the
 * inner pager adapter, which creates both page fragments once, up front. When the user selects a
 * page, the listener tells that page's fragment it was selected. The starting page is told instead
 * through the flag passed to its constructor.
 */
package itsg.stocksg.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import itsg.stocksg.R;

import java.util.ArrayList;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link StockRelatedInfoFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class StockRelatedInfoFragment extends Fragment {
    /**
     * Argument keys shared by newInstance and onCreate; a mismatch would silently fall back to the
     * defaults.
     */
    private static String EXTRA_STOCKCODE = "StockCode";
    private static String EXTRA_DEFAULTPAGEINDEX = "DefaultPageIndex";

    private String stockCode;
    private int defaultPageIndex;
    private StockRelatedInfoPagerAdapter stockRelatedInfoPagerAdapter;
    private ViewPager pager;

    public StockRelatedInfoFragment() {

    }

    /**
     * Create this fragment only through this factory, because onCreate calls getArguments()
     * without checking for null. defaultPageIndex 0 opens Announcements and 1 opens Dividends.
     */
    public static final StockRelatedInfoFragment newInstance(String stockCode, int defaultPageIndex) {
        StockRelatedInfoFragment fragment = new StockRelatedInfoFragment();
        Bundle bundle = new Bundle(1);
        bundle.putString(EXTRA_STOCKCODE, stockCode);
        bundle.putInt(EXTRA_DEFAULTPAGEINDEX, defaultPageIndex);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Missing values fall back to the first page and an empty stock code.
        this.defaultPageIndex = getArguments().getInt(EXTRA_DEFAULTPAGEINDEX, 0);
        this.stockCode = getArguments().getString(EXTRA_STOCKCODE,"");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_stockrelatedinfo, container, false);

        // The child fragment manager nests the page fragments inside this fragment rather than the
        // activity. The adapter reads stockCode and defaultPageIndex from this instance, so
        // onCreate must have run first.
        this.stockRelatedInfoPagerAdapter = new StockRelatedInfoPagerAdapter(this.getActivity(), this.getChildFragmentManager());
        this.pager = rootView.findViewById(R.id.pager);
        this.pager.setAdapter(stockRelatedInfoPagerAdapter);
        // The listener is attached only after this call, so the starting page gets no
        // onPageSelected. It learns it is selected from its constructor flag in initFragments
        // instead.
        this.pager.setCurrentItem(defaultPageIndex);

        this.pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                ((PagerFragmentBase)stockRelatedInfoPagerAdapter.fragments.get(position)).setFragmentSelected();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        return rootView;
    }

    public class StockRelatedInfoPagerAdapter extends FragmentStatePagerAdapter {
        private Context context;
        private ArrayList<Fragment> fragments;
        private ArrayList<String> fragmentTitles;

        public StockRelatedInfoPagerAdapter(Context context,  FragmentManager fm) {
            super(fm);
            this.context = context;
            this.initFragments();
        }

        /**
         * Titles and fragments are added in pairs, so the same index gives a page's fragment and
         * its title. The last constructor argument is true only for the page at defaultPageIndex;
         * for example, index 1 gives false for Announcements and true for Dividends.
         */
        public void initFragments() {
            fragments=new ArrayList<Fragment>();
            fragmentTitles =new ArrayList<String>();

            fragmentTitles.add("Announcements");
            fragments.add(new AnnouncementListFragment("ByStock", StockRelatedInfoFragment.this.stockCode, false, StockRelatedInfoFragment.this.defaultPageIndex == 0));
            fragmentTitles.add("Dividends");
            fragments.add(new DividendListFragment("ByStock", StockRelatedInfoFragment.this.stockCode, StockRelatedInfoFragment.this.defaultPageIndex == 1));
        }

        @Override
        public Fragment getItem(int i) {
            return fragments.get(i);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return fragmentTitles.get(position);
        }
    }
}
