/*
 * Backs a sticky-header list or grid of species split into sections. Section 0 holds the current
 * selection, and each later section holds the species of the matching presenter section minus any
 * selected ones. The presenter's getSpeciesData list stays as the unfiltered source, while
 * _filteredData is the displayed copy. Item clicks, the header action and the Filter all edit that
 * copy in place and then call notifyAllSectionsDataSetChanged. Selecting moves a species into
 * section 0, and deselecting puts it back at the front of each source section that contains it.
 * Registered callbacks hear about each selection change and each finished filter pass.
 */
package com.dorlenia.app.modules.species.presentation.selection;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.codewaves.stickyheadergrid.StickyHeaderGridAdapter;
import com.dorlenia.DorleniaApp;
import com.dorlenia.GlideApp;
import com.dorlenia.R;
import com.dorlenia.app.modules.species.model.api.Species;
import com.dorlenia.app.workflows.PhotoSize;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

public class SpeciesListAdapter extends StickyHeaderGridAdapter implements Filterable {

    private final MvpSpeciesListContract.Presenter _presenter;

    /**
     * Unfiltered sections from the presenter, with section 0 as the initial selection. This class
     * only reads it, mainly to find which sections a deselected species returns to.
     */
    private final List<Pair<String, Set<Species>>> _data;

    /**
     * Displayed sections, one per _data section and in the same order, so index i means the same
     * section in both. Section 0 is the live selection set that getSelectedSpecies hands out.
     */
    private List<Pair<String, LinkedHashSet<Species>>> _filteredData;

    /**
     * When true, the selection header shows an action that returns every selected species to its
     * source sections and clears the selection.
     */
    private boolean _showAllForSelectedSpecies;

    private boolean _isGrid;

    /**
     * The callbacks are copied into the adapter's own lists, so later changes to the caller's
     * lists do not reach it.
     */
    private final List<ItemSelectionCallback> _itemSelectionCallbacks = new LinkedList<>();
    private final List<FiltrationCallback> _filtrationCallbacks = new LinkedList<>();

    public SpeciesListAdapter(
            MvpSpeciesListContract.Presenter presenter,
            List<ItemSelectionCallback> itemSelectionCallbacks,
            List<FiltrationCallback> filtrationCallbacks,
            List<Pair<String, LinkedHashSet<Species>>> filteredData,
            boolean grid
    ) {
        _presenter = presenter;

        _itemSelectionCallbacks.addAll(itemSelectionCallbacks);
        _filtrationCallbacks.addAll(filtrationCallbacks);

        _filteredData = filteredData;

        _isGrid = grid;

        _data = _presenter.getSpeciesData();

        // A filtration carried over from a previous adapter is reused as is, keeping its selection
        // and query results; otherwise a fresh unfiltered copy is built.
        if(_filteredData == null) {
            _filteredData = new LinkedList<>();
            // Each section gets its own LinkedHashSet copy, so edits to the display never touch
            // _data, and the source order is kept.
            for(int i = 0; i < _data.size(); i++) {
                Pair<String, Set<Species>> pair = _data.get(i);
                _filteredData.add(new Pair<>(pair.first, new LinkedHashSet<>(pair.second)));
            }
            // Selected species are then removed from sections 1 and up so that each species
            // appears once. For example, section 0 {Oak} and section 1 {Ash, Oak} give section 1
            // {Ash}. This reads section 0 of the copy, so it expects at least one section.
            LinkedHashSet<Species> selectedSpecies = _filteredData.get(0).second;
            if(!selectedSpecies.isEmpty()) {
                for(Species species : selectedSpecies) {
                    for(int i = 1; i < _filteredData.size(); i++) {
                        _filteredData.get(i).second.remove(species);
                    }
                }
            }
        } else {
            _filteredData = filteredData;
        }
    }

    public void setShowAllForSelectedSpecies(boolean showAllForSelectedSpecies) {
        _showAllForSelectedSpecies = showAllForSelectedSpecies;
    }

    /**
     * Returns the live section-0 set, not a copy, so the caller sees later clicks. The view copies
     * it into a list before passing it on.
     */
    public Set<Species> getSelectedSpecies() {
        if(_filteredData.isEmpty()) {
            return Collections.emptySet();
        }
        return _filteredData.get(0).second;
    }

    /**
     * Returns the live list itself. The view passes it into a replacement adapter so that
     * selection and filter results survive a list/grid switch.
     */
    public List<Pair<String, LinkedHashSet<Species>>> getCurrentFiltration() {
        return _filteredData;
    }

    @Override
    public int getSectionCount() {
        return _filteredData.size();
    }

    @Override
    public int getSectionItemCount(int section) {
        return _filteredData.get(section).second.size();
    }

    @Override
    public HeaderViewHolder onCreateHeaderViewHolder(final ViewGroup parent, final int headerType) {
        final View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.v2_view_species_list_header, null);
        return new SpeciesHeaderViewHolder(v);
    }

    @Override
    public ItemViewHolder onCreateItemViewHolder(final ViewGroup parent, final int itemType) {
        // _isGrid only picks the item layout; the number of items per row comes from the span
        // lookup in the view.
        int layoutResId = _isGrid ? R.layout.v2_view_species_grid_item : R.layout.v2_view_species_linear_item;
        final View v = LayoutInflater.from(parent.getContext()).inflate(layoutResId, null);
        return new SpeciesItemViewHolder(v);
    }

    @Override
    public void onBindHeaderViewHolder(final HeaderViewHolder viewHolder, final int section) {
        final SpeciesHeaderViewHolder holder = (SpeciesHeaderViewHolder) viewHolder;

        // Empty sections, including an empty selection, hide their whole header instead of showing
        // a bare label.
        if(_filteredData.get(section).second.isEmpty()) {

            holder.parentView.setVisibility(View.GONE);

        } else {

            holder.parentView.setVisibility(View.VISIBLE);

            holder.labelTextView.setText(_filteredData.get(section).first);
            holder.labelTextView.setVisibility(View.VISIBLE);

            if(section == 0 && _showAllForSelectedSpecies) {
                holder.actionTextView.setVisibility(View.VISIBLE);
                // Restores each selected species to the front of every source section that held
                // it. Sections are the outer loop and species the inner one, so within a section
                // the last selected species ends up first: selected {A, B} and section [C] give
                // [B, A, C]. Membership is checked against the unfiltered _data, not the current
                // query, and no item-selection callbacks fire here.
                holder.actionTextView.setOnClickListener(view -> {
                    Set<Species> selectedSpecies = _filteredData.get(0).second;
                    for(int i = 1; i < _data.size(); i++) {
                        Pair<String, Set<Species>> pair = _data.get(i);
                        for(Species species : selectedSpecies) {
                            if(!pair.second.contains(species)) {
                                continue;
                            }
                            // LinkedHashSet cannot insert at the front, so the set is copied into
                            // a list, the species is prepended, and the set is refilled in that
                            // order.
                            LinkedList<Species> listToChange = new LinkedList<>(_filteredData.get(i).second);
                            listToChange.add(0, species);
                            _filteredData.get(i).second.clear();
                            _filteredData.get(i).second.addAll(listToChange);
                        }
                    }
                    selectedSpecies.clear();
                    notifyAllSectionsDataSetChanged();
                });
            } else {
                // INVISIBLE still reserves the action's space in the header layout.
                holder.actionTextView.setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    public void onBindItemViewHolder(final ItemViewHolder viewHolder, final int section, final int offset) {

        final SpeciesItemViewHolder holder = (SpeciesItemViewHolder) viewHolder;

        // Sets have no index, so the section is turned into an array to pick the item at offset.
        // This costs time linear in the section size on each bind.
        final Species speciesData = (Species) _filteredData.get(section).second.toArray()[offset];
        holder.bind(speciesData);

        holder.contentView.setOnClickListener(view -> {

            // The species comes from the tag that bind just set, so it matches whatever this
            // recycled holder currently shows.
            final Species itemSpecies = (Species) holder.contentView.getTag();

            LinkedHashSet<Species> selectedSpecies = _filteredData.get(0).second;
            boolean selected = selectedSpecies.contains(itemSpecies);
            if(selected) {
                // Deselect: multi-select removes just this species, while single-select clears the
                // whole selection.
                if (_presenter.isAllowMultiSelect()) {
                    selectedSpecies.remove(itemSpecies);
                } else {
                    selectedSpecies.clear();
                }

                // The deselected species goes back to the front of each source section that
                // contains it.
                for (int i = 1; i < _data.size(); i++) {
                    Pair<String, Set<Species>> pair = _data.get(i);
                    if(pair.second.contains(itemSpecies)) {
                        LinkedList<Species> listToChange = new LinkedList<>(_filteredData.get(i).second);
                        listToChange.add(0, itemSpecies);
                        _filteredData.get(i).second.clear();
                        _filteredData.get(i).second.addAll(listToChange);
                    }
                }
            } else {

                // Select: multi-select adds the species. Single-select first returns each
                // currently selected species to its source sections, then replaces the selection
                // with this one.
                if (_presenter.isAllowMultiSelect()) {
                    selectedSpecies.add(itemSpecies);
                } else {

                    for(Species species : selectedSpecies) {
                        for(int i = 1; i < _data.size(); i++) {
                            if(_data.get(i).second.contains(species)) {
                                LinkedList<Species> listToChange = new LinkedList<>(_filteredData.get(i).second);
                                listToChange.add(0, species);
                                _filteredData.get(i).second.clear();
                                _filteredData.get(i).second.addAll(listToChange);
                            }
                        }
                    }
                    selectedSpecies.clear();

                    selectedSpecies.add(itemSpecies);
                }

                // The newly selected species leaves all other sections, so each species stays in
                // one section.
                for(int i = 1; i < _filteredData.size(); i++) {
                    _filteredData.get(i).second.remove(itemSpecies);
                }
            }
            // Callbacks get the new state, the inverse of the state before the click.
            fireItemSelectionCallbacks(itemSpecies, !selected);

            // Every section is refreshed, since section 0 and any source section may have changed
            // size.
            notifyAllSectionsDataSetChanged();
        });
    }

    private void fireItemSelectionCallbacks(Species itemSpecies, boolean isSelected) {
        for(final ItemSelectionCallback callback : _itemSelectionCallbacks) {
            callback.itemSelected(itemSpecies, isSelected);
        }
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                // A null constraint becomes an empty query, and every name contains the empty
                // string, so clearing the search shows all unselected species again.
                String query = constraint != null ? constraint.toString().toLowerCase() : "";

                FilterResults results = new Filter.FilterResults();
                int count = 0;
                List<Pair<String, LinkedHashSet<Species>>> list = new LinkedList<>();
                // Filter runs this off the UI thread, so the live selection is not read here. It is
                // applied in publishResults on the UI thread.
                LinkedHashSet<Species> selectedSpecies = new LinkedHashSet<>();
                list.add(new Pair<>(_data.get(0).first, selectedSpecies));
                for(int i = 1; i < _data.size(); i++) {
                    Pair<String, Set<Species>> pair = _data.get(i);
                    LinkedHashSet<Species> filteredSectionData = new LinkedHashSet<>();
                    for(Species species : pair.second) {
                        // Matching is a case-insensitive substring test on the name: query "ro"
                        // keeps Rose and Robin but not Oak.
                        if (species.getName().toLowerCase().contains(query)) {
                            filteredSectionData.add(species);
                        }
                    }
                    list.add(new Pair<>(pair.first, filteredSectionData));
                    // Recomputed in publishResults without the selection.
                    count+=filteredSectionData.size();
                }
                results.values = list;
                results.count = count;
                return results;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // Section 0 of the new list is the live selection, and selected species are
                // dropped from the other sections here, on the UI thread.
                List<Pair<String, LinkedHashSet<Species>>> list = (List<Pair<String, LinkedHashSet<Species>>>) results.values;
                LinkedHashSet<Species> selectedSpecies = _filteredData.get(0).second;
                list.set(0, new Pair<>(list.get(0).first, selectedSpecies));
                results.count = 0;
                // Example: query "ro", section 1 {Rose, Oak, Robin} and Rose selected.
                // performFiltering gives [Rose, Robin], this loop removes Rose, and the result is
                // [Robin] with a count of 1.
                for(int i = 1; i < list.size(); i++) {
                    list.get(i).second.removeAll(selectedSpecies);
                    results.count += list.get(i).second.size();
                }
                // The displayed list is swapped only here, on the UI thread, so binds never see a
                // list that is still being built.
                _filteredData = list;
                notifyAllSectionsDataSetChanged();
                for(FiltrationCallback callback : _filtrationCallbacks) {
                    // Callbacks receive the lowercased query and the match count computed above.
                    callback.filtered(constraint != null ? constraint.toString().toLowerCase() : "", results.count);
                }
            }
        };
    }

    /**
     * Holds the header's root, label and action views; onBindHeaderViewHolder shows or hides
     * parentView as a whole.
     */
    private class SpeciesHeaderViewHolder extends HeaderViewHolder {

        View parentView;

        TextView labelTextView;
        TextView actionTextView;


        public SpeciesHeaderViewHolder(View itemView) {
            super(itemView);

            parentView = itemView;

            labelTextView = itemView.findViewById(R.id.species_list_header_TextView);
            actionTextView = parentView.findViewById(R.id.species_list_header_action_TextView);
        }
    }

    /**
     * Item holder whose contentView carries both the bound species, as its tag, and the click
     * listener.
     */
    private class SpeciesItemViewHolder extends ItemViewHolder {

        private View contentView;
        private ImageView itemPhotoImageView;
        private ImageView itemCheckedImageView;
        private TextView itemLabelTextView;

        SpeciesItemViewHolder(final View v) {
            super(v);

            contentView = v.findViewById(R.id.selectable_item_content_View);
            itemPhotoImageView = v.findViewById(R.id.selectable_item_photo_ImageView);
            itemCheckedImageView = v.findViewById(R.id.selectable_item_check_ImageView);
            itemLabelTextView = v.findViewById(R.id.selectable_item_label_TextView);
        }

        /**
         * Marks the item as checked when section 0 contains it, and loads its medium photo when it
         * has a photo id.
         */
        public void bind(Species speciesData) {

            Context context = DorleniaApp.getCurrentApplicationContext();

            // The click handler reads the species back from this tag.
            contentView.setTag(speciesData);

            boolean isItemChecked = _filteredData.get(0).second.contains(speciesData);

            itemCheckedImageView.setVisibility(isItemChecked ? View.VISIBLE : View.GONE);

            contentView.setBackgroundColor(
                    isItemChecked ?
                            context.getResources().getColor(R.color.v2_bg_controls) :
                            context.getResources().getColor(R.color.v2_unselected));

            if(speciesData.getPhotoId() != null) {
                GlideApp
                        .with(context)
                        .load(_presenter.getSpeciesPhotoUrl(speciesData, PhotoSize.Medium))
                        .addListener(new RequestListener<Drawable>() {
                            @Override
                            public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                itemPhotoImageView.setVisibility(View.INVISIBLE);
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                itemPhotoImageView.setVisibility(View.VISIBLE);
                                return false;
                            }
                        })
                        .into(itemPhotoImageView);
            } else {
                // Clearing cancels any load still running for the species this recycled holder
                // showed before, so that photo cannot appear on this item.
                GlideApp.with(context).clear(itemPhotoImageView);
                itemPhotoImageView.setVisibility(View.INVISIBLE);
            }

            itemLabelTextView.setText(speciesData.getName());
        }
    }

    /**
     * Called after each item click with the species and whether it is now selected.
     */
    public interface ItemSelectionCallback {
        void itemSelected(Species species, boolean isSelected);
    }

    /**
     * Called after each filter pass with the lowercased query and the number of unselected
     * matches.
     */
    public interface FiltrationCallback {
        void filtered(String query, int count);
    }
}
