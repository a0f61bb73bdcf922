/*
 * Grid adapter that shows each int in colors as a filled swatch; getItem returns the colour value
 * itself and the id is the position.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

public class ColorGridAdapter extends BaseAdapter {
    Context context;
    int[] colors;

    public ColorGridAdapter(Context context, int[] colors) {
        this.context = context;
        this.colors = colors;
    }

    @Override
    public int getCount() {
        return colors.length;
    }

    @Override
    public Object getItem(int position) {
        return colors[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Passing the width spec as the height makes each cell as tall as it is wide, so
            // swatches come out square at the grid's column width.
            convertView = new View(context) {
                @Override
                protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
                    super.onMeasure(widthMeasureSpec, widthMeasureSpec);
                }
            };
            // The 48dp minimum is converted to pixels; for example, density 3 gives 144 px.
            int min = (int) (48 * context.getResources().getDisplayMetrics().density);
            convertView.setMinimumWidth(min);
            convertView.setMinimumHeight(min);
        }
        // Set on every call, because a recycled view still carries the colour of an earlier
        // position.
        convertView.setBackgroundColor(colors[position]);
        return convertView;
    }
}
