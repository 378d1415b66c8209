/*
 * Checks the Android-side helpers shared by the DAO classes. Registered DataSetObserver objects
 * must hear of each write until they are unregistered. The Meta getItem readers must turn the
 * current cursor row into a model, given one column index per field. Each reader test writes
 * through a DAO, reads the row back with raw SQL, and closes the cursor before asserting.
 */
package com.valdalor.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.database.DataSetObserver;

import com.valdalor.model.AndroidNetworkMeta;
import com.valdalor.model.AndroidRemoteDeviceMeta;
import com.valdalor.model.AndroidStreamEntryMeta;
import com.valdalor.model.AndroidTagMeta;
import com.valdalor.model.Network;
import com.valdalor.model.RemoteDevice;
import com.valdalor.model.Tag;

import org.junit.Test;

public class AndroidDAOTest extends DaoTestCase {

	/**
	 * Counts how many times a DAO reports a change to its data.
	 */
	static class Counter extends DataSetObserver {
		int m_changes;

		@Override
		public void onChanged() {
			m_changes++;
		}
	}

	/**
	 * One add and one remove each notify once, so the count reaches 2; after unregistering, a
	 * further add leaves it at 2.
	 */
	@Test
	public void observersAreToldOfWritesUntilUnregistered() {
		ProfileDAOImpl dao = new ProfileDAOImpl( m_context, m_manager);
		Counter counter = new Counter();
		dao.registerDataSetObserver( counter);
		dao.add( ProfileDAOImplTest.profile( "p1", "Ann"));
		dao.remove( "p1");
		assertEquals( 2, counter.m_changes);
		dao.unregisterDataSetObserver( counter);
		dao.add( ProfileDAOImplTest.profile( "p2", "Bob"));
		assertEquals( 2, counter.m_changes);
	}

	/**
	 * Runs raw SQL through the DAO and moves to the first row, failing the test if no row comes
	 * back; the caller must close the cursor.
	 */
	static Cursor select( AndroidDAO dao, String sql) {
		Cursor c = dao.getCursorForSelect( sql);
		assertTrue( c.moveToFirst());
		return c;
	}

	@Test
	public void remoteDeviceMetaReadsTheRowAndSkipsMinusOne() {
		RemoteDeviceDAOImpl dao = new RemoteDeviceDAOImpl( m_context, m_manager);
		RemoteDevice d = RemoteDeviceDAOImplTest.device( "a1", "phone");
		d.setInrange( true);
		d.setEmail( "a@b");
		d.setCreatedAt( 1);
		d.setUpdatedAt( 2);
		dao.add( d);
		Cursor c = select( dao, "select * from devices");
		// Each argument after the cursor is the index of one column, in the order getItem expects
		// rather than the table's order; -1 leaves that field unset, so m_cod stays null.
		RemoteDevice read = AndroidRemoteDeviceMeta.getItem( c, c.getColumnIndex( "address"), -1,
				c.getColumnIndex( "email"), c.getColumnIndex( "name"), c.getColumnIndex( "inrange"),
				-1, -1, -1, c.getColumnIndex( "created_at"), c.getColumnIndex( "updated_at"), -1);
		c.close();
		assertEquals( "a1", read.getAddress());
		assertEquals( "a@b", read.m_email);
		assertEquals( "phone", read.m_name);
		assertTrue( read.m_inrange);
		assertEquals( 1, read.m_created_at);
		assertEquals( 2, read.m_updated_at);
		assertNull( read.m_cod);
	}

	@Test
	public void networkMetaReadsTheRow() {
		NetworkDAOImpl dao = new NetworkDAOImpl( m_context, m_manager);
		Network n = NetworkDAOImplTest.network( "n1", "d1", "twitter");
		n.m_status = "on";
		n.setUpdatedAt( 5);
		dao.add( n);
		Cursor c = select( dao, "select * from networks");
		// Same scheme for networks: only uuid, device, network_provider, updated_at and status are
		// read, and m_name, passed -1, stays null.
		Network read = AndroidNetworkMeta.getItem( c, c.getColumnIndex( "uuid"), c.getColumnIndex( "device"),
				-1, -1, -1, c.getColumnIndex( "network_provider"), -1, -1, -1, -1,
				c.getColumnIndex( "updated_at"), -1, c.getColumnIndex( "status"));
		c.close();
		assertEquals( "n1", read.getUuid());
		assertEquals( "d1", read.m_device);
		assertEquals( "twitter", read.m_network_provider);
		assertEquals( 5, read.m_updated_at);
		assertEquals( "on", read.m_status);
		assertNull( read.m_name);
	}

	@Test
	public void tagMetasReadTheRow() {
		TagDAOImpl dao = new TagDAOImpl( m_context, m_manager);
		dao.add( TagDAOImplTest.tag( "alias", "me", "you", "Bob"));
		// Flags the tag in range through its target, so the inrange column read below is true.
		dao.updateInrange( "you", true);
		Cursor c = select( dao, "select * from tags");
		int fqn = c.getColumnIndex( "fqn");
		int owner = c.getColumnIndex( "owner");
		int target = c.getColumnIndex( "target");
		int name = c.getColumnIndex( "name");
		int value = c.getColumnIndex( "value");
		int inrange = c.getColumnIndex( "inrange");
		Tag bySetters = AndroidTagMeta.getItem( c, fqn, owner, target, name, -1, -1, value, inrange);
		// Both readers take the same eight arguments and must give equal tags; namespace is
		// skipped with -1 and stays null.
		Tag byFields = AndroidStreamEntryMeta.getItem( c, fqn, owner, target, name, -1, -1, value, inrange);
		c.close();
		for ( Tag read : new Tag[] { bySetters, byFields }) {
			assertEquals( Tag.generateFqn( "alias", "me", "you"), read.getFqn());
			assertEquals( "me", read.m_owner);
			assertEquals( "you", read.m_target);
			assertEquals( "alias", read.m_name);
			assertEquals( "Bob", read.getValue());
			assertTrue( read.m_inrange);
			assertNull( read.m_namespace);
		}
	}
}
