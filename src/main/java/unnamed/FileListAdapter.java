/*
 * Feeds a list or grid of FileItem rows, binding each row's name, type-specific thumbnail and
 * selection tint, and gives each row a popup menu to share, rename, move, delete or restore it.
 * The adapter holds the caller's item list by reference, so selection toggles and renames change
 * those same objects and then refresh the views with notifyDataSetChanged. Sharing runs in two
 * steps: shareFile confirms and checks size, then shareCopy copies in the background, schedules a
 * cleanup service and opens a chooser. The delete and restore actions cast the host activity to
 * MainActivity, so those menu entries need that activity as host.
 */
package unnamed;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.GenericRequestBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import org.apache.commons.io.FileUtils;

import photo.video.hide.gallerylock.MainActivity;
import photo.video.hide.gallerylock.MoveFileActivity;
import photo.video.hide.gallerylock.R;

public class FileListAdapter extends BaseAdapter
{
    /**
     * Static and read once in the constructor to set gridMode, so it must be set before an adapter
     * is built; changing it later does not switch an existing adapter between grid and list.
     */
    public static int itemLayout = R.layout.raw_item_list;
    /**
     * Static and shared by all adapters: while false, getView inflates a fresh row even when a
     * recycled convertView is offered, then sets it to true, so clearing it makes the next bind
     * ignore old rows.
     */
    public static boolean holderInitialized = false;
    Activity activity;
    /**
     * Copied from AppConfig when the adapter is created; the sizes computed from it are not
     * recalculated later.
     */
    int widthBase = AppConfig.screenWidth;
    RelativeLayout.LayoutParams thumbParams;
    RelativeLayout.LayoutParams gridThumbParams;
    RelativeLayout.LayoutParams iconParams;
    ArrayList<String> selectedPaths = new ArrayList();
    /**
     * Visibility given to every row's selection layer on the next bind, while the popup button
     * gets the opposite (VISIBLE when this is GONE).
     */
    int popupVisibility = View.GONE;
    int heightBase = AppConfig.screenHeight;
    boolean gridMode;
    /**
     * Static, so each new adapter overwrites the inflater that all instances then use.
     */
    private static LayoutInflater inflater = null;
    /**
     * Held by reference: toggling selection and renaming change these same objects, which the
     * caller still sees.
     */
    ArrayList<FileItem> items;
    /**
     * When true, every row's popup button is hidden and no menu listener is attached.
     */
    boolean hideMenu;

    /**
     * Writes the shared AppConfig thumbnail and icon sizes and builds the layout params that
     * getView reuses for every row.
     */
    public FileListAdapter(Activity activity, ArrayList<FileItem> elements, boolean hideMenu)
    {
        this.hideMenu = hideMenu;
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.activity = activity;
        this.items = elements;

        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        gridMode = itemLayout == R.layout.raw_item_grid;
        int orientation = activity.getResources().getConfiguration().orientation;
        // Landscape scales from the stored width and portrait from the stored height, both against
        // a 720 base. For example, a height base of 1280 gives thumbSize 100*1280/720 = 177 and
        // iconSize 134*1280/720 = 238 after integer division.
        if (isLandscape(orientation))
        {
            AppConfig.thumbSize = 100 * widthBase / 720;
            AppConfig.iconSize = 114 * widthBase / 720;
        }
        else
        {
            AppConfig.thumbSize = 100 * heightBase / 720;
            AppConfig.iconSize = 134 * heightBase / 720;
        }

        WindowManager windowManager = activity.getWindowManager();
        Display display = windowManager.getDefaultDisplay();
        Point p = new Point();
        display.getSize(p);
        // The grid thumbnail uses the live display width rather than the stored base, half of it
        // per side; a 1080-pixel-wide display gives 540x540 cells.
        int width = p.x;


        thumbParams = new RelativeLayout.LayoutParams(AppConfig.thumbSize, AppConfig.thumbSize);
        gridThumbParams = new RelativeLayout.LayoutParams(width / 2, width / 2);

        iconParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

        // The centering rules are added only in portrait; in landscape, thumbnails keep
        // RelativeLayout's default top-left position.
        if (!isLandscape(orientation))
        {
            thumbParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            gridThumbParams.addRule(RelativeLayout.CENTER_IN_PARENT);

            thumbParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        }
    }

    /**
     * Asks for confirmation before a file leaves the locker; the copy and the share itself happen
     * only after the user accepts, in shareCopy.
     */
    private void shareFile(final FileItem item)
    {
        AlertDialog.Builder builder;
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP)
        {
            builder = new AlertDialog.Builder(activity,
                    android.R.style.Theme_Material_Light_Dialog_Alert);
        }
        else
        {
            builder = new AlertDialog.Builder(activity);
        }
        builder.setTitle("Confirm");
        // Any type that is neither video nor image is labeled as a text file in the message.
        String type = (item.type == AppConfig.videoType ? "Video" : (item.type == AppConfig.imageType ? "Picture" : "Text File"));
        builder.setMessage("Share " + type + " outside locker? Locker will close during share.");
        builder.setPositiveButton("SHARE", new DialogInterface.OnClickListener()
        {
            public void onClick(DialogInterface dialog, int which)
            {
                dialog.dismiss();
                long size = 0;
                size += new File(item.path).length();

                // Integer division rounds down, so a file of 200.9 MB counts as 200 and passes,
                // while one of 201 MB is refused with the limit dialog.
                long sizeInMB = size / (1024 * 1024);
                if (sizeInMB > 200)
                {
                    final Dialog limitDialog = new Dialog(activity, R.style.CustomDialogTheme);
                    View v = activity.getLayoutInflater().inflate(R.layout.delete_dialog, null);
                    limitDialog.setContentView(v);
                    ((TextView)v.findViewById(R.id.textView1)).setText("Size Limit!!!!");
                    ((TextView)v.findViewById(R.id.tv_dialogText)).setText("sorry, you can not share more than 200 MB of file from locker at a time. \nyou tried to share "+sizeInMB+" MB file");
                    ((TextView) v.findViewById(R.id.tvDelete)).setText("OK");
                    // The limit dialog reuses the delete layout, so its cancel button is hidden
                    // and the confirm button, relabeled "OK", only closes it.
                    v.findViewById(R.id.rlCancel).setVisibility(View.GONE);
                    v.findViewById(R.id.rlConfirm).setOnClickListener(new View.OnClickListener()
                    {
                        @Override
                        public void onClick(View v)
                        {
                            limitDialog.dismiss();
                        }
                    });
                    limitDialog.show();
                    return;
                }
                shareCopy(item.path);

            }
        });
        builder.setNegativeButton("CANCEL", new DialogInterface.OnClickListener()
        {
            public void onClick(DialogInterface dialog, int which)
            {
                dialog.dismiss();
            }
        });

        final AlertDialog alert = builder.create();
        alert.show();
    }

    private boolean isLandscape(int orientation)
    {
        return orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    /**
     * Returns a new list of the selected items in adapter order; it is empty when nothing is
     * selected.
     */
    public ArrayList<FileItem> getSelectedItems()
    {
        ArrayList<FileItem> selectedItems = new ArrayList<FileItem>();
        for (FileItem item : items)
        {
            if (item.isSelected())
            {
                selectedItems.add(item);
            }
        }
        return selectedItems;
    }

    /**
     * Only resets the flags; the visible tints stay as they are until the caller refreshes the
     * list.
     */
    public void clearSelection()
    {

        for (FileItem item : items)
        {
            item.selected = false;
        }

    }

    /**
     * Does not refresh the list itself; rows pick up the new visibility on their next getView
     * call.
     */
    public void setPopupVisibility(int visibility)
    {
        popupVisibility = visibility;
    }

    /**
     * Copies the file into a folder under the app's directory on external storage and shares that
     * copy, so the original file itself is never passed to the other app.
     */
    public void shareCopy(final String sourcePath)
    {
        File externalPath = new File(Environment.getExternalStorageDirectory() + "/Android/data/" + activity.getPackageName() + "/.noMedia");
        if (!externalPath.exists())
        {
            // The folder is created on first use; a copy with the same file name from an earlier
            // share is overwritten by copyFile.
            externalPath.mkdirs();
        }
        final String destPath = externalPath.getAbsolutePath() + "/" + new File(sourcePath).getName();

        // The task runs in three stages: onPreExecute shows a blocking progress dialog on the UI
        // thread, doInBackground copies the file, and onPostExecute schedules cleanup, closes the
        // dialog and shares the copy.
        new AsyncTask<Void, Void, Void>()
        {

            @Override
            protected void onPreExecute()
            {
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP)
                {
                    dialog = new ProgressDialog(activity);
                }
                else
                {
                    dialog = new ProgressDialog(activity);
                }
                // Not cancelable, so the user cannot leave the dialog while the copy is still
                // running.
                dialog.setCancelable(false);
                dialog.setMessage("preparing...");
                dialog.show();
            }

            @Override
            protected Void doInBackground(Void... params)
            {
                try
                {
                    // Runs off the main thread. A failed copy is printed and kept for
                    // onPostExecute, which then shares nothing.
                    FileUtils.copyFile(new File(sourcePath), new File(destPath));
                }
                catch (IOException e)
                {
                    e.printStackTrace();
                    copyError = e;
                }
                return null;
            }

            protected void onPostExecute(Void page)
            {
                try
                {
                    // schedule the service that cleans up the shared copy
                    Intent alarmIntent = new Intent(activity, CleanupService.class);
                    AlarmManager alarmManager = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);

                    // Every share uses the same request code with FLAG_UPDATE_CURRENT, so the
                    // PendingIntent is the same each time and setting the alarm again replaces the
                    // earlier alarm, moving cleanup to 5 minutes (300000 ms) after the latest
                    // share.
                    PendingIntent pendingIntent = PendingIntent.getService(activity, 520, alarmIntent, PendingIntent.FLAG_UPDATE_CURRENT);

                    alarmManager.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + 300000L, pendingIntent);
                    dialog.dismiss();
                    // Cleanup is scheduled before this check, so it is also set when the copy
                    // failed.
                    if (copyError != null)
                    {
                        ToastUtils.showToast(activity, "Sharing failed");
                        return;
                    }
                    Intent i = new Intent(Intent.ACTION_SEND);
                    i.setType("image/*");
                    // Shares a plain file URI pointing to the copy in the external folder, not to
                    // the locker file.
                    i.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(destPath)));
                    activity.startActivity(Intent.createChooser(i, "Share image using"));

                }
                catch (Exception e)
                {

                }

            }

            // Instance fields of the task: the dialog is created in onPreExecute and closed in
            // onPostExecute, and copyError stays null unless the background copy threw.
            ProgressDialog dialog;
            IOException copyError;
        }.execute();
    }

    /**
     * Same scan as getSelectedItems but collects only paths, in adapter order.
     */
    public ArrayList<String> getSelectedPaths()
    {
        ArrayList<String> paths = new ArrayList<String>();
        for (FileItem item : items)
        {
            if (item.isSelected())
            {
                paths.add(item.path);
            }
        }
        return paths;
    }

    @Override
    public int getCount()
    {
        return items.size();
    }

    @Override
    public Object getItem(int position)
    {
        return items.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        // The position is used as the id, so ids are not stable when items are inserted or
        // removed.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent)
    {
        View view;
        final ViewHolder holder;
        // A fresh row is built with its own holder and touch listener; a recycled row reuses the
        // holder stored in its tag.
        if (convertView == null || !holderInitialized)
        {
            view = inflater.inflate(itemLayout, null);
            holder = new ViewHolder();
            holderInitialized = true;
            holder.mainLayout = view.findViewById(R.id.ll_main);
            // The listener is attached once per inflated row but reads the row's current position
            // from the tag at touch time, so it still toggles the right item after the row is
            // recycled.
            holder.mainLayout.setOnTouchListener(new View.OnTouchListener()
            {
                @Override
                public boolean onTouch(View v, MotionEvent event)
                {
                    if (event.getAction() == MotionEvent.ACTION_UP)
                    {
                        Integer pos = (Integer) v.getTag();
                        items.get(pos).setSelected(!items.get(pos).selected);
                        notifyDataSetChanged();
                    }
                    // Returns true for every event, so this layer consumes all touches on it while
                    // it is visible.
                    return true;
                }
            });
            holder.nameView = view.findViewById(R.id.textView1);
            view.setTag(holder);
        }
        else
        {
            view = convertView;
            holder = (ViewHolder) view.getTag();
        }
        // The selection layer shows only in selection mode, tinted while its item is selected.
        holder.mainLayout.setVisibility(popupVisibility);
        // The tint is decided on each bind from the item's selected flag, so a recycled row never
        // keeps the previous item's tint.
        holder.mainLayout.setBackgroundColor(items.get(position).selected ? 0x8033B5E5 : Color.TRANSPARENT);

        String name = items.get(position).name;
        // Names are cut to 12 characters in the grid and 20 in the list; for example,
        // "HolidayPhotos2020" becomes "HolidayPhoto.." in the grid and stays whole in the list.
        if (gridMode)
        {
            if (name.length() > 12)
            {
                name = name.substring(0, 12) + "..";
            }
        }
        else
        {
            if (name.length() > 20)
            {
                name = name.substring(0, 20) + "..";
            }
        }
        holder.nameView.setText(name);
        // These views are looked up on every bind, recycled or not, so the holder fields are
        // always current.
        holder.selectionLayout = view.findViewById(R.id.ll1);
        holder.thumbnail = view.findViewById(R.id.imageButton1);
        holder.maskView = view.findViewById(R.id.ivMask);

        holder.popupButton = view.findViewById(R.id.iv_popup);
        holder.popupButton.setVisibility(popupVisibility == View.GONE ? View.VISIBLE : View.GONE);
        if (hideMenu)
        {
            holder.popupButton.setVisibility(View.GONE);
        }
        else
        {
            // A new listener is created on each bind so that it captures the position this row now
            // shows.
            holder.popupButton.setOnClickListener(new PopupButtonListener(position));
        }
        // Only a non-highlighted item clears the thumbnail container's background; a highlighted
        // one keeps whatever background the layout or a recycled row left there.
        if (!items.get(position).highlighted)
        {
            ((RelativeLayout) holder.thumbnail.getParent()).setBackgroundResource(0);
        }

        String path = items.get(position).path;

        // Only four types are handled; any other type leaves the thumbnail, the mask and the
        // layout params as the recycled row had them.
        int type = items.get(position).type;
        GenericRequestBuilder<String, ?, ?, ?> requestBuilder = null;
        Log.e("FILE_TYPE", "" + type);
        // Videos show the thumbnail with a video_thumb overlay drawn in the mask view above it;
        // the mask is hidden again in every other branch, so recycled rows don't keep the overlay.
        if (type == AppConfig.videoType)
        {
            holder.thumbnail.setLayoutParams(gridMode ? gridThumbParams : thumbParams);

            holder.maskView.setVisibility(View.VISIBLE);
            holder.maskView.setImageResource(R.drawable.video_thumb);
            requestBuilder = Glide.with(activity).load(path).centerCrop().dontAnimate()
                    .placeholder(R.drawable.error_video)
                    .error(R.drawable.error_video);

            requestBuilder.into(holder.thumbnail);
        }
        else if (type == AppConfig.folderType)
        {
            holder.maskView.setVisibility(View.GONE);
            holder.thumbnail.setLayoutParams(iconParams);
            // The icon is chosen from the truncated display name, checked in order Pictures,
            // Videos, Files, else folder. A name holding several keywords gets the first match,
            // and a keyword lying past the 12 or 20 kept characters is not found.
            if (gridMode)
            {
                if (name.contains("Pictures"))
                {
                    requestBuilder = Glide.with(activity).load("").asBitmap()
                            .placeholder(R.drawable.picture);
                }
                else if (name.contains("Videos"))
                {

                    requestBuilder = Glide.with(activity).load("").asBitmap()
                            .placeholder(R.drawable.video);
                }
                else if (name.contains("Files"))
                {

                    requestBuilder = Glide.with(activity).load("").asBitmap()
                            .placeholder(R.drawable.files);
                }
                else
                {
                    requestBuilder = Glide.with(activity).load("").asBitmap()
                            .placeholder(R.drawable.folder);
                }
            }
            else if (name.contains("Pictures"))
            {
                requestBuilder = Glide.with(activity).load("").asBitmap()
                        .placeholder(R.drawable.picture);
            }
            else if (name.contains("Videos"))
            {

                requestBuilder = Glide.with(activity).load("").asBitmap()
                        .placeholder(R.drawable.video);
            }
            else if (name.contains("Files"))
            {

                requestBuilder = Glide.with(activity).load("").asBitmap()
                        .placeholder(R.drawable.files);
            }
            else
            {
                requestBuilder = Glide.with(activity).load("").asBitmap()
                        .placeholder(R.drawable.folder);
            }
            requestBuilder.into(holder.thumbnail);

        }
        else if (type == AppConfig.imageType)
        {
            holder.maskView.setVisibility(View.GONE);
            holder.thumbnail.setLayoutParams(gridMode ? gridThumbParams : thumbParams);
            requestBuilder = Glide.with(activity).load(path).placeholder(R.drawable.error_image).centerCrop()
                    .error(R.drawable.error_image).diskCacheStrategy(DiskCacheStrategy.NONE);
            requestBuilder.into(holder.thumbnail);
        }
        else if (type == AppConfig.noteType)
        {
            holder.maskView.setVisibility(View.GONE);
            holder.thumbnail.setLayoutParams(iconParams);
            requestBuilder = Glide.with(activity).load("").asBitmap()
                    .placeholder(R.drawable.text_icon_grid);
            requestBuilder.into(holder.thumbnail);
        }
        // The row position is stored as a tag on the selection layer, which its listener reads.
        holder.mainLayout.setTag(position);
        return view;
    }

    /**
     * Caches the row's child views; created only when a row is inflated and stored as that row's
     * tag.
     */
    class ViewHolder
    {
        ImageView popupButton;
        TextView nameView;
        ImageView thumbnail;
        ImageView maskView;
        LinearLayout selectionLayout;
        LinearLayout mainLayout;

        private ViewHolder()
        {
        }
    }

    /**
     * Keeps the position from the bind where it was created; the menu actions act on that
     * position.
     */
    class PopupButtonListener implements View.OnClickListener
    {
        int position;

        public PopupButtonListener(int position)
        {
            this.position = position;
        }

        @Override
        public void onClick(View v)
        {

            showPopup(v, position);
        }

        /**
         * Builds a fresh popup menu anchored under the tapped button, with one listener per
         * action, each closing the popup before acting.
         */
        private void showPopup(View anchor, final int position)
        {
            PopupWindow popup = new PopupWindow(activity);
            final FileItem item = (FileItem) getItem(position);
            View layout = activity.getLayoutInflater().inflate(R.layout.pop_menu_item, null);
            // Sharing is offered only for external items; for the others the share entry is
            // hidden.
            if (item.external)
            {
                layout.findViewById(R.id.item_share).setOnClickListener(new View.OnClickListener()
                {

                    @Override
                    public void onClick(View v)
                    {
                        popup.dismiss();
                        shareFile(item);
                    }
                });
            }
            else
            {
                layout.findViewById(R.id.item_share).setVisibility(View.GONE);
            }
            // Opens a rename dialog prefilled with the current name; the actual rename happens on
            // disk when the user confirms.
            layout.findViewById(R.id.item_rename).setOnClickListener(new View.OnClickListener()
            {

                @Override
                public void onClick(View v)
                {
                    popup.dismiss();
                    //show dialog
                    final Dialog renameDialog = new Dialog(activity, R.style.CustomDialogTheme);

                    LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    View dialogView = inflater.inflate(R.layout.custom_dialog, null);
                    ((TextView) dialogView.findViewById(R.id.textView1)).setText("Rename");

                    dialogView.findViewById(R.id.rlRename).setVisibility(View.VISIBLE);
                    dialogView.findViewById(R.id.rlCreate).setVisibility(View.GONE);

                    RelativeLayout rlCancel = dialogView.findViewById(R.id.rlCancel);

                    final EditText text = dialogView.findViewById(R.id.editText1);
                    final String fileName;
                    if (item.external)
                    {
                        // External items are edited without their extension, e.g. "photo.jpg"
                        // shows as "photo"; a name without a dot is shown whole, and other items
                        // show their full name.
                        fileName = item.name.lastIndexOf(".") < 0 ? item.name : item.name.substring(0, item.name.lastIndexOf("."));
                        text.setHint("Enter file name");
                    }
                    else
                    {
                        fileName = item.name;
                    }
                    text.setText(fileName);
                    try
                    {
                        text.setSelection(fileName.length());
                    }
                    catch (Exception e)
                    {

                    }

                    dialogView.findViewById(R.id.rlRename).setOnClickListener(new View.OnClickListener()
                    {
                        public void onClick(View v)
                        {
                            // Disabled to stop a second tap from renaming twice. It is made
                            // clickable again on every path that keeps the dialog open.
                            v.setClickable(false);

                            File file = new File(item.path);
                            String oldName = file.getName();
                            String fileNameText = text.getText().toString();
                            String ext = "";
                            // An empty name is refused with a toast and the dialog stays open.
                            if (fileNameText.length() > 0)
                            {
                                // Directories and names without a dot get no extension. Files
                                // keep their old one, so "a.jpg" renamed to "b" becomes "b.jpg".
                                if (!file.isDirectory() && oldName.lastIndexOf(".") >= 0)
                                {
                                    ext = "." + (oldName.substring(oldName.lastIndexOf(".") + 1, oldName.length()));
                                }
                                // The new file goes in the same parent folder as the old one, so
                                // the rename never moves it.
                                File renamedFile = new File(file.getParent() + "/" + fileNameText + ext);
                                // An existing target is refused up front, so no other file can be
                                // overwritten by the rename.
                                if (!renamedFile.exists())
                                {
                                    if (!file.renameTo(renamedFile))
                                    {
                                        ToastUtils.showToast(activity, "Rename failed. try another name");
                                        v.setClickable(true);
                                    }
                                    else if (item.external)
                                    {
                                        // The item's name and path are updated only after a
                                        // successful rename, and the list is refreshed so the row
                                        // shows the new name.
                                        item.name = fileNameText + ext;
                                        item.path = renamedFile.getPath();
                                        renameDialog.dismiss();
                                        notifyDataSetChanged();
                                    }
                                    else
                                    {
                                        file.delete();
                                        item.name = fileNameText + ext;
                                        item.path = renamedFile.getPath();
                                        renameDialog.dismiss();
                                        notifyDataSetChanged();
                                    }
                                }
                                else
                                {
                                    ToastUtils.showToast(activity, "Name already exists. try another name");
                                    v.setClickable(true);
                                }
                            }
                            else
                            {
                                ToastUtils.showToast(activity, "Enter Some name first.");
                                v.setClickable(true);
                            }
                        }
                    });

                    rlCancel.setOnClickListener(new View.OnClickListener()
                    {
                        @Override
                        public void onClick(View v)
                        {
                            renameDialog.dismiss();
                        }
                    });
                    renameDialog.setContentView(dialogView);
                    renameDialog.show();

                }
            });
            // Hands the file path to MoveFileActivity; the result comes back to the host
            // activity's onActivityResult, not to this adapter.
            layout.findViewById(R.id.item_move).setOnClickListener(new View.OnClickListener()
            {

                @Override
                public void onClick(View v)
                {
                    popup.dismiss();
                    Intent intent = new Intent(activity, MoveFileActivity.class);
                    intent.putExtra("filePath", item.path);
                    activity.startActivityForResult(intent, 9510);
                }
            });

            // Asks for confirmation, then leaves the removal to MainActivity.deleteItem with the
            // position captured when the row was bound.
            layout.findViewById(R.id.item_delete).setOnClickListener(new View.OnClickListener()
            {

                @Override
                public void onClick(final View v)
                {
                    popup.dismiss();
                    final Dialog dialog = new Dialog(activity, R.style.CustomDialogTheme);
                    View deleteDialogView = activity.getLayoutInflater().inflate(R.layout.delete_dialog, null);
                    dialog.setContentView(deleteDialogView);
                    deleteDialogView.findViewById(R.id.rlConfirm).setOnClickListener(new View.OnClickListener()
                    {
                        @Override
                        public void onClick(View v)
                        {
                            ((MainActivity) activity).deleteItem(position);
                            dialog.dismiss();
                        }
                    });

                    deleteDialogView.findViewById(R.id.rlCancel).setOnClickListener(new View.OnClickListener()
                    {
                        @Override
                        public void onClick(View v)
                        {
                            dialog.dismiss();
                        }
                    });
                    dialog.show();


                }
            });

            layout.findViewById(R.id.item_restore).setOnClickListener(new View.OnClickListener()
            {

                @Override
                public void onClick(final View v)
                {
                    popup.dismiss();
                    // Defaults the shared restore path to a folder named after the app at the root
                    // of external storage the first time restore is used.
                    if (AppConfig.restorePath == null)
                    {
                        AppConfig.restorePath = Environment.getExternalStorageDirectory() + "/" + activity.getResources().getString(R.string.app_name);
                    }

                    // show a dialog where a path to restore will be chosen
                    final ArrayList<String> descriptions = new ArrayList<>();
                    final ArrayList<String> paths = new ArrayList<>();
                    descriptions.add("Calculator folder (internal memory)");
                    paths.add(AppConfig.restorePath);

                    // A second entry from getExternalFilesDirs means secondary storage exists.
                    // Stripping the app-specific part turns a path like
                    // R/Android/data/<package>/files/Calculator into R/Calculator, where R is that
                    // storage root.
                    File[] externalDirs = ContextCompat.getExternalFilesDirs(activity, "Calculator");
                    if (externalDirs != null && externalDirs.length > 1)
                    {
                        String path = new File(externalDirs[1], "").getAbsolutePath();
                        String cardPath = path.replace("/Android/data/" + activity.getPackageName() + "/files", "");
                        // If the strip did not match, the path still holds the package name, and
                        // the external-card choice is not offered.
                        if (!cardPath.contains(activity.getPackageName()))
                        {
                            descriptions.add("Calculator folder (external sdcard)");
                            paths.add(cardPath);
                        }
                    }
                    final Dialog chooser = new Dialog(activity, R.style.CustomDialogTheme);
                    View dirChooser = activity.getLayoutInflater().inflate(R.layout.dialog_restore_chooser, null);
                    ListView dirsList = dirChooser.findViewById(R.id.lvDirs);
                    dirsList.setAdapter(new DirectoryListAdapter(descriptions, paths, activity));
                    dirsList.setOnItemClickListener(new AdapterView.OnItemClickListener()
                    {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int index, long id)
                        {
                            chooser.dismiss();
                            // The chosen folder is stored globally in AppConfig, so it becomes the
                            // default restore path for later restores too.
                            AppConfig.restorePath = paths.get(index);
                            if (AppConfig.restorePath == null)
                            {
                                AppConfig.restorePath = Environment.getExternalStorageDirectory() + "/" + activity.getResources().getString(R.string.app_name);
                            }
                            // The folder is created before MainActivity.restoreItem runs, so the
                            // restore always has an existing target folder.
                            File restoreDir = new File(AppConfig.restorePath);
                            if (!restoreDir.exists())
                            {
                                restoreDir.mkdirs();
                            }
                            ((MainActivity) activity).restoreItem(position);
                        }
                    });
                    chooser.setContentView(dirChooser);
                    chooser.show();


                }
            });
            // Only the height is set to wrap content here; the popup is shown directly below the
            // menu button that opened it.
            popup.setContentView(layout);
            popup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

            popup.setBackgroundDrawable(new BitmapDrawable());
            // Outside touches may close the popup, and focusable lets it take key input such as
            // back.
            popup.setOutsideTouchable(true);

            popup.setFocusable(true);


            //show below click anchor
            popup.showAsDropDown(anchor);
        }
    }
}
