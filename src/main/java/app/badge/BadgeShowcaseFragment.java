/*
 * Shows a showcase of 21 badges, each drawn as unlocked or locked from the BadgeData in the
 * fragment arguments, inside a ViewPager. On phones the badges are split over two pages, positions
 * 0 to 11 and 12 to 20, with arrow buttons; on tablets they fit in one grid. BadgeGridAdapter
 * draws one inclusive range of positions and asks isBadgeUnlocked for each cell. The pager
 * adapters create page fragments and give a page its adapter again when the system restores it.
 * Tapping a cell shows that badge's rule text in the badge_showcase_dialog view found through the
 * activity.
 */
package app.badge;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.fenlelio.sswc.activity.BadgeCaseActivity;
import com.fenlelio.sswc.activity.main.MainActivity;
import com.fenlelio.sswc.models.Badge;
import com.fenlelio.sswc.models.BadgeData;
import com.ubl.spellmaster.R;

import analytics.firebase.FirebaseAnalyticsTracker;
import app.badge.ui.NewBadgeDialogFragment;
import app.flags.Flags;

public class BadgeShowcaseFragment extends Fragment implements ViewPager.OnPageChangeListener {

    /**
     * arrowMode is set in onActivityCreated. leftArrow and rightArrow are looked up only in arrow
     * mode and stay null on tablets, which is why onPageSelected touches them only when arrowMode
     * is true.
     */
    private ViewPager badgeViewPager;
    private boolean arrowMode;
    private FragmentStatePagerAdapter pagerAdapter;
    private ImageButton leftArrow;
    private ImageButton rightArrow;
    /**
     * Filled from the arguments in onActivityCreated; isBadgeUnlocked reads it for every cell and
     * for the collected count.
     */
    private BadgeData badgeData;
    private boolean showMoreBadgesHint;

    /**
     * Indexed by showcase position when a badge is unlocked, so it needs an entry for each
     * position from 0 to 20.
     */
    private final int[] badgeIconIds = NewBadgeDialogFragment.Companion.getBADGE_IMAGES();

    /**
     * Fragments need a public no-argument constructor so the system can recreate them; newInstance
     * builds on this constructor.
     */
    public BadgeShowcaseFragment() {
    }

    /**
     * Data and title go into the arguments and survive recreation by the system.
     * showMoreBadgesHint is only a field, so a fragment the system recreates through the empty
     * constructor has it false.
     */
    public static BadgeShowcaseFragment newInstance(BadgeData badgeData, String badgeTitle, boolean showMoreBadgesHint) {
        BadgeShowcaseFragment fragment = new BadgeShowcaseFragment();
        Bundle args = new Bundle();
        args.putParcelable("Badge Data", badgeData);
        args.putString("Badge Title", badgeTitle);
        fragment.setArguments(args);
        fragment.showMoreBadgesHint = showMoreBadgesHint;
        return fragment;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        FirebaseAnalyticsTracker.obtainInstance().trackScreen("BadgeShowcaseScreen");
    }

    // Each range of showcase positions belongs to one badge category; a badge counts
    // as unlocked when the earned level in its category reaches its position.
    public boolean isBadgeUnlocked(int position) {
        // A position outside 0 to 20 matches no range and leaves badgeType null, so the method
        // returns false.
        Badge.BadgeType badgeType = null;
        if (position >= 0 && position <= 1) {
            badgeType = Badge.getGrammarBadge(badgeData, 1);
        }
        if (position >= 2 && position <= 3) {
            badgeType = Badge.getGrammarBadge(badgeData, 2);
        }
        if (position >= 4 && position <= 5) {
            badgeType = Badge.getGrammarBadge(badgeData, 3);
        }
        if (position >= 6 && position <= 8) {
            badgeType = Badge.getWordBadge(badgeData, 1);
        }
        if (position >= 9 && position <= 11) {
            badgeType = Badge.getWordBadge(badgeData, 2);
        }
        if (position >= 12 && position <= 14) {
            badgeType = Badge.getWordBadge(badgeData, 3);
        }
        if (position >= 15 && position <= 17) {
            badgeType = Badge.getSpellingBadge(badgeData);
        }
        if (position >= 18 && position <= 20) {
            badgeType = Badge.getJohnnyLevel(badgeData);
        }

        // indexOfBadgeType gives the enum position of the returned type. If
        // getWordBadge(badgeData, 1) returns the type at index 7, positions 6 and 7 count as
        // unlocked and 8 does not.
        return badgeType != null && position <= indexOfBadgeType(badgeType);

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The layout choice is fixed once here; every later arrowMode branch, including the item
        // count in the grid adapter, relies on this value. A phone steps through two pages with
        // the arrows, a tablet shows one grid.
        arrowMode = !Flags.IS_TABLET;

        // getArguments() must be non-null here, so the fragment has to be created through
        // newInstance.
        badgeData = getArguments().getParcelable("Badge Data");
        badgeViewPager = getView().findViewById(R.id.badge_viewpager);
        // Phones get two pages of 12 cells, tablets one page of 24.
        if (arrowMode) {
            pagerAdapter = new SplitGridPagerAdapter(getChildFragmentManager());
            badgeViewPager.setAdapter(pagerAdapter);
        } else {
            pagerAdapter = new SingleGridPagerAdapter(getChildFragmentManager());
            badgeViewPager.setAdapter(pagerAdapter);
        }

        // Any host that is not MainActivity is cast to BadgeCaseActivity, so any other host
        // activity throws ClassCastException here.
        if (getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).showTitle(getArguments().getString("Badge Title", ""));
        } else {
            ((BadgeCaseActivity) getActivity()).showTitle(getArguments().getString("Badge Title", ""));
        }
        badgeViewPager.addOnPageChangeListener(this);

        // The bounds checks keep the left arrow from going below page 0 and the right arrow from
        // going past the last page. The listener is attached only in arrow mode.
        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.badge_showcase_left_arrow:
                        if (badgeViewPager.getCurrentItem() > 0) {
                            badgeViewPager.setCurrentItem(badgeViewPager.getCurrentItem() - 1);
                        }
                        break;
                    case R.id.badge_showcase_right_arrow:
                        if (badgeViewPager.getCurrentItem() < pagerAdapter.getCount() - 1) {
                            badgeViewPager.setCurrentItem(badgeViewPager.getCurrentItem() + 1);
                        }
                        break;
                }
            }
        };

        // On tablets the title is also written into the title_mybadges view, but only when a title
        // was passed.
        if (!arrowMode) {
            if (getArguments().getString("Badge Title") != null) {
                ((TextView) getView().findViewById(R.id.title_mybadges)).setText(getArguments().getString("Badge Title"));
            }
        } else {
            leftArrow = getView().findViewById(R.id.badge_showcase_left_arrow);
            rightArrow = getView().findViewById(R.id.badge_showcase_right_arrow);
            leftArrow.setOnClickListener(clickListener);
            rightArrow.setOnClickListener(clickListener);
        }

        ((TextView) getView().findViewById(R.id.badge_showcase_collected_num))
                .setText(
                        (countUnlockedBadges() > 9 ? countUnlockedBadges() : "0" + countUnlockedBadges()) + " / 21"
                );
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                    Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.badge_showcase, container, false);
        // showMoreBadgesHint is read during view creation, so it must be set before the fragment is
        // added.
        if (showMoreBadgesHint) {
            ((TextView) root.findViewById(R.id.badge_showcase_dialog))
                    .setText(getResources().getString(R.string.hv_more_badge));
        }
        return root;
    }

    /**
     * Checks positions 0 to 20, the same range the grids draw, so the collected count matches the
     * unlocked cells.
     */
    private int countUnlockedBadges() {
        int count = 0;
        for (int i = 0; i < 21; i++) {
            if (isBadgeUnlocked(i))
                ++count;
        }
        return count;
    }

    /**
     * Walks the array from values(), whose order is declaration order, so the index equals the
     * constant's ordinal. A null argument matches nothing and returns -1.
     */
    private int indexOfBadgeType(Badge.BadgeType badgeType) {
        for (int i = 0; i < Badge.BadgeType.values().length; i++) {
            if (badgeType == Badge.BadgeType.values()[i]) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Required by ViewPager.OnPageChangeListener; scroll state and offsets are not used.
     */
    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // With two pages, every page after 0 is the last one, so the right arrow is shown again
        // only on the way back to page 0.
        if (arrowMode) {
            if (position == 0) {
                leftArrow.setVisibility(View.GONE);
                rightArrow.setVisibility(View.VISIBLE);
            } else {
                leftArrow.setVisibility(View.VISIBLE);
                if (position == pagerAdapter.getCount() - 1) {
                    rightArrow.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Inner class, so it reads the outer fragment's arrowMode and isBadgeUnlocked. It loads
     * badgeNames when it is constructed, which calls getResources() and needs the fragment to be
     * attached.
     */
    class BadgeGridAdapter extends BaseAdapter {
        private int firstIndex;
        private int lastIndex;
        private String[] badgeNames = getResources().getStringArray(R.array.badges);


        /**
         * firstIndex and lastIndex are inclusive showcase positions; cells past lastIndex stay
         * blank.
         */
        public BadgeGridAdapter(int firstIndex, int lastIndex) {
            this.firstIndex = firstIndex;
            this.lastIndex = lastIndex;
        }

        @Override
        public int getCount() {
            // The cell count does not depend on the range. Phone page 1 covers 12 to 20, which is
            // 9 badges, so cells 9 to 11 are blank; the tablet grid shows 21 badges and 3 blank
            // cells.
            return arrowMode ? 12 : 24;
        }

        @Override
        public Object getItem(int position) {
            // The click handlers work from the position alone, so item and id are never needed.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            LayoutInflater inflater = LayoutInflater.from(getActivity());
            final View rowView;
            // Recycled views keep their old state, which is why every branch below sets the
            // visibility of both image and text.
            if (convertView == null) {
                rowView = inflater.inflate(R.layout.badge_showcase_grid_item, parent, false);
            } else {
                rowView = convertView;
            }
            // On phone page 1, firstIndex 12 plus cell 3 gives position 15, the first spelling
            // badge.
            final int realPosition = firstIndex + position;

            ImageView badgeImg = rowView.findViewById(R.id.badge_item_img);
            TextView badgeTxt = rowView.findViewById(R.id.badge_item_text);

            if (realPosition <= lastIndex) {
                if (isBadgeUnlocked(realPosition)) {
                    badgeImg.setImageResource(badgeIconIds[realPosition]);
                } else {
                    badgeImg.setImageResource(R.drawable.ic_badge_locked);
                }
                // badgeNames needs an entry at every drawn position; each space becomes a line
                // break so the name wraps under the icon.
                badgeTxt.setText(badgeNames[realPosition].replace(" ", "\n"));
                badgeImg.setVisibility(View.VISIBLE);
                badgeTxt.setVisibility(View.VISIBLE);

                // On tablets the selection background is hidden each time a cell is drawn.
                if (!arrowMode) {
                    rowView.findViewById(R.id.badge_item_bg).setVisibility(View.INVISIBLE);
                }
            } else {
                // INVISIBLE rather than GONE keeps the blank cell's space in the grid.
                badgeImg.setVisibility(View.INVISIBLE);
                badgeTxt.setVisibility(View.INVISIBLE);
            }
            return rowView;
        }
    }

    /**
     * One page that draws positions 0 to 20 in a single grid.
     */
    public class SingleGridPagerAdapter extends FragmentStatePagerAdapter {
        public SingleGridPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            BadgeGridPageFragment frag = new BadgeGridPageFragment();
            frag.setBadgeAdapter(new BadgeGridAdapter(0, 20));
            return frag;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            BadgeGridPageFragment frag = (BadgeGridPageFragment) super.instantiateItem(container, position);
            // A page the system restored (after a rotation, say) comes back without its adapter,
            // so it takes the one a new page gets.
            if (frag.badgeAdapter == null) {
                // getItem builds a throwaway page only to get a fresh adapter; that page fragment
                // is never added.
                frag.setBadgeAdapter(((BadgeGridPageFragment) getItem(position)).badgeAdapter);
            }
            return frag;
        }

        @Override
        public int getCount() {
            return 1;
        }
    }

    /**
     * Two pages, positions 0 to 11 and 12 to 20; each page also gets its index, which the click
     * handler uses to find the badge index.
     */
    public class SplitGridPagerAdapter extends FragmentStatePagerAdapter {
        public SplitGridPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            BadgeRowPageFragment frag = new BadgeRowPageFragment();
            if (position == 0) {
                frag.setPage(new BadgeGridAdapter(0, 11), 0);
            } else {
                frag.setPage(new BadgeGridAdapter(12, 20), 1);
            }
            return frag;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            BadgeRowPageFragment frag = (BadgeRowPageFragment) super.instantiateItem(container, position);
            // A page the system restored (after a rotation, say) comes back without its adapter,
            // so it takes the one a new page gets.
            if (frag.badgeAdapter == null) {
                // pageIndex is a plain field and comes back as 0 after a restore, so it is copied
                // along with the adapter; otherwise taps on restored page 1 would look up the
                // rules for page 0.
                BadgeRowPageFragment page = (BadgeRowPageFragment) getItem(position);
                frag.setPage(page.badgeAdapter, page.pageIndex);
            }
            return frag;
        }

        @Override
        public int getCount() {
            return 2;
        }
    }

    /**
     * One page of the two-page badge showcase; page 1 continues at badge index 12.
     */
    public static class BadgeRowPageFragment extends Fragment {
        private GridView gridView;
        private BadgeGridAdapter badgeAdapter;
        private TextView ruleText;
        private int pageIndex = 0;

        /**
         * This can run before or after the view exists; when gridView is still null,
         * onActivityCreated attaches the stored adapter later.
         */
        public void setPage(BadgeGridAdapter badgeAdapter, int pageIndex) {
            this.badgeAdapter = badgeAdapter;
            this.pageIndex = pageIndex;
            if (gridView != null) {
                gridView.setAdapter(badgeAdapter);
            }
        }

        @Override
        public void onActivityCreated(Bundle savedInstanceState) {
            super.onActivityCreated(savedInstanceState);
            gridView = getView().findViewById(R.id.badge_showcase_gridiew);
            // The rule view is found through the activity, not this page, because it belongs to
            // the enclosing showcase layout.
            ruleText = getActivity().findViewById(R.id.badge_showcase_dialog);

            if (badgeAdapter != null) {
                gridView.setAdapter(badgeAdapter);
            }

            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    for (int i = 0; i < parent.getChildCount(); i++) {
                        View itemBg = parent.getChildAt(i).findViewById(R.id.badge_item_bg);
                        if (i == position) {
                            // pageIndex * 12 + position turns a cell into a badge index, so page
                            // 1, cell 2 is badge 14. On page 1, cells 9 to 11 give 21 and above,
                            // which are blank cells and show no rule.
                            if (pageIndex * 12 + position < 21) {
                                itemBg.setVisibility(View.VISIBLE);
                                ruleText.setText(getResources().getStringArray(R.array.badge_rules)[pageIndex * 12 + position]);
                            }
                            else {
                                break;
                            }
                        } else {
                            itemBg.setVisibility(View.INVISIBLE);
                        }
                    }
                }
            });
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            // Both page fragment types inflate the same layout, which contains the
            // badge_showcase_gridiew grid.
            return inflater.inflate(R.layout.badge_showcase_viewpager, container, false);
        }
    }

    /**
     * Single page showing all badges in one grid.
     */
    public static class BadgeGridPageFragment extends Fragment {
        /**
         * The tablet page; its grid positions are already badge indices, so no page offset is
         * needed.
         */
        private GridView gridView;
        private BadgeGridAdapter badgeAdapter;
        private TextView ruleText;

        public void setBadgeAdapter(BadgeGridAdapter badgeAdapter) {
            this.badgeAdapter = badgeAdapter;
            if (gridView != null) {
                gridView.setAdapter(badgeAdapter);
            }
        }

        @Override
        public void onActivityCreated(Bundle savedInstanceState) {
            super.onActivityCreated(savedInstanceState);
            gridView = getView().findViewById(R.id.badge_showcase_gridiew);
            ruleText = getActivity().findViewById(R.id.badge_showcase_dialog);
            if (badgeAdapter != null) {
                gridView.setAdapter(badgeAdapter);
            }
            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    if (view == null) {
                        return;
                    }
                    // Taps on the blank filler slots past the last badge change nothing.
                    if (position >= getResources().getStringArray(R.array.badge_rules).length) {
                        return;
                    }
                    // All backgrounds are cleared first, and then only the tapped view's
                    // background is shown.
                    for (int i = 0; i < parent.getChildCount(); i++) {
                        View itemBg = parent.getChildAt(i).findViewById(R.id.badge_item_bg);
                        itemBg.setVisibility(View.INVISIBLE);
                    }
                    View itemBg = view.findViewById(R.id.badge_item_bg);
                    itemBg.setVisibility(View.VISIBLE);

                    String[] ruleTextArray = getResources().getStringArray(R.array.badge_rules);
                    if (ruleTextArray.length > position) {
                        ruleText.setText(ruleTextArray[position]);
                    }
                }
            });
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            return inflater.inflate(R.layout.badge_showcase_viewpager, container, false);
        }
    }
}
