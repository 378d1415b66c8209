package com.valdalor.dao;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.RawResults;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.support.ConnectionSource;
import com.valdalor.model.Profile;
import com.valdalor.remote.exception.ValdaLorError;

import java.sql.SQLException;
import java.util.Arrays;
import java.util.List;

/**
 * Profile store keyed by UUID. Write methods swallow SQLException and still notify observers from
 * their finally blocks. Reads return null on failure.
 */
public class ProfileDAOImpl extends AndroidDAOImpl implements ProfileDAO, AndroidDAO {

	/** Dao for all of the Profiles in the database. */
	private Dao<Profile, String> m_dao;
	
	/** Management of the whole databse connection */
	private DBManager m_dbManager;
	
	/*
	 * Constructor for Profiles database that obtains the Profile dao
	 * from the database helper.
	 */
	public ProfileDAOImpl(Context context, DBManager dbManager) {
		super(context);
		
		try {
			m_dbManager = dbManager;

			m_dao = m_dbManager.getHelper().getProfileDao();
		/**
		 * Catch the 'can't connect to SQL statement' error
		 */
		} catch (SQLException e) {
			throw new ValdaLorError("Remote Device DB error", e);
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
            // The count arrives as text in the first column of the first row. A SQLException gives
            // 0, so 0 can mean an empty table or a failed query.
            RawResults rawResults = m_dao
                    .queryForAllRaw("select count(*) from profiles");
            List<String[]> results = rawResults.getResults();
            String[] resultArray = results.get(0);
            return Integer.parseInt(resultArray[0]);
        } catch (SQLException ex) {
            return 0;
        }
	}
	/*
	 * Add profiles to the profiles table
	 * 
	 * @param profiles the profile info that you'd like to add
	 */
	public void add(Profile[] profiles) {
		// Null or empty input returns before the try, so no observers are notified.
		if (profiles == null || profiles.length == 0) return;
		
		try {
			// Each profile is stored on its own. One that fails is skipped and the rest are still
			// written, with a single notification after the loop.
			for (Profile in : profiles) {
				try {
					_add(in);
				} catch (SQLException e) {}
			}
		} finally {
			fireObservers();
		}
	}
	
	/*
	 * Add a profile to the profiles table
	 * 
	 * @param in the profile info that you'd like to add
	 */
	public void add(Profile in) {
		try {
			_add(in);
		} catch (SQLException e) {
			return;
		} finally {
			fireObservers();
		}
	}

	/**
	 * Upsert keyed by UUID, done as a lookup followed by a create or update, with no transaction
	 * around the two here.
	 */
	protected void _add(Profile in) throws SQLException {
		/**
		 * Firstly check if the Profile is already in the database
		 * - if so then just update, else create a new instance in the database
		 */
		Profile dBaseProfile = m_dao.queryForId(in.getUuid());
		if (dBaseProfile == null) {
			m_dao.create(in);
		} else { /* We need to update the existing entry */
			m_dao.update(in);
		}		
	}
	
	/*
	 * Update a profile in the database
	 * 
	 * @param in the profile info that you'd like to update
	 */
	public void update(Profile in) {
		try {
			m_dao.update(in);
		} catch (SQLException e) {
			return;
		} finally {
			fireObservers();
		}
	}
	
	/*
	 * Remove a list of profiles in the database
	 * 
	 * @param in the list of Profiles that you'd like to remove
	 */
	public void remove(List<Profile> in) {
		try {
			m_dao.delete(in);
		} catch (SQLException e) {
			return;
		} finally {
			fireObservers();
		}
	}
	
	public void remove(String uuid) {
		try {
			m_dao.deleteIds(Arrays.asList(uuid));
		} catch (SQLException e) {
			return;
		} finally {
			fireObservers();
		}
	}
	
	/*
	 * Get a profile for the specific UUID
	 * 
	 * @param uuidIn the UUID of the profile to retrieve 
	 * @return the matching Profile or null
	 */
	public Profile getProfile(String uuidIn) {
		
		// Null both when no row has this UUID and when the query fails.
		Profile toReturn = null;
		
		try {
			toReturn = m_dao.queryForId(uuidIn);
		} catch (SQLException e) {
		}
		
		return toReturn;

	}
	
	/*
	 * Removes all profiles from the database.
	 */
	public void removeAll() {
		DeleteBuilder<Profile, String> deleteAll = m_dao.deleteBuilder();
		// Stays 0 when the delete throws or the table was already empty, so observers fire only
		// when rows were removed.
		int returnVal = 0;
		
		try {
			/* Run a delete all statement on the database table */
			returnVal = m_dao.delete(deleteAll.prepare());
		} catch (SQLException e) {
			return;
		} finally {
			/* If there is a change what we need to update */
			if (returnVal > 0) {
				fireObservers();
			}
		}
	}
	
	
	
	/*
	 * Deletes a Profile from the profiles table in the
	 * SQL lite database.
	 * 
	 * @param in the profile that you'd like to delete.
	 */
	public void remove(Profile in) {
		try {
			m_dao.delete(in);
		} catch (SQLException e) {
			return;
		} finally {
			fireObservers();
		}
	}

	@Override
	public List<Profile> getAll() {
		try {
			return m_dao.queryForAll();
		} catch (SQLException e) {
			return null;
		}
	}
}
