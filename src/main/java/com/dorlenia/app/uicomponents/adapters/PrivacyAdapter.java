/*
 * Lists a set of privacy types for a list dialog. The two factories take the catch or spot set
 * from AccountManager.PrivacyType and remember the selected type. getView draws each row from the
 * static icon and title lookups, which other code can also call, and shows the check mark only on
 * the selected row.
 */
package com.dorlenia.app.uicomponents.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorlenia.R;
import com.dorlenia.app.modules.account.model.AccountManager;

import java.util.List;

/**
 * The privacy choices of a catch or a spot, for a list dialog: icon and name of each, the current
 * one marked.
 */
public class PrivacyAdapter extends BaseAdapter {

    private final List<AccountManager.PrivacyType> items;
    private final AccountManager.PrivacyType selected;

    private PrivacyAdapter(List<AccountManager.PrivacyType> items, AccountManager.PrivacyType selected) {
        this.items = items;
        this.selected = selected;
    }

    public static PrivacyAdapter getCatchPrivacyAdapter(AccountManager.PrivacyType selected) {
        return new PrivacyAdapter(AccountManager.PrivacyType.getCatchPrivacy(), selected);
    }

    public static PrivacyAdapter getSpotPrivacyAdapter(AccountManager.PrivacyType selected) {
        return new PrivacyAdapter(AccountManager.PrivacyType.getSpotPrivacy(), selected);
    }

    public static int getPrivacyIcon(AccountManager.PrivacyType privacyType) {
        // privacyType must not be null, because a switch on a null enum throws
        // NullPointerException. Any type other than PRIVATE and HIDDEN_LOCATION gets the public
        // icon.
        switch (privacyType) {
            case PRIVATE:
                return R.drawable.v2_ic_private;
            case HIDDEN_LOCATION:
                return R.drawable.v2_icon_hidden_location;
            default:
                return R.drawable.v2_ic_public;
        }
    }

    public static int getPrivacyTitle(AccountManager.PrivacyType privacyType) {
        // The same null rule and public fallback as getPrivacyIcon, applied to titles.
        switch (privacyType) {
            case PRIVATE:
                return R.string.privacy_private_title;
            case HIDDEN_LOCATION:
                return R.string.privacy_hidden_title;
            default:
                return R.string.privacy_public_title;
        }
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public AccountManager.PrivacyType getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, because the items carry no ids of their own.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Rows are recycled, so every row sets its icon, title and check mark; otherwise a reused
        // row could show an earlier row's values.
        View view = convertView != null ? convertView
                : LayoutInflater.from(parent.getContext()).inflate(R.layout.v2_view_privacy_list_item, parent, false);
        AccountManager.PrivacyType privacyType = getItem(position);
        ((ImageView) view.findViewById(R.id.privacy_item_icon_ImageView)).setImageResource(getPrivacyIcon(privacyType));
        ((TextView) view.findViewById(R.id.privacy_item_title_TextView)).setText(getPrivacyTitle(privacyType));
        // This is an enum identity compare, so a null selected marks no row. INVISIBLE, unlike
        // GONE, keeps the check mark's space so the rows line up.
        view.findViewById(R.id.privacy_item_check_ImageView).setVisibility(privacyType == selected ? View.VISIBLE : View.INVISIBLE);
        return view;
    }
}
