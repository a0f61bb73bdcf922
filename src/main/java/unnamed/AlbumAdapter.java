/*
 * Backs a list or grid of album entries from a shared List<ImageItem>, each row showing a
 * shortened name, a square thumbnail and a hidden selection toggle. For items whose isAlbum flag
 * is false, the name is treated as a MediaStore image bucket. getView calls countImagesInBucket,
 * which returns the bucket's image count and also leaves the newest image's path in firstImagePath
 * for Glide to load next. Items with isAlbum set load their own path instead, decoded as a bitmap
 * when isVideo is set. Selection is written back into each ImageItem through the toggle's tag.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.bumptech.glide.GenericRequestBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import java.util.List;

import photo.video.hide.gallerylock.R;

@SuppressLint("NewApi")
public class AlbumAdapter extends BaseAdapter {
	LayoutInflater inflater;
	List<ImageItem> albums;
	ImageView thumbnail;
	ToggleButton checkBox;
	int screenWidth = AppConfig.screenWidth;
	int screenHeight = AppConfig.screenHeight;
	boolean multiSelect;
	Context context;
	int gap = 8;
	String firstImagePath;

	@SuppressWarnings("deprecation")
	public AlbumAdapter(Context context, List<ImageItem> albums,
			boolean multiSelect) {
		this.albums = albums;
		this.multiSelect = multiSelect;

		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.context = context;
		// Falls back to 720 by 1280 when AppConfig has not supplied a positive screen size.
		screenWidth = screenWidth < 1 ? 720 : screenWidth;
		screenHeight = screenHeight < 1 ? 1280 : screenHeight;
	}

	/**
	 * Queries external images whose bucket display name equals bucketName, newest DATE_TAKEN
	 * first, and returns how many matched. As a side effect it sets firstImagePath to the newest
	 * image's file path. With no match, or on any exception (a null cursor also lands in the
	 * catch), it returns 0 and the path stays null.
	 */
	private int countImagesInBucket(String bucketName) {

		// Reset first so a bucket with no images cannot reuse the previous row's path.
		firstImagePath = null;
		try {
			ContentResolver cr = context.getContentResolver();
			Uri uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
			String selection = MediaStore.Images.Media.BUCKET_DISPLAY_NAME
					+ " = ?";
			String[] projection = null;
			String[] selectionArgs = new String[] { bucketName };
			String orderBy = MediaStore.Images.Media.DATE_TAKEN + " DESC";

			Cursor cur = cr.query(uri, projection, selection, selectionArgs,
					orderBy);

			if (cur.getCount() > 0) {
				cur.moveToFirst();
				firstImagePath = cur.getString(cur.getColumnIndex(MediaStore.Images.Media.DATA));
				int count = cur.getCount();
				cur.close();
				return count;
			} else {
				cur.close();
				return 0;
			}
		} catch (Exception e) {
			e.printStackTrace();
			return 0;
		}
	}

	@Override
	public int getCount() {
		return albums.size();
	}

	@Override
	public Object getItem(int position) {
		return albums.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View vi, ViewGroup parent) {
		if (vi == null) {
			vi = inflater.inflate(R.layout.raw_item_album, null);
		}

		DisplayMetrics display = new DisplayMetrics();
		((Activity) context).getWindowManager().getDefaultDisplay()
				.getMetrics(display);
		int cellHeight = display.heightPixels;
		int cellWidth = display.widthPixels;

		TextView name = vi.findViewById(R.id.textView1);

		TextView count = vi.findViewById(R.id.textView2);
		checkBox = vi.findViewById(R.id.toggleButton1);

		// The toggle is always hidden in this adapter, though its checked state is still bound
		// below.
		checkBox.setVisibility(View.GONE);

		checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton button, boolean checked) {
				// Reads the row from the tag rather than the enclosing parameter, because the view
				// and this listener can be reused for another row.
				int position = (Integer) button.getTag();
				albums.get(position).setSelected(checked);

			}
		});

		String nameText = albums.get(position).name;

		// Names longer than 12 characters are cut, e.g. "Camera Uploads" becomes "Camera Uploa..".
		if (nameText.length() > 12)
			name.setText(nameText.substring(0, 12) + "..");
		else
			name.setText(nameText);

		thumbnail = vi.findViewById(R.id.imageButton1);

		// The square thumbnail is half the display width, e.g. 540 by 540 pixels on a
		// 1080-pixel-wide screen.
		thumbnail.getLayoutParams().width = cellWidth / 2;

		thumbnail.getLayoutParams().height = cellWidth / 2;
		thumbnail.setScaleType(ImageView.ScaleType.CENTER_CROP);

		GenericRequestBuilder<String, ?, ?, ?> req;
		if (!albums.get(position).isAlbum) {

			name.setVisibility(View.VISIBLE);
			// This call must come before the Glide request, since it sets the firstImagePath that
			// load uses.
			count.setText("(" + countImagesInBucket(albums.get(position).name)
					+ ")");

			req = Glide.with(context)
					.load(firstImagePath)
					.centerCrop()
					.placeholder(R.drawable.error_image)
					.diskCacheStrategy(DiskCacheStrategy.NONE).error(
							R.drawable.error_image);

		} else {
			if (albums.get(position).isVideo) {

				req = Glide.with(context)
						.load(albums.get(position).path).asBitmap().centerCrop().error(
								R.drawable.error_image);

			} else {
				req = Glide.with(context)
						.load(albums.get(position).path).centerCrop()
						.placeholder(R.drawable.error_image).error(
								R.drawable.error_image);
			}
		}

		req.into(thumbnail);

		// The tag is set before setChecked so the listener, which fires when the state changes,
		// writes to this row's item.
		checkBox.setTag(position);
		checkBox.setChecked(albums.get(position).selected);
		return vi;
	}
}
