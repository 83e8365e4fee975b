package com.mivorio.dev680484.app740398;

import android.support.v4.content.FileProvider;

/** A simple wrapper around {@link FileProvider} that overrides nothing. */
public class FileProviderWrapper
extends FileProvider
{
}
