/*
 * Binds paged spot rows to a RecyclerView in list or grid form, diffing rows by local id first and
 * server id second. Besides the PagedList, the adapter keeps its own cache, data, of rows seen by
 * grid binding, with spotsIdSet keeping it free of repeated spot ids. Like changes come from the
 * presenter's activity post LiveData: the matching cached row is mutated and its position in the
 * current list refreshed, and grid binding prefers the cached copy so it shows the latest like
 * state. Grid rows without a loaded activity post fetch one through the presenter and tag the row
 * view with the feed item id, so replies for a row that has since been rebound are dropped.
 */
package com.dorlenia.app.modules.spot.presentation.list;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;
import androidx.paging.PagedListAdapter;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.dorlenia.GlideRequest;
import com.dorlenia.R;
import com.dorlenia.app.modules.activitystream.model.ActivityPost;
import com.dorlenia.app.presentation.mvp.MvpView;
import com.dorlenia.app.uicomponents.buttons.like.LikeButtonInList;
import com.dorlenia.app.workflows.DateTimeUtils;
import com.dorlenia.app.workflows.PhotoSize;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import org.joda.time.DateTime;

public class PagedSpotListAdapter extends PagedListAdapter<SpotListItemViewModel, PagedSpotListAdapter.SpotViewHolder> {

	/**
	 * Local ids decide when both rows have one; otherwise server ids are compared, and two rows
	 * with neither are treated as different. For example, old row local 5 and id "a" against new
	 * row with no local id and id "a" falls through to the id check and counts as the same item.
	 */
	private static DiffUtil.ItemCallback<SpotListItemViewModel> DIFF_CALLBACK = new DiffUtil.ItemCallback<SpotListItemViewModel>() {
		@Override
		public boolean areItemsTheSame(@NonNull SpotListItemViewModel oldItem, @NonNull SpotListItemViewModel newItem) {
			if (oldItem.getLocalSpotId() != null && newItem.getLocalSpotId() != null) {
				return oldItem.getLocalSpotId().equals(newItem.getLocalSpotId());
			}

			if (oldItem.getId() != null) {
				return oldItem.getId().equals(newItem.getId());
			}

			if (newItem.getId() != null) {
				return newItem.getId().equals(oldItem.getId());
			}

			return false;
		}

		@Override
		public boolean areContentsTheSame(@NonNull SpotListItemViewModel oldItem, @NonNull SpotListItemViewModel newItem) {
			// Content equality depends entirely on SpotListItemViewModel.equals.
			return oldItem.equals(newItem);
		}
	};

	public interface SpotItemClickListener {
		void itemClicked(SpotListItemViewModel itemClicked);

		void commentClicked(SpotListItemViewModel itemClicked);
	}

	private final MvpSpotListContract.Presenter presenter;
	private final SpotItemClickListener clickListener;
	private boolean isGrid;
	/**
	 * Handler on the main looper, used to post full refreshes.
	 */
	private Handler mHandler = new Handler(Looper.getMainLooper());
	/**
	 * Filled only by grid binding, so update and the like observer only find rows that have been
	 * bound in grid mode.
	 */
	private List<SpotListItemViewModel> data = new ArrayList<>();
	/**
	 * Ids already added to data; a null id is recorded too, so only the first row without an id
	 * gets cached.
	 */
	private HashSet<String> spotsIdSet = new HashSet<>();

	public void update(SpotListItemViewModel spot) {
		// indexOf uses equals in both this cache and the current PagedList; -1 in either means no
		// refresh happens.
		int idx = data.indexOf(spot);
		if (idx != -1) {
			data.set(idx, spot);
			int position = getCurrentList() != null ? getCurrentList().indexOf(spot) : -1;
			if (position != -1) notifyItemChanged(position);
		}
	}

	/**
	 * Linear scan matching by activity post id; rows whose post is not loaded yet are skipped.
	 */
	private SpotListItemViewModel getSpot(ActivityPost activityPost) {
		for (SpotListItemViewModel spot : data) {
			if (spot.getActivityPost() != null)
				if (spot.getActivityPost().getId().equals(activityPost.getId())) return spot;
		}
		return null;
	}

	public PagedSpotListAdapter(MvpSpotListContract.Presenter presenter,
	                            LifecycleOwner lifecycleOwner,
	                            SpotItemClickListener clickListener) {
		super(DIFF_CALLBACK);
		this.presenter = presenter;
		this.clickListener = clickListener;

		// The observer is tied to the owner's lifecycle, so it receives changes only while that
		// owner is active.
		presenter.getActivityPostLiveData().observe(lifecycleOwner, new Observer<ActivityPost>() {
			@Override
			public void onChanged(ActivityPost activityPost) {
				SpotListItemViewModel spot = getSpot(activityPost);
				if (spot == null) {
					return;
				}
				// Mutates the cached row in place before update, so the next grid bind of that
				// position reads the new counts.
				spot.setLikeCount(activityPost.getLikeCount());
				spot.setLikedByUser(activityPost.isLikedByUser());
				update(spot);
			}
		});
	}

	public void setShowAsGrid(boolean showAsGrid) {
		isGrid = showAsGrid;
		// Posted to the main looper so the full refresh runs later on the main thread rather than
		// inside this call.
		mHandler.post(this::notifyDataSetChanged);
	}

	@Override
	public int getItemViewType(int position) {
		// View type follows the mode, so after a switch, holders of the other layout are not
		// reused for new binds.
		return isGrid ? 1 : 0;
	}

	@Override
	public SpotViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
		// Picks the layout from isGrid, which matches viewType since getItemViewType derives it
		// from the same flag.
		if (!isGrid) {
			View itemView = LayoutInflater.from(parent.getContext())
					.inflate(R.layout.v2_view_spot_list_item, parent, false);
			return new SpotViewListHolder(itemView);
		}
		else {
			View itemView = LayoutInflater.from(parent.getContext())
					.inflate(R.layout.v2_view_spot_list_grid_item, parent, false);
			return new SpotViewGridHolder(itemView);
		}
	}

	@Override
	public void onBindViewHolder(@NonNull SpotViewHolder spotViewHolder, int position) {
		// getItem from PagedListAdapter also signals the list to load pages near this position.
		spotViewHolder.bind(getItem(position));
	}

	abstract class SpotViewHolder extends RecyclerView.ViewHolder {
		protected View parentView;
		protected ImageView spotImageView;
		protected TextView nameTextView;
		protected TextView dateTextView;
		protected ImageView offlineIndicatorImageView;

		SpotViewHolder(View itemView) {
			super(itemView);
			this.parentView = itemView;
			this.spotImageView = itemView.findViewById(R.id.spot_item_spot_image_ImageView);
			this.nameTextView = itemView.findViewById(R.id.spot_item_name_TextView);
			this.dateTextView = itemView.findViewById(R.id.spot_item_date_TextView);
			this.offlineIndicatorImageView = itemView.findViewById(R.id.spot_item_offline_ImageView);
		}

		void bind(final SpotListItemViewModel spot) {
			parentView.setOnClickListener(view -> clickListener.itemClicked(spot));
			nameTextView.setText(spot.getName());
			offlineIndicatorImageView.setVisibility(spot.getId() == null ? View.VISIBLE : View.INVISIBLE); //Visible if creation is still pending
		}
	}

	class SpotViewListHolder extends SpotViewHolder {
		SpotViewListHolder(View itemView) {
			super(itemView);
		}

		@Override
		void bind(SpotListItemViewModel spot) {
			super.bind(spot);
			// Abbreviated-month absolute date; the grid layout shows a relative time instead.
			dateTextView.setText(DateTimeUtils.formatDateAbbreviatedMonth(spot.getDate()));

			// A placeholder is shown both when there is no loader and when the load fails.
			GlideRequest spotPhotoLoader = presenter.getSpotPhotoLoader(spot, PhotoSize.Medium);
			if (spotPhotoLoader != null) {
				spotPhotoLoader.error(R.drawable.v2_ic_placeholder_spot_light)
						.into(spotImageView);
			}
			else {
				spotImageView.setImageResource(R.drawable.v2_ic_placeholder_spot_light);
			}
		}

	}

	class SpotViewGridHolder extends SpotViewHolder {

		protected TextView descriptionTextView;
		private LikeButtonInList likeButtonInList;
		private TextView commentsCountTextView;
		private TextView seenCountTextView;

		SpotViewGridHolder(View itemView) {
			super(itemView);
			this.descriptionTextView = itemView.findViewById(R.id.spot_item_description_TextView);
			this.likeButtonInList = itemView.findViewById(R.id.spot_list_grid_item_likeButton);
			this.likeButtonInList.setPresenter(presenter);
			this.commentsCountTextView = itemView.findViewById(R.id.spot_item_comments_TextView);
			this.seenCountTextView = itemView.findViewById(R.id.spot_item_views_TextView);
		}

		@Override
		void bind(SpotListItemViewModel viewModel) {
			super.bind(viewModel);
			//Prefer the cached copy of this item, which holds the latest like state
			final SpotListItemViewModel spot;
			// The loop does not break, so the last cached entry equal to this row wins.
			SpotListItemViewModel v = viewModel;
			for (int i = 0; i < data.size(); i++) {
				if (viewModel.equals(data.get(i))) {
					v = data.get(i);
				}
			}
			spot = v;
			likeButtonInList.setActivityPost(spot.getActivityPost());
			likeButtonInList.setInfo(String.valueOf(spot.getLikeCount()),
					spot.isLikedByUser());

			// HashSet accepts null, so a row without an id is cached once and later id-less rows
			// are not.
			if (!spotsIdSet.contains(spot.getId())) {
				data.add(spot);
				spotsIdSet.add(spot.getId());
			}

			// Cleared first so a reply meant for an earlier bind of this recycled view no longer
			// matches.
			parentView.setTag(null);
			if (spot.getFeedItemId() == null) {
				likeButtonInList.setVisibility(View.GONE);
			}
			else if (spot.getActivityPost() == null) {
				parentView.setTag(spot.getFeedItemId());

				presenter.getActivityPost(spot.getFeedItemId(), new MvpView.SingleCallback<ActivityPost>() {
					@Override
					public void success(ActivityPost activityPost) {
						// Applies the result only while the tag still holds this feed item id,
						// which requires the post id to equal the feed item id.
						if (activityPost.getId().equals(parentView.getTag())) {
							// Stored on the cached row so later binds of this spot skip the fetch.
							spot.setActivityPost(activityPost);
							likeButtonInList.setActivityPost(spot.getActivityPost());
							likeButtonInList.setInfo(String.valueOf(activityPost.getLikeCount()),
									activityPost.isLikedByUser());
						}
					}

					@Override
					public void failed(String errorMessage) {
					}
				});
			}

			//Relative date
			CharSequence relativeDate = DateUtils.getRelativeTimeSpanString(spot.getDate().getMillis(),
					DateTime.now().getMillis(), DateUtils.HOUR_IN_MILLIS);
			// Relative to now with the hour as the smallest unit reported.
			dateTextView.setText(relativeDate);

			if (!TextUtils.isEmpty(spot.getPhotoId())) {
				//Reload only when the photo changed
				String lastPhotoIdLoaded = (String) spotImageView.getTag();
				// The image view's tag keeps the photo id last requested for it, so rebinding the
				// same photo skips a reload.
				spotImageView.setTag(spot.getPhotoId());
				if (!spot.getPhotoId().equals(lastPhotoIdLoaded)) {
					GlideRequest spotPhotoLoader = presenter.getSpotPhotoLoader(spot, PhotoSize.Medium);
					if (spotPhotoLoader != null) {
						spotPhotoLoader.into(spotImageView);
					}
					else {
						// Clears the image when the presenter gives no loader for this spot.
						spotImageView.setImageResource(0);
					}
				}
			}
			else {
				// Tag reset so the next spot with a photo is always loaded into this view.
				spotImageView.setTag(null);
				spotImageView.setImageResource(0);
			}

			if (TextUtils.isEmpty(spot.getDescription())) {
				descriptionTextView.setVisibility(View.GONE);
			}
			else {
				descriptionTextView.setVisibility(View.VISIBLE);
				descriptionTextView.setText(spot.getDescription());
			}

			// The comment click target is the count's parent view, set on every bind so it refers
			// to the current spot.
			commentsCountTextView.setText(Integer.toString(spot.getCommentCount()));
			((View) commentsCountTextView.getParent()).setOnClickListener(view -> clickListener.commentClicked(spot));
			seenCountTextView.setText(Integer.toString(spot.getSeenCount()));
		}
	}
}
