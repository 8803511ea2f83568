/*
 * Lists the files in a PhotoEditorHighwayV1 folder at the root of external storage and shows them
 * in a two-column grid, newest-named first. onCreate finds the grid, attaches the banner, then
 * calls refresh, which rebuilds _FileList and installs a new adapter and layout manager each time.
 * The list always gets an empty entry at index 0, and the span lookup stretches that entry across
 * both columns. The banner container found in _showBanner is passed on to the banner lifecycle
 * helper in onResume, onPause and onDestroy, and the shared static call flag on the main activity
 * is cleared on resume and destroy.
 */
package com.telbezo.highwayphotoeditor.activity;

import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.telbezo.highwayphotoeditor.R;
import com.telbezo.highwayphotoeditor.adapter.HighWayEditortoolAlbumAdapter;
import com.telbezo.highwayphotoeditor.adhelper.HighWayEditortoolBannerLifeCycle;
import com.telbezo.highwayphotoeditor.adhelper.HighWayEditortoolBannerLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

public class HighWayEditortoolAlbumActivity extends AppCompatActivity {


    private RelativeLayout rlBannerContainer;

    RecyclerView gallery;

    /**
     * Absolute paths of the files found on the last refresh. After getFromSdcard, index 0 is
     * always the empty header entry, so the adapter sees one more item than there are files.
     */
    private ArrayList<String> _FileList = new ArrayList<String>();

    static {
        // Runs once when the class is initialized, before any instance exists. If the library
        // cannot be loaded, the class fails to load at all.
        System.loadLibrary("native-lib");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            setContentView(R.layout.roadeditortoolactivity_album);


            gallery = findViewById(R.id.grid);

            // FOR AD
            _showBanner();

            // Must run after gallery is looked up, because getFromSdcard sets the grid's layout
            // manager and adapter.
            refresh();
        } catch (Exception ex) {
            Toast.makeText(this, "Something wrong", Toast.LENGTH_SHORT).show();
            onBackPressed();
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        HighWayEditortoolMainActivity.call = false;
        // FOR AD
        HighWayEditortoolBannerLifeCycle.onResume(rlBannerContainer);


    }

    @Override
    protected void onPause() {
        super.onPause();

        // FOR AD
        HighWayEditortoolBannerLifeCycle.onPause(rlBannerContainer);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // FOR AD
        HighWayEditortoolBannerLifeCycle.onDestroy(rlBannerContainer);
        HighWayEditortoolMainActivity.call = false;
    }

    public void refresh() {
        getFromSdcard();
    }

    public void getFromSdcard() {
        // Cleared first so that calling refresh again does not duplicate entries.
        _FileList.clear();

        File file = new File(Environment.getExternalStorageDirectory(), "PhotoEditorHighwayV1");

        // The same toast appears in four cases: the folder is missing or is not a directory,
        // listFiles returns null, the folder is empty, or it holds only subdirectories.
        if (file.isDirectory()) {
            File[] sd = file.listFiles();

            if (sd != null){
                if (sd.length>0){
                    for (File aSd : sd) {
                        // Only subdirectories are skipped. Files are not filtered by extension, so
                        // any file in the folder reaches the adapter.
                        if (!aSd.isDirectory()) {
                            _FileList.add(aSd.getAbsolutePath());
                            Log.e("tag", aSd.getAbsolutePath());
                        }
                    }
                    if (_FileList.size()==0){
                        Toast.makeText(getApplicationContext(), "No Image Available", Toast.LENGTH_LONG).show();
                    }
                }else {
                    Toast.makeText(getApplicationContext(), "No Image Available", Toast.LENGTH_LONG).show();
                }
            }else {
                Toast.makeText(getApplicationContext(), "No Image Available", Toast.LENGTH_LONG).show();
            }


        }else {
            Toast.makeText(getApplicationContext(), "No Image Available", Toast.LENGTH_LONG).show();
        }
        // sort paths in reverse order
        Collections.sort(_FileList, Collections.reverseOrder());

        // empty first entry is shown as a full-width header item
        _FileList.add(0, "");


        // Because the header entry is added even when nothing was found, the adapter always has at
        // least one item.
        HighWayEditortoolAlbumAdapter myImageAdapter = new HighWayEditortoolAlbumAdapter(
                this, _FileList, Glide.with(this));

        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Gives position 0 both columns and every other item one column. For example, five
                // files give a header row followed by rows of 2, 2 and 1.
                return position == 0 ? 2 : 1;
            }
        });
        gallery.setLayoutManager(gridLayoutManager);
        // The cache size equals the item count, so every item view is kept once it has been
        // created. Memory use grows with the number of files in the folder.
        gallery.setItemViewCacheSize(myImageAdapter.getItemCount());

        gallery.setAdapter(myImageAdapter);
    }

    private void _showBanner() {

        // The lifecycle hooks use the container stored here. If onCreate fails before this line
        // runs, they receive null.
        rlBannerContainer = findViewById(R.id.rlBannerContainer);


        HighWayEditortoolBannerLoader.build(HighWayEditortoolAlbumActivity.this, rlBannerContainer);

    }



}
