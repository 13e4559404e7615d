/*
 * Supplies 48dp square, centre-cropped thumbnails of drawable resources to a list or grid. getItem
 * gives the resource id, boxed, and the item id is the position.
 */
package lanrotra.backgroundchnager.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import lanrotra.backgroundchnager.Util.BitmapUtil;

/**
 * Grid of pattern thumbnails: item n shows the drawable thumbIds[n].
 */
public class PatternAdapter extends BaseAdapter {

    private final Context context;
    private final int[] thumbIds;

    public PatternAdapter(Context context, int[] thumbIds) {
        this.context = context;
        this.thumbIds = thumbIds;
    }

    @Override
    public int getCount() {
        return thumbIds.length;
    }

    @Override
    public Object getItem(int position) {
        return thumbIds[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses a recycled ImageView when given one, resetting its size, crop and image.
        ImageView imageView = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(context);
        // dpToPx rounds density times 48, so a cell is 48 px at density 1 and 144 px at density 3.
        int size = BitmapUtil.dpToPx(context, 48);
        imageView.setLayoutParams(new AbsListView.LayoutParams(size, size));
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setImageResource(thumbIds[position]);
        return imageView;
    }
}
