package com.valdalor.dao;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.RawResults;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.UpdateBuilder;
import com.j256.ormlite.support.ConnectionSource;
import com.valdalor.model.RemoteDevice;
import com.valdalor.remote.exception.ValdaLorError;

import java.sql.SQLException;
import java.util.Arrays;
import java.util.List;

/**
 * A local store of the remote devices, keyed by address.
 */
public class RemoteDeviceDAOImpl extends AndroidDAOImpl implements RemoteDeviceDAO, AndroidDAO {

	/** Dao for all of the remote devices in the database. */
	private Dao<RemoteDevice, String> m_dao;
	
	/** Management of the whole database connection */
	private DBManager m_dbManager;
	
	/*
	 * Constructor for Remote Devices database that obtains the device dao
	 * from the database helper.
	 */
	public RemoteDeviceDAOImpl(Context context, DBManager dbManager) {
		super(context);
		
		try {
			m_dbManager = dbManager;

			m_dao = m_dbManager.getHelper().getDeviceDao();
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
	
	/**
	 * Auxiliary for fast count().
	 */
	public long count() {
		// The count comes back as text in the first column of the first row. Any SQLException
		// gives 0, which looks the same as an empty table.
		try {
            RawResults rawResults = m_dao
                    .queryForAllRaw("select count(*) from devices");
            List<String[]> results = rawResults.getResults();
            String[] resultArray = results.get(0);
            return Integer.parseInt(resultArray[0]);
        } catch (SQLException ex) {
            return 0;
        }
	}
	
	/**
	 * Mark all devices as NOT inrange.
	 */
	public void clearAllInrange() {
		// There is no where clause, so every row is cleared in one statement. Unlike
		// updateInrange, this notifies no observers and ignores failures silently.
		try {
			UpdateBuilder<RemoteDevice, String> clear = m_dao.updateBuilder();
			clear.updateColumnValue("inrange", false);
			m_dao.update(clear.prepare());
		} catch (SQLException e) {
			
		}
	}
	
	/**
	 * Mark all devices as NOT observing.
	 */
	public void clearObserving() {
		// Same shape as clearAllInrange, for the observing column: all rows are cleared and no
		// notification is sent.
		try {
			UpdateBuilder<RemoteDevice, String> clear = m_dao.updateBuilder();
			clear.updateColumnValue("observing", false);
			m_dao.update(clear.prepare());
		} catch (SQLException e) {
			
		}
	}
	
	/**
	 * Update or do nothing, this assumes that the element already exists in 
	 * the DB. 
	 * @param address address of the device
	 * @param inrange the new inrange value
	 */
	public void updateInrange(String address, boolean inrange) {
		// Only touches an existing row. An unknown address updates nothing and inserts no row.
		// Observers are notified even then, and even after a SQLException, because the finally
		// block runs past the return.
		try {
			UpdateBuilder<RemoteDevice, String> update = m_dao.updateBuilder();
			update.updateColumnValue("inrange", inrange);
			update.where().eq("address", address);
			m_dao.update(update.prepare());
		} catch (SQLException e) {
			return;
		} finally {
			fireObservers();
		}
	}
	
	/**
	 * Auxiliary: update last receive date of remote device
	 * @param address address of the device
	 * @param updatedAt the new updated_at value
	 */
	public void setUpdatedAt(String address, long updatedAt) {
		// Same rules as updateInrange: an unknown address gets no insert, and observers always
		// fire.
		try {
			UpdateBuilder<RemoteDevice, String> update = m_dao.updateBuilder();
			update.updateColumnValue("updated_at", updatedAt);
			update.where().eq("address", address);
			m_dao.update(update.prepare());
		} catch (SQLException e) {
			return;
		} finally {
			fireObservers();
		}
	}
	
	/*
	 * Add remote devices into the Remote devices table
	 * 
	 * @param devices the devices that you'd like to add
	 */
	public void add(RemoteDevice[] devices) {
		if (devices == null || devices.length == 0) return;
		
		try {
			// Each device is upserted on its own. A failure is swallowed and the loop goes on,
			// with one notification for the whole batch.
			for (RemoteDevice d : devices) {
				try {
					_add(d);
				} catch (SQLException e) {}
			}
		} finally {
			fireObservers();
		}
	}
	
	/*
	 * Add a remote device into the Remote devices table
	 * 
	 * @param in the device that you'd like to add
	 */
	public void add(RemoteDevice in) {
		try {
			_add(in);
		} catch (SQLException e) {
			return;
		} finally {
			fireObservers();
		}
	}
	
	protected void _add(RemoteDevice in) throws SQLException {
		// Upsert keyed by address, done as a lookup followed by a create or update, with no
		// transaction around the two here.
		RemoteDevice dBaseDevice = m_dao.queryForId(in.getAddress());
		if ( dBaseDevice == null ) {
			m_dao.create(in);
		} else {
			m_dao.update(in);
		}
	}
	
	/*
	 * Update a remote device from the database.
	 * 
	 * @param in the device that you'd like to update
	 */
	public void update(RemoteDevice in) {

		try {
			/* Call the update function on the database */
			m_dao.update(in);
		} catch (SQLException e) {
			return;
		} finally {
			fireObservers();
		}
	}
	
	/*
	 * Deletes a collection of remote device from the Remote Devices table in the
	 * SQL lite database.
	 */
	public void remove(List<RemoteDevice> devices) {
		try {
			m_dao.delete(devices);
		} catch (SQLException e) {
			return;
		} finally {
			fireObservers();
		}
	}
	
	/*
	 * Deletes a remote device from the Remote Devices table in the
	 * SQL lite database.
	 */
	public void remove(String address) {
		
		try {
			m_dao.deleteIds(Arrays.asList(address));
		} catch (SQLException e) {
			return;
		} finally {
			fireObservers();
		}
	}

	/*
	 * Removes every single Remote Device that's stored in the 
	 * Remote Device database.
	 */
	public void removeAll() {
		
		/* Get the delete builder for this connection */
		DeleteBuilder<RemoteDevice, String> deleteAll = m_dao.deleteBuilder();
	
		// Remains 0 on failure or on an empty table, so observers fire only when something was
		// deleted.
		int returnVal = 0;
		
		try {
			/* Run a delete all statement on the RDs */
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
	 * Deletes a Remote Device from the Remote Devices table in the
	 * SQL lite database.
	 */
	public void remove(RemoteDevice in) {
		try {
			m_dao.delete(in);
		} catch (SQLException e) {
			return;
		} finally {
			fireObservers();
		}
	}

	/*
	 * Get a remote device from the remote devices database
	 */
	public RemoteDevice getDevice(String address) {
		return getDevice(address, true);
	}
	
	/*
	 * Get a remote device; when none is stored and skeleton is set,
	 * a new device holding only the address is returned.
	 */
	public RemoteDevice getDevice(String address, boolean skeleton) {
		RemoteDevice toReturn = null;
		
		try {
			toReturn = m_dao.queryForId(address);
		} catch (SQLException e) {
		}
		
		// A skeleton carries only the address and is not stored. Callers that need to know whether
		// the device exists must pass false.
		if (toReturn == null && skeleton) {
			toReturn = new RemoteDevice();
			toReturn.m_address = address;
		}
		return toReturn;
	}
	
	/** 
	 * Get the entire list of devices in the database.
	 * @return a list of all Remote Devices that are inside the database.
	 */
	public List<RemoteDevice> getAll() {
		try {
			return m_dao.queryForAll();
		} catch (SQLException e) {
			return null;
		}
	}

	/**
	 * Get all the devices that are currently in range.
	 * @return A list of all Remote Devices that are in range.
	 */
	public List<RemoteDevice> getAllInRange() {
		// Null on a query failure, and an empty list when nothing is in range.
		List<RemoteDevice> toReturn = null;
		
		try {
			QueryBuilder<RemoteDevice, String> inRangeQuery = m_dao.queryBuilder();
			inRangeQuery.where().eq("inrange", true);
			
			toReturn = m_dao.query(inRangeQuery.prepare());
		} catch (SQLException e) {
			
		}
		
		return toReturn;
	}
}
