/*
 * Declares the operations on stored Network rows, found by uuid, by device address, or by device
 * and network type.
 */
package com.valdalor.dao;

import com.valdalor.model.Network;

import java.util.List;

/**
 * Store of the networks seen on remote devices, keyed by uuid.
 */
public interface NetworkDAO {
	public long count();
	/**
	 * Counts the networks of one device; in the tests a blank address such as " " counts every
	 * network instead of none.
	 */
	public long count( String address);
	public void updateInrange( String uuid, boolean inrange);
	public void add( Network networks[]);
	public void add( Network network);
	public void update( Network network);
	public void remove( List<Network> networks);
	public void remove( String uuid);
	public void remove( Network network);
	public void removeByDevice( String device);
	public void removeAll();
	public Network getNetwork( String uuid);
	public Network getByDeviceAndType( String device, String type);
	public List<Network> getByDevice( String device);
	public List<Network> getAll();
	public List<Network> getAllInRange();
}
