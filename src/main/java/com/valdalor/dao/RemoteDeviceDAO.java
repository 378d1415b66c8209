/*
 * Declares the operations on stored RemoteDevice rows, including flags that are set per address or
 * cleared on every row at once.
 */
package com.valdalor.dao;

import com.valdalor.model.RemoteDevice;

import java.util.List;

/**
 * Store of remote devices, keyed by address.
 */
public interface RemoteDeviceDAO {
	public long count();
	public void clearAllInrange();
	public void clearObserving();
	public void updateInrange( String address, boolean inrange);
	public void setUpdatedAt( String address, long updatedAt);
	public void add( RemoteDevice[] devices);
	public void add( RemoteDevice in);
	public void update( RemoteDevice in);
	public void remove( List<RemoteDevice> devices);
	public void remove( String address);
	public void remove( RemoteDevice in);
	public void removeAll();
	public RemoteDevice getDevice( String address);
	/**
	 * With skeleton true, an unknown address gives an unsaved RemoteDevice holding only that
	 * address; with false, it gives null.
	 */
	public RemoteDevice getDevice( String address, boolean skeleton);
	public List<RemoteDevice> getAll();
	public List<RemoteDevice> getAllInRange();
}
