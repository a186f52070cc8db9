/*
 * Hosts the account settings screen. It creates a presenter and a fragment, binds them, puts the
 * fragment into the navigation activity's content container on the back stack, and marks the More
 * item in the navigation bar.
 */
package com.dorlenia.app.modules.account;

import android.os.Bundle;

import com.dorlenia.R;
import com.dorlenia.app.modules.account.model.AccountManager;
import com.dorlenia.app.modules.account.presentation.settings.AccountSettingsFragment;
import com.dorlenia.app.modules.account.presentation.settings.AccountSettingsPresenter;
import com.dorlenia.app.modules.navbar.presentation.MvpNavigationBarPresenter;
import com.dorlenia.app.presentation.AbstractNavigationActivity;

public class AccountSettingsActivity extends AbstractNavigationActivity {

	private AccountManager accountManager = new AccountManager();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTheme(R.style.Theme_AppCompat_Light_NoActionBar);

		AccountSettingsPresenter presenter = new AccountSettingsPresenter();
		AccountSettingsFragment accountSettingsFragment = new AccountSettingsFragment();
		// The presenter's close action goes through onBackPressed, so it follows the same
		// back-stack and finish rules as the back button.
		presenter.bind(accountSettingsFragment, () -> onBackPressed());

		getSupportFragmentManager().beginTransaction()
				.replace(getContentContainer(), accountSettingsFragment, "user_info_tag")
				.addToBackStack("user_info_tag")
				.commit();

		setNavigation(MvpNavigationBarPresenter.NavigationItem.More);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Counted after the superclass has handled back; the screen closes once only one entry, or
		// none, is left.
		int count = getSupportFragmentManager().getBackStackEntryCount();
		if (count <= 1) {
			finish();
		}
	}
}
