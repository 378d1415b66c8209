/*
 * Checks ProfileDAOImpl: add upserts by uuid, update writes changed fields, unknown uuids read as
 * null, and each form of remove deletes only what it names.
 */
package com.valdalor.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.valdalor.model.Profile;

import org.junit.Before;
import org.junit.Test;

import java.util.Arrays;

public class ProfileDAOImplTest extends DaoTestCase {
	private ProfileDAO m_dao;

	@Before
	public void setUp() {
		m_dao = new ProfileDAOImpl( m_context, m_manager);
	}

	/**
	 * Builds an unsaved profile with only uuid and name; AndroidDAOTest reuses it.
	 */
	static Profile profile( String uuid, String name) {
		Profile p = new Profile();
		p.m_uuid = uuid;
		p.m_name = name;
		return p;
	}

	@Test
	public void addUpsertsByUuidAndUpdates() {
		m_dao.add( new Profile[] { profile( "p1", "Ann"), profile( "p2", "Bob") });
		// Same uuid p1, so the row is overwritten and the count stays 2.
		m_dao.add( profile( "p1", "Anna"));
		assertEquals( 2, m_dao.count());
		assertEquals( "Anna", m_dao.getProfile( "p1").m_name);
		Profile bob = m_dao.getProfile( "p2");
		bob.m_connections = 7;
		m_dao.update( bob);
		assertEquals( 7, m_dao.getProfile( "p2").m_connections);
		assertEquals( 2, m_dao.getAll().size());
		assertNull( m_dao.getProfile( "none"));
	}

	@Test
	public void removesByObjectListUuidAndAll() {
		m_dao.add( new Profile[] { profile( "p1", "a"), profile( "p2", "b"), profile( "p3", "c"),
				profile( "p4", "d") });
		m_dao.remove( m_dao.getProfile( "p1"));
		m_dao.remove( "p2");
		// p1 to p3 go by object, by uuid and by list in turn, leaving only p4.
		m_dao.remove( Arrays.asList( m_dao.getProfile( "p3")));
		assertEquals( "p4", m_dao.getAll().get( 0).getUuid());
		assertEquals( 1, m_dao.count());
		m_dao.removeAll();
		assertEquals( 0, m_dao.count());
	}
}
