package com.valdalor.dao;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.RawResults;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;
import com.j256.ormlite.support.ConnectionSource;
import com.valdalor.model.StreamEntry;
import com.valdalor.remote.exception.ValdaLorError;

import java.sql.SQLException;
import java.util.List;

/**
 * StreamEntry data access object.
 * 
 * Provides for adding / removing StreamEntry to/from DB.
 */

public class StreamEntryDAOImpl extends AndroidDAOImpl implements StreamEntryDAO, AndroidDAO {
	
	private Dao<StreamEntry, Integer> m_dao;
	private DBManager m_dbManager;

	/**
	 * Constructor for StreamEntries database that obtains the StreamEntry dao
	 * from the database helper.
	 * 
	 * @param context
	 */
	public StreamEntryDAOImpl(Context context,  DBManager dbManager) {
		super(context);
		
		try {
			m_dbManager = dbManager;

			m_dao = m_dbManager.getHelper().getStreamEntryDao();
		/**
		 * Catch the 'can't connect to SQL statement' error
		 */
		} catch (SQLException e) {
			throw new ValdaLorError("Network DB error", e);
		}
	}
	
	/*
	 * Close the database off for safety
	 */
	public void close() {
		m_dbManager.onDestroy();
	}
	
	/**
	 * Replace all objects for this UUID and scope with these new ones.
	 */
	public void add(String uuid, List<StreamEntry> entries, String scope) {
		// The old entries for this uuid and scope are removed first, even when the new list is
		// null or empty, so an empty list clears that pair. That removal notifies no observers;
		// notification happens only when entries are given.
		removeAll(uuid,scope);
		if ( entries == null || entries.size() == 0 ) return;
		try {
			for ( StreamEntry e : entries) {
				try {
					// Every entry is stamped with the given uuid and scope, overwriting what it
					// carried, so a later removeAll for the same pair finds it.
					e.m_uuid = uuid;
					e.m_scope = scope;
					// A failed create is printed and skipped; the other entries are still
					// inserted.
					m_dao.create(e);
				} catch (SQLException ex) {
					ex.printStackTrace();
				}
			}
		} finally {
			fireObservers();
		}
	}
	
	/**
	 * Unlike the other removals, this one notifies no observers.
	 */
	public void remove(List<StreamEntry> values) {
		try {
			m_dao.delete(values);
		} catch (SQLException ex) {
			ex.printStackTrace();
		}
	}
	
	public void remove(int _id) {
		DeleteBuilder<StreamEntry, Integer> db = m_dao.deleteBuilder();
		try {
			db.where().eq("_id", _id);
			m_dao.delete(db.prepare());
		} catch (SQLException e) {
			return;
		} finally {
			fireObservers();
		}
	}
	
	public void remove(StreamEntry s) {
		try {
			m_dao.delete(s);
		} catch (SQLException e) {
			return;
		} finally {
			fireObservers();
		}
	}
	
	protected void removeAll(String uuid, String scope) {
		DeleteBuilder<StreamEntry, Integer> db = m_dao.deleteBuilder();
		try {			
			db.where()
				.eq("uuid", uuid)				
				.and().eq("scope", scope);
			m_dao.delete(db.prepare());
		} catch (SQLException e) {
			
		}
	}
	
	public List<StreamEntry> getAll(String uuid) {
		return getAll(uuid,null);
	}
	
	public List<StreamEntry> getAll(String uuid, String scope) {
		List<StreamEntry> queryResult = null;
		QueryBuilder<StreamEntry, Integer> qb = m_dao.queryBuilder();
		try {
			Where<StreamEntry, Integer> w = qb.where();
			w.eq("uuid",uuid);
			// A null scope means any scope, so only the uuid filter applies.
			if (scope != null)
				w.and().eq("scope",scope);
			queryResult = m_dao.query(qb.prepare());
		} catch (SQLException e) {
			
		}
		return queryResult;
	}
	
	public StreamEntry getMostRecent(String uuid, String scope) {
		StreamEntry mr = null;
		QueryBuilder<StreamEntry, Integer> qb = m_dao.queryBuilder();
		try {
			Where<StreamEntry, Integer> w = qb.where();
			w.eq("uuid",uuid);
			if (scope != null)
				w.and().eq("scope",scope);
			qb.orderBy("created_at", false);
			mr = m_dao.queryForFirst(qb.prepare());
		} catch (SQLException e) {
			
		}
		return mr;
	}
	
	/**
	 * Returns the connection source to be used to manage the transactions to
	 * the database.
	 */
	public ConnectionSource getConnectionSource() {
		return m_dbManager.getHelper().getConnectionSource();
	}
	
	/*
	 * Return the number of StreamEntries in the database
	 */
	public long count() {
		return this.count(null,null);
	}
	
	/**
	 * Get the number of stream entries for the specific source profile
	 * @param uuid uuid of the source profile, or null for any
	 * @param scope scope of the entries, or null for any
	 * @return the number of matching entries
	 */
	public long count(String uuid, String scope) {
		try {
			StringBuffer sqlBuf = new StringBuffer("select count(*) from ").append("stream_entries");
			
			String prefix = " WHERE ";
			// A null or blank uuid or scope adds no filter. For example, uuid "a'b" with scope "x"
			// gives select count(*) from stream_entries WHERE uuid='a''b' AND scope='x'.
			if (uuid != null && !uuid.trim().isEmpty()) {
				// quotes are doubled so the value stays inside the SQL literal
				sqlBuf.append(prefix).append("uuid").append("='").append(uuid.replace("'", "''")).append("'");
				prefix = " AND ";
			}
			
			if (scope != null && !scope.trim().isEmpty()) {
				sqlBuf.append(prefix).append("scope").append("='").append(scope.replace("'", "''")).append("'");
				prefix = " AND ";
			}
			RawResults rawResults = m_dao
                    .queryForAllRaw(sqlBuf.toString());
            List<String[]> results = rawResults.getResults();
            String[] resultArray = results.get(0);
            // The count arrives as text in the first row's first column. A SQLException returns 0.
            return Integer.parseInt(resultArray[0]);
        } catch (SQLException ex) {
            return 0;
        }
	}

	public void remove(String uuid) {
		
		DeleteBuilder<StreamEntry, Integer> deleteAll = m_dao.deleteBuilder();
		try {
			deleteAll.where().eq("uuid", uuid);
			m_dao.delete(deleteAll.prepare());
		} catch (SQLException e) {
			return;
		} finally {
			fireObservers();
		}
	}

	public List<StreamEntry> getAll() {
		try {
			return m_dao.queryForAll();
		} catch (SQLException e) {
			return null;
		}
	}

	public void removeAll() {
		DeleteBuilder<StreamEntry, Integer> deleteAll = m_dao.deleteBuilder();
		
		try {
			m_dao.delete(deleteAll.prepare());
		} catch (SQLException e) {
			return;
		} finally {
			fireObservers();
		}
	}
}
