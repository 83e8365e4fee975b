/*
 * Shows the photos packaged as app assets in a swipeable pager with captions the user can toggle,
 * and lets the user share the current photo or set it as wallpaper. PhotoPagerAdapter builds a
 * PhotoViewerFragment for each entry in the photo-file array and keeps weak references to the live
 * fragments. The caption toggle and the page callbacks use those references to push the shared
 * captionsVisible flag onto each page. Sharing copies the asset into internal storage and sends a
 * provider URI. Setting a wallpaper first checks the storage write permission, then exports the
 * asset to a Pictures subfolder, finds or inserts its MediaStore row and opens an attach-data
 * chooser, with WallpaperManager as the last fallback. wallpaperSetPending connects a direct
 * wallpaper write to the receiver that reports success.
 */
package com.mivorio.dev680484.app740398;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class Gallery216725_Content extends MivorioActivity implements ViewPager.OnPageChangeListener
{
    /**
     * Static, so every instance of this activity shares it; here it is only read by shouldShowAds.
     */
    private static MivorioActivity.ActivityHelper activityHelper = new MivorioActivity.ActivityHelper();
    PhotoViewPager viewPager;
    PhotoPagerAdapter pagerAdapter;
    int initialIndex = -1;
    /**
     * When true, onCreate opens the pager at the page given by the "index_position" intent extra.
     */
    private boolean scrollToIndexOnStart = true;
    /**
     * Evaluated once, when the instance is constructed; it gates the menu entries and both
     * wallpaper paths in setPhotoAsWallpaper.
     */
    private boolean wallpaperEnabled = !DeviceUtils.isWallpaperRestricted();
    private boolean shareEnabled = true;
    private boolean captionsEnabled = true;
    /**
     * Registered in onCreate and unregistered in onDestroy; the two calls must stay paired,
     * because unregistering a receiver that was never registered throws IllegalArgumentException.
     */
    private final BroadcastReceiver wallpaperReceiver = new WallpaperChangedReceiver();
    /**
     * Set to true just before WallpaperManager.setStream, so the next ACTION_WALLPAPER_CHANGED
     * broadcast shows the success toast; the receiver clears it, and so does an IOException.
     */
    private boolean wallpaperSetPending = false;
    /**
     * Read by getItem for newly created pages and by every applyFragmentState call, so all pages
     * follow one toggle.
     */
    private boolean captionsVisible = captionsEnabled;
    /**
     * Must exist before the adapter is attached, because getItem passes it into every new
     * fragment.
     */
    private ImageLoader imageLoader = null;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setupActionBar();

        // On recreation the saved "CaptionState" value wins, defaulting to true if the key is
        // missing; on a first launch the captionsEnabled setting applies.
        captionsVisible = savedInstanceState != null ?
                savedInstanceState.getBoolean("CaptionState", true) :
                captionsEnabled;

        imageLoader = ImageLoader.create(this);

        IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        registerReceiver(wallpaperReceiver, filter);

        pagerAdapter = new PhotoPagerAdapter(getSupportFragmentManager());

        viewPager = findViewById(R.id.pager);

        // Converts 16dp to pixels for the gap between pages; at a display density of 2.0 this
        // gives 32px.
        int pageMargin = (int)TypedValue.applyDimension
                (TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics());
        viewPager.setPageMargin(pageMargin);

        viewPager.setAdapter(pagerAdapter);
        viewPager.setOnPageChangeListener(this);
        if (scrollToIndexOnStart)
        {
            Bundle extras = getIntent().getExtras();
            // A value of -1, either the default or a missing extras bundle, leaves the pager on
            // page 0; setCurrentItem with false jumps without a scroll animation.
            int toIndex = extras != null ? extras.getInt("index_position", -1) : -1;
            if (toIndex != -1) { viewPager.setCurrentItem(toIndex, false); }
        }
        AdHelper.showBanner(this, findViewById(R.id.contentAdLayout), AdConfig.Placement.CONTENT);
    }

    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        if (outState != null)
        {
            // Uses the same key that onCreate and onRestoreInstanceState read back.
            outState.putBoolean("CaptionState", captionsVisible);
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            // Uses the same key and default as onCreate; the flag is assigned before the
            // superclass restores view state.
            captionsVisible = savedInstanceState.getBoolean("CaptionState", true);
        }
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onResume()
    {
        super.onResume();
    }

    @Override
    protected void onPause()
    {
        super.onPause();
    }

    @Override
    protected void onStart()
    {
        super.onStart();
    }
    @Override
    protected void onStop()
    {
        super.onStop();
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        unregisterReceiver(wallpaperReceiver);
    }

    @Override
    public String[] getActivityClasses()
    {
        // Reads the resource array again on every call rather than caching it.
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    /**
     * Set to 2 before any permission request; onRequestPermissionsResult matches that literal
     * value.
     */
    private int permissionRequestCode;

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String permissions[],
                                           @NonNull int[] grantResults)
    {
        // Only code 2, the storage request made for the wallpaper, is handled here; every other
        // code goes to the superclass.
        if (requestCode == 2)
        {
            // The results array can be empty if the request was interrupted; in that case, and on
            // denial, nothing happens.
            if (grantResults.length > 0
                    && grantResults[0]
                    == PackageManager.PERMISSION_GRANTED)
            {

                // The photo is the page current when the result arrives, so if the user swiped
                // while the dialog was open, that later page is used.
                int position = viewPager.getCurrentItem();
                setPhotoAsWallpaper(position);
            }
        }
        else
        {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onBackPressed()
    {
        super.onBackPressed();
    }

    // Page scrolled: refresh the caption state of the visible pages
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // While dragging, pages position and position + 1 are both on screen, so both get the
        // current caption state without animation. On the last page, position + 1 is out of range
        // and ignored.
        applyFragmentState(position, captionsVisible, false);
        applyFragmentState(position + 1, captionsVisible, false);
    }

    // Scroll state changed
    @Override
    public void onPageScrollStateChanged(int state)
    {
    }

    // Page selected
    @Override
    public void onPageSelected(int position) {
        viewPager.e = null;
        // The newly selected page gets the current caption state without animation.
        applyFragmentState(position, captionsVisible, false);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        getMenuInflater().inflate(R.menu.photo_viewer_options_menu, menu);
        // Items are removed after inflating, so the menu resource can always declare the captions
        // and wallpaper entries.
        if ((menu != null) && (!captionsEnabled))
        {
            menu.removeItem(R.id.captions);
        }
        if ((menu != null) && (!wallpaperEnabled))
        {
            menu.removeItem(R.id.set_as_wallpaper);
        }
        // Share is added in code rather than inflated and is always shown as an action-bar icon.
        if (shareEnabled)
        {
            MenuItem item = menu.add(Menu.NONE, R.id.share, Menu.NONE,
                    R.string.options_menu_share);
            if (item != null)
            {
                item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                item.setIcon(R.drawable.ic_share_black_24dp);
            }
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo)
    {
        super.onCreateContextMenu(menu, v, menuInfo);
        menu.setHeaderTitle(R.string.photo_context_menu_title);
        if (wallpaperEnabled)
        {
            // The group id carries the action (1 wallpaper, 3 share). No item has an id
            // (Menu.NONE), so onContextItemSelected switches on the group.
            menu.add(1, Menu.NONE, Menu.NONE, R.string.photo_context_menu_wallpaper);
        }
        if (shareEnabled)
        {
            menu.add(3, Menu.NONE, Menu.NONE, R.string.photo_context_menu_share);
        }
    }

    @Override
    public boolean onContextItemSelected(MenuItem item)
    {
        int position = viewPager.getCurrentItem();
        if (position != -1)
        {
            switch (item.getGroupId())
            {
                // Group 3 shares a chooser for the current page; it does nothing if a share intent
                // could not be built.
                case 3:
                    if (shareEnabled)
                    {
                        Intent shareIntent = createShareChooser(position);
                        if (shareIntent != null) { startActivity(shareIntent); }
                    }
                    return true;
                // onCreateContextMenu never adds group 2, but the event is still consumed here.
                case 2:
                    return true;
                case 1:
                    if (wallpaperEnabled) {
                        checkStoragePermissionAndSetWallpaper();
                    }
                    return true;
            }
        }
        // Reached for unknown groups and when position is -1.
        return super.onContextItemSelected(item);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        switch (item.getItemId())
        {
            case R.id.share:
                Intent shareChooser = createShareChooser(viewPager.getCurrentItem());
                if (shareChooser != null) { startActivity(shareChooser); }
                return true;
            case R.id.captions:
                // The visible page is updated with userAction true; the loop updates the other
                // live pages without it.
                captionsVisible = !captionsVisible;
                int position = viewPager.getCurrentItem();
                applyFragmentState(position, captionsVisible, true);
                // Only positions that have a live fragment in fragmentRefs are updated. Pages
                // created later pick up the flag through getItem, and cleared references return
                // null and are skipped.
                for (int i = 0; i < pagerAdapter.getCount(); i++)
                {
                    Fragment pageFragment = null;
                    WeakReference<Fragment> fragmentRef = pagerAdapter.fragmentRefs.get(i);
                    if (fragmentRef != null)
                    {
                        pageFragment = fragmentRef.get();
                    }
                    PhotoViewerFragment fragment = (PhotoViewerFragment)pageFragment;
                    if (i != position)
                    {
                        if (fragment != null) {
                            fragment.setCaptionVisibility(captionsVisible, false);
                        }
                    }
                }
                return true;
            case R.id.set_as_wallpaper:
                checkStoragePermissionAndSetWallpaper();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    protected String getScreenName()
    {
        return "Photo";
    }

    @Override
    protected boolean isToolbarEnabled()
    {
        return true;
    }

    @Override
    public void loadAds()
    {
        super.loadAds();
        AdHelper.showBanner(this, findViewById(R.id.contentAdLayout), AdConfig.Placement.CONTENT);
    }
    @Override
    protected boolean shouldShowAds()
    {
        return activityHelper.isAdEnabledFor(this, "none");
    }

    @Override
    protected String getActivityTitle()
    {
        return getString(R.string.Gallery216725_activity_title);
    }

    @Override
    public int getThemeResId()
    {
        // Swaps each unpinned detail theme for its pinned counterpart, for example UnpinnedNoImage
        // becomes PinnedNoImage; any other theme is returned unchanged.
        int resId = super.getThemeResId();
        if (resId == R.style.DetailOverrides_UnpinnedWithBackgroundImage)
        {
            resId = R.style.DetailOverrides_PinnedWithBackgroundImage;
        }
        else if (resId == R.style.DetailOverrides_UnpinnedNoImage)
        {
            resId = R.style.DetailOverrides_PinnedNoImage;
        }
        return resId;
    }

    @Override
    protected void setContentLayout()
    {
        setContentView(R.layout.photo_main);
    }

    /**
     * The bounds check lets callers pass position + 1 on the last page or a negative index without
     * effect. instantiateItem returns the fragment the adapter already holds, or builds one
     * through getItem, and records its weak reference.
     */
    private void applyFragmentState(int position, boolean state, boolean userAction)
    {
        if (position >= 0 && position < pagerAdapter.getCount())
        {
            PhotoViewerFragment fragment =
                    (PhotoViewerFragment)pagerAdapter.instantiateItem(viewPager, position);

            if (fragment != null)
                fragment.setCaptionVisibility(state, userAction);
        }
    }

    /**
     * Returns "" for an out-of-range position or an empty array entry; otherwise it prefixes the
     * asset folder, so entry "a.jpg" becomes "Gallery216725/gallery_740398_680484_216725/a.jpg".
     */
    private String getPhotoAssetPath(int position)
    {
        String path = "";
        String [] assets = getResources().getStringArray(R.array.Gallery216725_photo_files);
        if (position >= 0 && position < assets.length && !"".equals(assets[position]))
        {
            path = "Gallery216725/gallery_740398_680484_216725" + "/" + assets[position];
        }
        return path;
    }

    /**
     * Each share copies the asset into getFilesDir() under a new name made from the current
     * millisecond time plus the asset's extension, for example "<millis>.png". Nothing in this
     * code deletes these copies.
     */
    private Intent createShareIntent(int position)
    {
        if (shareEnabled)
        {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("image/*");
            // The asset is copied in 1 KB chunks.
            int readLength = 1024;
            String assetName = getPhotoAssetPath(position);
            if (assetName != "")
            {
                String extension = assetName.substring(assetName.lastIndexOf("."));
                String fileName = System.currentTimeMillis() + extension;
                File sharedFile = new File(getFilesDir(), fileName);
                try (InputStream assetStream = getAssets().open(assetName);
                     OutputStream outputStream = new FileOutputStream(sharedFile))
                {
                    byte[] buffer = new byte[readLength];
                    int size;
                    // read returns -1 at end of stream, and the loop stops on any value that is
                    // not positive.
                    while ((size = assetStream.read(buffer, 0, readLength)) > 0)
                    {
                        outputStream.write(buffer, 0, size);
                    }
                    // Closes the streams explicitly so the copy is complete before the URI is
                    // handed out; try-with-resources closes them again on exit.
                    outputStream.close();
                    assetStream.close();
                    // The authority is the package name plus ".provider"; the read-grant flag lets
                    // the receiving app open the content URI.
                    Uri sharedUri
                            = FileProviderWrapper.getUriForFile(getApplicationContext(),
                            getPackageName() + ".provider",
                            sharedFile);
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    intent.putExtra(Intent.EXTRA_STREAM, sharedUri);
                }
                catch (Exception e)
                {
                    // Any failure while copying or resolving the URI yields null, and the callers
                    // then start nothing.
                    return null;
                }
                return intent;
            }
        }
        return null;
    }

    private Intent createShareChooser(int position)
    {
        if (shareEnabled)
        {
            Intent shareIntent = createShareIntent(position);
            if (shareIntent != null)
            {
                // Wraps the send intent in a system chooser titled with the share_using string; it
                // returns null whenever sharing is off or no intent could be built.
                return Intent.createChooser(shareIntent, getString(R.string.share_using));
            }
        }
        return null;
    }

    /**
     * There are three outcomes. If the permission is already granted, the wallpaper is set at
     * once. If a rationale should be shown, a dialog asks first and OK starts the request.
     * Otherwise the request is made directly. In the last two cases the result arrives in
     * onRequestPermissionsResult under code 2.
     */
    private void checkStoragePermissionAndSetWallpaper()
    {
        // Assigned before any branch, so both the dialog listener and the direct request send the
        // code that onRequestPermissionsResult expects.
        permissionRequestCode = 2;
        String permission = Manifest.permission.WRITE_EXTERNAL_STORAGE;

        if (ContextCompat.checkSelfPermission(this,
                permission) != PackageManager.PERMISSION_GRANTED)
        {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, permission))
            {
                String message = getString(R.string.file_save_permission_request);
                DialogInterface.OnClickListener cl = new DialogInterface.OnClickListener()
                {
                    public final void onClick(DialogInterface dialog, int whichButton)
                    {
                        // Both buttons share this listener; only the positive button starts the
                        // request.
                        if (whichButton == DialogInterface.BUTTON_POSITIVE)
                        {
                            ActivityCompat.requestPermissions(Gallery216725_Content.this,
                                    new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE },
                                    permissionRequestCode);
                        }
                    }
                };
                new AlertDialog.Builder(this)
                        .setMessage(message)
                        .setPositiveButton(android.R.string.ok, cl)
                        .setNegativeButton(android.R.string.cancel, cl)
                        .create()
                        .show();
            }
            else
            {
                ActivityCompat.requestPermissions(this,
                        new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        permissionRequestCode);
            }
        }
        else
        {
            setPhotoAsWallpaper(viewPager.getCurrentItem());
        }
    }

    /**
     * On SDK 9 and above, or when WallpaperHelper.supportsSetAs() is true, the photo is exported
     * and offered to a "Set as" chooser. Otherwise the asset stream is written straight to
     * WallpaperManager.
     */
    private void setPhotoAsWallpaper(int position)
    {
        String assetName;
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.GINGERBREAD || WallpaperHelper.supportsSetAs())
        {
            if (wallpaperEnabled)
            {
                assetName = getPhotoAssetPath(position);
                if (assetName != "")
                {
                    Uri uri = exportPhotoToPictures(position, wallpaperEnabled);
                    File wallpaperFile = new File(uri.getPath());
                    String filename = wallpaperFile.getAbsolutePath();
                    ContentResolver cr = getContentResolver();
                    // Looks for an existing MediaStore image whose DATA column equals the exported
                    // file path.
                    Cursor cursor = cr.query(
                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                            new String[]{MediaStore.Images.Media._ID},
                            MediaStore.Images.Media.DATA + "=? ",
                            new String[]{filename}, null);

                    Uri imageUri = null;
                    // An existing row gives a content URI ending in its _ID; for example, id 42
                    // becomes EXTERNAL_CONTENT_URI followed by /42.
                    if (cursor != null && cursor.moveToFirst())
                    {
                        int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
                        imageUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
                    }
                    else if (wallpaperFile.exists())
                    {
                        ContentValues values = new ContentValues();
                        values.put(MediaStore.Images.Media.DATA, filename);
                        imageUri = cr.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                    }
                    // The cursor is closed on both lookup outcomes before any activity is started.
                    if (cursor != null) { cursor.close(); }

                    if (imageUri != null)
                    {
                        // ACTION_ATTACH_DATA with an image type lists apps that can use the image,
                        // such as a wallpaper setter; the read and write grants cover the content
                        // URI.
                        Intent setAsIntent = new Intent(Intent.ACTION_ATTACH_DATA);
                        setAsIntent.setDataAndType(imageUri, "image/*");
                        setAsIntent.putExtra("mimeType", "image/*");
                        setAsIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        setAsIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                        Intent chooser = Intent.createChooser(setAsIntent,
                                getString(R.string.set_as_chooser_title));
                        chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        try
                        {
                            startActivity(chooser);
                        }
                        catch (ActivityNotFoundException anfe)
                        {
                            // Fallback order when no app handles the chooser: the platform
                            // wallpaper chooser if available, otherwise writing the asset
                            // directly.
                            if (WallpaperHelper.isWallpaperChooserAvailable())
                            {
                                WallpaperHelper.openWallpaperChooser(this);
                            }
                            else
                            {
                                try
                                {
                                    if (assetName != "")
                                    {
                                        // Set before setStream so the resulting
                                        // ACTION_WALLPAPER_CHANGED broadcast triggers the success
                                        // toast.
                                        wallpaperSetPending = true;
                                        try (InputStream wallpaperStream = getResources().getAssets().open(assetName))
                                        {
                                            WallpaperManager.getInstance(this).setStream(wallpaperStream);
                                        }
                                    }
                                }
                                catch (IOException e)
                                {
                                    wallpaperSetPending = false;
                                    Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                }
                                catch (NullPointerException npe)
                                {
                                }
                            }
                        }
                    }
                }
            }
        }
        else if (wallpaperEnabled)
        {
            // This path is used when neither the SDK check nor supportsSetAs holds; it writes the
            // asset directly and nothing is exported.
            assetName = getPhotoAssetPath(position);
            if (assetName != "")
            {
                try
                {
                    wallpaperSetPending = true;
                    try (InputStream wallpaperStream = getResources().getAssets().open(assetName))
                    {
                        WallpaperManager.getInstance(this).setStream(wallpaperStream);
                    }
                }
                catch (IOException e)
                {
                    wallpaperSetPending = false;
                    Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                }
            }
        }
    }
    private static String uniqueFileUri(String parent, String name, String extension)
    {
        String fileName = name + extension;
        File file = new File(parent, fileName);
        int index = 0;
        while (file.exists())
        {
            fileName = name + (++index) + extension;
            file = new File(parent, fileName);
        }
        return "file://" + parent + File.separator + fileName;
    }

    /**
     * Exports the asset at position into the Pictures subfolder under a unique name and asks the
     * media scanner to index it; it returns null when the position has no asset.
     */
    private Uri exportPhotoToPictures(int position, boolean isWallpaper) {
        String assetName = getPhotoAssetPath(position);
        if (assetName != "")
        {
            Uri fileUri = null;
            String filename;
            String extension;
            String fileBody;

            // The asset path is parsed as a URI only to take its last segment, so ".../a.png"
            // gives the filename "a.png" and the extension ".png".
            Uri photoUri = Uri.parse(assetName);
            if (photoUri == null)
            {
                return null;
            }
            else
            {
                filename = photoUri.getLastPathSegment();
                extension = filename.substring(filename.lastIndexOf("."));
                // Wallpaper exports always use the body "wallpaper" with the source extension, so
                // repeated exports become wallpaper.png, wallpaper1.png and so on.
                if (isWallpaper)
                {
                    if (filename == null || "".equals(filename))
                    {
                        /* default file name for wallpapers */
                        fileBody = "wallpaper";
                        extension = ".jpg";
                    }
                    else
                    {
                        extension = filename.substring(filename.lastIndexOf("."));
                        /* default file name plus request extension for wallpapers */
                        fileBody = "wallpaper";
                    }
                }
                else
                {
                    if (filename == null || "".equals(filename))
                    {
                        /* default file name */
                        fileBody = "image";
                        extension = ".jpg";
                    }
                    else
                    {
                        /* use supplied filename */
                        fileBody = filename;
                    }
                }

                File destinationDir = null;
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.FROYO)
                {
                    /* use API-8 method to locate Pictures folder */
                    destinationDir = new File(
                            Environment.getExternalStoragePublicDirectory(
                                    Environment.DIRECTORY_PICTURES),
                            File.separator + "Dreamcatcher Wallpapers");
                }
                else
                {
                    /* SDCard/Pictures */
                    destinationDir = new File(
                            Environment.getExternalStorageDirectory()
                                    + File.separator
                                    + "Pictures"
                                    + File.separator
                                    + "Dreamcatcher Wallpapers");
                }
                // Creates the subfolder and any missing parents on first use.
                if (!destinationDir.exists())
                {
                    destinationDir.mkdirs();
                }

                String parentUri = destinationDir.getAbsolutePath();
                if (parentUri != null)
                {
                    parentUri = uniqueFileUri(parentUri, fileBody, extension);
                }

                if (parentUri != null)
                {
                    fileUri = Uri.parse(parentUri);
                    if (fileUri != null)
                    {
                        File imageFile = new File(fileUri.getPath());
                        if (imageFile != null)
                        {
                            try
                            {
                                // AssetManager.openFd can only open assets stored uncompressed in
                                // the package; a compressed asset throws FileNotFoundException,
                                // which is handled by the IOException catch below.
                                copyAssetToFile(
                                        getResources().getAssets().openFd(assetName),
                                        imageFile);

                                // Asks the media scanner to index the new file so that gallery
                                // apps can see it.
                                Intent mediaScannerIntent =
                                        new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, fileUri);
                                sendBroadcast(mediaScannerIntent);

                                return fileUri;
                            }
                            catch (IOException e)
                            {
                                // On failure the stack trace is printed and the same URI is still
                                // returned; setPhotoAsWallpaper then depends on its MediaStore
                                // lookup and the exists() check.
                                e.printStackTrace();
                                return fileUri;
                            }
                        }
                    }
                }
             /* at this point fileUri is null */
                return fileUri;
            }
        }
        return null;
    }

    /**
     * Runs on the main thread and shares wallpaperSetPending with the activity. Any wallpaper
     * change while the flag is set shows the toast, whatever caused the change.
     */
    private final class WallpaperChangedReceiver extends BroadcastReceiver
    {
        @Override
        public final void onReceive(Context context, Intent intent)
        {
            if (wallpaperSetPending)
            {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperSetPending = false;
            }
        }
    }

    /**
     * Copies through 8 KB buffered streams. An IOException during the copy is printed and
     * rethrown, and the finally block closes both streams, input first.
     */
    private static void copyAssetToFile(AssetFileDescriptor assetAd,
                                 File outputFile) throws IOException
    {
        InputStream copyFrom = null;
        OutputStream copyTo = null;

        try
        {
            int bufferSize = 8 * 1024;
            byte[] buffer = new byte[bufferSize];
            copyFrom = new BufferedInputStream(assetAd.createInputStream());
            copyTo = new BufferedOutputStream(new FileOutputStream(outputFile));

            int count;
            while ((count = copyFrom.read(buffer)) != -1)
            {
                copyTo.write(buffer, 0, count);
            }
        }
        catch (IOException e)
        {
            e.printStackTrace();
            throw e;
        }
        finally
        {
            try
            {
                if (copyFrom != null) { copyFrom.close(); }
                if (copyTo != null) { copyTo.close(); }
            }
            catch (IOException e)
            {
                e.printStackTrace();
                throw e;
            }
        }
    }

    /**
     * FragmentStatePagerAdapter destroys off-screen fragments and keeps only their saved state.
     * fragmentRefs maps each position to the fragment last instantiated there, so the activity can
     * reach pages that are still alive.
     */
    public final class PhotoPagerAdapter extends FragmentStatePagerAdapter
    {
        /**
         * Weak references keep the map from holding destroyed fragments in memory; entries are
         * cleared but never removed.
         */
        Map<Integer, WeakReference<Fragment>> fragmentRefs =
                new HashMap<>();

        public PhotoPagerAdapter(FragmentManager fm)
        {
            super(fm);
        }

        @Override
        public final Fragment getItem(int position)
        {
            Resources resources = getResources();
            if (resources != null)
            {
                // All three arrays are indexed by the same position, and getCount uses the files
                // array, so titles and captions need at least as many entries.
                String[] files = resources.getStringArray(R.array.Gallery216725_photo_files);
                String[] titles = resources.getStringArray(R.array.Gallery216725_photo_titles);
                String[] captions =resources.getStringArray(R.array.Gallery216725_photo_captions);
                if (files != null &&
                        titles != null &&
                        captions != null)
                return PhotoViewerFragment.newInstance(
                     "Gallery216725/gallery_740398_680484_216725" + "/" + files[position],
                     titles[position],
                    captions[position],
                    captionsVisible,
                    imageLoader);
            }
            return null;
        }
        @Override
        public final int getCount()
        {
            // The count is read from resources on each call; it equals the length of the
            // photo-file array.
            return getResources().getStringArray(R.array.Gallery216725_photo_files).length;
        }

        @Override
        public final Object instantiateItem(ViewGroup container, int position)
        {
            // The superclass returns either a restored fragment or a new one from getItem; any
            // earlier reference at this position is cleared and replaced.
            Object item = super.instantiateItem(container, position);
            if (item != null)
            {
                PhotoViewerFragment fragment = (PhotoViewerFragment)item;
                WeakReference<Fragment> ref = fragmentRefs.get(position);
                if (ref != null)
                    ref.clear();

                fragmentRefs.put(position, new WeakReference<>(fragment));
            }
            return item;
        }

        @Override
        public final void destroyItem(ViewGroup container, int position, Object object)
        {
            // Clearing the reference after the superclass destroys the fragment makes the caption
            // loop treat this position as absent.
            super.destroyItem(container, position, object);
            WeakReference<Fragment> frag = fragmentRefs.get(position);
            if (frag != null)
                frag.clear();
        }
    }
}
