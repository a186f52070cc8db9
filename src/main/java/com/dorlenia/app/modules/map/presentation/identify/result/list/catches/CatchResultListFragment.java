/*
 * Shows catch results as a list of rows under a titled top bar. Each row first shows the marker's
 * species name and is then filled in with waterway, date and photo once its catch is loaded. The
 * fragment asks the presenter to load each catch and to build the photo request, and routes row
 * taps to the presenter's showCatch. The top bar and container found in onCreateView are used in
 * onViewCreated, so that order is required.
 */
package com.dorlenia.app.modules.map.presentation.identify.result.list.catches;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorlenia.GlideRequest;
import com.dorlenia.R;
import com.dorlenia.app.modules.catches.model.api.Catch;
import com.dorlenia.app.modules.map.model.providers.CatchMapMarker;
import com.dorlenia.app.presentation.mvp.AbstractMvpView;
import com.dorlenia.app.presentation.mvp.MvpView;
import com.dorlenia.app.uicomponents.topbar.TopBarView;
import com.dorlenia.app.workflows.DateTimeUtils;
import com.dorlenia.app.workflows.PhotoSize;

public class CatchResultListFragment extends AbstractMvpView<CatchResultListPresenter>
{
    protected TopBarView.TitleTobBarInflater    titleTobBarInflater;
    protected LinearLayout                      contentLayout;
    private TopBarView                          topBarView;

    public CatchResultListFragment()
    {

    }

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
        this.titleTobBarInflater.setTitle(this.getString(R.string.layerCatchGroup));
        this.titleTobBarInflater.setLeftButton(R.drawable.v2_ic_arrow_back_top_bar, v ->
        {
            this._presenter.back();
        });

        LayoutInflater inflaterList = LayoutInflater.from(this.getContext());

        // Each row gets its own callback holding that row's view, so whenever a result arrives it
        // fills the row it was requested for.
        for (CatchMapMarker itemCatch : this._presenter.getResultList())
        {
            View catchView = inflaterList.inflate(R.layout.v2_view_catch_list_item, null);

            ((TextView)catchView.findViewById(R.id.catch_item_specie_name_TextView)).setText(itemCatch.getSpeciesName());

            // The callback may run before this call returns, when the marker already holds its
            // catch, or later after a fetch. Either way it writes only to catchView, so it works
            // whether or not the row has been added yet.
            this._presenter.loadCatch(itemCatch, new MvpView.SingleCallback<Catch>()
            {
                @Override
                public void success(Catch result)
                {
                    ((TextView)catchView.findViewById(R.id.catch_item_waterway_name_TextView)).setText(result.getWaterwayName());
                    ((TextView)catchView.findViewById(R.id.catch_item_date_TextView)).setText(DateTimeUtils.formatDateFullMonth(result.getDate()));
                    GlideRequest request = CatchResultListFragment.this._presenter.getCatchPhotoLoader(result, PhotoSize.Medium);

                    // The presenter can return null for the photo request. The image view is then
                    // left as the layout defines it.
                    if (request != null)
                    {
                        request
                            .error(R.drawable.v2_ic_placeholder_catch_light)
                            .into((ImageView) catchView.findViewById(R.id.catch_item_catch_image_ImageView));
                    }
                }

                @Override
                public void failed(String errorMessage)
                {
                    // A failed load leaves the row with only the species name and reports the
                    // error text as an error-level message.
                    CatchResultListFragment.this.showMessage(errorMessage, MESSAGE_SEVERITY_ERROR);
                }
            });

            catchView.setOnClickListener(view1 ->
            {
                this._presenter.showCatch(itemCatch);
            });

            this.contentLayout.addView(catchView);
        }
    }
}
