/*
 * Declares the operations on stored StreamEntry rows, each filed under a profile uuid and a scope.
 */
package com.valdalor.dao;

import com.valdalor.model.StreamEntry;

import java.util.List;

/**
 * Store of stream entries, grouped by the uuid of their profile and by scope.
 */
public interface StreamEntryDAO {
	public long count();
	public long count( String uuid, String scope);
	/**
	 * Replaces all entries under this uuid and scope with the list, so an empty list clears them;
	 * other pairs keep their entries.
	 */
	public void add( String uuid, List<StreamEntry> entries, String scope);
	public void remove( List<StreamEntry> values);
	public void remove( int _id);
	public void remove( StreamEntry s);
	public void remove( String uuid);
	public void removeAll();
	public List<StreamEntry> getAll();
	public List<StreamEntry> getAll( String uuid);
	public List<StreamEntry> getAll( String uuid, String scope);
	public StreamEntry getMostRecent( String uuid, String scope);
}
