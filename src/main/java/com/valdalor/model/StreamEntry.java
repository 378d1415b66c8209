/*
 * Holds one stream entry in public fields; its uuid and scope group it for StreamEntryDAO.
 */
package com.valdalor.model;

/**
 * One entry of a profile's social network stream, stored in "stream_entries" under the
 * generated _id; each column "x" is held in the member "m_x" (see DbHelper).
 */
public class StreamEntry {
	/**
	 * Generated row id, which StreamEntryDAO.remove(int) takes.
	 */
	public int m_id;
	public String m_uuid;
	public String m_caption;
	public String m_description;
	public String m_type;
	public String m_link;
	public String m_message;
	public String m_name;
	public String m_picture;
	public String m_profile_pic;
	public String m_scope;
	public String m_text;
	public long m_created_at;
	public long m_updated_at;
}
