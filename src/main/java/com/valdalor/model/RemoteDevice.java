/*
 * Holds one remote device in public fields and setters; the address is its key and the only field
 * that a skeleton from RemoteDeviceDAO.getDevice fills in.
 */
package com.valdalor.model;

/**
 * A remote device, stored in "devices" and keyed by its address; each column "x" is held in the
 * member "m_x" (see DbHelper).
 */
public class RemoteDevice {
	public int m_id;
	public String m_address;
	public String m_cod;
	public String m_email;
	public String m_name;
	/**
	 * Set per row through update and cleared on every row by clearObserving.
	 */
	public boolean m_observing;
	public boolean m_ignoring;
	/**
	 * Set per address by updateInrange, which creates no row for an unknown address, and cleared
	 * on every row by clearAllInrange.
	 */
	public boolean m_inrange;
	public long m_last_seen;
	public long m_created_at;
	public long m_updated_at;

	public String getAddress() { return m_address; }
	public void setAddress( String address) { m_address = address; }
	public void setId( int id) { m_id = id; }
	public void setCod( String cod) { m_cod = cod; }
	public void setEmail( String email) { m_email = email; }
	public void setName( String name) { m_name = name; }
	public void setObserving( boolean observing) { m_observing = observing; }
	public void setIgnoring( boolean ignoring) { m_ignoring = ignoring; }
	public void setInrange( boolean inrange) { m_inrange = inrange; }
	public void setLastSeen( long lastSeen) { m_last_seen = lastSeen; }
	public void setCreatedAt( long createdAt) { m_created_at = createdAt; }
	public void setUpdatedAt( long updatedAt) { m_updated_at = updatedAt; }
}
