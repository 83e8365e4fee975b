/*
 * Content provider that serves files bundled in the app's assets. The URI path without its leading
 * slash is the asset name. openAssetFile and openTypedAssetFile return that asset's descriptor,
 * and query returns a one-row cursor with name, optional size, MIME type and data. Insert, update,
 * delete and openFile change nothing. onCreate must run first, since it sets the AssetManager
 * every read uses.
 */
package com.mivorio.dev680484.app740398;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.provider.OpenableColumns;

import java.io.FileNotFoundException;
import java.io.IOException;

public class FileAssetProvider
extends ContentProvider
{
	private static String unableToOpenMessage (final Uri uri)
	{
		// The URI is passed as the format argument of the unable_to_open_file string.
		return MivorioApplication.getInstance ().getString (R.string.unable_to_open_file, uri);
	}

	public int delete (final Uri uri, final String selection, final String[] selectionArgs)
	{
		return 0;
	}

	public String getType (final Uri uri)
	{
		// Every URI is reported as image/jpeg, whatever its extension.
		return "image/jpeg";
	}

	public Uri insert (final Uri uri, final ContentValues values)
	{
		return null;
	}

	public boolean onCreate ()
	{
		assets = getContext ().getAssets ();
		return true;
	}

	public AssetFileDescriptor openAssetFile (final Uri uri, final String mode)
	throws FileNotFoundException
	{
		// substring(1) strips the leading '/', so "/images/a.jpg" becomes "images/a.jpg".
		final String pathSegment = uri.getPath ().substring (1);
		if(pathSegment == null)
			throw new FileNotFoundException (unableToOpenMessage (uri));

		try
		{
			// openFd works only for assets stored uncompressed; otherwise it throws IOException,
			// which surfaces as FileNotFoundException.
			return assets.openFd (pathSegment);
		}
		catch	(final IOException e)
		{
			throw new FileNotFoundException (unableToOpenMessage (uri));
		}
	}

	public ParcelFileDescriptor openFile (final Uri uri, final String mode)
	{
		// Callers get descriptors only through openAssetFile or openTypedAssetFile.
		return null;
	}

	public AssetFileDescriptor openTypedAssetFile (final Uri uri, final String mimeTypeFilter, final Bundle opts)
	throws FileNotFoundException
	{
		final String pathSegment = uri.getPath ().substring (1);
		if (pathSegment == null)
			throw new FileNotFoundException (unableToOpenMessage (uri));

		try
		{
			return assets.openFd (pathSegment);
		}
		catch	(final IOException e)
		{
			throw new FileNotFoundException (unableToOpenMessage (uri));
		}
	}

	public Cursor query (final Uri uri, final String[] projection, final String selection, final String[] selectionArgs, final String sortOrder)
	{
		// fileSize stays 0 when the asset can't be opened, and then the SIZE column is left out;
		// an empty asset is reported the same way.
		long fileSize = 0;
		final String pathSegment = uri.getPath ().substring (1);
		if (pathSegment != null)
		{
			try
			{
				final AssetFileDescriptor afd=assets.openFd(pathSegment);
				if(afd!=null)
				{
					fileSize=afd.getLength();
					// The descriptor is opened only to read its length; failures to close are
					// ignored.
					try { afd.close(); } catch(final IOException e) {}
				}
			}
			catch(final IOException e) {}
		}

		final String[] columns = fileSize == 0
		? new String[] { OpenableColumns.DISPLAY_NAME,       MediaStore.MediaColumns.MIME_TYPE,           MediaStore.MediaColumns.DATA }
		: new String[] { OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE, MediaStore.MediaColumns.MIME_TYPE,           MediaStore.MediaColumns.DATA }
		;

		final MatrixCursor mc=new MatrixCursor(columns);
		mc.addRow (
				fileSize == 0
						? new Object[] {uri.getLastPathSegment (), "image/jpeg", uri.getLastPathSegment ()}
						: new Object[] {uri.getLastPathSegment (), fileSize, "image/jpeg", uri.getLastPathSegment ()}
		);
		return mc;
	}

	public int update (final Uri uri, final ContentValues values, final String selection, final String[] selectionArgs)
	{
		return 0;
	}

	private AssetManager assets;
}
