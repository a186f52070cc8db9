/*
 * Shows the search screen and forwards user input to the presenter. Each text the search watcher
 * passes on is trimmed, kept in currentSearch and sent to search; the presenter answers through
 * showWaterways and showMembers, which rebuild their sections. The "see more" links pass
 * currentSearch on, so the longer list uses the same term. The row builders are static and take
 * the presenter and a message view, so SearchMoreFragment reuses them for its lists.
 */
package com.dorlenia.app.modules.search.presentation;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorlenia.GlideApp;
import com.dorlenia.R;
import com.dorlenia.app.modules.user.model.api.beans.User;
import com.dorlenia.app.modules.waterway.model.api.Waterway;
import com.dorlenia.app.presentation.mvp.AbstractMvpView;
import com.dorlenia.app.presentation.mvp.MvpView;
import com.dorlenia.app.uicomponents.topbar.TopBarView;
import com.dorlenia.widgets.text.DebouncedTextWatcher;

import java.util.List;

/**
 * Search by name over waterways and members, with follow buttons, "see more" links and the
 * offline maps entry.
 */
public class SearchFragment extends AbstractMvpView<MvpSearchContract.Presenter> implements MvpSearchContract.View {

    private TopBarView topBarView;
    private TopBarView.SearchTopBarInflater searchInflater;
    private TextView offlineMapsSizeTextView;
    private View waterwaysLayout;
    private LinearLayout waterwaysListLayout;
    private View membersLayout;
    private LinearLayout membersListLayout;
    /**
     * Starts empty, so a "see more" tap before any typing passes an empty term rather than null.
     */
    private String currentSearch = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.v2_fragment_search, container, false);
        topBarView = view.findViewById(R.id.search_TopBarView);
        offlineMapsSizeTextView = view.findViewById(R.id.search_offline_maps_size_TextView);
        waterwaysLayout = view.findViewById(R.id.search_waterways_Layout);
        waterwaysListLayout = view.findViewById(R.id.search_waterways_list_Layout);
        membersLayout = view.findViewById(R.id.search_members_Layout);
        membersListLayout = view.findViewById(R.id.search_members_list_Layout);

        // The listeners read _presenter when clicked, not when set, so the presenter only has to
        // be there by the first tap.
        view.findViewById(R.id.search_offline_maps_Layout).setOnClickListener(v -> _presenter.showOfflineMaps());
        view.findViewById(R.id.search_waterways_more_TextView).setOnClickListener(v -> _presenter.showWaterways(currentSearch));
        view.findViewById(R.id.search_members_more_TextView).setOnClickListener(v -> _presenter.showMembers(currentSearch));
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        searchInflater = topBarView.createSearchableInflater();
        searchInflater.setSearchHint(getString(R.string.search_hint));
        searchInflater.setRightButton(getString(R.string.common_cancel), v -> _presenter.cancelled());
        searchInflater.setSearchTextWatcher(new DebouncedTextWatcher(s -> {
            // Trimming makes "  pike " and "pike" the same query, and keeping the term here lets
            // the "see more" links reuse exactly what was searched.
            currentSearch = s.toString().trim();
            _presenter.search(currentSearch);
        }, 300L));
        // The clear button empties the results along with the text.
        searchInflater.setSearchTextClearActionCallback(() -> {
            // Only the sections are hidden: their rows stay until the next result rebuilds them,
            // and currentSearch keeps the old term.
            waterwaysLayout.setVisibility(View.GONE);
            membersLayout.setVisibility(View.GONE);
        });

        _presenter.getOfflineDataSize(new SingleCallback<Long>() {
            @Override
            public void success(Long bytes) {
                // Bytes become megabytes by dividing by 1024 × 1024 in float: 5 242 880 bytes
                // gives 5.0 and 1 572 864 gives 1.5; the format string decides how it is printed.
                offlineMapsSizeTextView.setText(getString(R.string.search_offline_maps_size, bytes / (1024f * 1024f)));
            }

            @Override
            public void failed(String message) {
                // A failure shows the not-available text in place of the size rather than an error
                // message.
                offlineMapsSizeTextView.setText(R.string.common_na);
            }
        });
    }

    @Override
    public void showWaterways(List<Waterway> waterways) {
        // Clearing first makes each result replace the previous rows instead of adding to them.
        waterwaysListLayout.removeAllViews();
        for (Waterway waterway : waterways) {
            waterwaysListLayout.addView(createWaterwayRow(getContext(), waterwaysListLayout, _presenter, waterway, this));
        }
        // An empty result hides the section and any other shows it, so a section hidden by the
        // clear button returns with the next non-empty result.
        waterwaysLayout.setVisibility(waterways.isEmpty() ? View.GONE : View.VISIBLE);
    }

    @Override
    public void showMembers(List<User> members) {
        membersListLayout.removeAllViews();
        for (User member : members) {
            membersListLayout.addView(createMemberRow(getContext(), membersListLayout, _presenter, member, this));
        }
        membersLayout.setVisibility(members.isEmpty() ? View.GONE : View.VISIBLE);
    }

    /**
     * A waterway row: tap opens it, the button follows or unfollows it.
     */
    static View createWaterwayRow(Context context, ViewGroup parent, MvpSearchContract.Presenter presenter, Waterway waterway, MvpView<?> messages) {
        // Inflating against the parent without attaching gives the row the parent's layout params
        // while leaving addView to the caller.
        View row = LayoutInflater.from(context).inflate(R.layout.v2_view_waterway_list_item, parent, false);
        ((TextView) row.findViewById(R.id.waterway_item_name_TextView)).setText(waterway.getName());
        ((TextView) row.findViewById(R.id.waterway_item_region_TextView)).setText(waterway.getCounty());
        ((TextView) row.findViewById(R.id.waterway_item_followers_TextView)).setText(waterway.getMemberCount() + " " + context.getString(R.string.followers));
        CheckedTextView followButton = row.findViewById(R.id.waterway_item_follow_CheckedTextView);
        followButton.setText(waterway.isFollowing() ? R.string.search_unfollow : R.string.search_follow);
        // The text is set again only on success, from waterway.isFollowing(), so it shows whatever
        // state the presenter left in that object; on failure the text stays as it was.
        followButton.setOnClickListener(v -> presenter.followUnfollowWaterway(waterway, new CompletableCallback() {
            @Override
            public void success() {
                followButton.setText(waterway.isFollowing() ? R.string.search_unfollow : R.string.search_follow);
            }

            @Override
            public void failed(String message) {
                // messages is the view that built the row, this fragment or a SearchMoreFragment,
                // so the error shows on the screen in use.
                messages.showMessage(message, MvpView.MESSAGE_SEVERITY_ERROR);
            }
        }));
        row.setOnClickListener(v -> presenter.waterwaySelected(waterway));
        return row;
    }

    /**
     * A member row: photo, name, place, and the follow button (a follow waits for the member's
     * approval).
     */
    static View createMemberRow(Context context, ViewGroup parent, MvpSearchContract.Presenter presenter, User member, MvpView<?> messages) {
        View row = LayoutInflater.from(context).inflate(R.layout.v2_view_search_member_item, parent, false);
        ((TextView) row.findViewById(R.id.search_member_name_TextView)).setText(member.getName());
        ((TextView) row.findViewById(R.id.search_member_location_TextView)).setText(member.getLocation());
        String photoUrl = presenter.getMemberPhotoUrl(member);
        // A null or empty URL loads nothing and the image keeps what the layout gives it.
        if (!TextUtils.isEmpty(photoUrl)) {
            GlideApp.with(context).load(photoUrl).into((ImageView) row.findViewById(R.id.search_member_photo_ImageView));
        }
        CheckedTextView followButton = row.findViewById(R.id.search_member_follow_CheckedTextView);
        // The same helper runs again after a successful follow, so the initial text and the
        // updated one follow one rule.
        setMemberFollowText(followButton, member);
        followButton.setOnClickListener(v -> presenter.followUnfollowMember(member, new CompletableCallback() {
            @Override
            public void success() {
                setMemberFollowText(followButton, member);
            }

            @Override
            public void failed(String message) {
                messages.showMessage(message, MvpView.MESSAGE_SEVERITY_ERROR);
            }
        }));
        row.setOnClickListener(v -> presenter.memberSelected(member));
        return row;
    }

    private static void setMemberFollowText(CheckedTextView followButton, User member) {
        // Connected wins over a pending request: connected shows unfollow, otherwise a pending
        // request shows requested, otherwise follow.
        followButton.setText(member.isConnected() ? R.string.search_unfollow :
                member.isHasPendingRequest() ? R.string.search_requested : R.string.search_follow);
    }
}
