/*
 * Lists the device's videos grouped by folder, searches them, plays a video handed in by a VIEW
 * intent, and records new ones with the camera app. At startup getvideo queries MediaStore into
 * searchvideoList for search, while LoadVideoAsync, once storage permission is held, fetches a
 * list through SystemMediaQuery off the main thread and hands it to updateUI. updateUI groups
 * those videos into folderList, binds the folder adapter, then calls loadMedia and attaches the
 * search listeners, so intent playback and search only start after a load. Search swaps the
 * RecyclerView between a flat AdapterList over searchvideoList and the folder adapter. A
 * successful recording restarts the activity so the new file is listed.
 */
package com.hk.welvarel.maxplayer;

import android.content.ContentResolver;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.hk.welvarel.maxplayer.adapter.AdapterFolder;
import com.hk.welvarel.maxplayer.adapter.AdapterList;
import com.hk.welvarel.maxplayer.adapter.FolderItem;
import com.hk.welvarel.maxplayer.adapter.SystemMediaQuery;
import com.hk.welvarel.maxplayer.adapter.Video;
import com.hk.welvarel.maxplayer.utils.SpacesItemDecoration;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class Main2Activity extends AppCompatActivity {

    /**
     * Intent actions sent to PlayerActivity: ACTION goes with a "position" extra indexing
     * videoList, ACTION_SINGLE with a "url" extra holding the raw path.
     */
    public static final String ACTION = "video_list";
    public static final String ACTION_SINGLE = "video_single";
    public static final String ACTION_FOLDER = "video_folder";

    /**
     * Static, so they outlive this instance; updateUI replaces both on every completed load.
     */
    public static ArrayList<Video> videoList;
    public static ArrayList<FolderItem> folderList;
    public static boolean fb_main_show = false;

    /**
     * Capture video code.
     */
    private static final int CAPTURE_VIDEO_ACTIVITY_REQUEST_CODE = 200;

    /**
     * The only type getOutputMediaFile accepts; any other value makes it return null.
     */
    public static final int MEDIA_TYPE_VIDEO = 2;

    public static final String UTF8_NAME = "UTF-8";

    /**
     * Storage permissions requested at startup.
     */
    private static String[] PERMISSIONS_STORAGE = {android.Manifest.permission.READ_EXTERNAL_STORAGE,android.Manifest.permission.WRITE_EXTERNAL_STORAGE};

    
    TextView title;
    SearchView searchView;
    FloatingActionButton fab;
    /**
     * Rebuilt from scratch by every getvideo call and used as the data behind the search adapter.
     */
    ArrayList<Video> searchvideoList = new ArrayList<>();
    AdapterList searchadapter;
    SwipeRefreshLayout swipeRefreshLayout;
    /**
     * The folder adapter over folderList; null until updateUI has run once.
     */
    private AdapterFolder adapter;
    RecyclerView rList;


    /**
     * Set just before the capture intent so onActivityResult can report where the camera was asked
     * to save.
     */
    private Uri fileUri;

    private AdView mAdView;


    /**
     * Runs the video fetch off the main thread, because the query can be slow, and delivers the
     * result to updateUI on the main thread.
     */
    private class LoadVideoAsync extends AsyncTask<Void,Void,ArrayList<Video>>{

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected ArrayList<Video> doInBackground(Void... params) {
            return SystemMediaQuery.getTrackList(Main2Activity.this);
        }

        @Override
        protected void onPostExecute(ArrayList<Video> videoList) {
            // updateUI touches views, so it must run here on the main thread rather than in
            // doInBackground.
            updateUI(videoList);
            super.onPostExecute(videoList);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main2);
        // Bound before getvideo because getvideo calls setRefreshing on it; without this the call
        // would hit a null field inside getvideo's try block.
        swipeRefreshLayout = findViewById(R.id.swiperefresh);
        // Fills searchvideoList now, independent of the permission outcome; any failure is
        // absorbed inside getvideo.
        getvideo();
        int permissionWrite = ContextCompat.checkSelfPermission(this,android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        int permissionRead = ContextCompat.checkSelfPermission(this, android.Manifest.permission.READ_EXTERNAL_STORAGE);
        // With both permissions already granted the video load starts here; its updateUI runs
        // after onCreate, once the views below are bound.
        if(permissionWrite== PackageManager.PERMISSION_GRANTED && permissionRead==PackageManager.PERMISSION_GRANTED){
            new LoadVideoAsync().execute();
        }else{
            requestPermission();
        }

        // Rebinding returns the same view, so the listener below attaches to the layout getvideo
        // already used.
        swipeRefreshLayout = findViewById(R.id.swiperefresh);
        swipeRefreshLayout.setOnRefreshListener(new RefreshListener());
        rList = findViewById(R.id.rvList);
        title = findViewById(R.id.title);
        title.setText("MaxPlayer");
        searchView = findViewById(R.id.search);
        fab = findViewById(R.id.fab);
        fab.setOnClickListener(new RecordClickListener());

        // Load an ad into the AdMob banner view.
        mAdView = findViewById(R.id.adView);
        // A default request with no targeting options.
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
    }

    /**
     * Re-checks both permissions so the load runs at once if they are held; otherwise the system
     * dialog appears and onRequestPermissionsResult continues the flow.
     */
    private void requestPermission() {
        int permissionWrite = ContextCompat.checkSelfPermission(this,android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        int permissionRead = ContextCompat.checkSelfPermission(this, android.Manifest.permission.READ_EXTERNAL_STORAGE);

        if(permissionWrite== PackageManager.PERMISSION_GRANTED && permissionRead==PackageManager.PERMISSION_GRANTED){
            new LoadVideoAsync().execute();
        }else{
           // Request code 1 is what onRequestPermissionsResult matches in its switch.
           ActivityCompat.requestPermissions(this,PERMISSIONS_STORAGE,1);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch(requestCode){
            case 1:
                // Only the first result, read storage in PERMISSIONS_STORAGE order, decides
                // whether the load starts; write storage may still be denied.
                if(grantResults.length>0 && grantResults[0] == PackageManager.PERMISSION_GRANTED){
                    new LoadVideoAsync().execute();
                }
        }
    }

    /**
     * Groups videos by parent path: the first video seen in a folder creates its FolderItem, later
     * ones are appended to it, so folder order follows the order of the incoming list. For
     * example, videos under /a, /b, /a give two folders, /a with two videos and /b with one.
     */
    private void updateUI(ArrayList<Video> videoList) {
        this.videoList = videoList;
        this.folderList = new ArrayList<>();
        for (Video video : this.videoList) {
            FolderItem folderItem = new FolderItem();
            folderItem.setPath(video.getParentPath());
            // The probe carries only a path, so grouping works only if FolderItem equality
            // compares the path.
            if (this.folderList.contains(folderItem)) {
                FolderItem storedFolder = this.folderList.get(this.folderList.indexOf(folderItem));
                // Guards against a stored folder whose list was never created; folders made below
                // always start with one.
                if (storedFolder.videoList == null)storedFolder.videoList = new ArrayList<>();
                storedFolder.videoList.add(video);
                continue;
            }
            FolderItem folder = new FolderItem();
            folder.setName(video.getParentFolder());
            folder.setPath(video.getParentPath());
            folder.videoList = new ArrayList<Video>();
            folder.videoList.add(video);
            this.folderList.add(folder);
        }

        adapter = new AdapterFolder(this,this.folderList);
        // One span per row, so the grid behaves as a single column of folders.
        final GridLayoutManager layoutManager = new GridLayoutManager(this, 1);

        rList.setLayoutManager(layoutManager);
        final int spacingInPixels = 5;
        // Each updateUI call adds another decoration on top of earlier ones, so spacing
        // accumulates if loads repeat.
        rList.addItemDecoration(new SpacesItemDecoration(spacingInPixels));
        rList.setAdapter(adapter);
        layoutManager.setSpanSizeLookup(new FolderSpanSizeLookup());
        // Runs after videoList is set, because loadMedia searches that list to match the incoming
        // file.
        loadMedia();

        // Listeners are attached only here, so search does nothing until the first load finishes.
        searchView.setOnSearchClickListener(new SearchClickListener());
        searchView.setOnCloseListener(new SearchCloseListener());
        searchView.setOnQueryTextListener(new SearchQueryListener());

    }

    /**
     * Turns a VIEW intent into a file path or URI string in mediaUri, then opens it in
     * PlayerActivity, by position when it matches a listed video and by URL otherwise. Intents
     * with any other action leave mediaUri null and nothing opens.
     */
    private void loadMedia(){
        Intent mediaIntent = getIntent();
        String mediaUri = null;
        if (mediaIntent.getAction() != null
                && mediaIntent.getAction().equals(Intent.ACTION_VIEW)) {

            // get URI from intent
            if (mediaIntent.getData() != null
                    && mediaIntent.getData().getScheme() != null
                    && mediaIntent.getData().getScheme().equals(ContentResolver.SCHEME_CONTENT)) {

                // Hosts "media" and "mms" are resolved through the DATA column to a file path; the
                // cursor may yield nothing, leaving mediaUri null.
                if (mediaIntent.getData().getHost().equals("media")
                        || mediaIntent.getData().getHost().equals("mms")) {
                    // Media or MMS URI: look up the file path

                    try {
                        String[] filePathColumn = {MediaStore.Video.Media.DATA};
                        Uri contentUri = mediaIntent.getData();
                        Cursor cursor = getContentResolver().query(contentUri, filePathColumn, null, null, null);
                        if (cursor != null) {
                            int columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA);
                            if (cursor.moveToFirst())
                                mediaUri = cursor.getString(columnIndex);
                            cursor.close();
                        }
                    } catch (Exception e) {
                        Log.e("Media File: ","Couldn't read the file from media or MMS");
                    }
                } else if (mediaIntent.getData().getHost().equals("com.fsck.k9.attachmentprovider")
                        || mediaIntent.getData().getHost().equals("gmail-ls")) {
                    // Mail: copy the attachment to the Download folder on external storage
                    // and play it from there.
                    try {
                        // Only the display name is needed, to name the local copy.
                        Cursor cursor = getContentResolver().query(mediaIntent.getData(), new String[]{ MediaStore.MediaColumns.DISPLAY_NAME }, null, null, null);
                        if(cursor != null) {
                            String filename;
                            try {
                                cursor.moveToFirst();
                                filename = cursor.getString(cursor.getColumnIndex(MediaStore.MediaColumns.DISPLAY_NAME));
                            } finally {
                                cursor.close();
                            }
                            // Keep only the last path segment so the copy stays inside Download
                            if (filename != null) filename = new File(filename).getName();
                            Log.i("Media File: ", "Getting file " + filename + " from content:// URI");

                            // Both streams close automatically even if copying fails partway.
                            try (InputStream is = getContentResolver().openInputStream(mediaIntent.getData());
                                 OutputStream os = new FileOutputStream(Environment.getExternalStorageDirectory().getPath()+"/Download/" + filename)) {

                                byte[] buffer = new byte[1024];
                                int bytesRead;
                                // read returns -1 at end of stream; a zero-byte read just writes
                                // nothing and loops again.
                                while ((bytesRead = is.read(buffer)) >= 0) {
                                    os.write(buffer, 0, bytesRead);
                                }
                            }
                            // Set only after the copy completes, so a failed copy never points
                            // playback at a partial file.
                            mediaUri = Environment.getExternalStorageDirectory().getPath()+"/Download/" + filename;

                        }
                    } catch (Exception e) {
                        Log.e("Media File: ","Couldn't download file from mail URI");
                    }
                } else {
                    // Any other content host falls back to the URI's path component.
                    mediaUri = mediaIntent.getData().getPath();
                }
            } else if (mediaIntent.getDataString() != null){
                // other content: read the path and play it!
                mediaUri = mediaIntent.getDataString();
                // Only strings with no '/' are decoded; strings with slashes stay percent-encoded
                // so they can match the encoded paths compared below.
                if(!mediaUri.contains("/")){
                    try {
                        mediaUri = URLDecoder.decode(mediaUri, UTF8_NAME);
                    } catch (UnsupportedEncodingException e) {
                        Log.w("Media File: ","UnsupportedEncodingException while decoding MRL " + mediaUri);
                    }
                }
            }else{
                Log.e("Media File: ","Couldn't understand the intent");
            }
        }
        // Linear search over videoList; the first match wins.
        if(mediaUri != null)
        {
            Video videoObj = null;
            for(Video en:videoList)
            {
                if(Uri.encode(en.getPath(), "@#&=*+-_.,:!?()/~'%").replace("{","%7b").replace("}","%7d").equalsIgnoreCase(mediaUri.replace("file:///storage","/storage").replace("file://storage","/storage").replace("file:/storage","/storage")))
                {
                    videoObj = en;
                    break;
                }
            }

            if(videoObj != null){
            // Index into the static videoList, matching the "position" extra's meaning.
            int position = videoList.indexOf(videoObj);
            Intent i1 = new Intent(Main2Activity.this,PlayerActivity.class);
            i1.setAction(ACTION);
            i1.putExtra("position",position);
            startActivity(i1);
            }
            else
            {
                // Unlisted files, such as mail attachments copied to Download, play by their path
                // alone.
                Intent i1 = new Intent(Main2Activity.this,PlayerActivity.class);
                i1.setAction(ACTION_SINGLE);
                i1.putExtra("url",mediaUri);
                startActivity(i1);
            }
        }
    }

    @Override
    public void onBackPressed() {


        // An expanded search view absorbs Back by collapsing and restoring the title; only a
        // collapsed one lets Back leave.
        if(searchView.isIconified()){
            super.onBackPressed();
        }
        else
        {
            searchView.setIconified(true);
            title.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Hides the title while the search field is expanded so the two don't share the bar.
     */
    class SearchClickListener implements View.OnClickListener{


        @Override
        public void onClick(View v) {
            title.setVisibility(View.GONE);
        }
    }

    class SearchCloseListener implements SearchView.OnCloseListener{


        @Override
        public boolean onClose() {

            title.setVisibility(View.VISIBLE);

            // Clears the folder filter, then builds a fresh one-column folder adapter so the list
            // returns from the search layout to folders; returning false lets SearchView collapse
            // as usual.
            adapter.filter("");
            rList = findViewById(R.id.rvList);
            adapter = new AdapterFolder(Main2Activity.this, folderList);
            final GridLayoutManager layoutManager = new GridLayoutManager(Main2Activity.this, 1);

            rList.setLayoutManager(layoutManager);
            rList.setAdapter(adapter);
            return false;
        }
    }

    /**
     * Filters on every keystroke; submit adds nothing beyond SearchView's default handling.
     */
    class SearchQueryListener implements SearchView.OnQueryTextListener{

        @Override
        public boolean onQueryTextSubmit(String query) {
            return false;
        }

        @Override
        public boolean onQueryTextChange(String newText) {
            title.setVisibility(View.GONE);
            // Re-queries MediaStore on each change so the search adapter starts from a fresh full
            // list before filtering.
            getvideo();
            // A non-empty query switches to a flat list of matching videos; an empty one restores
            // the folder view as the close listener does.
            if(newText.length()!=0) {
                rList = findViewById(R.id.rvList);
                searchadapter = new AdapterList(Main2Activity.this, searchvideoList,0);
                rList.setLayoutManager(new LinearLayoutManager(Main2Activity.this));
                rList.setAdapter(searchadapter);
                searchadapter.filter(newText);
            }
            else
            {
                adapter.filter("");
                rList = findViewById(R.id.rvList);
                adapter = new AdapterFolder(Main2Activity.this, folderList);
                final GridLayoutManager layoutManager = new GridLayoutManager(Main2Activity.this, 1);
                rList.setLayoutManager(layoutManager);
                rList.setAdapter(adapter);
            }
            return false;
        }
    }

    /**
     * Asks the camera app to record into a new timestamped file under Download and waits for the
     * result in onActivityResult.
     */
    class RecordClickListener implements View.OnClickListener{

        @Override
        public void onClick(View v) {
            // The camera app saves the recording to fileUri, under Download.
            fileUri = getOutputMediaFileUri(MEDIA_TYPE_VIDEO);
            Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
            startActivityForResult(intent, CAPTURE_VIDEO_ACTIVITY_REQUEST_CODE);
        }
    }

    /**
     * Swipe refresh re-queries only searchvideoList; folderList and the shown folders change only
     * through updateUI.
     */
    class RefreshListener implements SwipeRefreshLayout.OnRefreshListener{
        @Override
        public void onRefresh() {
            getvideo();
        }
    }

    /**
     * Reads title, duration, id and path for each external video row into a new searchvideoList,
     * then stops the refresh indicator on success, null cursor or exception. Any exception,
     * including reads from a cursor with no rows, leaves the list as far as it got.
     */
    public void getvideo() {
        searchvideoList = new ArrayList<>();
        Cursor videocursor = null;
        try{
        videocursor = getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, null, null, null, null);

        if(videocursor != null) {
            // moveToFirst before the do-while so the first row is read before moveToNext advances.
            videocursor.moveToFirst();
            int titleColumn = videocursor.getColumnIndex(MediaStore.Video.Media.TITLE);
            int durationColumn = videocursor.getColumnIndex(MediaStore.Video.Media.DURATION);
            int idColumn = videocursor.getColumnIndex(MediaStore.Video.Media._ID);
            int pathColumn = videocursor.getColumnIndex(MediaStore.Video.Media.DATA);
            do {
                String videoname = videocursor.getString(titleColumn);
                String videotime = videocursor.getString(durationColumn);
                String videoId = videocursor.getString(idColumn);
                String videoPath = videocursor.getString(pathColumn);

                Video video = new Video();
                video.setDuration(videotime);
                video.setTitle(videoname);
                video.setId(videoId);
                video.setPath(videoPath);
                searchvideoList.add(video);
            } while (videocursor.moveToNext());
            swipeRefreshLayout.setRefreshing(false);
        }
        else
        {
            swipeRefreshLayout.setRefreshing(false);
            Toast.makeText(getApplicationContext(),"Video Not Found", Toast.LENGTH_LONG).show();
        }
        }catch (Exception e){
            swipeRefreshLayout.setRefreshing(false);
        }finally {
            // Closed in finally so the cursor is released on every path, including exceptions.
            if (videocursor != null) videocursor.close();
        }
    }

    /**
     * Every item takes one span, matching the single-column grid.
     */
    class FolderSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {

        @Override
        public int getSpanSize(int position) {
            return 1;
        }

    }

    /**
     * Create a file Uri for saving a video
     */
    private static Uri getOutputMediaFileUri(int type){
        return Uri.fromFile(getOutputMediaFile(type));
    }

    /**
     * Create a File for saving a video
     */
    private static File getOutputMediaFile(int type){

        // Recordings go into the Download folder on external storage, created on demand.
        File mediaStorageDir = new File(Environment.getExternalStorageDirectory()+"/Download");

        // Create the storage directory if it does not exist
        if (! mediaStorageDir.exists()){
            if (! mediaStorageDir.mkdirs()){
                // Returns null when the folder can't be created.
                return null;
            }
        }
        Log.e("directory",""+mediaStorageDir);

        // Create a media file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        File mediaFile;
        // Names follow VIDEO_yyyyMMdd_HHmmss.mp4, using the format above at one-second resolution.
        if (type == MEDIA_TYPE_VIDEO) {
            mediaFile = new File(mediaStorageDir.getPath() + File.separator +
                    "VIDEO_" + timeStamp + ".mp4");
            Log.e("mediaFile",""+mediaFile);
        } else {
            return null;
        }

        return mediaFile;
    }

    // Result of the video capture request
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Check which request we're responding to
        if (requestCode == CAPTURE_VIDEO_ACTIVITY_REQUEST_CODE) {
            // Make sure the request was successful
            if (resultCode == RESULT_OK) {
                // Restarts this activity so the new recording is listed. A camera app may send no
                // data, and then the requested fileUri is shown.
                startActivity(new Intent(this, Main2Activity.class));
                // Starting a fresh instance before finishing reruns onCreate, so the list is
                // re-queried and can include the new recording.
                finish();
                // Some camera apps return no data Intent, so the requested fileUri is shown
                // instead.
                Toast.makeText(this, "Video saved to:\n" + (data != null ? data.getData() : fileUri), Toast.LENGTH_LONG).show();
            } else if (resultCode == RESULT_CANCELED) {
                // User cancelled the video capture
                Toast.makeText(this, "User cancelled the video capture.", Toast.LENGTH_LONG).show();
            } else {
                // Video capture failed, advise user
                Toast.makeText(this, "Video capture failed.", Toast.LENGTH_LONG).show();
            }
        }
    }
}
