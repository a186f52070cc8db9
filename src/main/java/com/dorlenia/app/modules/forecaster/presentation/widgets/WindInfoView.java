/*
 * Stacks an arrow image above one text view. setWindData rotates the arrow and writes two lines
 * into the text view. init creates both views in each constructor, so setWindData works right
 * after construction.
 */
package com.dorlenia.app.modules.forecaster.presentation.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorlenia.R;
import com.dorlenia.helpers.MeasuresHelper;

/**
 * A direction arrow turned to the given bearing, above the bearing name and the speed.
 */
public class WindInfoView extends LinearLayout {

    private ImageView directionImageView;
    private TextView speedTextView;

    public WindInfoView(Context context) {
        super(context);
        init(context);
    }

    public WindInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);

        directionImageView = new ImageView(context);
        directionImageView.setImageResource(R.drawable.v2_ic_wind_direction);
        addView(directionImageView);

        speedTextView = new TextView(context);
        speedTextView.setGravity(Gravity.CENTER_HORIZONTAL);
        speedTextView.setTextColor(getResources().getColor(R.color.v2_text_labels));
        addView(speedTextView);
    }

    /**
     * @param direction degrees clockwise from north
     * @param speed     in mph
     */
    public void setWindData(double direction, double speed) {
        // View rotation is clockwise in degrees, so a bearing of 90 turns the drawable a quarter
        // turn clockwise from how it looks at 0.
        directionImageView.setRotation((float) direction);
        // The bearing name is the first line and the speed the second; the speed is rounded first,
        // so 7.5 mph shows as 8 and 7.4 as 7.
        speedTextView.setText(MeasuresHelper.formatDirectionToBearing(direction) + "\n"
                + MeasuresHelper.formatSpeedToMph((int) Math.round(speed)));
    }
}
