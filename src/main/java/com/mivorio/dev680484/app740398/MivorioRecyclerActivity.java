package com.mivorio.dev680484.app740398;

/** Base of the screens that list their content in a recycler. */
public abstract class MivorioRecyclerActivity
extends MivorioActivity
{
}
