/*
 * Shows the saved images as a grid of square thumbnails. The adapter reads the shared static path
 * list on each call, so paths added earlier in the same process appear. Each cell decodes its file
 * from disk when the grid binds it.
 */
package lanrotra.backgroundchnager.Act;

import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import lanrotra.backgroundchnager.R;
import lanrotra.backgroundchnager.Util.BitmapUtil;

/**
 * My creations: a grid of the images saved in this run of the app.
 */
public class My_Creation_Activity extends AppCompatActivity {

    /** Paths of the saved images; EditingActivity's save adds each new one. */
    public static ArrayList<String> imagePaths = new ArrayList<String>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_creation);
        GridView grid = (GridView) findViewById(R.id.gvCreations);
        grid.setAdapter(new CreationAdapter());
    }

    /**
     * Backs the grid with imagePaths: position n is the nth path, and the item id is the position
     * itself.
     */
    class CreationAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return imagePaths.size();
        }

        @Override
        public Object getItem(int position) {
            return imagePaths.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses a recycled cell when the grid passes one, else makes a new one.
            ImageView imageView = convertView instanceof ImageView ? (ImageView) convertView
                    : new ImageView(My_Creation_Activity.this);
            // Cell side in pixels, also used as the decode width. At density 2 it is 200, so a
            // 4000 by 3000 photo is asked for at 200 by 150 and decodes with sample size 16 to
            // about 250 by 187.
            int size = BitmapUtil.dpToPx(My_Creation_Activity.this, 100);
            imageView.setLayoutParams(new AbsListView.LayoutParams(size, size));
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            try {
                imageView.setImageBitmap(BitmapUtil.decodeUri(Uri.fromFile(new File(imagePaths.get(position))),
                        My_Creation_Activity.this, size));
            } catch (IOException e) {
                e.printStackTrace();
                // Clears the image so a recycled cell does not keep showing the previous file.
                imageView.setImageBitmap(null);
            }
            return imageView;
        }
    }
}
