/*
 * Shows the category picker as an expandable list and turns the chosen display name into store
 * category ids for the recommender. The lifecycle drives setup in order: onAttach takes the host
 * as the status listener, onCreate fetches the scheduler, onCreateView inflates and scales the
 * layout, and onActivityCreated fills the parallel name lists and binds the adapter and click
 * listeners. The listener classes in this package read the package-private fields directly. They
 * call back into getCategoryId and getSubcategoryIds, which compare against the same localized
 * strings used to fill the list.
 */
package com.pelmelix.apprecslibrary.ui;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Point;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import com.pelmelix.apprecslibrary.adapters.CategoryExpandableAdapter;
import com.pelmelix.apprecslibrary.e.StatusListener;
import com.pelmelix.devicemonitorlibrary.LayoutResources;
import com.pelmelix.devicemonitorlibrary.StringIds;
import com.pelmelix.devicemonitorlibrary.ViewIds;
import com.pelmelix.devicemonitorlibrary.scheduler.TransmitScheduler;
import com.pelmelix.utility.ScreenSize;
import com.pelmelix.utility.ViewScaler;

import java.util.ArrayList;

/**
 * Fields without an access modifier are package-private so the click listener classes can read
 * them directly.
 */
public class CategoryPickerFragment extends Fragment {
    private View rootView;
    private Resources resources;
    Activity activity;
    TransmitScheduler manager;
    /**
     * Set from the host activity in onAttach; both list listeners call onCategoryChanged on it
     * after storing a selection.
     */
    StatusListener listener;

    /**
     * Set after the first scaling, so the root view is scaled at most once per fragment instance.
     */
    boolean sized = false;
    /**
     * groupNames and childNames are parallel: index i of childNames holds the child names of group
     * i, and the click listeners index both by the list's group position.
     */
    ArrayList<String> groupNames = new ArrayList<String>();
    ArrayList<ArrayList<String>> childNames = new ArrayList<ArrayList<String>>();

    // Maps a category's display name to its store category id, "-1" if unknown
    final String getCategoryId(String name) {
        // Names are compared case-insensitively with the current localized strings, top to bottom,
        // and the first match wins; a name equal to the business string, for example, returns "14"
        // only if it matched books first, otherwise "13".
        if (name.equalsIgnoreCase(resources.getString(StringIds.category_books_and_references))) {
            return "14";
        } else if (name.equalsIgnoreCase(resources.getString(StringIds.category_business))) {
            return "13";
        } else if (name.equalsIgnoreCase(resources.getString(StringIds.category_comics))) {
            return "1";
        } else if (name.equalsIgnoreCase(resources.getString(StringIds.category_communication))) {
            return "2";
        } else if (name.equalsIgnoreCase(resources.getString(StringIds.category_education))) {
            return "15";
        } else if (name.equalsIgnoreCase(resources.getString(StringIds.category_entertainment))) {
            return "29";
        } else if (name.equalsIgnoreCase(resources.getString(StringIds.category_finance))) {
            return "3";
        } else if (name.equalsIgnoreCase(resources.getString(StringIds.category_health_and_fitness))) {
            return "4";
        } else if (name.equalsIgnoreCase(resources.getString(StringIds.category_libraries_and_demo))) {
            return "22";
        } else if (name.equalsIgnoreCase(resources.getString(StringIds.category_lifestyle))) {
            return "6";
        } else if (name.equalsIgnoreCase(resources.getString(StringIds.category_live_wallpaper))) {
            return "31";
        } else if (name.equalsIgnoreCase(resources.getString(StringIds.category_media_and_video))) {
            return "7";
        } else if (name.equalsIgnoreCase(resources.getString(StringIds.category_medical))) {
            return "5";
        } else if (name.equalsIgnoreCase(resources.getString(StringIds.category_music_and_audio))) {
            return "8";
        } else if (name.equalsIgnoreCase(resources.getString(StringIds.category_news_and_magazines))) {
            return "10";
        } else if (name.equalsIgnoreCase(resources.getString(StringIds.category_personalization))) {
            return "19";
        } else if (name.equalsIgnoreCase(resources.getString(StringIds.category_photography))) {
            return "9";
        } else if (name.equalsIgnoreCase(resources.getString(StringIds.category_productivity))) {
            return "12";
        } else if (name.equalsIgnoreCase(resources.getString(StringIds.category_shopping))) {
            return "16";
        } else if (name.equalsIgnoreCase(resources.getString(StringIds.category_social))) {
            return "17";
        } else if (name.equalsIgnoreCase(resources.getString(StringIds.category_sports))) {
            return "18";
        } else if (name.equalsIgnoreCase(resources.getString(StringIds.category_tools))) {
            return "20";
        } else if (name.equalsIgnoreCase(resources.getString(StringIds.category_transportation))) {
            return "30";
        } else if (name.equalsIgnoreCase(resources.getString(StringIds.category_travel_and_local))) {
            return "21";
        } else if (name.equalsIgnoreCase(resources.getString(StringIds.category_weather))) {
            return "11";
        } else if (name.equalsIgnoreCase(resources.getString(StringIds.category_widgets))) {
            return "32";
        }

        // Any name matching none of the strings above falls through to "-1", which the group
        // listener passes to the recommender unchecked.
        return "-1";
    }

    // Maps a game subcategory's display name to its id(s); "All" yields every game id
    final String getSubcategoryIds(String name) {
        // The localized all-games name is checked first and gives a comma-separated list
        // of ids. Every other match returns a single id.
        if (name.equalsIgnoreCase(resources.getString(StringIds.games_all))) {
            return "33,34,35,36,37,38,39,40,41,42,43,44,45,46,47,48";
        } else if (name.equalsIgnoreCase(resources.getString(StringIds.category_games_action))) {
            // Each single name maps to one id; arcade, listed fourth in the picker, gets 48, the
            // last id of the all-games list.
            return "33";
        } else if (name.equalsIgnoreCase(resources.getString(StringIds.category_games_adventure))) {
            return "34";
        } else if (name.equalsIgnoreCase(resources.getString(StringIds.category_games_arcade))) {
            return "48";
        } else if (name.equalsIgnoreCase(resources.getString(StringIds.category_games_board))) {
            return "35";
        } else if (name.equalsIgnoreCase(resources.getString(StringIds.category_games_card))) {
            return "36";
        } else if (name.equalsIgnoreCase(resources.getString(StringIds.category_games_casino))) {
            return "37";
        } else if (name.equalsIgnoreCase(resources.getString(StringIds.category_games_educational))) {
            return "38";
        } else if (name.equalsIgnoreCase(resources.getString(StringIds.category_games_music))) {
            return "40";
        } else if (name.equalsIgnoreCase(resources.getString(StringIds.category_games_puzzle))) {
            return "41";
        } else if (name.equalsIgnoreCase(resources.getString(StringIds.category_games_role_playing))) {
            return "42";
        } else if (name.equalsIgnoreCase(resources.getString(StringIds.category_games_simulation))) {
            return "43";
        } else if (name.equalsIgnoreCase(resources.getString(StringIds.category_games_sports))) {
            return "44";
        } else if (name.equalsIgnoreCase(resources.getString(StringIds.category_games_strategy))) {
            return "45";
        } else if (name.equalsIgnoreCase(resources.getString(StringIds.category_games_trivia) )) {
            return "46";
        } else if (name.equalsIgnoreCase(resources.getString(StringIds.category_games_word))) {
            return "47";
        }
        // A child name matching nothing here returns "-1", which the child listener stores
        // unchecked.
        return "-1";
    }

    /**
     * The framework needs a public no-argument constructor to recreate the fragment.
     */
    public CategoryPickerFragment() {

    }


    private void scaleBackground() {
        if (!sized) {
            sized = true;
            // The measured screen size is passed with a fixed 720x1280 reference size; rootView
            // must already be inflated, so this is called from onCreateView.
            ViewScaler.scaleViewToFit(rootView, ScreenSize.getScreenSize(getActivity()), new Point(720, 1280));
        }
    }

    private void setUpList() {
        activity = getActivity();
        // activity and resources are captured here, so populateCategories and both id lookups work
        // only after this point.
        resources = getResources();

        // Taps on the spacer areas above and below the list leave the picker through the
        // activity's back handling.
        rootView.findViewById(ViewIds.lower_spacer).setOnClickListener
                (new LowerSpacerClickListener(this));
        rootView.findViewById(ViewIds.upper_spacer).setOnClickListener
                (new UpperSpacerClickListener(this));

        ExpandableListView list = (ExpandableListView) rootView.findViewById(ViewIds.list);

        list.setDividerHeight(2);
        // The built-in indicator is removed because each group row carries its own arrow, which
        // the group listener swaps.
        list.setGroupIndicator(null);
        list.setClickable(true);
        list.setOnChildClickListener(new CategoryChildClickListener(this));
        list.setOnGroupClickListener(new CategoryGroupClickListener(this));

        // The lists must be filled before the adapter is built from them.
        populateCategories();

        list.setAdapter(new CategoryExpandableAdapter(groupNames, childNames, getActivity()));
    }

    /**
     * Appends one entry to both lists per group, in display order, which keeps their indices
     * aligned; it does not clear them first, so a second call would repeat every group.
     */
    public void
    populateCategories() {
        ArrayList<String> gamesChildren;
        ArrayList<String> vListChildren = new ArrayList<String>();

        // The first group gets its own empty child list, so tapping it is a direct selection
        // rather than an expansion.
        groupNames.add(resources.getString(StringIds.category_all));
        childNames.add(vListChildren);

        // Games is the only group with children: the all-games entry comes first as child 0, then
        // each genre, all resolved later by getSubcategoryIds.
        gamesChildren = new ArrayList<String>();

        groupNames.add(resources.getString(StringIds.category_games));
        gamesChildren.add(resources.getString(StringIds.games_all));
        gamesChildren.add(resources.getString(StringIds.category_games_action));
        gamesChildren.add(resources.getString(StringIds.category_games_adventure));
        gamesChildren.add(resources.getString(StringIds.category_games_arcade));
        gamesChildren.add(resources.getString(StringIds.category_games_board));
        gamesChildren.add(resources.getString(StringIds.category_games_card));
        gamesChildren.add(resources.getString(StringIds.category_games_casino));
        gamesChildren.add(resources.getString(StringIds.category_games_educational));
        gamesChildren.add(resources.getString(StringIds.category_games_music));
        gamesChildren.add(resources.getString(StringIds.category_games_puzzle));
        gamesChildren.add(resources.getString(StringIds.category_games_role_playing));
        gamesChildren.add(resources.getString(StringIds.category_games_simulation));
        gamesChildren.add(resources.getString(StringIds.category_games_sports));
        gamesChildren.add(resources.getString(StringIds.category_games_strategy));
        gamesChildren.add(resources.getString(StringIds.category_games_trivia));
        gamesChildren.add(resources.getString(StringIds.category_games_word));

        childNames.add(gamesChildren);

        // The remaining categories share one empty child list
        vListChildren = new ArrayList<String> ();
        // Because vListChildren is one shared instance for every group below, adding to it would
        // give all of them the same children.
        groupNames.add(resources.getString(StringIds.category_books_and_references));
        childNames.add(vListChildren);

        groupNames.add(resources.getString(StringIds.category_business));
        childNames.add(vListChildren);

        groupNames.add(resources.getString(StringIds.category_comics));
        childNames.add(vListChildren);

        groupNames.add(resources.getString(StringIds.category_communication));
        childNames.add(vListChildren);

        groupNames.add(resources.getString(StringIds.category_education));
        childNames.add(vListChildren);

        groupNames.add(resources.getString(StringIds.category_entertainment));
        childNames.add(vListChildren);

        groupNames.add(resources.getString(StringIds.category_finance));
        childNames.add(vListChildren);

        groupNames.add(resources.getString(StringIds.category_health_and_fitness));
        childNames.add(vListChildren);

        groupNames.add(resources.getString(StringIds.category_libraries_and_demo));
        childNames.add(vListChildren);

        groupNames.add(resources.getString(StringIds.category_lifestyle));
        childNames.add(vListChildren);

        groupNames.add(resources.getString(StringIds.category_media_and_video));
        childNames.add(vListChildren);

        groupNames.add(resources.getString(StringIds.category_medical));
        childNames.add(vListChildren);

        groupNames.add(resources.getString(StringIds.category_music_and_audio));
        childNames.add(vListChildren);

        groupNames.add(resources.getString(StringIds.category_news_and_magazines));
        childNames.add(vListChildren);

        groupNames.add(resources.getString(StringIds.category_personalization));
        childNames.add(vListChildren);

        groupNames.add(resources.getString(StringIds.category_photography));
        childNames.add(vListChildren);

        groupNames.add(resources.getString(StringIds.category_productivity));
        childNames.add(vListChildren);

        groupNames.add(resources.getString(StringIds.category_shopping));
        childNames.add(vListChildren);

        groupNames.add(resources.getString(StringIds.category_social));
        childNames.add(vListChildren);

        groupNames.add(resources.getString(StringIds.category_sports));
        childNames.add(vListChildren);

        groupNames.add(resources.getString(StringIds.category_tools));
        childNames.add(vListChildren);

        groupNames.add(resources.getString(StringIds.category_transportation));
        childNames.add(vListChildren);

        groupNames.add(resources.getString(StringIds.category_travel_and_local));
        childNames.add(vListChildren);

        groupNames.add(resources.getString(StringIds.category_weather));
        childNames.add(vListChildren);

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // onActivityCreated runs after onCreateView, so rootView is ready for setUpList.
        super.onActivityCreated(savedInstanceState);
        setUpList();

    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // A host that is not a StatusListener leaves listener null; the exception is only printed.
        try {
            listener = (StatusListener) activity;
        } catch (ClassCastException cce) {
            cce.printStackTrace();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The scheduler is shared through getInstance; the child listener uses its utils to log
        // each selection.
        manager = TransmitScheduler.getInstance();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // The view is inflated without attaching it to container; the fragment manager adds the
        // returned view.
        rootView = inflater.inflate(LayoutResources.app_recs_category_picker_layout, container, false );
        scaleBackground();
        return rootView;
    }
}
