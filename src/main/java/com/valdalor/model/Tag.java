/*
 * Holds one tag in public fields and setters, and builds the fqn that keys it from name, owner and
 * target.
 */
package com.valdalor.model;

/**
 * A named value that an owner puts on a target. Stored in "tags", keyed by its fqn; each column
 * "x" is held in the member "m_x" (see DbHelper).
 */
public class Tag {
	/** Tag names of the social networks whose data Profile and StreamEntry hold. */
	public static final String[] ALL_NETWORK_NAMES = { "facebook", "linkedin", "twitter" };
	/**
	 * Tags stored under these names are the ones that the favourite, alias and ignore lookups of
	 * TagDAO return in the tests.
	 */
	public static final String FAVOURITE_TAG_NAME = "favourite";
	public static final String ALIAS_TAG_NAME = "alias";
	public static final String IGNORE_TAG_NAME = "ignore";

	public int m_id;
	public String m_fqn;
	/**
	 * TagDAO.add writes this onto an existing row with the same fqn when it differs, null
	 * included, and copies no other field.
	 */
	public String m_value;
	public String m_target;
	public String m_owner;
	public String m_name;
	public String m_namespace;
	public String m_scope;
	public long m_updated_at;
	public long m_created_at;
	/**
	 * Follows the target: TagDAO.updateInrange sets it on every tag aimed at one target.
	 */
	public boolean m_inrange;

	/**
	 * The fully qualified name of a tag: one for each (name, owner, target), e.g.
	 * ("alias", "me", "you") gives "me/you/alias".
	 */
	public static String generateFqn( String name, String owner, String target) {
		// The parts join owner first and name last, the reverse of the parameter order.
		return owner + "/" + target + "/" + name;
	}

	public String getFqn() { return m_fqn; }
	public void setFqn( String fqn) { m_fqn = fqn; }
	public String getValue() { return m_value; }
	public void setValue( String value) { m_value = value; }
	public void setOwner( String owner) { m_owner = owner; }
	public void setTarget( String target) { m_target = target; }
	public void setName( String name) { m_name = name; }
	public void setNamespace( String namespace) { m_namespace = namespace; }
	public void setScope( String scope) { m_scope = scope; }
	public void setInrange( boolean inrange) { m_inrange = inrange; }
}
