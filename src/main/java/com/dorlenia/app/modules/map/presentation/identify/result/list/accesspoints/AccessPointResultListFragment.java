/*
 * Shows access point identify results as a list of single-line rows under a titled top bar, and
 * opens a modal details dialog when a row is tapped. onCreateView inflates the layout and keeps
 * the top bar and content container, which onViewCreated then fills. onViewCreated therefore
 * relies on onCreateView having run and on _presenter being set. Each tap builds a fresh details
 * presenter and fragment, and currentFragmentDialog tracks the one dialog on screen.
 */
package com.dorlenia.app.modules.map.presentation.identify.result.list.accesspoints;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorlenia.R;
import com.dorlenia.app.modules.map.model.identify.IdentifyAccessPoint;
import com.dorlenia.app.modules.map.presentation.identify.result.view.AccessPointViewFragment;
import com.dorlenia.app.modules.map.presentation.identify.result.view.AccessPointViewPresenter;
import com.dorlenia.app.modules.map.presentation.identify.result.view.MvpAccessPointViewContract;
import com.dorlenia.app.presentation.ModalFragmentDialog;
import com.dorlenia.app.presentation.mvp.AbstractMvpView;
import com.dorlenia.app.uicomponents.topbar.TopBarView;

public class AccessPointResultListFragment extends AbstractMvpView<AccessPointResultListPresenter>
{
    protected TopBarView.TitleTobBarInflater    titleTobBarInflater;
    protected LinearLayout                      contentLayout;
    private TopBarView                          topBarView;
    /**
     * The details dialog currently shown, or null. Both a new tap and the details router's back
     * route dismiss it.
     */
    private ModalFragmentDialog                 currentFragmentDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View contentView = inflater.inflate(R.layout.v2_fragment_map_identify_multiple, container, false);

        this.topBarView = contentView.findViewById(R.id.map_identify_multiple_TopBarView);
        this.contentLayout = contentView.findViewById(R.id.map_identify_multiple_content_LinearLayout);

        return contentView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);

        this.titleTobBarInflater = this.topBarView.createTitledInflater();
        this.titleTobBarInflater.setLeftButton(R.drawable.v2_ic_arrow_back_top_bar, v ->
        {
            this._presenter.back();
        });

        this.titleTobBarInflater.setTitle(this.getString(R.string.LayerAccessPoints));

        LayoutInflater inflaterList = LayoutInflater.from(this.getContext());

        // Rows are added in list order. An empty list leaves the content area empty under the top
        // bar.
        for (IdentifyAccessPoint itemAccessPoint : this._presenter.getResultList())
        {
            View accessPointView = inflaterList.inflate(R.layout.v2_view_common_list_item_single_line, null);

            // The shared row layout has an icon and a value field that access points don't use, so
            // the icon is hidden and the value blanked.
            accessPointView.findViewById(R.id.common_list_item_ImageView).setVisibility(View.GONE);
            ((TextView)accessPointView.findViewById(R.id.common_list_title_TextView)).setText(itemAccessPoint.getTitle());
            ((TextView)accessPointView.findViewById(R.id.common_list_value_TextView)).setText("");

            accessPointView.setOnClickListener(view1 ->
            {
                AccessPointViewPresenter accessPointViewPresenter = new AccessPointViewPresenter(itemAccessPoint);
                AccessPointViewFragment accessPointViewFragment = new AccessPointViewFragment();
                // The details presenter's back route closes whichever dialog is current at that
                // moment and clears the field, so a later tap does not dismiss a dialog that is
                // already closed.
                accessPointViewPresenter.bind(accessPointViewFragment, new MvpAccessPointViewContract.Router()
                {
                    @Override
                    public void routeBack()
                    {
                        if (AccessPointResultListFragment.this.currentFragmentDialog != null)
                        {
                            AccessPointResultListFragment.this.currentFragmentDialog.dismiss();
                            AccessPointResultListFragment.this.currentFragmentDialog = null;
                        }
                    }
                });

                // A dialog still tracked from an earlier tap is dismissed before the field is
                // overwritten, so at most one details dialog stays tracked.
                if (this.currentFragmentDialog != null)
                {
                    this.currentFragmentDialog.dismiss();
                }

                this.currentFragmentDialog = ModalFragmentDialog.newInstance(accessPointViewFragment);
                this.currentFragmentDialog.show(this.getFragmentManager(), "access_point_details");
            });

            this.contentLayout.addView(accessPointView);
        }
    }
}
