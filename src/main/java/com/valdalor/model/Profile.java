/*
 * Holds one profile in public fields with no setters, so callers assign them directly; the uuid is
 * the key ProfileDAO upserts on, and the counts are plain ints that default to 0.
 */
package com.valdalor.model;

/**
 * A person's profile on a social network, stored in "profiles" and keyed by its uuid; each
 * column "x" is held in the member "m_x" (see DbHelper).
 */
public class Profile {
	public int m_id;
	public String m_uuid;
	public String m_name;
	public String m_image;
	public String m_title;
	public String m_url;
	public String m_location;
	public String m_summary;
	public String m_specialties;
	public int m_recommenders;
	public int m_connections;
	public int m_distance;
	public long m_created_at;
	public long m_updated_at;

	public String getUuid() { return m_uuid; }
}
