/*
 * List adapter that pairs display names with paths: each row uses the platform two-line layout,
 * with the name on top and the path below, and getItem returns the path.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

public class DirectoryListAdapter extends BaseAdapter {
    List<String> names;
    List<String> paths;
    Context context;

    /**
     * names and paths must be parallel lists. The count comes from names, so if paths is shorter,
     * getView throws IndexOutOfBoundsException for the missing rows.
     */
    public DirectoryListAdapter(List<String> names, List<String> paths, Context context) {
        this.names = names;
        this.paths = paths;
        this.context = context;
    }

    @Override
    public int getCount() {
        return names.size();
    }

    @Override
    public Object getItem(int position) {
        return paths.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflated against the parent but not attached to it; recycled rows skip this and only
            // have both texts rewritten.
            convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_2, parent, false);
        }
        ((TextView) convertView.findViewById(android.R.id.text1)).setText(names.get(position));
        ((TextView) convertView.findViewById(android.R.id.text2)).setText(paths.get(position));
        return convertView;
    }
}
