/*
 * Adapts a list of installed-application records to a list or grid view, showing each entry's icon
 * and label resolved through the given package manager. The list is held by reference, not copied,
 * so a caller that changes it must notify the adapter itself.
 */
package photo.video.hide.gallerylock;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

public class AppListAdapter extends BaseAdapter {
    Context context;
    List<ApplicationInfo> apps;
    PackageManager pm;

    public AppListAdapter(Context context, List<ApplicationInfo> apps, PackageManager pm) {
        this.context = context;
        this.apps = apps;
        this.pm = pm;
    }

    @Override
    public int getCount() {
        return apps.size();
    }

    @Override
    public Object getItem(int position) {
        return apps.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Positions double as ids, so an id does not stay with its app if the list is reordered.
        return position;
    }

    @Override
    public View getView(int position, View vi, ViewGroup parent) {
        // A recycled row view is reused as it is and only a missing one is inflated; both kinds
        // get their icon and label rebound below.
        if (vi == null) {
            vi = LayoutInflater.from(context).inflate(R.layout.splash_grid_item, parent, false);
        }
        // Icon and label are loaded again on every bind, with no caching here.
        ApplicationInfo app = apps.get(position);
        ((ImageView) vi.findViewById(R.id.appicon)).setImageDrawable(app.loadIcon(pm));
        ((TextView) vi.findViewById(R.id.txt_app_1)).setText(app.loadLabel(pm));
        return vi;
    }
}
