/*
 * Shows a list of videos built from string-array resources, where each can be played, downloaded,
 * cancelled or deleted, plus a list of promoted apps fetched as JSON, with AdMob and Facebook ads
 * around them. Video state lives in static fields that outlive a single instance. onCreate
 * rebuilds the video list from resources, startDownload hands a file to the system DownloadManager
 * and stores the returned id on the item, and the broadcast receiver marks the matching item
 * downloaded and clears its id. onResume then re-derives each online item's downloaded flag from
 * the file on disk. Playing a video stores it in currentVideo and its position in LaunchPrefs,
 * then replaces this screen with VideoActivity.
 */
package com.belbevan.bastian;

import android.Manifest;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.app.AppCompatDelegate;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.facebook.ads.AdSettings;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.belbevan.bastian.a.AppAdapter;
import com.belbevan.bastian.a.VideoAdapter;
import com.belbevan.bastian.application.StarterApplication;
import com.belbevan.bastian.config.AppConfig;
import com.belbevan.bastian.c.AppItem;
import com.belbevan.bastian.c.VideoItem;
import com.belbevan.bastian.d.GlideApp;
import com.belbevan.bastian.d.GlideRequest;
import com.belbevan.bastian.data.LaunchPrefs;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends AppCompatActivity implements VideoAdapter.OnVideoClickListener, VideoAdapter.OnVideoLongClickListener, AppAdapter.OnAppClickListener {

    /**
     * Never reassigned, only cleared and refilled by the fetchApps response, so the AppAdapter
     * built over this same list reference sees each refill after notifyDataSetChanged.
     */
    public static ArrayList<AppItem> apps = new ArrayList<>();
    /**
     * Stays null until the first startDownload in this process; the receiver and the cancel branch
     * both check for null before using it.
     */
    public static DownloadManager downloadManager;
    /**
     * Reassigned on every onCreate; the VideoAdapter created in that same onCreate wraps the new
     * list, and all index-based lookups here go through it.
     */
    public static ArrayList<VideoItem> videos = new ArrayList<>();
    /**
     * Set in onItemClick just before VideoActivity is started, so it holds the last video chosen
     * for playback.
     */
    public static VideoItem currentVideo;
    /**
     * Static, so once a response has arrived, later instances in the same process reuse the list
     * instead of fetching it again.
     */
    private static boolean appsLoaded = false;
    /**
     * Static, so the alternation between the two ad networks carries over from one instance of
     * this screen to the next.
     */
    private static boolean showInterstitialFb = true;

    static {
        // The static initializer runs once when the class loads, before any instance inflates a
        // layout, so vector drawables from resources are already enabled when the views are built.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    private RelativeLayout containerApps, containerMain;
    private InterstitialAd adMobInterstitial;
    private com.facebook.ads.InterstitialAd fbInterstitial;
    private AdView adMobBanner;
    private VideoAdapter videoAdapter;
    private AppAdapter appAdapter;
    private LinearLayoutManager layoutManager;
    private LaunchPrefs preferences;
    // Marks a finished download as available offline
    private BroadcastReceiver downloadReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Falls back to -1 if the extra is missing, so the query below finds no row and
            // nothing changes.
            long downloadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
            if (downloadManager != null) {
                DownloadManager.Query query = new DownloadManager.Query();
                query.setFilterById(downloadId);
                Cursor c = downloadManager.query(query);
                // Finds no row for an id that DownloadManager no longer knows, for example one
                // removed through the cancel button, so such broadcasts are ignored.
                if (c.moveToFirst()) {
                    int downloadStatus = c.getInt(c.getColumnIndex(DownloadManager.COLUMN_STATUS));
                    if (downloadStatus == DownloadManager.STATUS_SUCCESSFUL) {
                        // Matches by the id that onItemClick stored through startDownload. The
                        // list is scanned linearly, and the loop stops at the first hit.
                        for (int i = 0; i < videos.size(); i++) {
                            if (videos.get(i).getDownloadId() == downloadId) {
                                // Must resolve to the same place as the destination given in
                                // startDownload, and to the same path built in loadVideos and
                                // onResume, or the item would point at a file that does not exist.
                                File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS + File.separator + AppConfig.folderName + File.separator), videos.get(i).getFileName() + "." + videos.get(i).getExtension());
                                // Resetting the id to 0 is what lets onResume treat the file on
                                // disk as complete rather than as a download still in progress.
                                videos.get(i).setDownloadId(0);
                                videos.get(i).setDownloaded(true);
                                videos.get(i).setPath(Uri.fromFile(file).getPath());
                                if (videoAdapter != null) {
                                    videoAdapter.notifyDataSetChanged();
                                }
                                Toast.makeText(context, String.format(getString(R.string.loading_end), videos.get(i).getTitle()), Toast.LENGTH_LONG).show();
                                break;
                            }
                        }
                    }
                }
                // Closed on every path through the outer branch, including when no row or no
                // matching video was found.
                c.close();
            }
        }
    };

    /**
     * Enqueues the item's URL with the system DownloadManager and returns the id it assigns. The
     * destination is Documents/<folderName>/<fileName>.<extension>. This method also assigns the
     * static downloadManager, so that field is set before any id exists.
     */
    private long startDownload(VideoItem video) {
        downloadManager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(video.getUrl()));
        request.setTitle(video.getTitle());
        request.setDescription(String.format(getString(R.string.loading_file), video.getTitle()));
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOCUMENTS, AppConfig.folderName + File.separator + video.getFileName() + "." + video.getExtension());
        return downloadManager.enqueue(request);
    }

    /**
     * Builds one item per entry of video_files. The titles, images and comments arrays are used
     * only when their length equals that of video_files, so entries are paired by index.
     */
    private ArrayList<VideoItem> loadVideos(Context context) {
        ArrayList<VideoItem> videoItems = new ArrayList<>();
        String[] videoUrlArrays = getResources().getStringArray(R.array.video_files);
        String[] videoTitlesArrays = getResources().getStringArray(R.array.video_titles);
        String[] videoImagesArrays = getResources().getStringArray(R.array.video_images);
        String[] videoCommentsArrays = getResources().getStringArray(R.array.video_comments);
        for (int i = 0; i < videoUrlArrays.length; i++) {
            VideoItem video = new VideoItem();
            video.setUrl(videoUrlArrays[i]);
            // Any entry whose lowercase text contains "http" anywhere counts as a remote file;
            // every other entry is treated as the name of a raw resource.
            if (video.getUrl().toLowerCase().contains("http")) {
                video.setOnline(true);
                // For an entry ending in ".../clip.mp4", the extension becomes "mp4". The next
                // line takes "clip.mp4" after the last slash and removes ".mp4", leaving "clip" as
                // the file name.
                video.setExtension(video.getUrl().substring(video.getUrl().lastIndexOf(".") + 1));
                video.setFileName(video.getUrl().substring(video.getUrl().lastIndexOf("/") + 1).replace("." + video.getExtension(), ""));
                // A remote file that was already saved earlier is played from local storage.
                // Otherwise the path stays the URL, so it is streamed.
                File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS + File.separator + AppConfig.folderName + File.separator), video.getFileName() + "." + video.getExtension());
                if (file.exists()) {
                    video.setDownloaded(true);
                    video.setPath(Uri.fromFile(file).getPath());
                } else {
                    video.setPath(video.getUrl());
                }
            } else {
                // Bundled raw resources count as downloaded and not online, so they play without a
                // network check and onResume leaves them unchanged.
                video.setPath("android.resource://" + getPackageName() + "/raw/" + video.getUrl());
                video.setOnline(false);
                video.setDownloaded(true);
            }
            // If the titles array has a different length, or this entry is blank, the title
            // becomes the fallback string plus a 1-based number; the third video would get
            // "<fallback> 3".
            if (videoUrlArrays.length == videoTitlesArrays.length && videoTitlesArrays[i] != null && !videoTitlesArrays[i].equals("")) {
                video.setTitle(videoTitlesArrays[i]);
            } else {
                video.setTitle(String.format("%s %s", context.getString(R.string.title_audio_if_null), (i + 1)));
            }
            // Image and description are left unset when their arrays do not line up or the entry
            // is blank.
            if (videoUrlArrays.length == videoImagesArrays.length && videoImagesArrays[i] != null && !videoImagesArrays[i].equals("")) {
                video.setImage(videoImagesArrays[i]);
            }
            if (videoUrlArrays.length == videoCommentsArrays.length && videoCommentsArrays[i] != null && !videoCommentsArrays[i].equals("")) {
                video.setDescription(videoCommentsArrays[i]);
            }
            videoItems.add(video);
        }
        return videoItems;
    }

    /**
     * Reports false for a null name, and for any package the PackageManager cannot find, by
     * catching NameNotFoundException.
     */
    private boolean isPackageInstalled(String packagename) {
        if (packagename != null) {
            PackageManager pm = getPackageManager();
            try {
                pm.getPackageInfo(packagename, PackageManager.GET_ACTIVITIES);
                return true;
            } catch (PackageManager.NameNotFoundException e) {
                return false;
            }
        } else {
            return false;
        }
    }

    /**
     * The path of a downloaded online item is the local file. On success the item goes back to
     * streaming from its URL with no download id. On failure the toast shows and the item is left
     * unchanged.
     */
    private void deleteVideo(final int position) {
        File file = new File(videos.get(position).getPath());
        if (file.delete()) {
            Toast.makeText(this, getString(R.string.file_removed_with_success), Toast.LENGTH_SHORT).show();
            videos.get(position).setDownloaded(false);
            videos.get(position).setDownloadId(0);
            videos.get(position).setPath(videos.get(position).getUrl());
            if (videoAdapter != null) {
                videoAdapter.notifyItemChanged(position);
            }
        } else {
            Toast.makeText(this, getString(R.string.error), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Only WRITE_EXTERNAL_STORAGE is checked; onItemClick calls this before every download.
     */
    private boolean hasStoragePermission() {
        return ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Returns false when there is no active network at all, as well as when one exists but is not
     * connected.
     */
    private boolean isNetworkConnected() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }

    /**
     * The snackbar stays until its action is tapped, and the action asks for storage permission
     * with request code 1001. The result handler in this class does nothing, so after granting
     * permission the user taps download again.
     */
    private void showPermissionSnackbar() {
        Snackbar snackbar = Snackbar.make(containerMain, R.string.permission_storage_ask, Snackbar.LENGTH_INDEFINITE);
        snackbar.setAction("OK", new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                ActivityCompat.requestPermissions(MainActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1001);
            }
        });
        snackbar.setActionTextColor(ContextCompat.getColor(this, R.color.snackbar_action_color));
        View sbView = snackbar.getView();
        sbView.setBackgroundColor(ContextCompat.getColor(this, R.color.snackbar_bg));
        TextView textView = sbView.findViewById(R.id.snackbar_text);
        textView.setTextColor(ContextCompat.getColor(this, R.color.snackbar_text_color));
        // Allows up to five lines so a long permission message is not cut short by the default
        // line limit.
        textView.setMaxLines(5);
        snackbar.show();
    }

    // Alternates between the Facebook and the AdMob interstitial
    private void showInterstitialAd() {
        // Trace from a fresh process: the flag starts true, so the first call picks Facebook and
        // sets it false, and the second picks AdMob and sets it true again.
        if (preferences.getWatchCount() % 1 == 0) {
            if (showInterstitialFb) {
                showInterstitialFb = false;
                // The flag has already flipped when the ad turns out not to be loaded, so that
                // network's turn passes without showing anything.
                if (fbInterstitial != null && fbInterstitial.isAdLoaded()) {
                    fbInterstitial.show();
                }
            } else {
                showInterstitialFb = true;
                if (adMobInterstitial != null && adMobInterstitial.isLoaded()) {
                    adMobInterstitial.show();
                }
            }
        }
    }

    /**
     * Requests the promoted-apps JSON array through the application's shared Volley queue. Entries
     * with any blank field, or whose package is already installed, are dropped; the apps container
     * is shown only if something remains.
     */
    private void fetchApps() {
        JsonArrayRequest appsRequest = new JsonArrayRequest(AppConfig.appsUrl,
                new Response.Listener<JSONArray>() {

                    @Override
                    public void onResponse(JSONArray jsonArray) {
                        // Set on any successful response, even one that fails to parse. The error
                        // listener leaves it false, so a later onCreate tries again.
                        appsLoaded = true;
                        // A screen recreated before the first response sends a second request;
                        // each response replaces the list, so apps never appear twice.
                        MainActivity.apps.clear();
                        try {
                            for (int i = 0; i < jsonArray.length(); i++) {
                                // A missing key makes getString throw JSONException. The catch
                                // hides the container, but items added before the bad entry remain
                                // in the list.
                                JSONObject jsonObject = (JSONObject) jsonArray.get(i);
                                AppItem appItem = new AppItem();
                                appItem.setTitle(jsonObject.getString("title"));
                                appItem.setDescription(jsonObject.getString("description"));
                                appItem.setImage(jsonObject.getString("image"));
                                appItem.setPackageName(jsonObject.getString("package"));
                                // All four fields must be non-empty; checking the package name
                                // against installed packages only happens after this filter
                                // passes.
                                if (!appItem.getTitle().equals("") && !appItem.getDescription().equals("") && !appItem.getPackageName().equals("") && !appItem.getImage().equals("")) {
                                    if (!isPackageInstalled(appItem.getPackageName())) {
                                        MainActivity.apps.add(appItem);
                                    }
                                }
                            }
                            // The container is shown only when at least one app is left. With an
                            // empty result it is hidden, even if it was visible before.
                            if (MainActivity.apps.size() > 0) {
                                containerApps.setVisibility(View.VISIBLE);
                                appAdapter.notifyDataSetChanged();
                            } else {
                                containerApps.setVisibility(View.GONE);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            containerApps.setVisibility(View.GONE);
                        }
                    }
                },
                new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // On a network or server error the apps section is hidden, and appsLoaded
                        // stays false.
                        containerApps.setVisibility(View.GONE);
                    }

                });
        // The request goes through StarterApplication's single queue, so its callbacks touch the
        // views of the instance that sent it.
        StarterApplication.getInstance().addToRequestQueue(appsRequest);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Created first because the scroll restore, the ad rotation and the apps section below all
        // read or write these preferences.
        preferences = new LaunchPrefs(this);
        containerApps = findViewById(R.id.containerApps);
        RecyclerView rvApps = findViewById(R.id.rvApps);
        containerMain = findViewById(R.id.containerMain);
        Toolbar toolbar = findViewById(R.id.toolbar);
        TextView tvTitle = findViewById(R.id.tvTitle);
        RecyclerView rvVideo = findViewById(R.id.rvVideo);
        FloatingActionButton fab = findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Rating dialog: it is not cancelable, so it closes only through its two buttons.
                final Dialog dialog = new Dialog(MainActivity.this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setCancelable(false);
                // A transparent window background lets the dialog layout's own shape show instead
                // of the default dialog frame.
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                dialog.setContentView(R.layout.dialog_vote);
                TextView tvContent = dialog.findViewById(R.id.tvContent);
                Button btnExit = dialog.findViewById(R.id.btnExit);
                Button btnConfirm = dialog.findViewById(R.id.btnConfirm);
                ImageView ivStars = dialog.findViewById(R.id.ivStars);
                ivStars.setImageResource(R.drawable.stars_list);
                final AnimationDrawable starsAnimation = (AnimationDrawable) ivStars.getDrawable();
                // The frame animation is started from onShow rather than right away, so it runs
                // once the dialog window is attached and visible.
                dialog.setOnShowListener(new DialogInterface.OnShowListener() {

                    @Override
                    public void onShow(DialogInterface dialog) {
                        starsAnimation.start();
                    }

                });
                tvContent.setText(String.format(MainActivity.this.getString(R.string.vote_message), MainActivity.this.getString(R.string.app_name)));
                btnExit.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                });
                btnConfirm.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        String url = "https://play.google.com/store/apps/details?id=com.example.videoplayer";
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(url));
                        // Checking for a matching activity first avoids ActivityNotFoundException
                        // when nothing can open the store link; in that case an error toast is
                        // shown instead.
                        if (getPackageManager().queryIntentActivities(intent, 0).size() > 0)
                            startActivity(intent);
                        else
                            Toast.makeText(MainActivity.this, getResources().getString(R.string.error), Toast.LENGTH_SHORT).show();
                        dialog.dismiss();
                    }
                });
                dialog.show();
            }

        });
        tvTitle.setText(getString(R.string.label_main));
        setSupportActionBar(toolbar);
        // The static list is rebuilt from resources on every create. Ids of downloads still under
        // way carry over from the earlier list, built from the same arrays in the same order, so
        // the receiver can match them; one that finished meanwhile stays at 0 for onResume.
        ArrayList<VideoItem> previousVideos = videos;
        videos = loadVideos(this);
        for (int i = 0; i < previousVideos.size(); i++) {
            if (previousVideos.get(i).getDownloadId() != 0) {
                // Within this class a non-zero id comes only from startDownload, which has already
                // set downloadManager, so the query here has a manager to use.
                Cursor c = downloadManager.query(new DownloadManager.Query().setFilterById(previousVideos.get(i).getDownloadId()));
                // An id that DownloadManager no longer knows, or whose download has already
                // succeeded, is not carried over and stays 0 in the new list.
                if (c.moveToFirst() && c.getInt(c.getColumnIndex(DownloadManager.COLUMN_STATUS)) != DownloadManager.STATUS_SUCCESSFUL) {
                    videos.get(i).setDownloadId(previousVideos.get(i).getDownloadId());
                }
                c.close();
            }
        }
        rvVideo.setHasFixedSize(false);
        // The adapter gets the freshly built list; any later reassignment of videos would need a
        // new adapter.
        videoAdapter = new VideoAdapter(videos, this);
        rvVideo.setAdapter(videoAdapter);
        videoAdapter.setOnVideoClickListener(this);
        videoAdapter.setOnVideoLongClickListener(this);
        layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        rvVideo.setLayoutManager(layoutManager);
        // Restores the position that onItemClick saved before opening a video, so returning lands
        // near the last item played.
        layoutManager.scrollToPosition(preferences.getLastPosition());
        adMobInterstitial = new InterstitialAd(this);
        adMobInterstitial.setAdUnitId("YOUR_ADMOB_INTERSTITIAL_UNIT_ID");
        AdRequest adRequest;
        // When the user is in the EEA or the location is unknown, and consent is NON_PERSONALIZED,
        // the "npa"=1 extra asks AdMob for non-personalized ads. The banner request below repeats
        // the same rule.
        if (ConsentInformation.getInstance(this).isRequestLocationInEeaOrUnknown() && ConsentInformation.getInstance(this).getConsentStatus() == ConsentStatus.NON_PERSONALIZED) {
            Bundle extras = new Bundle();
            extras.putString("npa", "1");
            adRequest = new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, extras).build();
        } else {
            adRequest = new AdRequest.Builder().build();
        }
        adMobInterstitial.loadAd(adRequest);
        // Rotates through the Facebook placements on each launch
        switch (preferences.getFacebookAdIndex()) {
            case 2:
                fbInterstitial = new com.facebook.ads.InterstitialAd(this, "YOUR_FB_PLACEMENT_ID_2");
                preferences.setFacebookAdIndex(3);
                break;
            case 3:
                fbInterstitial = new com.facebook.ads.InterstitialAd(this, "YOUR_FB_PLACEMENT_ID_3");
                preferences.setFacebookAdIndex(4);
                break;
            case 4:
                fbInterstitial = new com.facebook.ads.InterstitialAd(this, "YOUR_FB_PLACEMENT_ID_4");
                preferences.setFacebookAdIndex(5);
                break;
            case 5:
                fbInterstitial = new com.facebook.ads.InterstitialAd(this, "YOUR_FB_PLACEMENT_ID_5");
                preferences.setFacebookAdIndex(1);
                break;
            // Any stored value other than 2 to 5, including 1, uses placement 1 and stores 2.
            // Value 5 stores 1, so launches cycle 1 through 5 and back.
            default:
                fbInterstitial = new com.facebook.ads.InterstitialAd(this, "YOUR_FB_PLACEMENT_ID_1");
                preferences.setFacebookAdIndex(2);
                break;
        }
        List<String> devices = new ArrayList<>();
        // Registered before loadAd so the listed devices receive test ads from this request.
        devices.addAll(Arrays.asList(AppConfig.testDeviceIds));
        AdSettings.addTestDevices(devices);
        fbInterstitial.loadAd();
        final RelativeLayout adContainer = findViewById(R.id.containerAds);
        adMobBanner = new AdView(this);
        adMobBanner.setAdUnitId("YOUR_ADMOB_BANNER_UNIT_ID");
        // A smart banner sizes itself to the screen width; the container stays hidden or shown
        // according to the listener below.
        adMobBanner.setAdSize(AdSize.SMART_BANNER);
        adContainer.addView(adMobBanner);
        AdRequest adMobBannerRequest;
        if (ConsentInformation.getInstance(this).isRequestLocationInEeaOrUnknown() && ConsentInformation.getInstance(this).getConsentStatus() == ConsentStatus.NON_PERSONALIZED) {
            Bundle extras = new Bundle();
            extras.putString("npa", "1");
            adMobBannerRequest = new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, extras).build();
        } else {
            adMobBannerRequest = new AdRequest.Builder().build();
        }
        adMobBanner.loadAd(adMobBannerRequest);
        adMobBanner.setAdListener(new AdListener() {

            @Override
            public void onAdClosed() {
                super.onAdClosed();
            }

            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);
                // A failed load hides the whole container, so no empty strip is left on screen.
                adContainer.setVisibility(View.GONE);
            }

            @Override
            public void onAdLeftApplication() {
                super.onAdLeftApplication();
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                // Shown only once an ad has actually arrived.
                adContainer.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
                adContainer.setVisibility(View.VISIBLE);
            }

        });
        // An empty appsUrl turns the apps section off entirely; appAdapter then stays null, and
        // fetchApps is never called, so its callbacks never run without an adapter.
        if (!(AppConfig.appsUrl.equals(""))) {
            rvApps.setHasFixedSize(true);
            appAdapter = new AppAdapter(apps, this);
            rvApps.setAdapter(appAdapter);
            appAdapter.setOnAppClickListener(this);
            rvApps.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
            // First instance in the process fetches; later ones redisplay the static list only if
            // it is non-empty.
            if (!appsLoaded) {
                fetchApps();
            } else {
                if (apps.size() > 0) {
                    containerApps.setVisibility(View.VISIBLE);
                    appAdapter.notifyDataSetChanged();
                }
            }
        } else {
            containerApps.setVisibility(View.GONE);
        }
        if (downloadReceiver != null) {
            // Paired with the unregisterReceiver call in onDestroy; the receiver listens only for
            // download-complete broadcasts.
            registerReceiver(downloadReceiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
        }
    }

    @Override
    protected void onPause() {
        if (adMobBanner != null) {
            // Pauses the banner's work while the screen is not in the foreground; onResume resumes
            // it.
            adMobBanner.pause();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        // Recomputes the state of every online item from the disk, since files may have been
        // deleted or finished downloading while the screen was away.
        for (int i = 0; i < videos.size(); i++) {
            if (videos.get(i).isOnline()) {
                File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS + File.separator + AppConfig.folderName + File.separator), videos.get(i).getFileName() + "." + videos.get(i).getExtension());
                // An item with a non-zero download id counts as not downloaded, even if a partial
                // file already exists, so only a completed or pre-existing file is used as a local
                // path.
                if (videos.get(i).getDownloadId() == 0 && file.exists()) {
                    videos.get(i).setDownloaded(true);
                    videos.get(i).setPath(Uri.fromFile(file).getPath());
                } else {
                    videos.get(i).setDownloaded(false);
                    // Without a usable local file the item falls back to streaming from its URL.
                    videos.get(i).setPath(videos.get(i).getUrl());
                }
            }
        }
        if (videoAdapter != null) {
            videoAdapter.notifyDataSetChanged();
        }
        // The list is refreshed before super.onResume, so the adapter already holds the new state
        // when the screen becomes active.
        super.onResume();
        if (adMobBanner != null) {
            adMobBanner.resume();
        }
    }

    @Override
    public void onDestroy() {
        if (adMobBanner != null) {
            // Releases both ad objects before the activity goes away.
            adMobBanner.destroy();
        }
        if (fbInterstitial != null) {
            fbInterstitial.destroy();
        }
        if (downloadReceiver != null) {
            // Must mirror the registration in onCreate; unregistering a receiver that was never
            // registered throws.
            unregisterReceiver(downloadReceiver);
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Back does not pop to a previous screen: it opens SplashActivity and closes this one.
        Intent intent = new Intent(this, SplashActivity.class);
        startActivity(intent);
        finish();
    }

    /**
     * The result of the storage request from showPermissionSnackbar is not acted on here.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

    }

    @Override
    public void onItemClick(final int position, View view) {
        // Each branch below is chosen by the id of the tapped view inside the row.
        if (videos.get(position) == null) {
            return;
        }
        if (view.getId() == R.id.btnWatch) {
            MainActivity.currentVideo = videos.get(position);
            // Playable when the file is bundled, already downloaded, or online with a connection.
            // An online, not downloaded item with no network gets the toast instead.
            if (!MainActivity.currentVideo.isOnline() || MainActivity.currentVideo.isDownloaded() || (MainActivity.currentVideo.isOnline() && isNetworkConnected())) {
                // Saved before finishing, so the next onCreate can scroll back to this row.
                preferences.setLastPosition(position);
                Intent intent = new Intent(MainActivity.this, VideoActivity.class);
                startActivity(intent);
                finish();
                // Runs after VideoActivity starts. The watch count is incremented only afterwards,
                // so showInterstitialAd reads the value from before this play.
                showInterstitialAd();
                preferences.setWatchCount(preferences.getWatchCount() + 1);
            } else {
                Toast.makeText(this, getString(R.string.video_player_error_online), Toast.LENGTH_SHORT).show();
            }
        } else if (view.getId() == R.id.btnDownload) {
            // Without storage permission the snackbar asks for it, and no download starts on this
            // tap.
            if (!hasStoragePermission()) {
                showPermissionSnackbar();
            } else {
                if (isNetworkConnected()) {
                    final VideoItem video = videos.get(position);
                    // Storing the returned id lets the receiver, onCreate and onResume recognize
                    // this item as in progress.
                    video.setDownloadId(startDownload(videos.get(position)));
                    Toast.makeText(this, String.format(getString(R.string.loading_file), video.getTitle()), Toast.LENGTH_SHORT).show();
                    if (videoAdapter != null) {
                        videoAdapter.notifyItemChanged(position);
                    }
                } else {
                    Toast.makeText(this, getString(R.string.video_player_error_download), Toast.LENGTH_SHORT).show();
                }
            }
        } else if (view.getId() == R.id.btnCancel) {
            // A null manager means no download was started in this process, so there is nothing to
            // cancel.
            if (downloadManager == null) {
                return;
            }
            VideoItem video = videos.get(position);
            // Removing the id from DownloadManager cancels the download. Clearing it on the item
            // makes onResume treat the item as not downloaded.
            downloadManager.remove(video.getDownloadId());
            video.setDownloadId(0);
            Toast.makeText(this, String.format(getString(R.string.cancel_download_file), video.getTitle()), Toast.LENGTH_SHORT).show();
            if (videoAdapter == null) {
                return;
            }
            videoAdapter.notifyItemChanged(position);
        } else if (view.getId() == R.id.btnDelete) {
            // Deletion needs confirmation; the dialog closes only through its two buttons.
            VideoItem video = videos.get(position);
            final Dialog dialog = new Dialog(this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(false);
            Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.dialog_confirm);
            TextView tvConfirm = dialog.findViewById(R.id.tvConfirm);
            Button btnExit = dialog.findViewById(R.id.btnExit);
            Button btnConfirm = dialog.findViewById(R.id.btnConfirm);
            tvConfirm.setText(String.format(getString(R.string.confirm_delet_file), video.getTitle()));
            btnExit.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });
            btnConfirm.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    // The position captured when the row was tapped is used, so it must still
                    // index the same item when the user confirms.
                    deleteVideo(position);
                    dialog.dismiss();
                }
            });
            dialog.show();
        }
    }

    @Override
    public void onItemLongClick(int position, View view) {

    }

    @Override
    public void onAppClick(final int position, View view) {
        // The app is looked up by position in the static list that fetchApps filled.
        final AppItem appItem = apps.get(position);
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_apps);
        TextView tvContent = dialog.findViewById(R.id.tvContent);
        Button btnExit = dialog.findViewById(R.id.btnExit);
        Button btnConfirm = dialog.findViewById(R.id.btnConfirm);
        ImageView imageView = dialog.findViewById(R.id.ivLogo);
        // Loads the app image as a bitmap, shows the placeholder until it arrives, and
        // center-crops it into the logo view.
        GlideRequest<Bitmap> request = GlideApp.with(this).asBitmap().load(appItem.getImage());
        request.placeholder(R.drawable.no_image_thumbnail);
        request.centerCrop();
        request.into(imageView);
        // With a description "Photo editor", the text reads "Photo editor", a blank line, then the
        // install message. With a blank description only the install message is shown.
        tvContent.setText((appItem.getDescription() != null && !appItem.getDescription().equals("")) ? String.format("%s\n\n%s", appItem.getDescription(), getString(R.string.install_app_message)) : getString(R.string.install_app_message));
        btnExit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        btnConfirm.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Builds the store page address from the app's package name; the same resolve
                // check guards against no activity handling it.
                String url = "https://play.google.com/store/apps/details?id=" + appItem.getPackageName();
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(url));
                if (getPackageManager().queryIntentActivities(intent, 0).size() > 0)
                    startActivity(intent);
                else
                    Toast.makeText(MainActivity.this, getResources().getString(R.string.error), Toast.LENGTH_LONG).show();
                dialog.dismiss();
            }
        });
        // Unlike the rating and delete dialogs, this one can be dismissed with back or by tapping
        // outside.
        dialog.setCancelable(true);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();
    }

}
