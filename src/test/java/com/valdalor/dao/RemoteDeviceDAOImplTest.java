/*
 * Checks RemoteDeviceDAOImpl: add upserts by address, the observing and in-range flags,
 * setUpdatedAt, the skeleton from getDevice, and each form of remove.
 */
package com.valdalor.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.valdalor.model.RemoteDevice;

import org.junit.Before;
import org.junit.Test;

import java.util.Arrays;

public class RemoteDeviceDAOImplTest extends DaoTestCase {
	private RemoteDeviceDAO m_dao;

	@Before
	public void setUp() {
		m_dao = new RemoteDeviceDAOImpl( m_context, m_manager);
	}

	/**
	 * Builds an unsaved device with only address and name; AndroidDAOTest reuses it.
	 */
	static RemoteDevice device( String address, String name) {
		RemoteDevice d = new RemoteDevice();
		d.setAddress( address);
		d.setName( name);
		return d;
	}

	@Test
	public void addUpsertsByAddressAndUpdatesFlags() {
		m_dao.add( new RemoteDevice[] { device( "a1", "one"), device( "a2", "two") });
		// Address a1 again overwrites the name, so the count stays 2.
		m_dao.add( device( "a1", "uno"));
		assertEquals( 2, m_dao.count());
		assertEquals( "uno", m_dao.getDevice( "a1").m_name);
		RemoteDevice two = m_dao.getDevice( "a2");
		two.setObserving( true);
		m_dao.update( two);
		assertTrue( m_dao.getDevice( "a2").m_observing);
		// clearObserving resets the flag on every row, so a2 reads false again.
		m_dao.clearObserving();
		assertFalse( m_dao.getDevice( "a2").m_observing);

		m_dao.updateInrange( "a1", true);
		m_dao.updateInrange( "a2", true);
		// An unknown address is ignored: two devices are in range and no row is added.
		m_dao.updateInrange( "unknown", true);
		assertEquals( 2, m_dao.getAllInRange().size());
		assertEquals( 2, m_dao.count());
		m_dao.clearAllInrange();
		assertEquals( 0, m_dao.getAllInRange().size());

		// Writes only the timestamp, which reads back unchanged as 1234.
		m_dao.setUpdatedAt( "a1", 1234L);
		assertEquals( 1234L, m_dao.getDevice( "a1").m_updated_at);
		assertEquals( 2, m_dao.getAll().size());
	}

	@Test
	public void getDeviceGivesASkeletonOnlyWhenAsked() {
		// Without the flag the call still gives an object holding the address, yet the count stays
		// 0, so the skeleton is not saved.
		RemoteDevice skeleton = m_dao.getDevice( "none");
		assertEquals( "none", skeleton.getAddress());
		assertNull( m_dao.getDevice( "none", false));
		assertEquals( 0, m_dao.count());
	}

	@Test
	public void removesByObjectListAddressAndAll() {
		m_dao.add( new RemoteDevice[] { device( "a1", "1"), device( "a2", "2"), device( "a3", "3"),
				device( "a4", "4") });
		m_dao.remove( m_dao.getDevice( "a1"));
		m_dao.remove( "a2");
		m_dao.remove( Arrays.asList( m_dao.getDevice( "a3")));
		assertEquals( "a4", m_dao.getAll().get( 0).getAddress());
		m_dao.removeAll();
		assertEquals( 0, m_dao.count());
	}
}
