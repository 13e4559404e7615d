/*
 * Supplies sticker images from the app's assets to a list or grid. Each bind opens the asset at
 * that position, decodes it at full size and fits it inside a 64dp square.
 */
package lanrotra.backgroundchnager.adapter;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import lanrotra.backgroundchnager.Util.BitmapUtil;

/**
 * Grid of stickers: item n shows the asset image at stickerPaths[n].
 */
public class StickerAdapter extends BaseAdapter {

    private final Context context;
    private final ArrayList<String> stickerPaths;

    public StickerAdapter(Context context, ArrayList<String> stickerPaths) {
        this.context = context;
        this.stickerPaths = stickerPaths;
    }

    @Override
    public int getCount() {
        return stickerPaths.size();
    }

    @Override
    public Object getItem(int position) {
        return stickerPaths.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled ImageView is reused when offered; its layout and scale type are set again
        // each time.
        ImageView imageView = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(context);
        int size = BitmapUtil.dpToPx(context, 64);
        imageView.setLayoutParams(new AbsListView.LayoutParams(size, size));
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        try {
            InputStream input = context.getAssets().open(stickerPaths.get(position));
            try {
                // The finally closes the asset stream whether or not decoding succeeds.
                imageView.setImageBitmap(BitmapFactory.decodeStream(input));
            } finally {
                input.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
            // A failed open clears the image so a recycled cell does not keep the previous
            // sticker.
            imageView.setImageBitmap(null);
        }
        return imageView;
    }
}
