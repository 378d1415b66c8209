/*
 * Checks NetworkDAOImpl: add upserts by uuid, lookups by device and type, the in-range flag, and
 * each form of remove, using networks built by the network helper.
 */
package com.valdalor.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.valdalor.model.Network;

import org.junit.Before;
import org.junit.Test;

import java.util.Arrays;

public class NetworkDAOImplTest extends DaoTestCase {
	private NetworkDAO m_dao;

	@Before
	public void setUp() {
		m_dao = new NetworkDAOImpl( m_context, m_manager);
	}

	/**
	 * Builds an unsaved network with only uuid, device and type set; AndroidDAOTest reuses it.
	 */
	static Network network( String uuid, String device, String type) {
		Network n = new Network();
		n.setUuid( uuid);
		n.setDevice( device);
		n.setNetworkProvider( type);
		return n;
	}

	@Test
	public void addUpsertsByUuidAndQueriesByDevice() {
		m_dao.add( new Network[] { network( "n1", "d1", "facebook"), network( "n2", "d1", "twitter"),
				network( "n3", "o'd", "facebook") });
		Network renamed = network( "n1", "d1", "facebook");
		renamed.setName( "renamed");
		// Adding uuid n1 again replaces its row, so the count stays 3 and the name becomes
		// "renamed".
		m_dao.add( renamed);
		assertEquals( 3, m_dao.count());
		assertEquals( "renamed", m_dao.getNetwork( "n1").m_name);
		assertEquals( 2, m_dao.count( "d1"));
		assertEquals( 1, m_dao.count( "o'd"));
		// A blank address counts all three networks rather than none.
		assertEquals( 3, m_dao.count( " "));
		assertEquals( "n2", m_dao.getByDeviceAndType( "d1", "twitter").getUuid());
		// A null device makes both lookups give null rather than a match or an empty list.
		assertNull( m_dao.getByDeviceAndType( null, "twitter"));
		assertEquals( 2, m_dao.getByDevice( "d1").size());
		assertNull( m_dao.getByDevice( null));
		assertEquals( 3, m_dao.getAll().size());

		Network n2 = m_dao.getNetwork( "n2");
		n2.setNickname( "nick");
		m_dao.update( n2);
		assertEquals( "nick", m_dao.getNetwork( "n2").m_nickname);

		m_dao.updateInrange( "n3", true);
		assertEquals( "n3", m_dao.getAllInRange().get( 0).getUuid());
		assertEquals( 1, m_dao.getAllInRange().size());
	}

	@Test
	public void removesByObjectListUuidDeviceAndAll() {
		m_dao.add( new Network[] { network( "n1", "d1", "a"), network( "n2", "d1", "b"),
				network( "n3", "d2", "a"), network( "n4", "d2", "b"), network( "n5", "d3", "a") });
		m_dao.remove( m_dao.getNetwork( "n1"));
		m_dao.remove( "n2");
		assertEquals( 0, m_dao.count( "d1"));
		// After n1 and n2 go, removing device d2 takes n3 and n4, leaving only n5.
		m_dao.removeByDevice( "d2");
		assertEquals( 1, m_dao.count());
		m_dao.add( network( "n6", "d4", "a"));
		m_dao.remove( Arrays.asList( m_dao.getNetwork( "n5")));
		assertEquals( Arrays.asList( "n6"), Arrays.asList( m_dao.getAll().get( 0).getUuid()));
		m_dao.removeAll();
		assertEquals( 0, m_dao.count());
	}
}
