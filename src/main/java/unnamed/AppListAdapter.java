/*
 * Shows AppInfo entries as a grid of icon, status image and name, loading both images with Glide
 * from their URLs. Tapping an entry's icon opens its link through an ACTION_VIEW intent.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import java.util.ArrayList;

import photo.video.hide.gallerylock.R;

public class AppListAdapter extends BaseAdapter {
	Context context;
	ArrayList<AppInfo> items;
    LayoutInflater inflater;
    public AppListAdapter(Context context, ArrayList<AppInfo> items) {
		this.context=context;
		this.items=items;
        inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		
		// Returns the position itself, not the AppInfo at that position.
		return position;
	}

	@Override
	public long getItemId(int position) {
	
		return position;
	}


	@Override
	public View getView(final int position, View vi, ViewGroup parent) {
		
		
		 // A new view is inflated on every call, and the passed-in view is not reused.
		 vi = LayoutInflater.from(context).inflate(R.layout.splash_grid_item, parent, false);
		 ImageView appIcon=vi.findViewById(R.id.appicon);
		 ImageView status=vi.findViewById(R.id.status);
		 TextView appName=vi.findViewById(R.id.txt_app_1);

		 // The empty-string prefix turns a null name into the text "null".
		 appName.setText(""+items.get(position).getName());
		Glide.with(context).load(items.get(position).getIconUrl()).into(appIcon);

			Glide.with(context).load(items.get(position).getStatusUrl()).into(status);

			
			appIcon.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Without a network it only shows a toast. With a network, any failure to
					// parse the link or start an activity for it is caught and reported by a
					// toast.
					if(NetworkUtils.isNetworkAvailable(context))
					
					{try{
					
	                    Uri uri = Uri.parse(items.get(position).getLink().toString());
	                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
	                   context.startActivity(intent);
	            	}catch(Exception e){
	            		Toast.makeText(context, "Unable to open this app", Toast.LENGTH_SHORT).show();
	            	}
				}else{
					Toast.makeText(context, "Start Internet Connection", Toast.LENGTH_SHORT).show();
				}
					
				}
			});
		
		return vi;
	}
}
