/*
 * Declares the operations on stored Profile rows; in the tests add overwrites the row of an
 * existing uuid, and getProfile gives null for an unknown one.
 */
package com.valdalor.dao;

import com.valdalor.model.Profile;

import java.util.List;

/**
 * Store of profiles, keyed by uuid.
 */
public interface ProfileDAO {
	public long count();
	public void add( Profile[] profiles);
	public void add( Profile in);
	public void update( Profile in);
	public void remove( List<Profile> in);
	public void remove( String uuid);
	public void remove( Profile in);
	public void removeAll();
	public Profile getProfile( String uuid);
	public List<Profile> getAll();
}
