/*
 * Shows the gallery's bundled asset photos as a grid of square thumbnails and lets the user open,
 * share or set a photo as wallpaper. A tap passes the adapter position to onItemClick, which opens
 * the content screen for that index. A long press builds a context menu whose item id is the photo
 * index and whose group id picks the action. For wallpaper, the index is kept in selectedPosition
 * across an optional storage permission request. setAsWallpaper then copies the asset to public
 * storage, finds or creates its MediaStore row and offers the system "set as" chooser.
 * wallpaperPending is shared with a broadcast receiver that shows a success toast after a direct
 * setStream call.
 */
package com.mivorio.dev680484.app740398;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class Gallery216725 extends MivorioActivity implements ItemClickListener {

	/*---- SYSTEM ----*/
	private static boolean sharingEnabled = true;
	/**
	 * Computed once when the class loads; it gates the wallpaper menu item, the context menu
	 * listener and every branch of setAsWallpaper.
	 */
	private static boolean wallpaperEnabled = !DeviceUtils.isWallpaperRestricted();

	/*---- ENGINE ----*/
	private static MivorioActivity.ActivityHelper activityHelper = new MivorioActivity.ActivityHelper();

	ThumbnailAdapter adapter;
	/**
	 * -1 means not yet loaded; onCreate fills it from AppConfig only on the first pass.
	 */
	int cachedId = -1;

	/*---- CONTEXT MENU AND LAYOUT ----*/
	private int unusedId = -1;
	/**
	 * Set true just before WallpaperManager.setStream and false on IOException or when the
	 * receiver reports the change, so the success toast appears only for a wallpaper set by this
	 * screen.
	 */
	private boolean wallpaperPending = false;
	/**
	 * Registered in onCreate and unregistered in onDestroy, so it receives broadcasts only for the
	 * activity's lifetime.
	 */
	private final BroadcastReceiver wallpaperReceiver = new WallpaperChangedReceiver();

	/*---- INTERFACE ----*/
	protected RecyclerView recyclerView;
	protected RecyclerView.LayoutManager layoutManager;

	/*---- PERMISSIONS ----*/
	int permissionRequestCode;
	/**
	 * Holds the photo index from the context menu while a permission request is pending, so
	 * onRequestPermissionsResult can finish the wallpaper action for the same photo.
	 */
	private int selectedPosition;

	private Uri prepareImageUri(int position, boolean withName) {
		String photoPath = getPhotoPath(position);
		File photoFile = null;
		if (photoPath != "") {
			Uri photoUri = Uri.parse( photoPath );
			if ( photoUri != null ) {
				String fileName = photoUri.getLastPathSegment();
				// The extension is taken from the last dot of the last path segment, e.g.
				// "shots/photo.png" gives ".png".
				String fileExtension = fileName.substring(fileName.lastIndexOf("."));
				// With withName the copy is renamed but keeps its extension, e.g. "photo.png"
				// becomes "wallpaper.png". Otherwise the original file name is kept.
				if ( withName ) {
					if ( fileName != null && !"".equals( fileName ) ) {
						fileExtension = fileName.substring(fileName.lastIndexOf("."));
						fileName = "wallpaper";
					} else {
						fileName = "wallpaper";
						fileExtension = ".jpg";
					}
				} else {
					if ( fileName != null && !"".equals( fileName ) ) {
					} else {
						fileName = "image";
						fileExtension = ".jpg";
					}
				}
				File folder = null;
				// getExternalStoragePublicDirectory exists only from API 8, so older builds
				// assemble the Pictures path by hand.
				if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.FROYO) {
					folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
							File.separator + "Dreamcatcher Wallpapers");
				} else {
					folder = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Dreamcatcher Wallpapers");
				}
				// Creates the folder on first use so the uniqueness check and the copy have a
				// directory to work in.
				if (!folder.exists()) {
					folder.mkdirs();
				}
				String url = folder.getAbsolutePath();
				if (url != null) {
					url = uniqueFileUrl(url, fileName, fileExtension);
				}
				Uri contentUri = null;
				if (url != null) {
					contentUri = Uri.parse( url );
					if ( contentUri != null ) {
						photoFile = new File(contentUri.getPath());
					}
				}

				if ( photoFile != null ) {
					try {
						AssetManager assetManager = getResources().getAssets();
						AssetFileDescriptor assetFileDescriptor = assetManager.openFd( photoPath );
						copyAsset( assetFileDescriptor, photoFile );
						// The scan makes the new copy known to MediaStore, which setAsWallpaper
						// queries next by file path.
						sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, contentUri));
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				return contentUri;
			}
		}
		return null;
	}


	private static String uniqueFileUrl( String directory, String name, String ext ) {
		String finalUrl = null;
		int i = 0;
		finalUrl = name + ext;
		File checkFile = new File( directory, finalUrl );
		while ( checkFile.exists() ) {
			i++;
			finalUrl = name + i + ext;
			checkFile = new File( directory, finalUrl );
		}
		return "file://" + directory + File.separator + finalUrl;
	}


	/**
	 * Streams the asset into dstFile through an 8 KiB buffer until read returns -1, then closes
	 * both streams in finally. Any IOException is logged and rethrown to the caller.
	 */
	private static void copyAsset(AssetFileDescriptor srcAssetFile, File dstFile)
			throws IOException {
		InputStream is = null;
		OutputStream os = null;

		try {
			byte[] buff = new byte[8 * 1024];
			int len;
			is = new BufferedInputStream(srcAssetFile.createInputStream());
			os = new BufferedOutputStream(new FileOutputStream(dstFile));
			while ((len = is.read(buff)) != -1) {
				os.write(buff, 0, len);
			}
		} catch (IOException e) {
			e.printStackTrace();
			throw e;
		} finally {
			try {
				if (is != null)
					is.close();
				if (os != null)
					os.close();
			} catch (IOException e) {
				e.printStackTrace();
				throw e;
			}
		}
	}


	/**
	 * Reads the reference to the photo image from the gallery's photo file
	 * list.
	 * 
	 * @param photo_number
	 *            is the number of the photo.
	 * @return is the path to the image file in the assets directory, or an
	 *         empty string if there is none.
	 */
	private String getPhotoPath(int photo_number) {
		// photo_number must be a valid index into the photo_files array. Each non-empty entry is
		// joined to the gallery's asset folder.
		Resources res = getResources();
		String filepath = "";
		String[] photo_files = res.getStringArray(R.array.Gallery216725_photo_files);

		// An empty entry marks a position with no photo. Callers compare against "" and skip the
		// action.
		if (!"".equals(photo_files[photo_number])) {
			filepath = "Gallery216725/gallery_740398_680484_216725/"
					+ photo_files[photo_number];
		}
		return filepath;
	}

	/**
	 * Sets the chosen photo as wallpaper, either directly from the asset stream
	 * or through the system "set as" chooser.
	 */
	private void setAsWallpaper(int photoIndex) {
		String photoPath = "";
		if ( wallpaperEnabled ) {
			// setStream is called directly only below API 9 when
			// WallpaperHelper.supportsSetAs() is false. Every other case copies the image
			// to public storage and offers the system "set as" chooser.
			if ( android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.GINGERBREAD &&
					!WallpaperHelper.supportsSetAs()){
				photoPath = getPhotoPath( photoIndex );
				if (photoPath != "") {
					try {
						// Set before setStream, because the wallpaper-changed broadcast it
						// triggers is what shows the success toast.
						wallpaperPending = true;
						try (InputStream wallpaperStream = getResources().getAssets().open(
							photoPath)) {
							WallpaperManager.getInstance(Gallery216725.this).setStream(
								wallpaperStream);
						}
					} catch (IOException e) {
						wallpaperPending = false;
						Toast.makeText(Gallery216725.this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG)
							.show();
					}
				}
			} else if ( wallpaperEnabled )
			{
				photoPath = getPhotoPath( photoIndex );
				if (photoPath != "") {
					// wallpaperEnabled is true in this branch, so the copy is saved as "wallpaper"
					// plus the original extension.
					Uri photoUri = prepareImageUri(photoIndex, wallpaperEnabled );
					Uri uri = null;
					File photoFile = new File(photoUri.getPath());
					String filePath = photoFile.getAbsolutePath();
					Cursor cursor = getContentResolver().query( MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
					new String[] { MediaStore.Images.ImageColumns._ID },
					MediaStore.Images.ImageColumns.DATA + "=? ",
					new String[] { filePath }, null );
					// An existing row gives a URI built from its _ID; for example, id 42 gives the
					// images collection URI ending in "/42".
					if ( cursor != null && cursor.moveToFirst() ) {
						int id = cursor.getInt( cursor.getColumnIndex(MediaStore.MediaColumns._ID ) );
						uri = Uri.withAppendedPath( MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
					} else if ( photoFile.exists() ) {
						ContentValues values = new ContentValues();
						values.put( MediaStore.Images.Media.DATA, filePath );
						uri = getContentResolver().insert( MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values );
					}
					if ( cursor != null ) {
						cursor.close();
					}
					// The image is handed to the receiving app through ACTION_ATTACH_DATA with
					// read and write grants. If neither lookup nor insert produced a URI, nothing
					// happens.
					if ( uri != null ) {
						Intent attach = new Intent( Intent.ACTION_ATTACH_DATA );
						attach.setDataAndType( uri, "image/*" );
						attach.putExtra( "mimeType", "image/*" );
						attach.addFlags( Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION );
						Intent chooser = Intent.createChooser( attach, getString( R.string.set_as_chooser_title) );
						chooser.addFlags( Intent.FLAG_ACTIVITY_NEW_TASK );
						try {
							startActivity( chooser );
						} catch (ActivityNotFoundException ex) {
							// No activity handles the attach intent: use the
							// wallpaper chooser if available, else set the
							// wallpaper stream directly.
							if ( WallpaperHelper.isWallpaperChooserAvailable() ) {
								WallpaperHelper.openWallpaperChooser(Gallery216725.this);
							} else  {
								try {
									if (photoPath != "") {
										try {
											wallpaperPending = true;
											try (InputStream wallpaperStream = getResources().getAssets().open(
												photoPath)) {
												WallpaperManager.getInstance(Gallery216725.this).setStream(
													wallpaperStream);
											}
										} catch (IOException e) {
											wallpaperPending = false;
											Toast.makeText(Gallery216725.this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG)
												.show();
										}
									}
								} catch ( NullPointerException e1 ) {
								}
							}
						}
					}
				}
			}
		}
	}

	/**
	 * Opens the photo content screen by class name, passing the tapped position as
	 * "index_position". FLAG_ACTIVITY_CLEAR_TOP clears any activities above an existing instance
	 * of that screen. If the class cannot be found, the tap is ignored.
	 */
	@Override
	public final void onItemClick( int position ) {
		try {
			Class<?> clazz = Class.forName("com.mivorio.dev680484.app740398.Gallery216725_Content");
			Intent intent = new Intent(this, clazz);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.putExtra( "index_position", position );
			Navigator.open(this, intent);
		} catch (ClassNotFoundException e) {
		}
	}

	@Override
	protected final boolean isToolbarEnabled() {
		return false;
	}

	@Override
	public final String[] getActivityClasses() {
		return getResources().getStringArray(R.array.activity_000_classes);
	}

	@Override
	protected final String getScreenName() {
		return "Photo Index";
	}

	@Override
	protected final String getActivityTitle() {
		return getString(R.string.Gallery216725_activity_title);
	}

	/**
	 * The ad decision is delegated to the shared helper with the key "none".
	 */
	@Override
	protected final boolean shouldShowAds() {
		return activityHelper.isAdEnabledFor(this, "none");
	}

	@Override
	protected final void setContentLayout() {
		setContentView(R.layout.photo_index_main);
	}

	/**
	 * Places a banner in contentAdLayout after the base class has loaded its ads.
	 */
	@Override
	public final void loadAds() {
		super.loadAds();
		LinearLayout layContentAds = findViewById(R.id.contentAdLayout);
		AdHelper.attachBanner(this, layContentAds);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	/**
	 * The item id is the photo index set in onCreateContextMenu, and the group id picks the
	 * action: 1 sets wallpaper, 3 shares, and 2 is consumed with no action.
	 */
	@Override
	public boolean onContextItemSelected(MenuItem item) {
		int id = item.getItemId();
		if (id == unusedId) {
			return super.onContextItemSelected(item);
		}

		switch (item.getGroupId()) {
		case 1:
			if ( wallpaperEnabled ) {
				// The request code 2 is kept in a field so the rationale dialog's listener can use
				// it later. It matches the case handled in onRequestPermissionsResult.
				permissionRequestCode = 2;
				selectedPosition = id;
				int permissionCheck = ContextCompat
					.checkSelfPermission(this,
						Manifest.permission.WRITE_EXTERNAL_STORAGE);
				if ( permissionCheck != PackageManager.PERMISSION_GRANTED ) {
					// When a rationale is due, the request is made only if the user presses OK.
					// Cancel ends the action without setting a wallpaper.
					if (ActivityCompat.shouldShowRequestPermissionRationale(this,
						Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
						String message = getString(R.string.file_save_permission_request);
						DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
							@Override
							public final void onClick(
								DialogInterface dialog, int which) {
								switch (which) {
								case DialogInterface.BUTTON_POSITIVE:
									ActivityCompat
										.requestPermissions(Gallery216725.this,new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE },permissionRequestCode );
									break;
								case DialogInterface.BUTTON_NEGATIVE:
									break;
								default:
									break;
								}
							}
						};
						new AlertDialog.Builder(this).setMessage(message)
							.setPositiveButton(android.R.string.ok, listener).setNegativeButton(android.R.string.cancel, listener).create()
							.show();
						return true;
					} else {
						ActivityCompat.requestPermissions(this,new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE }, 2);
						return true;
					}
				} else {
					// Permission already granted, so the wallpaper is set at once without a round
					// trip.
					setAsWallpaper(selectedPosition);
				}
			}
			return true;
		case 2:
			return true;
		case 3:
			if ( sharingEnabled ) {
				Intent shareIntent = null;
				if (sharingEnabled) {
					shareIntent = new Intent(Intent.ACTION_SEND);
					shareIntent.setType("image/jpeg");
					String sharePath = getPhotoPath(id);
					if (sharePath != "") {
						shareIntent.putExtra(Intent.EXTRA_STREAM,
								Uri.parse("content://com.mivorio.dev680484.app740398.provider.FileAssetProvider/"
										+ sharePath));
						shareIntent = Intent.createChooser(shareIntent,
								getString(R.string.share_using));
					} else {
						shareIntent = null;
					}
				}

				if (shareIntent != null) {
					startActivity(shareIntent);
					return true;
				}
			}
			return true;
		}

		return super.onContextItemSelected(item);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		IntentFilter wallpaperFilter = new IntentFilter( Intent.ACTION_WALLPAPER_CHANGED );
		registerReceiver(wallpaperReceiver, wallpaperFilter);

		if ( cachedId == -1 ) {
			cachedId = AppConfig.getId( this );
		}
		setupActionBar();

		recyclerView = findViewById( R.id.recycler );
		if ( recyclerView != null ) {
			WindowManager wm = (WindowManager) getSystemService( Context.WINDOW_SERVICE );
			Display display = wm.getDefaultDisplay();
			// Aims for about three columns on the shorter side, then rounds the count up and
			// splits the width evenly. For example, 1000x700 gives a column width of min(333, 233)
			// = 233 and a span of 1000/233 = 4. Since 4 < 4.29, the span becomes 5 and the final
			// width 200.
			columnWidth = Math.min( display.getWidth() / 3, display.getHeight() / 3 );
			spanCount = display.getWidth() / columnWidth;
			if ( spanCount < ( display.getWidth() / (double)columnWidth ) ) {
				spanCount += 1;
			}
			columnWidth = display.getWidth() / spanCount;
			recyclerView.setHasFixedSize( true );

			// layoutType is initialised to 1, so the grid manager is used. The other values fall
			// back to a single-column list.
			switch ( layoutType ) {
				case 0:
					layoutManager = new LinearLayoutManager( this );
					break;
				case 1:
					layoutManager = new GridLayoutManager( this, spanCount );
					break;
				default:
					layoutManager = new LinearLayoutManager( this );
					break;
			}
			recyclerView.setLayoutManager( layoutManager );

			// The final column width becomes the side length of each square thumbnail.
			adapter = new ThumbnailAdapter( this, columnWidth, this );
			// Spacing is added only in grid mode.
			if ( layoutType == 1 ) {
				SpacingDecoration decoration =
					new SpacingDecoration( this, 4.0f );
				recyclerView.addItemDecoration( decoration );
			}
			recyclerView.setAdapter( adapter );
		}

		LinearLayout layContentAds = findViewById(R.id.contentAdLayout);
		AdHelper.attachBanner( this, layContentAds );

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		unregisterReceiver( wallpaperReceiver );
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	public void onRequestPermissionsResult( int requestCode, String permissions[],
											int[] grantResults) {
		// Code 2 matches both places that request storage permission. An empty result array, as
		// when the request is cancelled, or a denial leaves the wallpaper unset.
		switch (requestCode) {
			case 2: {
				if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					setAsWallpaper(selectedPosition);
				}
				break;
			}
			default:
				super.onRequestPermissionsResult(requestCode, permissions, grantResults);
				break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	/**
	 * Clears wallpaperPending after showing the toast, so each pending set produces at most one
	 * success message.
	 */
	private final class WallpaperChangedReceiver extends BroadcastReceiver {

		@Override
		public final void onReceive( Context context, Intent intent ) {
			if ( wallpaperPending ) {
				Toast.makeText( context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG ).show();
				wallpaperPending = false;
			}
		}

	}

	/**
	 * Filled in onCreate from the display size. They remain 0 if the layout has no recycler view.
	 */
	private int columnWidth = 0;
	private int spanCount = 0;
	private int layoutType = 1;

	/**
	 * Serves one thumbnail per entry in the photo index array, loading images through ImageLoader
	 * and its cache.
	 */
	public static final class ThumbnailAdapter extends RecyclerView.Adapter {

		public static final class ThumbnailHolder extends RecyclerView.ViewHolder
			implements View.OnClickListener, View.OnCreateContextMenuListener {

			private ItemClickListener clickListener;

			@Override
			public final void onClick( View v ) {
				if ( clickListener != null ) {
					int index = getAdapterPosition();
					clickListener.onItemClick( index );
				}
			}

			@Override
			public final void onCreateContextMenu( ContextMenu menu,
				View v, ContextMenu.ContextMenuInfo menuInfo ) {
				// Menu.NONE is 0, so the group ids stay 1 and 3. The adapter position is used as
				// the item id, which onContextItemSelected reads back as the photo index.
				int index = getAdapterPosition();
				menu.setHeaderTitle( R.string.photo_context_menu_title );
				if ( wallpaperEnabled ) {
					menu.add( Menu.NONE | 1,
						index, Menu.NONE, R.string.photo_context_menu_wallpaper );
				}
				if ( sharingEnabled ) {
					menu.add( Menu.NONE | 3,
						index, Menu.NONE, R.string.photo_context_menu_share );
				}
			}

			public ThumbnailHolder( View view, int size, ItemClickListener listener ) {
				super( view );
				clickListener = listener;

				view.setOnClickListener(this);
				// The context menu is attached only when at least one of its actions is enabled,
				// so a long press on an item with no actions shows no empty menu.
				if ( wallpaperEnabled || sharingEnabled ) {
					view.setOnCreateContextMenuListener(this);
				}

				thumbnail = view.findViewById(R.id.thumbnail);
				if (thumbnail != null) {
					// Forces the thumbnail to a square of the computed column width.
					LinearLayout.LayoutParams gridParams = new LinearLayout.LayoutParams( size, size );
					thumbnail.setLayoutParams(gridParams);
				}
			}

			ImageView thumbnail = null;

		}

		public ThumbnailAdapter( Context context, int size, ItemClickListener listener ) {
			inflater = LayoutInflater.from( context );
			imageLoader = ImageLoader.create( context );
			resources = context.getResources();
			// photoIndexResId is a field initialiser, so it is already set when the constructor
			// body reads it.
			photoFiles = resources.getStringArray(
				photoIndexResId );
			thumbnailSize = size;
			itemClickListener = listener;
		}

		@Override
		public final int getItemCount() {
			return photoFiles.length;
		}

		@Override
		public final void onBindViewHolder( RecyclerView.ViewHolder holder, int position ) {
			ThumbnailHolder thumbnailHolder = (ThumbnailHolder) holder;
			if ( thumbnailHolder != null ) {
				if ( thumbnailHolder.thumbnail != null ) {
					// Uses the same asset folder prefix as getPhotoPath.
					String imageFile = "Gallery216725/gallery_740398_680484_216725/"
						+ photoFiles[position];
					ImageLoadTask task = new ImageLoadTask( thumbnailHolder.thumbnail, imageFile );
					// The tag records which file this view is waiting for. When the cache returns
					// a drawable immediately, the image is applied and the tag is cleared.
					thumbnailHolder.thumbnail.setTag( imageFile );
					BitmapDrawable cachedImage = imageLoader.load(
						imageFile, task );
					if ( cachedImage != null ) {
						thumbnailHolder.thumbnail.setImageDrawable( cachedImage );
						thumbnailHolder.thumbnail.setTag( null );
					}
				}
			}
		}

		@Override
		public final RecyclerView.ViewHolder onCreateViewHolder(
			ViewGroup viewGroup, int viewType ) {
			// attachToRoot is false because RecyclerView attaches the item view itself. The parent
			// is passed only so layout params are resolved.
			View view = LayoutInflater.from( viewGroup.getContext() ).inflate(
				R.layout.index_grid_entry, viewGroup, false );
			return new ThumbnailHolder( view, thumbnailSize, itemClickListener );
		}

		private final LayoutInflater inflater;
		private ImageLoader imageLoader = null;
		int photoIndexResId = R.array.Gallery216725_photo_index_files;
		Resources resources;
		String[] photoFiles;
		private int thumbnailSize;
		private ItemClickListener itemClickListener;
	}

}
