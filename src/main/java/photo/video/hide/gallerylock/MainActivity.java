/*
 * Runs the main screen of a hidden-media locker. It lists one private folder under the app's
 * internal files directory and lets the user open, sort, select, move, delete and restore entries,
 * with ads shown alongside. AppConfig.currentPath picks the folder. loadItems lists it on a worker
 * thread, then swaps the static items list and a new FileListAdapter in on the UI thread. Delete
 * and restore work runs in AsyncTask subclasses that change files in the background, then drop the
 * handled entries from items and refresh the adapter. A long press enters a selection mode that
 * exitSelectionMode undoes, and onStop schedules a check that can finish the activity.
 */
package photo.video.hide.gallerylock;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.PowerManager;
import android.preference.PreferenceManager;
import android.support.design.widget.NavigationView;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.DrawerLayout;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.daimajia.numberprogressbar.NumberProgressBar;
import com.getbase.floatingactionbutton.FloatingActionButton;
import com.getbase.floatingactionbutton.FloatingActionsMenu;
import com.google.android.gms.ads.formats.NativeAppInstallAdView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import unnamed.AdListener;
import unnamed.AdLoader;
import unnamed.AdRequest;
import unnamed.AppConfig;
import unnamed.AppPromptHelper;
import unnamed.AppUtils;
import unnamed.DirectoryListAdapter;
import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;
import unnamed.FileItem;
import unnamed.FileListAdapter;
import unnamed.InterstitialAd;
import unnamed.NativeAd;
import unnamed.NativeAdData;
import unnamed.NetworkUtils;
import unnamed.ToastUtils;

@SuppressLint("NewApi") 
public class MainActivity extends Activity implements View.OnClickListener,AdapterView.OnItemClickListener,AdapterView.OnItemLongClickListener{
	
	 
	/**
	 * Set to the running activity in onCreate; loadItems, onBackPressed and the rate prompt use it
	 * as the Context for animations and dialogs.
	 */
	public static MainActivity instance;
	/**
	 * Position of the last tapped file, written in onItemClick just before a viewer is opened.
	 */
	static int clickedPosition;	
	/**
	 * Static list of the entries in the folder being shown. loadItems replaces the whole object,
	 * while sorting, deletes and restores change it in place, so each change must be followed by
	 * notifying the adapter.
	 */
	public static ArrayList<FileItem> items = new ArrayList<FileItem>();
	private InterstitialAd interstitialAd;
	/**
	 * Default shared preferences, read in onCreate; prefsEditor is the single editor that every
	 * write in this class commits through and that is handed to the helper dialogs.
	 */
	SharedPreferences prefs;
	SharedPreferences.Editor prefsEditor;
	 /**
	  * Set only when the faceDown preference is on and stays null otherwise, which onResume and
	  * onStop check before touching the sensor listener.
	  */
	 SensorManager sensorManager;
	 Sensor accelerometer;
	 /**
	  * Used by the delayed check in onStop: powerManager for screen state, telephonyManager for
	  * call state.
	  */
	 PowerManager powerManager;
	 TelephonyManager telephonyManager;
	/**
	 * Rebuilt by loadItems and by the grid/list toggle, each time over the static items list.
	 */
	FileListAdapter adapter;
	View nightModeView;
	RelativeLayout addButtonLayout;
	RelativeLayout headerLayout;
	RelativeLayout headerEditLayout;
	/**
	 * In grid mode listStyleFrame is shown and in list mode gridStyleFrame is, so the visible
	 * frame is always the button that switches to the other style.
	 */
	FrameLayout listStyleFrame;
	FrameLayout gridStyleFrame;
	ImageButton addButton;
	ImageButton applockButton;
	/**
	 * Layout and sort flags loaded from preferences in onCreate and saved whenever changed; the
	 * defaults are grid, not new-first, and folders first.
	 */
	boolean  isGrid,isNewFirst,foldersFirst;
	/**
	 * animateOnLoad plays the enter animation after a load; backPressedOnce arms the two-press
	 * exit for 2 seconds; selectionMode is set by a long press and cleared by exitSelectionMode.
	 */
	boolean animateOnLoad,folderChanging,backPressedOnce,selectionMode;
	/**
	 * Launch counter read in onCreate; onDestroy stores it plus one, and the hint dialog can
	 * reappear when it reaches 10.
	 */
	int appUse;
	/**
	 * Holds the last file looked at in the second pass of listEntries.
	 */
	private File currentFile;
	GridView gridView;
	ListView listView;
	TextView emptyText;
	private FloatingActionButton addImageFab;
	private FloatingActionButton rateFab;
	private FloatingActionsMenu actionsMenu;
	private NavigationView navigationView;
	private DrawerLayout drawerLayout;
	/**
	 * Face-down action read from preferences: 0 goes to the home screen, 1 launches a stored
	 * package, 2 opens a stored URL.
	 */
	public int selectedPos;
	/**
	 * Kept in a field so sortChangeListener can dismiss the popup once a choice is made.
	 */
	PopupWindow sortPopup;
	/**
	 * Name of the root locker folder under getFilesDir(); loadItems and onBackPressed compare the
	 * current folder's name against it to tell the root from a subfolder.
	 */
	private String defaultFolderName ="locker1762";

	
	// fills the app install ad view
	 private void populateAdView(NativeAd nativeAd, NativeAppInstallAdView adView) {
	        // Locate the view that will hold the headline and register it with the AdView.
	        adView.setHeadlineView(adView.findViewById(R.id.appinstall_headline));
	        // The main image view is registered now but only filled further down, when the ad
	        // carries at least one image.
	        adView.setImageView(adView.findViewById(R.id.appinstall_image));
	        // Locate the view that will hold the body text, like before.
	        adView.setBodyView(adView.findViewById(R.id.appinstall_body));
	 
	        // Repeat the above process for the other assets in the NativeAd using
	        // additional view objects (Buttons, ImageViews, etc).
	        adView.setCallToActionView(adView.findViewById(R.id.appinstall_call_to_action));
	 
	        adView.setIconView(adView.findViewById(R.id.appinstall_app_icon));
	 
	        ((TextView)adView.getHeadlineView()).setText(nativeAd.getHeadline());
	        ((TextView)adView.getBodyView()).setText(nativeAd.getBody());
	        ((Button)adView.getCallToActionView()).setText(nativeAd.getCallToAction());
	        ((ImageView)adView.getIconView()).setImageDrawable(
	                nativeAd.getIcon().getDrawable());
	        
	        // Only the first image is used; with an empty list the image view keeps what the
	        // layout gives it.
	        List<NativeAdData.NativeAdImage> images = nativeAd.getImages();
	        if (images.size() > 0) {
	            ((ImageView)adView.getImageView()).setImageDrawable(images.get(0).getDrawable());
	        }
	        
	        // Assign native ad object to the native view.
	        adView.setNativeAd(nativeAd);
	    }
	 
	    /**
	     * Lists AppConfig.currentPath off the UI thread and rebuilds the adapter for the current
	     * grid or list mode. onPreExecute sets the buttons for root versus subfolder,
	     * doInBackground builds the entries, and onPostExecute swaps them in. Callers that want
	     * the old rows gone at once clear items before calling it.
	     */
	    private void loadItems(){
			new AsyncTask<Void, Void, Void>(){
					@Override
					protected void onPreExecute() {
						// The empty-state text doubles as a loading message until onLoadDone
						// decides whether to keep it.
						emptyText.setVisibility(View.VISIBLE);
						emptyText.setText("Loading data...");
						emptyText.setTypeface(AppUtils.typeface);

						// A null path or one shorter than 5 characters falls back to the root
						// locker folder, so a reset AppConfig still points at a real folder.
						if(AppConfig.currentPath==null || AppConfig.currentPath.length()<5){
							AppConfig.currentPath = getFilesDir() + "/" + defaultFolderName;
						}
						File currentDir = new File(AppConfig.currentPath);
						
						// In the root the applock button is hidden and the other buttons are left
						// alone; in any subfolder the single add button replaces the floating
						// actions menu.
						if(currentDir.getName().equals(defaultFolderName)){
							applockButton.setVisibility(View.GONE);
						}else{
							
							applockButton.setVisibility(View.GONE);
							addButton.setVisibility(View.VISIBLE);
							actionsMenu.setVisibility(View.GONE);
						}
						super.onPreExecute();
					}
					
					// Builds the display order from one listFiles result in two passes: folders,
					// then files. Each group is reversed when isNewFirst is set, which reverses
					// the order listFiles returned, and the two groups are joined according to
					// foldersFirst.
					private ArrayList<FileItem> listEntries(String folderPath){
						ArrayList<FileItem> dirEntries = new ArrayList<FileItem>();
						ArrayList<FileItem> fileEntries = new ArrayList<FileItem>();
						File currentDir = new File(folderPath);
						File files[] = currentDir.listFiles();
						for (File file : files){
							if(file.isDirectory()){
								String path = file.getAbsolutePath();
								// The display name is the text after the last slash of the
								// absolute path, so /x/locker1762/Trip gives Trip; false here and
								// true for files below keep folders apart from files.
								dirEntries.add(new FileItem(path, false, path.substring(path.lastIndexOf("/")+1, path.length()), false, AppConfig.folderType));
							}
						}
						if(isNewFirst){
							if(!dirEntries.isEmpty()) Collections.reverse(dirEntries);
						}
						
						for (File file : files){
							currentFile = file;
							if(!currentFile.isDirectory()){
								String path = currentFile.getAbsolutePath();
								String name =currentFile.getName() ;
								// Type starts as image with isMedia false, so a file that matches
								// none of the tests below is still typed as an image but not
								// marked as media.
								int type = AppConfig.imageType;
								boolean isMedia = false;
								// These are substring checks on the whole absolute path, not only
								// on the suffix of the file name. An image or video match sets
								// isMedia, while a txt match gives the note type without isMedia.
								if(path.contains("jpg") || path.contains("jpeg") || path.contains("JPG") || path.contains("JPEG") || path.contains("PNG")|| path.contains("png") || path.contains("gif")){
									type = AppConfig.imageType;
									isMedia = true;
								}else if(path.contains("mp4") || path.contains("3gp") || path.contains("avi") || path.contains ("wmv") || path.contains("mkv")){
									type = AppConfig.videoType;
									isMedia=  true;
								}else if(path.contains("txt")){
									
									type= AppConfig.noteType;
								}
								
								
								fileEntries.add(new FileItem(path, true, name, isMedia, type));
							}
						}
						if(isNewFirst){
							if(!fileEntries.isEmpty()) Collections.reverse(fileEntries);
						}
						
						ArrayList<FileItem> entries = new ArrayList<FileItem>();
						
						// With folders A, B and files x, y, foldersFirst gives A, B, x, y;
						// otherwise the result is x, y, A, B.
						if(foldersFirst){
							entries.addAll(dirEntries);
							entries.addAll(fileEntries);
						}else{
							entries.addAll(fileEntries);
							entries.addAll(dirEntries);
						}
						return entries;
					}

					// The folder is listed on the worker thread. onLoadDone then replaces the shared
					// static list on the UI thread and rebuilds itemsCopy from it in the same order.
					ArrayList<FileItem> loaded;

					@Override
					protected Void doInBackground(Void... params) {
						// Runs on the worker thread and only fills loaded; no view and no shared
						// list is touched here.
						loaded = listEntries(AppConfig.currentPath);
						return null;
					}

					protected void onLoadDone(Void result) {
						items = loaded;
						itemsCopy.clear();
						for(FileItem i: items){
							itemsCopy.add(i);
						}
						// The static row layout is switched before the adapter is built, and only
						// the view for the current mode is made visible and given the new adapter
						// and click listener.
						if(isGrid){
							FileListAdapter.itemLayout = R.layout.raw_item_grid;
							adapter= new FileListAdapter(MainActivity.this, items, false);
							gridView.setVisibility(View.VISIBLE);
							gridView.setAdapter(adapter);
							gridView.setOnItemClickListener(MainActivity.this);
							if(animateOnLoad){gridView.startAnimation(AnimationUtils.loadAnimation(instance, R.anim.activitychange));}									
						}else{
							FileListAdapter.itemLayout = R.layout.raw_item_list;
							adapter= new FileListAdapter(MainActivity.this, items, false);
							listView.setVisibility(View.VISIBLE);
							listView.setAdapter(adapter);
							listView.setOnItemClickListener(MainActivity.this);
							if(animateOnLoad){listView.startAnimation(AnimationUtils.loadAnimation(instance, R.anim.activitychange));}									
						}
						// With no entries the loading text is replaced by the add-files hint;
						// otherwise the text is hidden.
						if(items.size()>0){
							emptyText.setVisibility(View.GONE);
						}else{
							emptyText.setVisibility(View.VISIBLE);
							emptyText.setText(MainActivity.this.getResources().getString(R.string.add_files_string));

						}
						super.onPostExecute(result);
					}

					@Override
					protected void onPostExecute(Void result) {
						onLoadDone(result);
					}
				}.execute();
		}
	 
	 /**
	  * Second list holding the same entries as items in the same order; onLoadDone rebuilds it and
	  * onActivityResult clears it together with items.
	  */
	 ArrayList<FileItem> itemsCopy = new ArrayList<FileItem>();
	 /**
	  * Deletes the entry at a position in items through a DeleteTask; the position must be valid
	  * for the current list.
	  */
	 public void deleteItem(int position){
			new DeleteTask(items.get(position)).execute();
		}

		/**
		 * Empties a folder depth-first: each subfolder is emptied by the recursive call before its
		 * own delete, since File.delete only removes an empty directory. The folder passed in is
		 * left for the caller to delete.
		 */
		private void deleteRecursive(File file){
			for (File child : file.listFiles()){
				if (child.isDirectory()){
					deleteRecursive(child);
				}
				child.delete();
			}
		}

		/**
		 * Deletes one entry behind a progress dialog: onPreExecute shows it, doInBackground
		 * removes the file or folder tree, and onPostExecute dismisses it and removes the entry
		 * from items.
		 */
		public class DeleteTask extends AsyncTask<Void, Void, Void>{
			FileItem item;
			 ProgressDialog progressDialog;

			public DeleteTask(FileItem item) {
				this.item = item;
			}

			@Override
			protected void onPreExecute() {
				// The dialog is not cancelable, so it cannot be dismissed while files are still
				// being removed.
				progressDialog = new ProgressDialog(MainActivity.this);
				progressDialog.setTitle("Please wait...");
				progressDialog.setMessage("It takes a while, depending on file size");
				progressDialog.setCancelable(false);
				progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
				progressDialog.show();
				super.onPreExecute();
			}

			@Override
			protected Void doInBackground(Void... params) {
				// A directory is emptied first so the final delete can remove it. The item is then
				// dropped from the shared list and the adapter is told, both on the UI thread in
				// onPostExecute.
				File file = new File(item.path);
				if(file.isDirectory()){
					deleteRecursive(file);
				}
				file.delete();
				return null;
			}

			protected void onDeleteDone(Void result) {
				// Dismissal is guarded and any exception swallowed, so a dialog whose window is
				// already gone does not stop the list update below.
				try{
					if(progressDialog != null && progressDialog.isShowing() )
						progressDialog.dismiss();
				}catch (Exception e){}

				items.remove(item);
				adapter.notifyDataSetChanged();
				updateEmptyState();
				super.onPostExecute(result);
			}

			@Override
			protected void onPostExecute(Void result) {
				onDeleteDone(result);
			}
		}
		/**
		 * Shows the add-files hint when the adapter has no rows. It never hides the text, so it is
		 * called only after entries have been removed.
		 */
		private void updateEmptyState(){
			if(adapter.getCount()<1){
				emptyText.setVisibility(View.VISIBLE);
				emptyText.setText(getResources().getString(R.string.add_files_string));
			}
		}

		/**
		 * Restores the entry at a position in items to AppConfig.restorePath through a
		 * RestoreTask.
		 */
		public void restoreItem(int position){
			new RestoreTask(items.get(position)).execute();
		}

		/**
		 * Moves one entry out of the locker to AppConfig.restorePath, keeping its path relative to
		 * the current folder. Files are renamed when possible and copied otherwise, with percent
		 * progress. A folder is moved file by file and then removed. onPostExecute resets
		 * restorePath, drops the entry from items and scans the returned path.
		 */
		class RestoreTask extends AsyncTask<Void, String, File> {
			FileItem item;
			ProgressDialog progressDialog;
			String mimeType;
			int fileCount;

			/**
			 * The constructor walks the entry on the calling thread to fill fileCount before the
			 * task starts.
			 */
			public RestoreTask(FileItem item) {
				this.item = item;
				countFiles(new File(item.path));
			}

			/**
			 * Counts every entry below a folder, files and folders alike, recursively: a folder
			 * with two files and one subfolder holding one file gives 4. A plain file lists as
			 * null and adds nothing.
			 */
			private void countFiles(File file) {
				File[] fileList = file.listFiles();
				if (fileList!=null) {
					for (int i = 0; i < fileList.length; i++) {
						fileCount++;
						File singleFile = fileList[i];
						if (singleFile.isDirectory()) {
							countFiles(singleFile);
						}
					}
				}
			}

			@Override
			protected void onPreExecute() {
				// From Lollipop on the dialog uses the Material light alert theme; older versions
				// get the default theme.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
					progressDialog = new ProgressDialog(MainActivity.this, android.R.style.Theme_Material_Light_Dialog_Alert);
				} else {
					progressDialog = new ProgressDialog(MainActivity.this);
				}
				progressDialog.setCancelable(false);
				progressDialog.setTitle("Restoring ...");
				progressDialog.setMessage("please do not press home button or Lock the screen.");
				progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
				progressDialog.show();
				super.onPreExecute();
			}

			private void moveFile(File file){
				String path = file.getAbsolutePath();
				String extension = file.getName().toLowerCase();
				extension = extension.substring(extension.lastIndexOf(".")+1, extension.length());
				if(extension.equals("jpg") || extension.equals("jpeg") || extension.equals("png") || extension.equals("gif")){
					mimeType = "image/*";
				}else if(extension.equals("mp4") || extension.equals("3gp") || extension.equals("avi") || extension.equals("mkv") || extension.equals("wmv")){
					mimeType = "video/*";
				}else{
					mimeType = "";
				}
				File mediaFile = new File(path.replace(AppConfig.currentPath, AppConfig.restorePath));
				// Missing parent folders are created first so both the rename and the copy have a
				// place to write.
				if(!mediaFile.getParentFile().exists())
					mediaFile.getParentFile().mkdirs();
				// renameTo moves without copying and returns false instead of throwing when it
				// cannot, for example across filesystems; only then does the byte copy run.
				if(!file.renameTo(mediaFile)){
					InputStream is = null;
					OutputStream os = null;
					try {
						is = new FileInputStream(file);
						os = new FileOutputStream(mediaFile);
						// Copies in 1 KB chunks. Progress is bytes copied as a percent of
						// available() read once at the start: with available() at 4096, the first
						// chunk reports 25 and the second 50.
						byte[] buffer = new byte[1024];
						long total = 0;
						int length;
						int input = is.available();
						while ((length = is.read(buffer))!=-1) {
							total += length;
							int progress = (int) ((total * 100) / input);
							publishProgress(String.valueOf(progress));
							os.write(buffer, 0, length);
						}
						os.flush();
						os.close();
						is.close();

						// The source is removed only after the copy is flushed and closed.
						// FileUtils.forceDelete is a second attempt that throws if the file still
						// cannot go, which leads into the catch below.
						if (!file.delete()) {
							FileUtils.forceDelete(file);
						}
						if(mimeType.length()>2) AppUtils.scanMedia(getApplicationContext(), mediaFile, mimeType);
					} catch(Exception e) {
						// After any failure in the copy, both streams are closed quietly and
						// FileUtils.moveFile gets one more try. Only if that also fails is a toast
						// posted, on the UI thread, because this runs in doInBackground.
						IOUtils.closeQuietly(os);
						IOUtils.closeQuietly(is);
						try {
							FileUtils.moveFile(file, mediaFile);	
							if(mimeType.length()>2) AppUtils.scanMedia(getApplicationContext(), mediaFile, mimeType);
						} catch (IOException e1) {
							runOnUiThread(new Runnable() {							
								@Override
								public void run() {
									Toast.makeText(getApplicationContext(), "Exception,File Export failed..", Toast.LENGTH_SHORT).show();
								}
							});
						}
					}
				}
			}

			/**
			 * Moves every file below a folder, recursing into subfolders and deleting each one
			 * after its contents are moved; a subfolder that still holds something is not removed
			 * by that delete.
			 */
			private void moveDirectoryContents(File dir){
				for (File file : dir.listFiles()){
					if(file.isDirectory()){
						moveDirectoryContents(file);
						file.delete();
					}else{
						moveFile(file);
					}
				}
			}

			/**
			 * Moves a single file directly, or a folder's contents followed by the folder itself.
			 * It returns the original entry path, which onRestoreDone hands to the media scan.
			 */
			private File restoreInBackground() {
				File file = new File(item.path);
				if(!file.isDirectory()){
					moveFile(file);
				}else{
					// An empty folder skips the walk and is only deleted.
					if(file.list().length>0){
						moveDirectoryContents(file);
					}
					file.delete();
				}
				return file;
			}

			@Override
			protected File doInBackground(Void...params) {
				return restoreInBackground();
			}

			/**
			 * restorePath goes back to the app-named folder in external storage, so a location
			 * picked in the restore chooser lasts for one run only. mimeType is whatever the last
			 * moveFile call left, or null when no file was moved.
			 */
			protected void onRestoreDone(File export) {
				try{
					AppConfig.restorePath = Environment.getExternalStorageDirectory() + "/" + getResources().getString(R.string.app_name);
					if(progressDialog != null && progressDialog.isShowing() )
						progressDialog.dismiss();
				}catch (Exception e){}
				items.remove(item);
				adapter.notifyDataSetChanged();
				updateEmptyState();
				AppUtils.scanMedia(getApplicationContext(), export, mimeType);
				Toast.makeText(MainActivity.this, "File restored", Toast.LENGTH_SHORT).show();
				super.onPostExecute(export);
			}			
			/**
			 * Progress arrives from the copy loop as a percent string and is parsed back to an int
			 * for the dialog.
			 */
			protected void updateRestoreProgress(String... values) {
				progressDialog.setProgress(Integer.parseInt(values[0]));
				super.onProgressUpdate(values);
			}

			@Override
			protected void onProgressUpdate(String... values) {
				updateRestoreProgress(values);
			}

			@Override
			protected void onPostExecute(File result) {
				onRestoreDone(result);
			}
		}
    /**
     * Reloads the list after a child screen returns RESULT_OK: 98794 is the import screen, 9510
     * the move screen and 423 the note viewer. Any other result or request code returns before
     * loadItems.
     */
    @Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(resultCode != RESULT_OK)return;
		if(requestCode == 98794){  
			// The info dialog follows 2 seconds later while the stored addCount is below 2; that
			// count is only read here.
			int addCount=prefs.getInt("addCount", 0);
			if(addCount<2){
				showInfoDialogDelayed();
			}
			// The rate prompt shows when the stored count is 5 or 8 before this increment and the
			// user has not chosen never. A stored 5 shows the prompt and saves 6; every successful
			// import adds one.
			int rateCount = prefs.getInt("rateCount", 0);
			boolean neverRate = prefs.getBoolean("neverRate", false);
			
			if((rateCount==5 || prefs.getInt("rateCount", 0)==8 ) && !neverRate){
				AppPromptHelper.showRateDialog( instance , prefs);
			}
			prefsEditor.putInt("rateCount", ++rateCount);
			 prefsEditor.commit();
			// Both lists are cleared so the old rows do not linger, and loadItems at the end
			// refills them.
			items.clear();
			itemsCopy.clear();
			showToastDelayed("File Added");
		}else if(requestCode == 9510){
			// A finished move leaves selection mode before the reload.
			exitSelectionMode();
			items.clear();
			itemsCopy.clear();
			showToastDelayed("File(s) Moved");
			
		}else if(requestCode==423){
			items.clear();
			itemsCopy.clear();
		}else{
			return;
		}
		loadItems();
	}

	/**
	 * Set to true the first time the face-down range is seen and not cleared anywhere in this
	 * class, so the action runs at most once per activity instance.
	 */
	boolean sensorTriggered;
	

	/**
	 * Shows a short toast 1 second later through a Handler bound to the calling thread's looper;
	 * every caller here runs on the UI thread.
	 */
	public void showToastDelayed(final String message){
		new Handler().postDelayed(new Runnable() {

			public void run() {
				Toast.makeText(MainActivity.this, message, Toast.LENGTH_SHORT).show();
			}
		}, 1000);
	}

	/**
	 * Shows the info dialog 2 seconds later, handing it the shared preferences editor.
	 */
	void showInfoDialogDelayed(){
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				AppPromptHelper.showInfoDialog(MainActivity.this, prefsEditor);
			}
		}, 2000);
	}

	/**
	 * Callback for other screens: the item leaves the shared list, the adapter is refreshed and a
	 * delayed toast follows. Unlike the tasks, this and onFileDeleted do not call
	 * updateEmptyState.
	 */
	public void onFileExported(FileItem item){
		items.remove(item);
		adapter.notifyDataSetChanged();
		showToastDelayed("File Exported");
	}

	public void onFileDeleted(FileItem item){
		items.remove(item);
		adapter.notifyDataSetChanged();
		showToastDelayed("File Deleted");
	}

	/**
	 * Last URL read for the face-down action.
	 */
	String url;
    
   /**
    * Two back presses within 2 seconds exit. The first sets backPressedOnce and posts a runnable
    * that clears it; a second press while it is still set closes every activity in the task with
    * finishAffinity.
    */
   private void handleBackPress(){
	   if(backPressedOnce){
			finishAffinity();
			super.onBackPressed();
		}else{
			backPressedOnce = true;
			Toast.makeText(this, "back twice to exit", Toast.LENGTH_SHORT).show();
			new Handler().postDelayed(new Runnable() {
				
				@Override
				public void run() {
					backPressedOnce=false;
					
				}
			}, 2000);
		}
   }
    /**
     * Back first leaves selection mode. In the root locker folder it falls through to the
     * two-press exit, and in a subfolder it moves up one level and reloads. The root check trims
     * the name and ignores case.
     */
    @Override
	public void onBackPressed() {
    	
		if(selectionMode){
			exitSelectionMode();
		}else{
			File currentDir = new File(AppConfig.currentPath);
			if(currentDir.getName().toString().trim().equalsIgnoreCase(defaultFolderName)){
				handleBackPress();
			}else{
				// The parent becomes the current folder; animateOnLoad is off because leaving
				// plays its own exit animation.
				AppConfig.currentPath = currentDir.getParent();
				animateOnLoad=false;
				folderChanging=true;
				// The reload starts only when the exit animation ends, so the old rows animate out
				// first.
				Animation exitAnimation = AnimationUtils.loadAnimation(instance, R.anim.exit);
				exitAnimation.setAnimationListener(new Animation.AnimationListener() {
					
					@Override
					public void onAnimationStart(Animation animation) {
					}
					
					@Override
					public void onAnimationRepeat(Animation animation) {
					}
					
					@Override
					public void onAnimationEnd(Animation animation) {
						loadItems();
						
					}
				});
				// An empty list has nothing to animate and reloads at once.
				if(items.size()>0){
					if(isGrid){
						gridView.startAnimation(exitAnimation);
					}else{
						listView.startAnimation(exitAnimation);
					}
				}else{
					loadItems();
				}
				// These suit the root; if the parent is still a subfolder, loadItems' onPreExecute
				// shows the add button and hides the menu again.
				addButton.setVisibility(View.GONE);
				actionsMenu.setVisibility(View.VISIBLE);
			}
		}
		
	}
    /**
     * Opens the store page through the market scheme and falls back to the web page when no app
     * handles it. The flags open it as a separate task kept out of history. With no network only a
     * toast is shown.
     */
    private void rateApp() {
        if (NetworkUtils.isNetworkAvailable(MainActivity.this)) {
            Uri uri = Uri.parse("market://details?id=" + getPackageName());
            Intent i = new Intent(Intent.ACTION_VIEW, uri);
            i.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                    Intent.FLAG_ACTIVITY_NEW_DOCUMENT |
                    Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
            try {
                startActivity(i);
            } catch (ActivityNotFoundException e) {
                startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName())));
            }
        } else {
            Toast.makeText(getApplicationContext(), "No Internet Conection Available", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Handles every click registered in onCreate by view id. The selection header buttons rlMove,
     * rlRestore and rlDelete work on the adapter's selected entries.
     */
    @Override
    public void onClick(View view) {
        switch(view.getId()) {

            // Import is started for a result so onActivityResult reloads on request code 98794.
            case R.id.add_btn:
                startActivityForResult(new Intent(getApplicationContext(), ImportActivity.class), 98794);
                break;
            // A layout switch saves the choice, changes the static row layout and resets
            // holderInitialized before a new adapter is built over the same items, then swaps
            // which list view and which toggle frame are visible.
            case  R.id.grid_style:

                isGrid = true;
                prefsEditor.putBoolean("isGrid", isGrid);
                prefsEditor.commit();
                FileListAdapter.itemLayout =R.layout.raw_item_grid;
                FileListAdapter.holderInitialized = false;

                listStyleFrame.setVisibility(View.VISIBLE);
                gridStyleFrame.setVisibility(View.GONE);

                adapter = new FileListAdapter(this, items, false);
                gridView.setAdapter(adapter);
                gridView.setVisibility(View.VISIBLE);
                listView.setVisibility(View.GONE);
                break;
            case R.id.list_style:
                isGrid = false;
                prefsEditor.putBoolean("isGrid", isGrid);
                prefsEditor.commit();
                FileListAdapter.itemLayout = R.layout.raw_item_list;
                FileListAdapter.holderInitialized = false;

                listStyleFrame.setVisibility(View.GONE);
                gridStyleFrame.setVisibility(View.VISIBLE);

                adapter = new FileListAdapter(this, items, false);
                listView.setAdapter(adapter);
                listView.setVisibility(View.VISIBLE);
                gridView.setVisibility(View.GONE);
                break;
            case R.id.rlCalc:
                drawerLayout.openDrawer(Gravity.LEFT);
                break;
            case R.id.rl_rate:
                rateApp();
                break;
            case R.id.rl_share:
                if (NetworkUtils.isNetworkAvailable(MainActivity.this)) {
                    Intent sendIntent = new Intent();
                    sendIntent.setAction(Intent.ACTION_SEND);
                    sendIntent.putExtra(Intent.EXTRA_TEXT, "Hey check out " + NetworkUtils.appName + " app at: https://play.google.com/store/apps/details?id=" + getPackageName());
                    sendIntent.setType("text/plain");
                    startActivity(sendIntent);
                } else {
                    Toast.makeText(this, "Check Your Internet Connection And Try Again.", Toast.LENGTH_SHORT).show();
                }
                break;
            // The interstitial is shown over the settings screen only when one has finished
            // loading.
            case R.id.rl_gallery_Setting:
                startActivity(new Intent(getApplicationContext(), SettingActivity.class));
                overridePendingTransition(R.anim.activitychange, android.R.anim.fade_out);
                if(interstitialAd.isLoaded()) {
                    if (interstitialAd != null) {
                        interstitialAd.show();
                    }
                }break;
            case R.id.rl_privacy_policy:
                if (NetworkUtils.isNetworkAvailable(MainActivity.this)) {
                    Uri uri=Uri.parse(NetworkUtils.privacyPolicyUrl);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(intent);
                } else {
                    Toast.makeText(MainActivity.this, "Check Your Internet Connection And Try Again.", Toast.LENGTH_SHORT).show();
                }
                break;

            // Selected paths go to the move screen; on return, request code 9510 leaves selection
            // mode and reloads.
            case R.id.rlMove:
                ArrayList<String> selectedFiles = adapter.getSelectedPaths();
                if(selectedFiles.size()>0){
                    Intent intent = new Intent(getApplicationContext(), MoveFileActivity.class);
                    intent.putExtra("filePaths", selectedFiles);
                    startActivityForResult(intent, 9510);
                }else{
                    showToastDelayed("Select atleast one item");
                }
                break;

            case R.id.rlCancel:
                exitSelectionMode();
                break;
            case R.id.rlSort:
                showSortPopup();
                break;

            // Builds a chooser of restore targets: the app-named folder in external storage, plus
            // a second storage volume when getExternalFilesDirs reports one.
            case R.id.rlRestore:
                if(AppConfig.restorePath==null){
                    AppConfig.restorePath = Environment.getExternalStorageDirectory() + "/" + getResources().getString(R.string.app_name);
                }
                final ArrayList<String> paths = new ArrayList<String>();
                final ArrayList<String> names = new ArrayList<String>();
                names.add("Calculator folder (internal memory)");
                paths.add(AppConfig.restorePath);
                File files[] = ContextCompat.getExternalFilesDirs(getApplicationContext(), "Calculator");
                if (files!=null && files.length>1) {
                    // The app-specific part is cut off to reach the volume root, so
                    // card/Android/data/package/files/Calculator becomes card/Calculator; a result
                    // that still holds the package name is left out.
                    File cardFile = new File(files[1], "");
                    String cardPath = cardFile.getAbsolutePath();
                    cardPath = cardPath.replace("/Android/data/" + getPackageName() + "/files", "");
                    if (!cardPath.contains(getPackageName())) {
                        names.add("Calculator folder (external sdcard)");
                        paths.add(cardPath);
                    }
                }
                final Dialog dialog = new Dialog(this,R.style.CustomDialogTheme);
                View restoreDialogView = getLayoutInflater().inflate(R.layout.dialog_restore_chooser, null);
                TextView textView = restoreDialogView.findViewById(R.id.textView1);
                textView.setTypeface(AppUtils.typeface);
                ListView listView = restoreDialogView.findViewById(R.id.lvDirs);
                listView.setAdapter(new DirectoryListAdapter(names, paths, getApplicationContext()));
                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> parent, View view,
                                            int position, long id) {
                        // Picking a target sets restorePath, creates the folder if needed and
                        // unhides the selected entries; with nothing selected only a toast is
                        // shown.
                        dialog.dismiss();
                        AppConfig.restorePath = paths.get(position);
                        final ArrayList<FileItem> selectedFiles = adapter.getSelectedItems();

                        if (selectedFiles.size()<1) {
                            ToastUtils.showToast(MainActivity.this, "No items selected to restore");
                        }else{
                            if(AppConfig.restorePath==null){
                                AppConfig.restorePath = Environment.getExternalStorageDirectory() + "/" + getResources().getString(R.string.app_name);
                            }
                            File restoreFileDir = new File(AppConfig.restorePath);
                            if(!restoreFileDir.exists()){
                                restoreFileDir.mkdirs();
                            }
                            new UnhideAllTask(selectedFiles).execute();
                        }
                    }
                });
                dialog.setContentView(restoreDialogView);
                dialog.show();
                break;

            case R.id.rl_more:
                Intent moreIntent = new Intent(this,StartActivity.class);
                startActivity(moreIntent);
                break;

            // Deleting asks for confirmation first; the selection is read only when Confirm is
            // pressed and then handed to DeleteSelectedTask.
            case R.id.rlDelete:
                final Dialog deleteDialog=new Dialog(this,R.style.CustomDialogTheme);
                View deleteView=getLayoutInflater().inflate(R.layout.delete_dialog, null);
                TextView head=deleteView.findViewById(R.id.textView1);
                head.setTypeface(AppUtils.typeface);
                ((TextView) deleteView.findViewById(R.id.tv_dialogText)).setTypeface(AppUtils.typeface);
                deleteDialog.setContentView(deleteView);
                deleteView.findViewById(R.id.rlConfirm).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        final ArrayList<FileItem> selectedFiles = adapter.getSelectedItems();

                        deleteDialog.dismiss();

                        if (selectedFiles.size()<1) {
                            ToastUtils.showToast(MainActivity.this, "No items selected to delete");
                        }else{
                            new DeleteSelectedTask(selectedFiles).execute();
                        }
                    }

                });
                deleteView.findViewById(R.id.rlCancel).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        deleteDialog.dismiss();
                    }
                });
                deleteDialog.show();
                break;

            case R.id.rlInfo:
                AppPromptHelper.showInfoDialog(this, prefsEditor);
                break;

        }
    }
	
	
	/**
	 * Opens the sort menu under the sort button with its radios preset from isNewFirst and
	 * foldersFirst. The change listener is attached only after presetting, so presetting does not
	 * trigger a re-sort.
	 */
	private void showSortPopup(){
		sortPopup = new PopupWindow(this);
		 View popUpView = getLayoutInflater().inflate(R.layout.sort_popup, null);
		// order by date
		RadioButton radioNew = popUpView.findViewById(R.id.radioNew);
		RadioButton radioOld = popUpView.findViewById(R.id.radioOld);
		
		// folders or files first
		RadioButton radioFolder = popUpView.findViewById(R.id.radioFolders);
		RadioButton radioFile = popUpView.findViewById(R.id.radioFiles);
		if(isNewFirst){
			radioNew.setChecked(true);
		}else{
			radioOld.setChecked(true);
		}
		if(foldersFirst){
			radioFolder.setChecked(true);
		}else{
			radioFile.setChecked(true);
		}
		RadioGroup radioGroup1 = popUpView.findViewById(R.id.radioGroup1);
		RadioGroup radioGroup2 = popUpView.findViewById(R.id.radioGroup2);
		radioGroup1.setOnCheckedChangeListener(sortChangeListener);
		radioGroup2.setOnCheckedChangeListener(sortChangeListener);
		sortPopup.setContentView(popUpView);
		sortPopup.setHeight(LayoutParams.WRAP_CONTENT);
		// An empty background drawable together with outside touch lets a tap outside the popup
		// dismiss it.
		sortPopup.setBackgroundDrawable(new BitmapDrawable());
	    sortPopup.setOutsideTouchable(true);
		sortPopup.showAsDropDown(findViewById(R.id.rlSort));
		sortPopup.setFocusable(true);
		sortPopup.setWidth(LayoutParams.WRAP_CONTENT);
	}
	
	/**
	 * Re-sorts items in memory after a radio changes, without reading the disk. Entries split into
	 * folders and files in their current order. A date radio reverses both groups, and the groups
	 * are joined according to foldersFirst. From A, B, x, y with folders first, choosing files
	 * first gives x, y, A, B, and switching to newest then gives y, x, B, A.
	 */
	RadioGroup.OnCheckedChangeListener sortChangeListener = new RadioGroup.OnCheckedChangeListener(){
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
			     switch(checkedId){
			         case R.id.radioNew:
			        	 isNewFirst=true;
			             break;
			         case R.id.radioOld:
			        	 isNewFirst=false;
			             break;
			         case R.id.radioFiles:
			        	 foldersFirst=false;
			             break;
			         case R.id.radioFolders:
			        	 foldersFirst=true;
			             break;
			     }
			     
			     ArrayList<FileItem> dirs = new ArrayList<FileItem>();
			     ArrayList<FileItem> files = new ArrayList<FileItem>();
			     for(FileItem i : items){
			    	 if(i.isFile){
			    		 files.add(i);
			    	 }else{
			    		 dirs.add(i);
			    	 }
			     }
			     
					     if(checkedId == R.id.radioNew || checkedId == R.id.radioOld){
						    if(!dirs.isEmpty()) Collections.reverse(dirs);
						    if(!files.isEmpty()) Collections.reverse(files);
						 }
						     
						     // The shared list is cleared and refilled rather than replaced, then
						     // the adapter is notified below.
						     items.clear();
						     if(foldersFirst){
						    	 items.addAll(dirs);
						    	 items.addAll(files);
						     }else{
						    	 items.addAll(files);
						    	 items.addAll(dirs);
						     }
						     if(isGrid)
						    	 gridView.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fade_in));
						     else
						    	 listView.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fade_in));
						     adapter.notifyDataSetChanged();
						     // Both flags are saved so later loads and later launches use the same
						     // order.
						     prefsEditor.putBoolean("isNewFirst", isNewFirst);
						     prefsEditor.putBoolean("foldersFirst", foldersFirst);
						     prefsEditor.commit();
				 sortPopup.dismiss();
		 	     }

		 };
    /**
     * Undoes onItemLongClick: clears the adapter's selection and popup, brings the add button back
     * with a scale animation and swaps the edit header for the normal one.
     */
    private void exitSelectionMode(){
		selectionMode=false;
		adapter.setPopupVisibility(View.GONE);
		adapter.clearSelection();
		adapter.notifyDataSetChanged();
		addButtonLayout.setVisibility(View.VISIBLE);
		addButton.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.btn_scaleup_and_come));
		if(applockButton.getVisibility()==View.GONE){
			applockButton.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.btn_scaleup_and_come));
		}
		Animation hideAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.rev_header_animation);
		hideAnimation.setAnimationListener(new Animation.AnimationListener() {
			
			@Override
			public void onAnimationStart(Animation animation) {
			}
			
			@Override
			public void onAnimationRepeat(Animation animation) {
			}
			
			@Override
			public void onAnimationEnd(Animation animation) {
				headerEditLayout.setVisibility(View.GONE);
				
			}
		});
		// The edit header is hidden only when its exit animation ends, so it stays visible while
		// it animates out.
		headerEditLayout.startAnimation(hideAnimation);
		headerLayout.setVisibility(View.VISIBLE);
		headerLayout.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.rev_header_edit_animation));
	}
    
    /**
     * Acts when the z-axis reading is strictly between -10 and -9, which is gravity with the
     * screen facing down. Any exception raised by the chosen action is swallowed.
     */
    private SensorEventListener sensorListener = new SensorEventListener() {
		   
        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) { 
        }

		@Override
		public void onSensorChanged(SensorEvent event){
			try {
	            float z = event.values[2];
	            // only the face-down range triggers the action
	            if (!(z > 9 && z < 10) && z > -10 && z < -9) {
	               if (!sensorTriggered) {
	                  sensorTriggered = true; 
	                  // 1 launches the package stored under Package_Name, 2 opens the URL stored
	                  // under URL_Name, and 0 sends the user to the home screen as a new task.
	                  if(selectedPos==1){
	                	  AppUtils.launchApp(getApplicationContext(),getPackageManager(),prefs.getString("Package_Name", null));
	                  }
	                  if(selectedPos==2){
	                	  url = prefs.getString("URL_Name", null);
	                	  Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));startActivity(i);
	                  }
	                  if(selectedPos==0){
	                	  Intent startMain = new Intent(Intent.ACTION_MAIN);
	                	    startMain.addCategory(Intent.CATEGORY_HOME);
	                	    startMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	                	    startActivity(startMain);
	                  }
	               }
	            }
			} catch (Exception e) {
			}
		}
	
	};

 /**
  * Creates the interstitial and starts its first load from onCreate. The settings and add-image
  * clicks show it only when isLoaded is true, and onAdClosed loads the next one.
  */
 public void  loadInterstitialAd(){
	 interstitialAd= new InterstitialAd(MainActivity.this);
	 interstitialAd.setAdUnitId(NetworkUtils.INTERSTITIAL_AD_UNIT_ID);
	 interstitialAd.loadAd(new AdRequest.Builder().build());
	 interstitialAd.setAdListener(new AdListener() {
		
		@Override
		public void onAdLoaded() {
		}
		
		@Override
		public void onAdFailedToLoad(int errorCode) {
		}
		
		@Override
		public void onAdOpened() {
		}
		
		@Override
		public void onAdClosed() {
			// reload so the next interstitial is ready
			  interstitialAd.loadAd(new AdRequest.Builder().build());	
		}
		
		@Override
		public void onAdImpression() {
		}
	});
 }
 
  /**
   * Deletes a batch of selected entries behind a dialog whose maximum is the batch size and whose
   * progress counts finished entries, so 3 entries step through 1, 2 and 3. The field items here
   * is the batch, not the static list.
   */
  class DeleteSelectedTask extends AsyncTask<String, Integer, Void>{
	    ArrayList<FileItem> items;
	    ProgressDialog progressDialog;
	    public DeleteSelectedTask(ArrayList<FileItem> items) {
	        this.items = items;
	    }

	    @Override
	    protected void onPreExecute() {
	        progressDialog = new ProgressDialog(MainActivity.this);
	        progressDialog.setTitle("Please wait...");
	        progressDialog.setMessage("It takes a while, depending on file size");
	        progressDialog.setCancelable(false);
	        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
	        progressDialog.show();
	        // The maximum is the entry count, so publishProgress reports whole entries rather than
	        // a percent.
	        progressDialog.setMax(items.size());
	        super.onPreExecute();
	    }



	    /**
	     * Each folder is emptied with deleteRecursive before its own delete, as in DeleteTask.
	     */
	    private Void deleteSelectedInBackground(){
	        int progress = 0;
	        for(FileItem item : items){
	            File file = new File(item.path);
	            if(file.isDirectory()){
	                deleteRecursive(file);
	            }
	            file.delete();
	            progress++;
	            publishProgress(progress);
	        }
	        return null;
	    }

	    protected void onDeleteSelectedDone(Void result) {
	        try{
	            if (progressDialog!=null && progressDialog.isShowing())
	                progressDialog.dismiss();
	        }catch (Exception e){}

	        // Selection mode ends before the list update, so the selection state is cleared along
	        // with the removed rows.
	        exitSelectionMode();
	        // The entries are removed on the UI thread from the shared list that the adapter shows,
	        // not from this task's own list.
	        MainActivity.items.removeAll(items);
	        adapter.notifyDataSetChanged();
	        updateEmptyState();
	        super.onPostExecute(result);
	    }



	    /**
	     * Receives the number of entries finished so far.
	     */
	    protected void updateDeleteProgress(Integer... values) {
	        progressDialog.setProgress(values[0]);
	        super.onProgressUpdate(values);
	    }

	    @Override
	    protected Void doInBackground(String... params) {
	        return deleteSelectedInBackground();
	    }

	    @Override
	    protected void onPostExecute(Void result) {
	        onDeleteSelectedDone(result);
	    }

	    @Override
	    protected void onProgressUpdate(Integer... values) {
	        updateDeleteProgress(values);
	    }
	}

	/**
	 * Restores a batch of selected entries to AppConfig.restorePath in a custom progress layout. A
	 * counter line shows which entry of the batch is being handled, and a number bar shows the
	 * copy percent of the current file. At the end it drops the batch from items and calls
	 * onBackPressed.
	 */
	class UnhideAllTask extends AsyncTask<String, Integer, Void>{
		    ArrayList<FileItem> items;
		    ProgressDialog progressDialog;
		    String mimeType;
		    NumberProgressBar progressBar;
		    TextView countView;
		    /**
		     * lastProgress is -1 before each file so the first 0 gets through
		     * updateUnhideProgress; counter is 1-based for the n/total text.
		     */
		    int lastProgress=-1,counter=1,total;
		    public UnhideAllTask(ArrayList<FileItem> items) {
		        this.items = items;
		    }
		    /**
		     * Uses the same path and MIME rules as RestoreTask.moveFile, but publishes the copy
		     * percent as an Integer for the number bar.
		     */
		    private void moveFile(File file){
		        String path = file.getAbsolutePath();
		        String extension = file.getName().toLowerCase();
		        extension = extension.substring(extension.lastIndexOf(".")+1, extension.length());
		        if(extension.equals("jpg") || extension.equals("jpeg") || extension.equals("png") || extension.equals("gif")){
		            mimeType = "image/*";
		        }else if(extension.equals("mp4") || extension.equals("3gp") || extension.equals("avi") || extension.equals("mkv") || extension.equals("wmv")){
		            mimeType = "video/*";
		        }else{
		            mimeType = "";
		        }
		        File mediaFile = new File(path.replace(AppConfig.currentPath, AppConfig.restorePath));
		        if(!mediaFile.getParentFile().exists())
		            mediaFile.getParentFile().mkdirs();
		        // As in RestoreTask, a failed rename falls back to a byte copy, then to
		        // FileUtils.moveFile. A toast is shown only if both fail.
		        if(!file.renameTo(mediaFile)){
		            InputStream is = null;
		            OutputStream os = null;
		            try {
		                is = new FileInputStream(file);
		                os = new FileOutputStream(mediaFile);
		                byte[] buffer = new byte[1024];
		                long total = 0;
		                int length;
		                int input = is.available();
		                while ((length = is.read(buffer))!=-1) {
		                    total += length;
		                    int progress = (int) ((total * 100) / input);
		                    publishProgress(progress);
		                    os.write(buffer, 0, length);
		                }
		                os.flush();
		                os.close();
		                is.close();
		                if (!file.delete()) {
		                    FileUtils.forceDelete(file);
		                }
		                if(mimeType.length()>2) AppUtils.scanMedia(getApplicationContext(), mediaFile, mimeType);
		            } catch(Exception e) {
		                IOUtils.closeQuietly(os);
		                IOUtils.closeQuietly(is);
		                try {
		                    FileUtils.moveFile(file, mediaFile); 
		                    if(mimeType.length()>2) AppUtils.scanMedia(getApplicationContext(), mediaFile, mimeType);
		                } catch (IOException e1) {
		                    runOnUiThread(new Runnable() {                          
		                        @Override
		                        public void run() {
		                            Toast.makeText(getApplicationContext(), "Exception,File Export Failed..", Toast.LENGTH_SHORT).show();
		                        }
		                    });
		                }
		            }
		        }
		    }

		    private void moveDirectoryContents(File dir){
		        for (File file : dir.listFiles()){
		            if(file.isDirectory()){
		                moveDirectoryContents(file);
		                file.delete();
		            }else{
		                // Each file inside a folder restarts the bar at 0 before its copy begins.
		                lastProgress=-1;
		                publishProgress(0);
		                moveFile(file);
		            }
		        }
		    }

		    @Override
		    protected void onPreExecute() {
		        // The dialog is shown first and its content then replaced with the custom layout,
		        // whose bar and text views are looked up from that layout.
		        progressDialog = new ProgressDialog(MainActivity.this);
		        View layout = getLayoutInflater().inflate(R.layout.progress_dialog, null);
		        progressDialog.show();
		        progressDialog.setContentView(layout);
		        progressDialog.setCancelable(false);
		        progressBar = layout.findViewById(R.id.progressBar1);
		        TextView tvExported = layout.findViewById(R.id.textView2);
		        TextView tvTitle = layout.findViewById(R.id.tvTitle);
		        tvTitle.setText("Unhiding..");
		        countView = layout.findViewById(R.id.tvCount);
		        // total is the batch size, so a folder counts as one entry however many files it
		        // holds.
		        total=items.size();
		        countView.setText("1/"+total);
		        countView.setTypeface(AppUtils.typeface);
		        tvExported.setTypeface(AppUtils.typeface);
		        tvExported.startAnimation(AnimationUtils.loadAnimation(MainActivity.this,R.anim.textslidedown));
		        super.onPreExecute();
		    }
		    private Void unhideInBackground(){
		        for(FileItem item : items){
		            final File file = new File(item.path);
		            // The counter text is set on the UI thread; a folder adds a second line,
		            // giving for example 2/5 followed by (directory).
		            runOnUiThread(new Runnable() {
		                        
		                @Override
		                public void run() {
		                    countView.setText(String.valueOf(counter)+"/"+total+(file.isDirectory()? "\n(directory)" : ""));
		                        
		                }
		            });
		            if(!file.isDirectory()){
		                moveFile(file);

		            }else{
		                if(file.list().length>0){
		                    moveDirectoryContents(file);
		                }
		                file.delete();
		            }	            
		            // After each entry the bar goes back to 0 and the counter moves to the next
		            // one.
		            lastProgress=-1;
		            publishProgress(0);
		            counter++;
		        }
		        return null;
		    }

		    protected void onUnhideDone(Void result) {
		        try{
		            // restorePath goes back to the default external folder, as in RestoreTask.
		            AppConfig.restorePath = Environment.getExternalStorageDirectory() + "/" + getResources().getString(R.string.app_name);
		            if(progressDialog != null && progressDialog.isShowing() )
		                progressDialog.dismiss();
		        }catch (Exception e){}

		        MainActivity.items.removeAll(items);
		        adapter.notifyDataSetChanged();
		        updateEmptyState();
		        // onBackPressed here leaves selection mode if it is on; otherwise it moves up a
		        // folder or arms the two-press exit.
		        onBackPressed();
		        Toast.makeText(MainActivity.this, "Files are restored", Toast.LENGTH_SHORT).show();
		        super.onPostExecute(result);
		    }                       
		    /**
		     * Moves the bar only forward within a file: a value is applied only when it is above
		     * lastProgress. After a reset to -1, the values 0, 25 and 50 are shown, and a repeated
		     * 50 is skipped.
		     */
		    protected void updateUnhideProgress(Integer... values) {
		        int progress = values[0];
		        if(progress-lastProgress>0){
		            progressBar.setProgress(values[0]);                 
		            lastProgress=progress;
		        }
		        super.onProgressUpdate(values);
		    }
		    @Override
		    protected Void doInBackground(String... params) {
		        return unhideInBackground();
		    }

		    @Override
		    protected void onPostExecute(Void result) {
		        onUnhideDone(result);
		    }

		    @Override
		    protected void onProgressUpdate(Integer... values) {
		        updateUnhideProgress(values);
		    }
		}

	/**
	 * Requests one app-install native ad. When it arrives, a small ad layout is inflated, filled
	 * by populateAdView and put in place of whatever the native_ad frame held; a failed load
	 * leaves the frame unchanged.
	 */
	public void loadNativeAd() {
		 AdLoader.AdLoaderBuilder builder = new AdLoader.AdLoaderBuilder(this, NetworkUtils.NATIVE_AD_UNIT_ID);
		builder.forAppInstallAd(new NativeAd.NativeAdListener() {
			
			@Override
			public void onAppInstallAdLoaded(NativeAd nativeAd) {
				FrameLayout frameLayout=findViewById(R.id.native_ad);
				NativeAppInstallAdView adView=(NativeAppInstallAdView) getLayoutInflater()
                        .inflate(R.layout.ad_app_install_small, null);
				populateAdView(nativeAd,adView);
				frameLayout.removeAllViews();
				frameLayout.addView(adView);
				
			}
		});
		 
		  AdLoader adLoader=  builder.withAdListener(new AdListener(){
			  @Override
			public void onAdFailedToLoad(int errorCode) {
			}
		  }).build();
		  // Load the app install ad.
		  adLoader.loadAd(new AdRequest.Builder().build());
	}
    /**
     * Sets up the window, ads, preferences and views. It then makes sure the current folder
     * exists, points all click and item listeners at this activity, loads the list and, if
     * enabled, registers the face-down listener. prefs and prefsEditor are ready before any view
     * handler can run.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
		// From Lollipop the status and navigation bars are made transparent and the gradient set
		// as the window background, so it shows behind them.
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
			Window window = getWindow();
			Drawable background = getResources().getDrawable(R.drawable.gradient_back);
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			window.setStatusBarColor(getResources().getColor(android.R.color.transparent));
			window.setNavigationBarColor(getResources().getColor(android.R.color.transparent));
			window.setBackgroundDrawable(background);
		}

		setContentView(R.layout.activity_main);
		loadInterstitialAd();
		loadNativeAd();
		drawerLayout = findViewById(R.id.drawer_layout);
		navigationView = findViewById(R.id.nav_view);
		prefs = PreferenceManager.getDefaultSharedPreferences(this);
		isGrid = prefs.getBoolean("isGrid", true);
		isNewFirst = prefs.getBoolean("isNewFirst", false);
		foldersFirst = prefs.getBoolean("foldersFirst", true);
		prefsEditor = prefs.edit();
		// instance is set here, before loadItems, whose animations use it.
		instance = this;

		nightModeView = findViewById(R.id.viewNightMode);
		AppUtils.loadNightMode(this);
		AppUtils.setVisibilityByNightMode(nightModeView);

		emptyText = findViewById(R.id.textView2);
		emptyText.setVisibility(View.VISIBLE);
		((TextView) findViewById(R.id.textView1)).setTypeface(AppUtils.typeface);
		((TextView) findViewById(R.id.textView3)).setTypeface(AppUtils.typeface);

		appUse = prefs.getInt("appUse", 0);
		// The hint dialog shows 1 second after start while showHinttNew is true, which is its
		// default, or on a start where appUse equals 10 unless forgetHintNew is set.
		if(prefs.getBoolean("showHinttNew", true) || (!prefs.getBoolean("forgetHintNew", false) && appUse==10)){
			new Handler().postDelayed(new Runnable() {						
				@Override
				public void run() {
					AppPromptHelper.showHintDialog(instance, prefsEditor);					
				}
			}, 1000);
		}
		powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
		telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);


		// holderInitialized is reset before the first adapter of this activity is built.
		FileListAdapter.holderInitialized = false;
		DisplayMetrics displayMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		 // Screen size in pixels is stored in AppConfig.
		 AppConfig.screenHeight = displayMetrics.heightPixels;
		 AppConfig.screenWidth = displayMetrics.widthPixels;

		headerLayout = findViewById(R.id.header);
		addButtonLayout = findViewById(R.id.rl_addBtn);
		headerEditLayout = findViewById(R.id.header_edit);

		// The root folder is created on first run so the first listing has a directory to read.
		if(AppConfig.currentPath==null){
			AppConfig.currentPath = getFilesDir() + "/" + defaultFolderName;
		}
		File currentDir = new File(AppConfig.currentPath);
		if (!currentDir.exists()){
			currentDir.mkdirs();
		}
		actionsMenu = findViewById(R.id.multiple_actions);
		addImageFab = findViewById(R.id.action_add_image);
		addImageFab.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				actionsMenu.collapse();
				startActivityForResult(new Intent(getApplicationContext(), ImportActivity.class), 98794);
				// The interstitial is shown right after the import screen starts, only when one is
				// loaded.
				if(interstitialAd.isLoaded()) {
					if (interstitialAd != null) {
						interstitialAd.show();
					}
				}
			}
		});
		rateFab = findViewById(R.id.action_rate);
		rateFab.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				actionsMenu.collapse();
				rateApp();
			}
		});
		
		addButton = findViewById(R.id.add_btn);
		addButton.setOnClickListener(this);
		gridStyleFrame = findViewById(R.id.grid_style);
		gridStyleFrame.setOnClickListener(this);
		listStyleFrame = findViewById(R.id.list_style);
		listStyleFrame.setOnClickListener(this);
		findViewById(R.id.rlCalc).setOnClickListener(this);
		findViewById(R.id.rl_gallery_Setting).setOnClickListener(this);
		findViewById(R.id.rl_rate).setOnClickListener(this);
		findViewById(R.id.rl_share).setOnClickListener(this);
		findViewById(R.id.rl_more).setOnClickListener(this);
       findViewById(R.id.rl_privacy_policy).setOnClickListener(this);
        findViewById(R.id.rlSort).setOnClickListener(this);
		findViewById(R.id.rlCancel).setOnClickListener(this);
		findViewById(R.id.rlRestore).setOnClickListener(this);
		findViewById(R.id.rlMove).setOnClickListener(this);
		findViewById(R.id.rlDelete).setOnClickListener(this);
		findViewById(R.id.rlInfo).setOnClickListener(this);
		applockButton = findViewById(R.id.btn_applock);
		applockButton.setOnClickListener(this);
		listView = findViewById(R.id.listView1);
		listView.setOnItemClickListener(this);
		listView.setOnItemLongClickListener(this);
		gridView = findViewById(R.id.gridView1);
		gridView.setOnItemClickListener(this);
		gridView.setOnItemLongClickListener(this);
		// The toggle frame shown is the one for switching to the other layout.
		if(isGrid){
			listStyleFrame.setVisibility(View.VISIBLE);
			gridStyleFrame.setVisibility(View.GONE);
		}else{
			gridStyleFrame.setVisibility(View.VISIBLE);
			listStyleFrame.setVisibility(View.GONE);
		}
		loadItems();


		// The face-down listener is registered only when enabled, on the first accelerometer
		// listed; any failure, such as an empty sensor list, is ignored.
		try {
            if(prefs.getBoolean("faceDown", false)){

                this.selectedPos = prefs.getInt("selectedPos", 0);
                sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
                accelerometer = sensorManager.getSensorList(Sensor.TYPE_ACCELEROMETER).get(0);
                sensorManager.registerListener(sensorListener, accelerometer, SensorManager.SENSOR_DELAY_NORMAL);
            }


        } catch (Exception e) {

        }
     
		
}

	 @Override
     protected void onDestroy() {
		// Saves the launch counter as one more than the value read in onCreate.
		if(prefsEditor != null){prefsEditor.putInt("appUse", appUse+1);prefsEditor.commit();}
	    this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		 super.onDestroy();
     }



	
	/**
	 * A file opens a viewer chosen by type; a folder is entered. Notes open for a result with
	 * request 423 so the list reloads on return, images are passed by name and videos by path. Any
	 * exception is swallowed.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	 	try {
        	
        	FileItem item = items.get(position);
        	if(item.isFile){
        		clickedPosition=position;
        		if(item.type == AppConfig.noteType){
        			Intent intent = new Intent(getApplicationContext(),ViewNoteActivity.class);
        			intent.putExtra("filePath", item.path);
        			startActivityForResult(intent, 423);

                }else if(item.type == AppConfig.imageType){
        			Intent intent = new Intent(getApplicationContext(),ViewImageActivity.class);
        			intent.putExtra("name", item.name);
        			startActivity(intent);
        		}else if(item.type == AppConfig.videoType){
        			Intent intent = new Intent(getApplicationContext(),VideoViewNEWActivity.class);
        			intent.putExtra("videoPath", item.path);
        			startActivity(intent);
        			
        		}
        	}else{
				// The old rows are cleared and the adapter notified so they vanish before the new
				// folder loads with the enter animation.
				FileListAdapter.holderInitialized = false;
        		items.clear();
        		adapter.notifyDataSetChanged();
        		
        		AppConfig.currentPath = item.path;
        		folderChanging = false;
        		animateOnLoad=true;
  			loadItems();
 
        	}
		} catch (Exception e) {
		}
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		// A long press enters selection mode (the reverse of exitSelectionMode) with the pressed item selected.
		selectionMode=true;
		// The adapter shows its selection controls and the pressed entry starts selected;
		// returning true consumes the press so no click follows it.
		adapter.setPopupVisibility(View.VISIBLE);
		items.get(position).setSelected(true);
		adapter.notifyDataSetChanged();
		addButtonLayout.setVisibility(View.GONE);
		headerLayout.setVisibility(View.GONE);
		headerEditLayout.setVisibility(View.VISIBLE);
		return true;
	}
	

	
	
	
       @Override
    protected void onPause() {
		     super.onPause();

       }   
	

	
    /**
     * Re-applies the night-mode overlay and registers the face-down listener again, since onStop
     * unregisters it; prefs is reloaded only if it was never set.
     */
    @Override
    protected void onResume() {  
    	if(nightModeView!=null) AppUtils.setVisibilityByNightMode(nightModeView);
    	if(prefs==null) prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		try {
			if(sensorManager!=null){
				sensorManager.registerListener(sensorListener, accelerometer, SensorManager.SENSOR_DELAY_NORMAL);
			}
		}catch (Exception e){}
		super.onResume();
    }
    
	@Override
	public void onStart(){
		super.onStart();
	}

    @Override
    public void onStop(){
        super.onStop();
		// The face-down listener is removed while the activity is stopped.
		try{
		if(sensorManager!=null){	sensorManager.unregisterListener(sensorListener);}
		}catch (Exception e){}
		// The delayed check runs only when the telephony service was obtained in onCreate.
		if(telephonyManager!=null){
			final Timer timer = new Timer();
			timer.schedule(new TimerTask() {

            @Override
            public void run() {
            	try {
            		// One second after the activity stops, a timer thread checks the device state.
            		// If a call is active or another package is in the foreground, the activity
            		// finishes. If the screen is no longer interactive, it also finishes and
            		// brings CalculatorActivity to the top with CLEAR_TOP. The Timer then ends.
            		if(AppUtils.isInCall(telephonyManager) || !AppUtils.getTopPackage(getApplicationContext()).equals(getPackageName())){
                		finish();
                	}
            		if(!AppUtils.isScreenInteractive(powerManager)){
            			finish();
            			Intent calculatorIntent = new Intent(getApplicationContext(), CalculatorActivity.class);
            			calculatorIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            			MainActivity.this.startActivity(calculatorIntent); 
            		}
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					timer.cancel();
				}
            }

        }, 1000);
		}
    }
}
