/*
 * Serves one sample text per font path to a list or grid. The typeface is loaded from the app's
 * assets each time a cell is bound.
 */
package lanrotra.backgroundchnager.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Grid of font samples: item n shows a sample word in the asset font at fontPaths[n].
 */
public class FontAdapter extends BaseAdapter {

    private final Context context;
    private final ArrayList<String> fontPaths;

    public FontAdapter(Context context, ArrayList<String> fontPaths) {
        this.context = context;
        this.fontPaths = fontPaths;
    }

    @Override
    public int getCount() {
        return fontPaths.size();
    }

    @Override
    public Object getItem(int position) {
        return fontPaths.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses a recycled TextView when given one; text, size, colour and gravity are set again
        // on every bind.
        TextView textView = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        textView.setText("Text");
        textView.setTextSize(20);
        textView.setTextColor(Color.WHITE);
        textView.setGravity(Gravity.CENTER);
        // Paths are relative to the assets folder, and the typeface is built anew on each bind.
        textView.setTypeface(Typeface.createFromAsset(context.getAssets(), fontPaths.get(position)));
        return textView;
    }
}
