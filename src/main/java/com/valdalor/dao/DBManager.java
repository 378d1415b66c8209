package com.valdalor.dao;

import android.content.Context;

import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.support.ConnectionSource;

/**
 * Holds at most one helper per manager. It is obtained on first use and dropped in onDestroy.
 */
public class DBManager {
	private DbHelper helper;
	private Context m_context;
	
	public DBManager(Context context){
		m_context = context;
	}
	
	/**
	 * Synchronized so that concurrent first calls obtain the helper from OpenHelperManager only
	 * once.
	 */
	public synchronized DbHelper getHelper() {
		if (helper == null) {
			helper = getHelperInternal(m_context );
		}
		return helper;
	}
	public ConnectionSource getConnectionSource(){
		return getHelper().getConnectionSource();
	}
	/**
	 * Releases the helper when it is no longer used.
	 */
	protected void onDestroy() {
		// Each helper obtained through OpenHelperManager must be matched by one release. This does
		// nothing if no helper was obtained.
		releaseHelper(helper);
	}


	/**
	 * Obtains the helper instance from the {@link OpenHelperManager}. Use {@link #getHelper()} to get a cached
	 * helper instance.
	 */
	protected DbHelper getHelperInternal(Context context) {
		return (DbHelper) OpenHelperManager.getHelper(context);
	}
	
	
	/**
	 * Releases the helper that was previously returned by a call to {@link #getHelper()} through the
	 * {@link OpenHelperManager}.
	 */
	protected void releaseHelper(DbHelper helper) {
		if (helper != null) {
			OpenHelperManager.release();
			// Clearing the cache lets a later getHelper obtain a fresh helper.
			this.helper = null;
		}
	}

	

}
