/*
 * Declares the operations on stored Tag rows, found by fqn, by name, owner and target, by owner,
 * or by tag name.
 */
package com.valdalor.dao;

import com.valdalor.model.Tag;

import java.util.List;

/**
 * Store of tags, keyed by fqn.
 */
public interface TagDAO {
	public long count();
	public List<Tag> getAllInRange();
	public void clearAllInrange();
	/**
	 * Sets the flag on every tag whose target matches, whoever owns it.
	 */
	public void updateInrange( String target, boolean inrange);
	public void add( Tag[] tags);
	public void add( Tag in);
	/**
	 * Leaves the owner with exactly the given tags; in the tests, a given tag of another owner is
	 * upserted by fqn.
	 */
	public void replaceAll( String owner, Tag[] newTags);
	public void remove( List<Tag> tags);
	public void remove( String fqn);
	public void remove( Tag in);
	public void removeAll();
	public Tag getTag( String name, String owner, String target);
	/**
	 * Gives null when the tag exists but holds another value.
	 */
	public Tag getTag( String name, String owner, String target, String value);
	public Tag getByFqn( String fqn);
	public Tag getByFqn( String fqn, String value);
	public List<Tag> getByOwner( String owner);
	public Tag getNetworkTagByOwnerAndType( String owner, String type);
	public List<Tag> getNetworkTagsByOwner( String owner);
	public List<Tag> getFavouritesByOwner( String owner);
	public List<Tag> getAliasesByOwner( String owner);
	public List<Tag> getIgnoresByOwner( String owner);
	public List<Tag> getAllNetworks();
	public List<Tag> getAll();
}
