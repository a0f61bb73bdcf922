/*
 * Backs a grid of selectable image thumbnails over a shared List<ImageItem>, keeping a running
 * selection count and reporting it to a SelectionListener after each change. The cell size is
 * fixed once in the constructor from the screen size and static flags on NewImageAlbumActivity.
 * Each tap on a cell's toggle flips that item's selected flag and adjusts selectedCount.
 * clearSelection and toggleSelectAll rewrite every item and the count together, and
 * getSelectedPaths collects the paths still marked.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ToggleButton;

import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import java.util.ArrayList;
import java.util.List;

import photo.video.hide.gallerylock.R;

import test.multiImage.NewImageAlbumActivity;

@SuppressLint("NewApi")
public class ImageAdapter extends BaseAdapter {
	LayoutInflater inflater;
	List<ImageItem> images;
	int screenWidth = AppConfig.screenWidth;
	int screenHeight = AppConfig.screenHeight;
	boolean multiSelect;
	Context context;
	/**
	 * Updated only by this adapter's own methods, never by recounting the items.
	 */
	int selectedCount;
	boolean allSelected;
	/**
	 * Set only inside getCount, so toggleSelectAll relies on getCount having run since the list
	 * last changed.
	 */
	int totalCount;
	int gap = 8;
	SelectionListener listener;

	LinearLayout.LayoutParams imageParams;

	@SuppressWarnings("deprecation")
	public ImageAdapter(Context context, List<ImageItem> images,
			boolean multiSelect, SelectionListener listener) {
		this.images = images;
		this.listener = listener;

		this.multiSelect = multiSelect;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.context = context;

		// Width sizing gives a square of 160/480 or 150/480 of the width, e.g. 150 by 150 pixels
		// at width 480 or 360 by 360 at width 1080. Height sizing uses 180/480 of the height, e.g.
		// 720 at height 1920.
		if (!NewImageAlbumActivity.useHeightSizing && !NewImageAlbumActivity.forceHeightSizing) {
			if (screenWidth < 330) {
				imageParams = new LinearLayout.LayoutParams(screenWidth * 160
						/ 480, screenWidth * 160 / 480);

			} else if (screenWidth < 490) {
				imageParams = new LinearLayout.LayoutParams(screenWidth * 150
						/ 480, screenWidth * 150 / 480);
			} else {
				imageParams = new LinearLayout.LayoutParams(screenWidth * 160
						/ 480, screenWidth * 160 / 480);
			}
		} else {

			imageParams = new LinearLayout.LayoutParams(screenHeight * 180
					/ 480, screenHeight * 180 / 480);
		}
	}

	public ArrayList<String> getSelectedPaths() {
		ArrayList<String> paths = new ArrayList<String>();
		for (ImageItem item : images) {
			if (item.isSelected()) {
				paths.add(item.path);
			}
		}
		return paths;
	}

	public void clearSelection() {

		for (ImageItem item : images)
			item.selected = false;
		allSelected = false;
		selectedCount = 0;
		listener.onSelectionChanged(selectedCount);
		notifyDataSetChanged();

	}

	public void setGap(int gap) {
		this.gap = gap;
	}

	public void toggleSelectAll() {

		allSelected = !allSelected;
		for (ImageItem item : images)
			item.selected = allSelected;
		// Selecting all uses totalCount, the size seen in the last getCount call.
		selectedCount = allSelected ? totalCount : 0;
		listener.onSelectionChanged(selectedCount);
		notifyDataSetChanged();

	}

	@Override
	public int getCount() {

		totalCount = images.size();
		return totalCount;
	}

	@Override
	public Object getItem(int position) {
		return images.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	class ViewHolder {
		ToggleButton checkBox;
		ImageView thumbnail;
		ImageView mask;
	}

	@Override
	public View getView(int position, View vi, ViewGroup parent) {
		ViewHolder holder;
		if (vi == null) {
			vi = inflater.inflate(R.layout.raw_item_image, null);
			holder = new ViewHolder();
			holder.checkBox = vi.findViewById(R.id.toggleButton1);
			// Attached once per inflated view. The row is taken from the tag set at each bind, so
			// a recycled view reports its current position.
			holder.checkBox.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					int position = (Integer) v.getTag();
					boolean selected = !images.get(position).selected;
					images.get(position).setSelected(selected);
					// Works from the item's own flag rather than the button's state. E.g. with 10
					// items and 9 selected, tapping the last one gives 10, allSelected becomes
					// true, and the next toggleSelectAll clears everything.
					selectedCount = selected ? selectedCount + 1 : selectedCount - 1;

					listener.onSelectionChanged(selectedCount);

					allSelected = selectedCount == totalCount;
				}
			});

			holder.thumbnail = vi.findViewById(R.id.imageButton1);
			holder.mask = vi.findViewById(R.id.iv_mask);
			holder.mask.setVisibility(View.GONE);

			holder.thumbnail.setLayoutParams(imageParams);

			holder.thumbnail.setScaleType(ImageView.ScaleType.CENTER_CROP);
			vi.setTag(holder);
		} else {
			holder = (ViewHolder) vi.getTag();
		}

		holder.checkBox.setVisibility(View.VISIBLE);

		DrawableRequestBuilder<String> imageRequest = Glide
				.with(context)
				.load(images.get(position).path)
				.centerCrop().placeholder(R.drawable.error_image).error(
						R.drawable.error_image).diskCacheStrategy(DiskCacheStrategy.NONE);

		imageRequest.into(holder.thumbnail);

		holder.checkBox.setTag(position);
		holder.checkBox.setChecked(images.get(position).selected);
		return vi;
	}
}
