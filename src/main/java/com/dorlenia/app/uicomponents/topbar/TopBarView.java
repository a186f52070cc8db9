/*
 * Builds a top bar whose content is replaced wholesale by one of three inflater objects. Each
 * create method clears the bar, then the chosen inflater's constructor inflates a layout and adds
 * it to this view. The returned handle is what callers use to fill the left, center and right
 * slots or the search field. Only the most recently created inflater drives what is on screen; an
 * earlier one keeps references to views that are no longer attached.
 */
package com.dorlenia.app.uicomponents.topbar;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorlenia.R;

public class TopBarView extends LinearLayout {

    public interface ActionCallback {
        void actionPerformed();
    }

    public TopBarView(Context context) {
        super(context);
    }

    public TopBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Base for layouts with left, center and right slot groups. A subclass may swap the inflated
     * layout as long as it reassigns contentView and all three slot fields, since every setter
     * goes through them.
     */
    private class CustomCenterViewTopBarInflater {
        protected Context context;

        protected View contentView;

        protected ViewGroup leftPlaceViewGroup;
        protected ViewGroup centerPlaceViewGroup;
        protected ViewGroup rightPlaceViewGroup;

        protected CustomCenterViewTopBarInflater(Context context) {
            this.context = context;

            // Inflated without a parent, so the XML root's layout attributes are not applied;
            // addView here is the enclosing TopBarView's, which attaches the content to the bar.
            contentView = LayoutInflater.from(context).inflate(R.layout.v2_view_top_bar_titled, null);
            leftPlaceViewGroup = contentView.findViewById(R.id.top_bar_left_ViewGroup);
            centerPlaceViewGroup = contentView.findViewById(R.id.top_bar_center_ViewGroup);
            rightPlaceViewGroup = contentView.findViewById(R.id.top_bar_right_ViewGroup);

            addView(contentView);
        }

        private TextView createTextButton() {
            return (android.widget.TextView) LayoutInflater.from(context).inflate(R.layout.v2_view_top_bar_item_text_button, null);
        }

        private ImageView createImageButton() {
            return new ImageView(context);
        }

        /**
         * Replaces whatever the left slot held. The click listener goes on the slot group, not on
         * the new child, so the whole slot area responds to taps.
         */
        private void setLeft(View leftView, View.OnClickListener onClickListener) {
            leftPlaceViewGroup.removeAllViews();
            leftPlaceViewGroup.addView(leftView);
            leftPlaceViewGroup.setOnClickListener(onClickListener);
        }

        public void setLeftButton(String text, View.OnClickListener onClickListener) {
            TextView textButton = createTextButton();
            textButton.setText(text);
            setLeft(textButton, onClickListener);
        }

        public void setLeftButton(int imageResource, View.OnClickListener onClickListener) {
            ImageView imageButton = createImageButton();
            imageButton.setImageResource(imageResource);
            setLeft(imageButton, onClickListener);
        }

        protected void setRight(View right, OnClickListener onClickListener) {
            rightPlaceViewGroup.removeAllViews();
            rightPlaceViewGroup.addView(right);
            rightPlaceViewGroup.setOnClickListener(onClickListener);
        }

        /**
         * INVISIBLE keeps the slot's space in the layout, while setRightVisibility accepts any
         * visibility constant, including GONE.
         */
        public void toggleRightButtonVisibility(boolean visible) {
            rightPlaceViewGroup.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        }

        public void setRightButton(String text, View.OnClickListener onClickListener) {
            TextView textButton = createTextButton();
            textButton.setText(text);
            setRight(textButton, onClickListener);
        }

        public void setRightButton(int imageResource, View.OnClickListener onClickListener) {
            ImageView imageButton = createImageButton();
            imageButton.setImageResource(imageResource);
            setRight(imageButton, onClickListener);
        }

        /**
         * Disables each child, so the button draws its disabled look, and also the group, which
         * holds the click listener, so taps stop triggering it.
         */
        public void toggleRightState(boolean enable) {
            for (int i = 0; i < rightPlaceViewGroup.getChildCount(); i++) {
                rightPlaceViewGroup.getChildAt(i).setEnabled(enable);
            }
            rightPlaceViewGroup.setEnabled(enable);
        }

        public void setRightVisibility(int visibility) {
            rightPlaceViewGroup.setVisibility(visibility);
        }

        public void setLeftVisibility(int visibility) {
            leftPlaceViewGroup.setVisibility(visibility);
        }

        /**
         * Expects a color resource id, not a packed color value; it is resolved through the
         * enclosing view's resources.
         */
        public void setBackgroundColor(int color) {
            contentView.setBackgroundColor(getResources().getColor(color));
        }

        /**
         * Clears the slot first, so repeated calls leave exactly one center view.
         */
        protected void setCenterView(View view) {
            centerPlaceViewGroup.removeAllViews();
            centerPlaceViewGroup.addView(view);
        }
    }

    /**
     * Titled variant: the center slot holds a single title text view created once, so setTitle
     * only updates its text.
     */
    public class TitleTobBarInflater extends CustomCenterViewTopBarInflater {
        private TextView titleTextView;

        protected TitleTobBarInflater(Context context) {
            super(context);
            titleTextView = (TextView) LayoutInflater.from(context).inflate(R.layout.v2_view_top_bar_item_title, null);
            // Sets the text size to 15 density-independent pixels after inflation, overriding the
            // title layout; the offline picker variant does not do this.
            titleTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
            setCenterView(titleTextView);
        }

        public void setTitle(String title) {
            titleTextView.setText(title);
        }

        public TextView getTitleTextView() {
            return titleTextView;
        }

        /**
         * Lets callers put an arbitrary view, not just a text or image button, into the right
         * slot.
         */
        public void setRightInstruments(View view, OnClickListener onClickListener) {
            setRight(view, onClickListener);
        }
    }

    /**
     * Search variant, independent of the slot-based base class. The back, clear and right action
     * views start hidden and appear only when text is entered or the matching setter is called.
     */
    public class SearchTopBarInflater {
        protected Context context;

        private EditText searchEditText;

        private View backView;
        private View clearSearchView;
        private TextView rightActionTextView;

        private ActionCallback clearCallback;

        protected SearchTopBarInflater(Context context) {
            this.context = context;

            View contentView = LayoutInflater.from(context).inflate(R.layout.v2_view_top_bar_searchable, null);

            backView = contentView.findViewById(R.id.top_bar_search_back_action_View);
            backView.setVisibility(View.GONE);

            searchEditText = contentView.findViewById(R.id.top_bar_search_EditText);
            // Shows the clear control only while the field has text: typing one character makes it
            // visible and deleting it hides it again. The watcher is registered before
            // clearSearchView is looked up, which works because it runs only on later text
            // changes.
            searchEditText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    clearSearchView.setVisibility(TextUtils.isEmpty(s) ? View.INVISIBLE : View.VISIBLE);
                }

                @Override
                public void afterTextChanged(Editable s) {
                }
            });

            clearSearchView = contentView.findViewById(R.id.top_bar_search_clear_View);
            clearSearchView.setVisibility(View.INVISIBLE);
            // Setting empty text fires onTextChanged first, which hides the clear control, and
            // only then does the optional callback run.
            clearSearchView.setOnClickListener(v -> {
                searchEditText.setText("");
                if (clearCallback != null) {
                    clearCallback.actionPerformed();
                }
            });

            rightActionTextView = contentView.findViewById(R.id.top_bar_search_right_action_TextView);
            rightActionTextView.setVisibility(View.GONE);

            TopBarView.this.addView(contentView);
        }

        /**
         * Adds another watcher next to the internal one rather than replacing it, so calling this
         * twice registers both.
         */
        public void setSearchTextWatcher(TextWatcher textWatcher) {
            searchEditText.addTextChangedListener(textWatcher);
        }

        public void setSearchTextClearActionCallback(ActionCallback clearActionCallback) {
            this.clearCallback = clearActionCallback;
        }

        public void setSearchText(String text) {
            searchEditText.setText(text);
        }

        public void setSearchHint(String hintText) {
            searchEditText.setHint(hintText);
        }

        public void setBackButton(OnClickListener onClickListener) {
            backView.setVisibility(View.VISIBLE);
            backView.setOnClickListener(onClickListener);
        }

        public void setRightButton(String actionText, OnClickListener onClickListener) {
            rightActionTextView.setVisibility(View.VISIBLE);
            rightActionTextView.setText(actionText);
            rightActionTextView.setOnClickListener(onClickListener);

            // measure(0, 0) passes UNSPECIFIED specs, which gives the label's natural width even
            // before layout. That width becomes the end margin of the search field's parent, so
            // the field stops short of the action text. The parent must use RelativeLayout params
            // or the cast fails.
            rightActionTextView.measure(0, 0);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) ((View) searchEditText.getParent()).getLayoutParams();
            layoutParams.setMarginEnd(rightActionTextView.getMeasuredWidth());
        }
    }

    /**
     * Reuses the base class's slot setters, but on its own picker layout.
     */
    public class OfflineAreaNamePickerTopBarInflater extends CustomCenterViewTopBarInflater {
        private TextView titleTextView;

        protected OfflineAreaNamePickerTopBarInflater(Context context) {
            super(context);

            // The base constructor has already added the titled layout. Clearing it here and
            // reassigning contentView and the three slot fields makes every inherited setter act
            // on the picker layout instead.
            TopBarView.this.removeAllViews();

            contentView = LayoutInflater.from(context).inflate(R.layout.v2_view_top_bar_offline_area_name_picker, null);
            leftPlaceViewGroup = contentView.findViewById(R.id.top_bar_left_ViewGroup);
            centerPlaceViewGroup = contentView.findViewById(R.id.top_bar_center_ViewGroup);
            rightPlaceViewGroup = contentView.findViewById(R.id.top_bar_right_ViewGroup);

            titleTextView = (TextView) LayoutInflater.from(context).inflate(R.layout.v2_view_top_bar_item_title, null);

            addView(contentView);

            setCenterView(titleTextView);
        }

        public void setTitle(String title) {
            titleTextView.setText(title);
        }

        public TextView getTitleTextView() {
            return titleTextView;
        }
    }

    /**
     * Clearing first keeps only one layout in the bar, because the inflater's constructor then
     * adds its own.
     */
    public TitleTobBarInflater createTitledInflater() {
        removeAllViews();
        return new TitleTobBarInflater(getContext());
    }

    public SearchTopBarInflater createSearchableInflater() {
        removeAllViews();
        return new SearchTopBarInflater(getContext());
    }

    /**
     * The bar is cleared here and cleared again inside the picker constructor, after the base
     * constructor adds its titled layout.
     */
    public OfflineAreaNamePickerTopBarInflater createOfflineAreaNamePickerTopBar() {
        removeAllViews();
        return new OfflineAreaNamePickerTopBarInflater(getContext());
    }
}
