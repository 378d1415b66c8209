/*
 * Opens the SQLite database and describes its five tables in code: each table has a lazily built,
 * cached DatabaseTableConfig and field list that onCreate, onUpgrade and the DAO getters all
 * reuse. Every column goes through one createColumn chain, which derives the Java member name from
 * the column name and fixes all other options, so only name, type, index and key flags vary per
 * column. Each DAO getter builds a BaseDaoImpl on first call and caches it. Raising the version
 * runs onUpgrade, which drops all five tables and recreates them empty.
 */
package com.valdalor.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseFieldConfig;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.DatabaseTableConfig;
import com.j256.ormlite.table.TableUtils;
import com.valdalor.model.Network;
import com.valdalor.model.Profile;
import com.valdalor.model.RemoteDevice;
import com.valdalor.model.StreamEntry;
import com.valdalor.model.Tag;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class DbHelper extends OrmLiteSqliteOpenHelper {
	/**
	 * The file name handed to SQLite; a different name opens a separate, new database file.
	 */
	private static final String DATABASE_NAME = "valdalor.db";
	/**
	 * Raising this number makes onUpgrade run on existing databases, which discards every stored
	 * row; onCreate runs only for a fresh database.
	 */
	private static final int DATABASE_VERSION = 38;

	
	// stores all of the different DAOs
	Dao<RemoteDevice, String> deviceDao;
    Dao<Profile, String> profileDao;
    Dao<Tag, String> tagDao;
	Dao<Network, String> networkDao;
	/**
	 * Keyed by Integer because stream_entries uses its generated _id as id, while the other four
	 * tables use a string column as id.
	 */
	Dao<StreamEntry, Integer> streamEntryDao;



	/**
	 * Opens the database; the tables are created from the table configurations built in this class.
	 * 
	 * @param context
	 */
	public DbHelper(Context context) {
		// A null CursorFactory selects the default cursors; the version argument decides whether
		// onCreate or onUpgrade runs.
		super(context, DATABASE_NAME, null,DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db, ConnectionSource connectionSource) {
		try {
		    Log.i(DbHelper.class.getName(), "onCreate");
			// Creates the five tables from the cached configs; no column is declared foreign, so
			// this order does not follow any reference between tables.
			TableUtils.createTable(connectionSource, getTagTable());
			TableUtils.createTable(connectionSource, getRemoteDeviceTable());
			TableUtils.createTable(connectionSource, getNetworkTable());
			TableUtils.createTable(connectionSource, getStreamEntryTable());
			TableUtils.createTable(connectionSource, getProfileTable());
		} catch (SQLException e) {
		    Log.e(DbHelper.class.getName(), "Can't create database", e);
			// Rethrown unchecked because this override cannot declare SQLException, so opening the
			// database fails rather than continuing with missing tables.
			throw new RuntimeException(e);
		}
	}

	/**
	 * Drops all tables and recreates them.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, ConnectionSource connectionSource, int oldVersion, int newVersion) {
		try {
			Log.i(DbHelper.class.getName(), "onUpgrade");
			// The true flag makes TableUtils ignore errors, so a table that is already missing
			// does not stop the remaining drops; oldVersion and newVersion are never consulted.
			TableUtils.dropTable(connectionSource, getTagTable(), true);
			TableUtils.dropTable(connectionSource, getRemoteDeviceTable(), true);
			TableUtils.dropTable(connectionSource, getNetworkTable(), true);
			TableUtils.dropTable(connectionSource, getStreamEntryTable(), true);
			TableUtils.dropTable(connectionSource, getProfileTable(), true);
			// Recreates all five tables empty through the same path as a fresh install.
			onCreate(db, connectionSource);
		} catch (SQLException e) {
			Log.e(DbHelper.class.getName(), "Can't drop databases", e);
			throw new RuntimeException(e);
		}
	}

	
    /**
     * Returns the Database Access Object (DAO) for the RemoteDevice class. It will create it or just give the cached
     * value.
     */
	public Dao<RemoteDevice, String> getDeviceDao() throws SQLException {
        if ( deviceDao == null ){
            // The empty braces create an anonymous subclass of BaseDaoImpl bound to the hand-built
            // devices config, whose id column is address.
            deviceDao = new BaseDaoImpl<RemoteDevice, String>(getConnectionSource(), getRemoteDeviceTable()) {};
		}
		return deviceDao;
	}
	
	
	public Dao<Profile, String> getProfileDao() throws SQLException {
		if ( profileDao == null ){
			// Bound to the profiles config, whose id is the uuid column.
			profileDao = new BaseDaoImpl<Profile, String>( getConnectionSource(), getProfileTable()){};
		}
		return profileDao;
	}
	
	public Dao<Tag, String> getTagDao() throws SQLException {
		if ( tagDao == null ){
			// Bound to the tags config, whose id is the fqn column.
			tagDao = new BaseDaoImpl<Tag, String>(getConnectionSource(), getTagTable()) {};
		}
		return tagDao;
	}
	
	public Dao<Network, String> getNetworkDao() throws SQLException {
		if ( networkDao == null ){
			// Bound to the networks config, whose id is uuid, so queryForId and deleteIds work on
			// uuids.
			networkDao = new BaseDaoImpl<Network, String>( getConnectionSource(), getNetworkTable()){};
		}
		return networkDao;
	}

	public Dao<StreamEntry, Integer> getStreamEntryDao() throws SQLException {
		if ( streamEntryDao == null ){
			// Bound to the stream_entries config, whose generated integer _id is the key.
			streamEntryDao = new BaseDaoImpl<StreamEntry, Integer>( getConnectionSource(), getStreamEntryTable()){};
		}
		return streamEntryDao;
	}


	/**
	 * Close the database connections and clear the cached device DAO.
	 */
	@Override
	public void close() {
		super.close();
		// Only the device DAO cache is reset; the profile, tag, network and stream-entry DAOs stay
		// cached after close().
		deviceDao = null;
	}
	
	/**
	 * The table config and its column list are cached side by side; getTagTable builds the list
	 * first, so the config holds this same list instance.
	 */
	DatabaseTableConfig<Tag> 		tagTable;
	List<DatabaseFieldConfig> 		tagCfg;
	DatabaseTableConfig<Tag> getTagTable(){
		if ( tagTable == null ){
			tagTable = new DatabaseTableConfig<Tag>(Tag.class, "tags", getTagFieldConfigs());
		}
		return tagTable;
	}
	List<DatabaseFieldConfig> getTagFieldConfigs(){
		if ( tagCfg == null ){
			tagCfg = new ArrayList<DatabaseFieldConfig>();
			// This _id is a plain nullable integer, not a key: the two-argument overload leaves id
			// and generatedId false.
			tagCfg.add( createColumn( DataType.INTEGER,"_id"));
			// Yields "tags_fqn_idx"; the true passed next marks fqn as the table's id, which is
			// why the Tag DAO is keyed by String.
			String idx = index("tags", "fqn");
			tagCfg.add( createColumn( DataType.STRING,"fqn",idx, true));
			tagCfg.add( createColumn( DataType.STRING,"value"));
			tagCfg.add( createColumn( DataType.STRING,"target"));
			tagCfg.add( createColumn( DataType.STRING,"owner"));
			tagCfg.add( createColumn( DataType.STRING,"name"));
			tagCfg.add( createColumn( DataType.STRING,"namespace"));
			tagCfg.add( createColumn( DataType.STRING,"scope"));
			tagCfg.add( createColumn( DataType.LONG,"updated_at"));
			tagCfg.add( createColumn( DataType.LONG,"created_at"));
			tagCfg.add( createColumn( DataType.BOOLEAN,"inrange"));
		}
		return tagCfg;
	}

	DatabaseTableConfig<RemoteDevice> 	remoteDeviceTable;
	List<DatabaseFieldConfig> 			remoteDeviceCfg;
	DatabaseTableConfig<RemoteDevice> getRemoteDeviceTable(){
		if ( remoteDeviceTable == null ){
			remoteDeviceTable = new DatabaseTableConfig<RemoteDevice>(RemoteDevice.class, "devices", getRemoteDeviceFieldConfigs());
		}
		return remoteDeviceTable;
	}		
	List<DatabaseFieldConfig> getRemoteDeviceFieldConfigs(){
		if ( remoteDeviceCfg == null ){
			remoteDeviceCfg = new ArrayList<DatabaseFieldConfig>();
			remoteDeviceCfg.add( createColumn( DataType.INTEGER,"_id"));
			String idx = index("devices", "address");
			// address is both indexed as devices_address_idx and the id, so device lookups by id
			// search this column.
			remoteDeviceCfg.add( createColumn( DataType.STRING,"address", idx, true));
			remoteDeviceCfg.add( createColumn( DataType.STRING,"cod"));
			remoteDeviceCfg.add( createColumn( DataType.STRING,"email"));
			remoteDeviceCfg.add( createColumn( DataType.STRING,"name"));
			remoteDeviceCfg.add( createColumn( DataType.BOOLEAN,"observing"));
			remoteDeviceCfg.add( createColumn( DataType.BOOLEAN,"ignoring"));
			remoteDeviceCfg.add( createColumn( DataType.BOOLEAN,"inrange"));
			remoteDeviceCfg.add( createColumn( DataType.LONG,"last_seen"));
			remoteDeviceCfg.add( createColumn( DataType.LONG,"created_at"));
			remoteDeviceCfg.add( createColumn( DataType.LONG,"updated_at"));
		}
		return remoteDeviceCfg;
	}
	DatabaseTableConfig<Profile> 	profileTable;
	List<DatabaseFieldConfig> 		profileCfg;
	DatabaseTableConfig<Profile> getProfileTable(){
		if ( profileTable == null ){
			profileTable = new DatabaseTableConfig<Profile>(Profile.class, "profiles", getProfileFieldConfigs());
		}
		return profileTable;
	}		
	List<DatabaseFieldConfig> getProfileFieldConfigs(){
		if ( profileCfg == null ){
			profileCfg = new ArrayList<DatabaseFieldConfig>();
			profileCfg.add( createColumn( DataType.INTEGER,"_id"));
			String idx = index("profiles", "uuid");
			// uuid is the id for profiles; the remaining columns, including the integer counts,
			// are ordinary nullable values.
			profileCfg.add( createColumn( DataType.STRING,"uuid", idx, true));
			profileCfg.add( createColumn( DataType.STRING,"name"));
			profileCfg.add( createColumn( DataType.STRING,"image"));
			profileCfg.add( createColumn( DataType.STRING,"title"));
			profileCfg.add( createColumn( DataType.STRING,"url"));
			profileCfg.add( createColumn( DataType.STRING,"location"));
			profileCfg.add( createColumn( DataType.STRING,"summary"));
			profileCfg.add( createColumn( DataType.STRING,"specialties"));
			profileCfg.add( createColumn( DataType.INTEGER,"recommenders"));
			profileCfg.add( createColumn( DataType.INTEGER,"connections"));
			profileCfg.add( createColumn( DataType.INTEGER,"distance"));
			profileCfg.add( createColumn( DataType.LONG,"created_at"));
			profileCfg.add( createColumn( DataType.LONG,"updated_at"));
		}
		return profileCfg;
	}
	
	
	DatabaseTableConfig<Network> 		networkTable;
	List<DatabaseFieldConfig> 			networkCfg;
	DatabaseTableConfig<Network> getNetworkTable(){
		if ( networkTable == null ){
			networkTable = new DatabaseTableConfig<Network>(Network.class, "networks", getNetworkFieldConfigs());
		}
		return networkTable;
	}		
	List<DatabaseFieldConfig> getNetworkFieldConfigs(){
		if ( networkCfg == null ){
			networkCfg = new ArrayList<DatabaseFieldConfig>();
			networkCfg.add( createColumn( DataType.INTEGER,"_id"));
			String idx = index("networks", "uuid");
			// uuid is the id here, matching the String key the network DAO looks rows up by.
			networkCfg.add( createColumn( DataType.STRING,"uuid",idx, true));
			networkCfg.add( createColumn( DataType.STRING,"add_path"));
			// The idx variable is reused: device gets its own non-unique index,
			// networks_device_idx, but the false flag keeps it from being an id.
			idx = index("networks", "device");
			networkCfg.add( createColumn( DataType.STRING,"device", idx, false));
			networkCfg.add( createColumn( DataType.STRING,"location"));
			networkCfg.add( createColumn( DataType.STRING,"name"));
			networkCfg.add( createColumn( DataType.STRING,"network_provider"));
			networkCfg.add( createColumn( DataType.STRING,"provider"));
			networkCfg.add( createColumn( DataType.STRING,"nickname"));
			networkCfg.add( createColumn( DataType.STRING,"profile_pic"));
			networkCfg.add( createColumn( DataType.STRING,"status"));
			// The network DAO filters and updates this column by its string name, so renaming it
			// here breaks those queries.
			networkCfg.add( createColumn( DataType.BOOLEAN,"inrange"));
			networkCfg.add( createColumn( DataType.LONG,"created_at"));
			networkCfg.add( createColumn( DataType.LONG,"updated_at"));

		}
		return networkCfg;
	}
	
	DatabaseTableConfig<StreamEntry> 	streamEntryTable;
	List<DatabaseFieldConfig> 			streamEntryCfg;
	DatabaseTableConfig<StreamEntry> getStreamEntryTable(){
		if ( streamEntryTable == null ){
			streamEntryTable = new DatabaseTableConfig<StreamEntry>(StreamEntry.class, "stream_entries", getStreamFieldConfigs());
		}
		return streamEntryTable;
	}		
	List<DatabaseFieldConfig> getStreamFieldConfigs(){
		if ( streamEntryCfg == null ){
			streamEntryCfg = new ArrayList<DatabaseFieldConfig>();
			streamEntryCfg.add( createColumn( DataType.INTEGER,"_id", false, true));
			String idx = index("stream_entries", "uuid");
			// uuid is indexed but neither id nor unique here, so nothing in the schema rejects
			// duplicate uuids.
			streamEntryCfg.add( createColumn( DataType.STRING,"uuid", idx,false));
			streamEntryCfg.add( createColumn( DataType.STRING,"caption"));
			streamEntryCfg.add( createColumn( DataType.STRING,"description"));
			streamEntryCfg.add( createColumn( DataType.STRING,"type"));
			streamEntryCfg.add( createColumn( DataType.STRING,"link"));
			streamEntryCfg.add( createColumn( DataType.STRING,"message"));
			streamEntryCfg.add( createColumn( DataType.STRING,"name"));
			streamEntryCfg.add( createColumn( DataType.STRING,"picture"));
			streamEntryCfg.add( createColumn( DataType.STRING,"profile_pic"));
			streamEntryCfg.add( createColumn( DataType.STRING,"scope"));
			streamEntryCfg.add( createColumn( DataType.STRING,"text"));
			streamEntryCfg.add( createColumn( DataType.LONG,"created_at"));
			streamEntryCfg.add( createColumn( DataType.LONG,"updated_at"));

		}
		return streamEntryCfg;
	}

	///========== Helper Methods
	
	String index( String tbl, String field){
		// Joins table and field around underscores and appends "_idx", e.g. ("profiles", "uuid")
		// gives "profiles_uuid_idx".
		return new StringBuffer( tbl).
				append("_").
				append(field).
				append("_idx").toString();
	}
	
	// maps a column name to the model's member name: "_id" -> "m_id", "name" -> "m_name"
	String field( String name){
		// Any other name gets "m_", so "updated_at" becomes "m_updated_at"; the result is the
		// member name ORMLite binds the column to.
		if ( name.startsWith("_"))
			return "m" + name;
		else
			return "m_" + name;
	}
	/**
	 * The overloads below all funnel into the five-argument createColumn; they differ in whether
	 * DataType or the column name comes first, which keeps same-arity overloads from calling
	 * themselves.
	 */
	DatabaseFieldConfig createColumn( DataType type, String name ){
		return createColumn(name,type,null,false);
	}
	DatabaseFieldConfig createStringColumn(String name ){
		return createColumn(name,DataType.STRING,null,false);
	}
	DatabaseFieldConfig createIntegerColumn( String name ){
		return createColumn(name,DataType.INTEGER,null,false);
	}
	DatabaseFieldConfig createIntegerColumn( String name, boolean id ){
		return createColumn(name,DataType.INTEGER,null,id);
	}
	DatabaseFieldConfig createColumn( DataType type, String name, boolean id ){
		return createColumn(name,type,null,id);
	}
	/**
	 * Reached when two booleans follow the name: the first is id, the second generatedId; a String
	 * index in that slot selects the overload that takes indexName instead.
	 */
	DatabaseFieldConfig createColumn( DataType type, String name, boolean id, boolean generate ){
		return createColumn(name,type,null,id,generate);
	}
	DatabaseFieldConfig createBoolColumn( String name ){
		return createColumn(name,DataType.BOOLEAN,null,false);
	}
	DatabaseFieldConfig createStringColumn(String name, String indexName, boolean id ){
		return createColumn(name,DataType.STRING,indexName,id);
	}
	/**
	 * Delegates to the (String, DataType, String, boolean) overload; the swapped argument order
	 * means this is not a self-call.
	 */
	DatabaseFieldConfig createColumn( DataType type, String name, String indexName, boolean id ){
		return createColumn(name,type,indexName,id);
	}
	DatabaseFieldConfig createLongColumn( String name ){
		return createColumn(name,DataType.LONG,null,false);
	}

    DatabaseFieldConfig createColumn( 
    		String columnName,
    		DataType dataType,
    		String indexName,
    		boolean id){
    	// generatedId defaults to false, so only the (type, name, id, generate) path can produce a
    	// generated key.
    	return createColumn(columnName, dataType, indexName, id, false);
    }
    /**
     * Every setting except name, type, index name and the two id flags is fixed, so all columns
     * are nullable, not unique, not foreign, unbounded in width and read straight from the field
     * rather than through getters and setters.
     */
    DatabaseFieldConfig createColumn( 
    		String columnName,
    		DataType dataType,
    		String indexName,
    		boolean id,
    		boolean generatedId){
	    	// The member name comes from field(), e.g. "network_provider" becomes
	    	// "m_network_provider".
	    	String fieldName = field(columnName);
		    String defaultValue = null;
		    int width = 0;
		    boolean canBeNull = true;
		    String generatedIdSequence = null;
		    boolean foreign = false;
		    DatabaseTableConfig<?> foreignTableConfig = null;
		    boolean useGetSet = false;
		    Enum<?> unknownEnumValue = null;
		    boolean throwIfNull = false;
		    String format = null;
		    boolean unique = false;
		    // Indexes built here are never unique: the name goes to indexName while
		    // uniqueIndexName stays null.
		    String uniqueIndexName = null;
		    boolean autoRefresh = false;
    	// The argument order must match DatabaseFieldConfig's constructor exactly; many adjacent
    	// arguments share a type, so a swap would still compile.
    	return new DatabaseFieldConfig(
	    		fieldName,
			    columnName,
			    dataType,
			    defaultValue,
			    width,
			    canBeNull,
			    id,
			    generatedId,
			    generatedIdSequence,
			    foreign,
			    foreignTableConfig,
			    useGetSet,
			    unknownEnumValue,
			    throwIfNull,
			    format,
			    unique,
			    indexName,
			    uniqueIndexName,
			    autoRefresh
			    );
	    	}
	
}
