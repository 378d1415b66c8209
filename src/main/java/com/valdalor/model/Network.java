/*
 * Holds one network account in public fields that callers fill in through setters or directly; it
 * has no logic and checks nothing.
 */
package com.valdalor.model;

/**
 * A social network account seen on a device, stored in "networks" and keyed by its uuid; each
 * column "x" is held in the member "m_x" (see DbHelper).
 */
public class Network {
	public int m_id;
	public String m_uuid;
	public String m_add_path;
	/**
	 * Address of the device the account was seen on; NetworkDAO.count(address), getByDevice and
	 * removeByDevice match on it.
	 */
	public String m_device;
	public String m_location;
	public String m_name;
	/**
	 * The network type that getByDeviceAndType matches, such as "twitter".
	 */
	public String m_network_provider;
	public String m_provider;
	public String m_nickname;
	public String m_profile_pic;
	public String m_status;
	/**
	 * Set per uuid by NetworkDAO.updateInrange and selected by getAllInRange.
	 */
	public boolean m_inrange;
	public long m_created_at;
	public long m_updated_at;

	public String getUuid() { return m_uuid; }
	public void setUuid( String uuid) { m_uuid = uuid; }
	public void setId( int id) { m_id = id; }
	public void setAddPath( String addPath) { m_add_path = addPath; }
	public void setDevice( String device) { m_device = device; }
	public void setLocation( String location) { m_location = location; }
	public void setName( String name) { m_name = name; }
	public void setNetworkProvider( String networkProvider) { m_network_provider = networkProvider; }
	public void setProvider( String provider) { m_provider = provider; }
	public void setNickname( String nickname) { m_nickname = nickname; }
	public void setProfilePic( String profilePic) { m_profile_pic = profilePic; }
	public void setCreatedAt( long createdAt) { m_created_at = createdAt; }
	public void setUpdatedAt( long updatedAt) { m_updated_at = updatedAt; }
}
