package com.valdalor.dao;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.RawResults;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.UpdateBuilder;
import com.j256.ormlite.support.ConnectionSource;
import com.valdalor.model.Tag;
import com.valdalor.remote.exception.ValdaLorError;

import java.sql.SQLException;
import java.util.Arrays;
import java.util.List;

/**
 * A local version of the Tag Database that is persisted on the
 * device.
 */
public class TagDAOImpl extends AndroidDAOImpl implements TagDAO, AndroidDAO {

	/** Dao for Tags that are in the database. */
	private Dao<Tag, String> m_dao;
	
	/** Management of the whole databse connection */
	private DBManager m_dbManager;

	/*
	 * Constructor for Tags database that obtains the Tag dao
	 * from the database helper.
	 */
	public TagDAOImpl(Context context, DBManager dbManager) {
		super(context);
		
		try {
			m_dbManager = dbManager;
			m_dao = m_dbManager.getHelper().getTagDao();
		/**
		 * Catch the 'can't connect to SQL statement' error
		 */
		} catch (SQLException e) {
			throw new ValdaLorError("Tag DB error", e);
		}
	}
	
	/*
	 * Close the database off for safety
	 */
	public void close() {
		m_dbManager.onDestroy();
	}
	
	/**
	 * Returns the connection source to be used to manage the transactions to
	 * the database.
	 */
	public ConnectionSource getConnectionSource() {
		return m_dbManager.getHelper().getConnectionSource();
	}
	
	
	public long count() {
		try {
            // The count arrives as text in the first row's first column. A SQLException returns 0,
            // the same as an empty table.
            RawResults rawResults = m_dao
                    .queryForAllRaw("select count(*) from tags");
            List<String[]> results = rawResults.getResults();
            String[] resultArray = results.get(0);
            return Integer.parseInt(resultArray[0]);
        } catch (SQLException ex) {
            return 0;
        }
	}

	
	/**
	 * Get all in range tags...
	 * @return List of tags.
	 */
	public List<Tag> getAllInRange() {
		List<Tag> toReturn = null;
		
		try {
			QueryBuilder<Tag, String> inRangeQuery = m_dao.queryBuilder();
			inRangeQuery.where().eq("inrange", true);
			
			toReturn = m_dao.query(inRangeQuery.prepare());
		} catch (SQLException e) {
		}
		
		return toReturn;
	}
	
	/**
	 * Clears every row with no where clause, notifies no observers and ignores failures.
	 */
	public void clearAllInrange() {
		try {
			UpdateBuilder<Tag, String> clear = m_dao.updateBuilder();
			clear.updateColumnValue("inrange", false);
			m_dao.update(clear.prepare());
		} catch (SQLException e) {
			
		}
	}
	/**
	 * Updates only rows whose target matches and never inserts one. Observers fire even after a
	 * SQLException, because the return in the catch still runs the finally block.
	 */
	public void updateInrange(String target, boolean inrange) {
		try {
			UpdateBuilder<Tag, String> update = m_dao.updateBuilder();
			update.updateColumnValue("inrange", inrange);
			update.where().eq("target", target);
			m_dao.update(update.prepare());
		} catch (SQLException e) {
			return;
		} finally {
			fireObservers();
		}
	}

	public void add(Tag[] tags) {
		if (tags == null || tags.length == 0 ) return;

		try {
			// _add catches its own SQLExceptions, so this try only ensures observers fire once
			// after the batch.
			_add(tags);
		} finally {
			fireObservers();
		}
	}
	
	/*
	 * Add a Tag to the Tags table.
	 */
	public void add(Tag in) {
		try {
			Tag dBase = m_dao.queryForId(in.getFqn());
			if (dBase == null) {
						m_dao.create(in);
			} else { 
				// A write happens only when the value changes. Only m_value is copied onto the
				// stored row, so its other fields keep their stored values.
				if ( dBase.getValue() != in.getValue() && ( dBase.getValue() == null || !dBase.getValue().equals(in.getValue()) ) ) {
					dBase.m_value = in.getValue();
					m_dao.update(dBase);
				}
			}

		} catch (SQLException e) {
			return;
		} finally {
			fireObservers();
		}
	}
	
	/*
	 * Deletes Tags from the Tags table in the
	 * SQL lite database.
	 */
	public void remove(List<Tag> tags) {

		try {
			m_dao.delete(tags);
		} catch (SQLException e) {
			return;
		} finally {
			fireObservers();
		}
	}
	
	/*
	 * Deletes a Tag from the Tags table in the
	 * SQL lite database.
	 */
	public void remove(String fqn) {

		try {
			m_dao.deleteIds(Arrays.asList(fqn));
		} catch (SQLException e) {
			return;
		} finally {
			fireObservers();
		}
	}
	
	/*
	 * Removes every single Tag that's stored in the
	 * Tag database.
	 */
	public void removeAll() {
		
		/* Get the delete builder for this connection */
		DeleteBuilder<Tag, String> deleteAll = m_dao.deleteBuilder();

		try {
			m_dao.delete(deleteAll.prepare());
		} catch (SQLException e) {
			return;
		} finally {
			fireObservers();
		}
	}
	
	/**
	 * Delete all of the Tags of the owner, and then insert the array of
	 * new Tags.
	 * @param owner owner of the tags.
	 */	
	public void replaceAll(String owner, Tag[] newTags){
		DeleteBuilder<Tag, String> deleteAll = m_dao.deleteBuilder();
		
		try {
			// Only this owner's tags are deleted; the new tags are then upserted whatever their
			// owner. If the delete throws, nothing is added. Per-tag insert failures are swallowed
			// inside _add, so the delete is not undone.
			deleteAll.where().eq("owner", owner);
			
			m_dao.delete(deleteAll.prepare());
			
			// Add the new tags in the database
			_add(newTags);
		} catch (SQLException e) {
			return;
		} finally {
			fireObservers();
		}
	}

	/*
	 * Deletes a Tag from the Tags table in the
	 * SQL lite database.
	 */
	public void remove(Tag in) {
		try {
			m_dao.delete(in);
		} catch (SQLException e) {
			return;
		} finally {
			fireObservers();
		}
	}

	public Tag getTag(String name, String owner, String target) {
		 return getByFqn(Tag.generateFqn(name, owner, target));
	}

	public List<Tag> getByOwner(String owner) {
		List<Tag> toReturn = null;
		
		try {
			QueryBuilder<Tag, String> query = m_dao.queryBuilder();
			query.where().eq("owner", owner);
			
			toReturn = m_dao.query(query.prepare());
		} catch (SQLException e) {
		}
		
		return toReturn;
	}
	
	public Tag getByFqn(String fqn) {
		Tag toReturn = null;
		
		try {
			toReturn = m_dao.queryForId(fqn);
		} catch (SQLException e) {
		}
		
		return toReturn;
	}
	
	public Tag getByFqn(String fqn, String value) {
		Tag toReturn = null;

		try {
			QueryBuilder<Tag, String> query = m_dao.queryBuilder();
            // Null when the stored tag for this fqn holds a different value, not only when no tag
            // exists.
            query.where()
            	.eq("fqn", fqn)
            	.and()
            	.eq("value", value);

			toReturn = m_dao.queryForFirst(query.prepare());
		} catch (SQLException e) {
		}

		return toReturn;
	}

	public Tag getTag(String name, String owner, String target, String value) {
		return getByFqn(Tag.generateFqn(name, owner, target), value);
	}

	/**
	 * Treats a network tag as one whose name is the type and whose target is the owner itself.
	 */
	public Tag getNetworkTagByOwnerAndType(String owner, String type) {
		
		return getTag(type, owner, owner);
	}

	static final List<String> ALL_NETWORK_LIST;
	static {
		// Sorts Tag.ALL_NETWORK_NAMES in place when the class loads. The list is a fixed-size view
		// over that same array rather than a copy.
		Arrays.sort(Tag.ALL_NETWORK_NAMES);
		ALL_NETWORK_LIST = Arrays.asList(Tag.ALL_NETWORK_NAMES);
	}
	
	@Override
	public List<Tag> getNetworkTagsByOwner(String owner) {
		List<Tag> toReturn = null;
		
		try {
			QueryBuilder<Tag, String> query = m_dao.queryBuilder();
            query.where()
            	.eq("owner", owner)
            	.and()
            	.in("name", ALL_NETWORK_LIST);

			toReturn = m_dao.query(query.prepare());
		} catch (SQLException e) {
		}

		return toReturn;
	}

	@Override
	public List<Tag> getFavouritesByOwner(String owner) {
		
		return getTagsByNameByOwner(Tag.FAVOURITE_TAG_NAME, owner);
	}

	@Override
	public List<Tag> getAliasesByOwner(String owner) {
		return getTagsByNameByOwner(Tag.ALIAS_TAG_NAME, owner);
	}

	@Override
	public List<Tag> getIgnoresByOwner(String owner) {
		return getTagsByNameByOwner(Tag.IGNORE_TAG_NAME, owner);
	}

	/**
	 * Null on a query failure, and an empty list when nothing matches.
	 */
	protected List<Tag> getTagsByNameByOwner(String name, String owner) {
		List<Tag> toReturn = null;
		
		try {
			QueryBuilder<Tag, String> query = m_dao.queryBuilder();
            query.where()
            	.eq("owner", owner)
            	.and()
            	.eq("name", name);

			toReturn = m_dao.query(query.prepare());
		} catch (SQLException e) {
		}

		return toReturn;
	}

	@Override
	public List<Tag> getAllNetworks() {
		List<Tag> toReturn = null;
		
		try {
			QueryBuilder<Tag, String> query = m_dao.queryBuilder();
            query.where()
            	.in("name", ALL_NETWORK_LIST);

			toReturn = m_dao.query(query.prepare());
		} catch (SQLException e) {
		}

		return toReturn;
	}

	@Override
	public List<Tag> getAll() {
		try {
			return m_dao.queryForAll();
		} catch (SQLException e) {
			return null;
		}
	}
	
	protected void _add(Tag[] tags) {
		if (tags == null || tags.length == 0 ) return;
		
		// A failing tag is skipped and the loop continues; nothing is reported to the caller.
		for (final Tag tag : tags) {
			try {
				Tag dbase = m_dao.queryForId(tag.getFqn());
				if (dbase == null) {
					m_dao.create(tag);
				} else {
					m_dao.update(tag);
				}
			} catch (SQLException e) {}
		}
			
	}

}
