/*
 * Lists every video MediaStore reports on external storage and opens PlayerActivity on the tapped
 * one. onCreateView asks for storage permissions, then at once queries MediaStore on the calling
 * thread, fills arrayList_video and binds it to the ListView. Each row becomes a Video with a
 * title, a path, an mm:ss duration and a size in MB. A tap sends the row index together with the
 * full list, so PlayerActivity gets both the playlist and the start position.
 */
package com.hk.welvarel.maxplayer.fragments;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.hk.welvarel.maxplayer.PlayerActivity;
import com.hk.welvarel.maxplayer.R;
import com.hk.welvarel.maxplayer.adapter.Video;
import com.hk.welvarel.maxplayer.adapter.VideoListAdapter;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.DexterError;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.PermissionRequestErrorListener;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class VideosFragment extends Fragment {

    Context context;
    View view;
    /**
     * Holds the cursor from the last loadVideos call; it is closed once its rows are read.
     */
    Cursor query;
    ListView listview_video;
    VideoListAdapter videoListAdapter;
    /**
     * Holds the rows in cursor order; ListView positions and the "position" extra index into it.
     */
    public ArrayList<Video> arrayList_video = new ArrayList<>();
    private final String TAG = getTag();

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        view = layoutInflater.inflate(R.layout.videos_fragment, viewGroup, false);
        context = viewGroup.getContext();
        // The permission result arrives later through Dexter's listener and loadVideos does not
        // wait for it. If the query throws, the catch below prints the stack trace and the list
        // stays empty.
        requestStoragePermission();
        try {
            loadVideos(getActivity());
        } catch (Exception e) {
            e.printStackTrace();
        }

        initView(view);
        videoListAdapter = new VideoListAdapter(getActivity(), arrayList_video);
        listview_video.setAdapter(videoListAdapter);
        listview_video.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Intent intent = new Intent(getActivity(), PlayerActivity.class);
                intent.setAction("video_folder");
                intent.putExtra("position", i);
                Bundle bundle = new Bundle();
                // The list is serialized into the bundle, so PlayerActivity receives the rows as
                // they stand at tap time.
                bundle.putSerializable("ARRAYLIST", arrayList_video);
                intent.putExtra("BUNDLE", bundle);
                getActivity().startActivity(intent);
            }
        });
        return view;
    }

    protected void initView(View view) {
        listview_video = view.findViewById(R.id.listview_video);
    }

    protected void loadVideos(Context context) {
        // The projection order fixes the column indexes read below: 0 path, 1 display name, 2
        // duration in ms, 3 size in bytes. No selection or sort order is given, so rows come in
        // the provider's default order.
        query = context.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, new String[]{"_data", "_display_name", "duration", "_size"}, null, null, null);
        if (query != null) {
            // Cleared first, so a repeated call replaces the rows instead of appending to them.
            arrayList_video.clear();
            while (query.moveToNext()) {
                Video video = new Video();
                String strpath = query.getString(0);
                String strtitle = query.getString(1);
                int duration = query.getInt(2);
                // Converts bytes to MB: the first /1024 is integer division on the long and the
                // second is float division. For example, 1,500,000 bytes gives 1464, then
                // 1.4296875, which is formatted as "1.43".
                String size_int = new DecimalFormat("0.00").format((query.getLong(3)) / 1024 / 1024f);
                Log.d("VIDEO", size_int + "");
                // Minutes are not wrapped at 60, and the seconds are what remains after whole
                // minutes. For example, 3,725,000 ms gives 62 minutes and 3725 − 3720 = 5 seconds,
                // so "62:05".
                String string_duration = String.format("%02d:%02d", TimeUnit.MILLISECONDS.toMinutes(duration),
                        TimeUnit.MILLISECONDS.toSeconds(duration) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(duration)));
                video.setTitle(strtitle);
                video.setDuration(string_duration);
                video.setPath(strpath);
                video.setSize(size_int + " MB");
                arrayList_video.add(video);
            }
            query.close();
        }
    }


    /**
     * Requests storage read and write permissions at once through Dexter.
     */
    private void requestStoragePermission() {
        // onSameThread delivers the listener callbacks on the calling thread; check() starts the
        // request and does not wait for the answer.
        Dexter.withActivity(getActivity())
                .withPermissions(
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .withListener(new MultiplePermissionsListener() {
                    @SuppressLint("WrongConstant")
                    @Override
                    public void onPermissionsChecked(MultiplePermissionsReport report) {
                        // check if all permissions are granted
                        if (report.areAllPermissionsGranted()) {
                            // Only a full grant is reported to the user; a partial or permanent
                            // denial shows nothing.
                            Toast.makeText(getActivity(), "All permissions are granted!", Toast.LENGTH_SHORT).show();
                        }

                        report.isAnyPermissionPermanentlyDenied();
                    }

                    @Override
                    public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
                        // Goes straight on to the system permission request without showing a
                        // rationale.
                        token.continuePermissionRequest();
                    }
                }).
                withErrorListener(new PermissionRequestErrorListener() {
                    @SuppressLint("WrongConstant")
                    @Override
                    public void onError(DexterError error) {
                        // Any Dexter request error is shown as a short toast and gets no further
                        // handling.
                        Toast.makeText(getActivity(), "Error occurred! ", Toast.LENGTH_SHORT).show();
                    }
                })
                .onSameThread()
                .check();
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
