/*
 * Shows a premium notice as a dialog. newInstance stores the initiator in the arguments,
 * onCreateDialog reads it back, and the positive button opens the intent PremiumViewResolver
 * builds for that initiator.
 */
package com.dorlenia.app.modules.premium.presentation;

import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.dorlenia.R;

/**
 * Tells that the feature the user reached for is premium; "Get Premium" opens the get-premium
 * screen.
 */
public class PremiumPopupFragment extends DialogFragment {

    static PremiumPopupFragment newInstance(PremiumViewResolver.GetPremiumInitiator initiator) {
        PremiumPopupFragment fragment = new PremiumPopupFragment();
        Bundle arguments = new Bundle();
        // Stored by enum name in the arguments, which the fragment manager restores, so the dialog
        // survives recreation.
        arguments.putString(PremiumViewResolver.EXTRA_INITIATOR, initiator.name());
        fragment.setArguments(arguments);
        return fragment;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        PremiumViewResolver.GetPremiumInitiator initiator =
                PremiumViewResolver.GetPremiumInitiator.valueOf(requireArguments().getString(PremiumViewResolver.EXTRA_INITIATOR));
        return new AlertDialog.Builder(requireContext())
                .setTitle(R.string.premium_popup_title)
                .setMessage(R.string.premium_popup_message)
                .setPositiveButton(R.string.premium_get_premium, (dialog, which) ->
                        startActivity(new PremiumViewResolver(initiator).buildGetPremiumIntent()))
                .setNegativeButton(R.string.premium_not_now, null)
                .create();
    }
}
