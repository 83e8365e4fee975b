package com.mivorio.dev680484.app740398;

/** Told which entry of a list was tapped. */
public interface ItemClickListener
{
	void onItemClick (int position);
}
