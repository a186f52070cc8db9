/*
 * Shows one identify result as a screen: subclasses supply the title, the result and the back
 * action, and the fragment builds a top bar and a list of rows from them. onCreateView only
 * inflates the layout and finds the views, and onViewCreated then fills them. The rows are
 * therefore added once per created view.
 */
package com.dorlenia.app.modules.map.presentation.identify.result.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorlenia.R;
import com.dorlenia.app.modules.map.model.identify.IdentifyResult;
import com.dorlenia.app.presentation.mvp.AbstractMvpView;
import com.dorlenia.app.presentation.mvp.MvpPresenter;
import com.dorlenia.app.uicomponents.topbar.TopBarView;
import com.dorlenia.helpers.MeasuresHelper;

import java.util.Map;

/**
 * One identified result in a list: its coordinates first, then one row per attribute.
 */
public abstract class AbstractIdentifyResultViewFragment<P extends MvpPresenter> extends AbstractMvpView<P>
{
    private TopBarView topBarView;
    private LinearLayout contentLayout;

    protected abstract String getTitle();

    protected abstract IdentifyResult getResult();

    protected abstract void back();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // attachToRoot is false because the fragment machinery adds the returned view to the
        // container itself.
        View root = inflater.inflate(R.layout.v2_fragment_map_identify_multiple, container, false);
        topBarView = root.findViewById(R.id.map_identify_multiple_TopBarView);
        contentLayout = root.findViewById(R.id.map_identify_multiple_content_LinearLayout);
        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);

        TopBarView.TitleTobBarInflater titleTobBarInflater = topBarView.createTitledInflater();
        titleTobBarInflater.setTitle(getTitle());
        titleTobBarInflater.setLeftButton(R.drawable.v2_ic_arrow_back_top_bar, v -> back());

        IdentifyResult result = getResult();
        // The coordinates row comes first, and the attribute rows follow in the map's order, which
        // for IdentifyResult is insertion order.
        addRow(getString(R.string.common_coordinates), MeasuresHelper.formatPointToCoordinatesDMSFormat(result.getLocation()));
        for (Map.Entry<String, String> attribute : result.getAttributes().entrySet())
        {
            addRow(attribute.getKey(), attribute.getValue());
        }
    }

    private void addRow(String title, String value)
    {
        // The item is inflated without a parent, so its root layout parameters are dropped and
        // addView gives it the LinearLayout defaults.
        View item = LayoutInflater.from(getContext()).inflate(R.layout.v2_view_common_list_item_single_line, null);
        // The single-line item has an icon slot, but these rows show text only.
        item.findViewById(R.id.common_list_item_ImageView).setVisibility(View.GONE);
        ((TextView) item.findViewById(R.id.common_list_title_TextView)).setText(title);
        ((TextView) item.findViewById(R.id.common_list_value_TextView)).setText(value);
        contentLayout.addView(item);
    }
}
