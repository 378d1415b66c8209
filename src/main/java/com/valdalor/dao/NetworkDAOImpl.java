/*
 * Stores and reads Network records through the ORMLite DAO that DBManager's helper provides, keyed
 * by the network's uuid. Write methods run inside try/finally so fireObservers reaches registered
 * DataSetObservers after the attempt, with null-input exits in the batch add and removeByDevice
 * skipping that call. Reads catch SQLException and return null, or 0 for count, so an error looks
 * the same as an absent result. Queries name columns as plain strings that must match the networks
 * config built in DbHelper.
 */
package com.valdalor.dao;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.RawResults;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.UpdateBuilder;
import com.j256.ormlite.support.ConnectionSource;
import com.valdalor.model.Network;
import com.valdalor.remote.exception.ValdaLorError;

import java.sql.SQLException;
import java.util.Arrays;
import java.util.List;

/**
 * Most writes swallow SQLExceptions and still notify observers in finally, even when nothing
 * changed.
 */
public class NetworkDAOImpl 	extends AndroidDAOImpl
								implements NetworkDAO, AndroidDAO{

	/**
	 * close() releases the helper through this manager, and getConnectionSource asks it again,
	 * which obtains a new helper if the old one was released.
	 */
	private DBManager 		m_dbManager;
	/**
	 * Fetched once in the constructor and kept even after close().
	 */
	private Dao<Network, String> 		m_dao;
	
	
	public  NetworkDAOImpl( 
			Context 				context, 
			DBManager 				manager ) {
		super(context);
		m_dbManager = manager;
		try {
			// The DAO is fetched once. A database failure here surfaces as a ValdaLorError.
			m_dao = m_dbManager.getHelper().getNetworkDao();
		} catch (SQLException e) {
			throw new ValdaLorError( "Network DB error", e);
		}
	}

	public void close(){
		m_dbManager.onDestroy();
	}

    @Override
    public ConnectionSource getConnectionSource(){
		return m_dbManager.getHelper().getConnectionSource();
	}
	
	
	public long count(){ return count( null); }
	
	
	/**
	 * A null or blank address counts every row; otherwise only rows whose device equals it, e.g.
	 * O'Neil becomes device='O''Neil'. The single result cell is parsed as an int, and a
	 * SQLException returns 0, the same as an empty table.
	 */
	public long count( String address){
		try {
			StringBuffer sql = new StringBuffer( "select count(*) from ").append( "networks");
			if ( address != null && address.trim().length() != 0){
				// quotes are doubled so the address stays a single SQL literal
				sql.append(" WHERE ").append( "device").append("='" ).append( address.replace( "'", "''")).append("'");
			}
			RawResults rawResults = m_dao.queryForAllRaw( sql.toString());
			List<String[]> results = rawResults.getResults();
			String[] resultArray = results.get( 0);
			return Integer.parseInt( resultArray[0]);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return 0;
	}
	
	@Override
	public void updateInrange( String uuid, boolean inrange) {
		try{
			UpdateBuilder<Network, String> update = m_dao.updateBuilder();
			update.updateColumnValue(  "inrange", inrange);
			update.where().eq( "uuid", uuid);
			m_dao.update( update.prepare());
		} catch ( SQLException e){
			;
		} finally{
			fireObservers();
		}
	}
	
	@Override
	public void add( Network networks[] ) {
		if ( networks == null || networks.length == 0){
			return;
		}
		try {
			for ( Network network : networks){
				try {
					_add( network);
				} catch (SQLException e) {
				}
			}
		} finally {
			fireObservers();
		}
	}
	

	@Override
	public void add( Network network ) {
		try {
			_add( network);
		} catch (SQLException e) {
		} finally {
			fireObservers();
		}
	}
	
	/**
	 * Upsert by id: looks the uuid up first, then inserts when absent or updates when present,
	 * costing two statements per network.
	 */
	protected void _add( Network network) throws SQLException {
		Network d = m_dao.queryForId( network.getUuid());
		if ( d == null ){
			m_dao.create( network);
		}else{
			m_dao.update( network);
		}
	}

	@Override
	public void update( Network network) {
		try {
			m_dao.update( network);
		} catch (SQLException e) {
		} finally {
			fireObservers();
		}
	}
	
	@Override
	public void remove( List<Network> networks) {
		try {
			m_dao.delete( networks);
		} catch (SQLException e) {
		} finally {
			fireObservers();
		}
	}
	
	@Override
	public void removeByDevice( String device){
		if ( device != null ){
			try {
				DeleteBuilder<Network,String> delete = m_dao.deleteBuilder();
				delete.where().eq( "device", device);
				m_dao.delete( delete.prepare());
			} catch (SQLException e) {
			} finally {
				fireObservers();
			}
		}
	}
	
    @Override
    public void remove( String uuid ) {
    	try {
			m_dao.deleteIds( Arrays.asList( uuid));
	    } catch (SQLException e) {
	    } finally {
	    	fireObservers();
	    }
    }

    @Override
	public void removeAll( ){
		DeleteBuilder<Network,String> delete = m_dao.deleteBuilder();
		try {
			m_dao.delete( delete.prepare());
		} catch (SQLException e) {
		} finally {
	    	fireObservers();
	    }
	}
	
    @Override
    public void remove( Network network ) {
    	try {
			m_dao.delete( network);
		} catch (SQLException e) {
		} finally {
			fireObservers();
		}
    }

    @Override
    public Network getNetwork( String uuid ) {
    	Network network = null;
    	try {
			network = m_dao.queryForId( uuid);
		} catch ( SQLException e1) {
		}
		return network;
    }

    @Override
    public Network getByDeviceAndType( String device, String type){
    	Network network = null;
    	if ( device != null ){
    		try{
		    	QueryBuilder<Network, String> query = m_dao.queryBuilder();
		    	query.
		    		where().
		    			eq( "device", device).
		    			and().
		    			eq( "network_provider", type);
		        network = m_dao.queryForFirst( query.prepare());
    		} catch (SQLException e) {
    		}
    	}
    	return network;
    }
    
    @Override
    public List<Network> getByDevice( String device){
    	List<Network> networks = null;
    	if ( device != null ){
    		try{
		    	QueryBuilder<Network, String> query = m_dao.queryBuilder();
		    	query.
		    		where().
		    			eq( "device", device);
		        networks =  m_dao.query( query.prepare());
    		} catch (SQLException e) {
    		}
    	}
    	return networks;
    }
    
    @Override
    public List<Network> getAll( ) {
		try {
			return m_dao.queryForAll();
		} catch (SQLException e) {
		}
		return null;
    }

    @Override
    public List<Network> getAllInRange( ){
    	List<Network> networks = null;
    	try{
	    	QueryBuilder<Network, String> query = m_dao.queryBuilder();
	    	query.where().eq( "inrange", true);
	        networks =  m_dao.query( query.prepare());
		} catch (SQLException e) {
		}
    	return networks;
    }


}
