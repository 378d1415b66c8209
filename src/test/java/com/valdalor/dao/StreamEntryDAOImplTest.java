/*
 * Checks StreamEntryDAOImpl: add replaces the entries of one uuid and scope, count treats null as
 * no filter, getMostRecent, and each form of remove.
 */
package com.valdalor.dao;

import static org.junit.Assert.assertEquals;

import com.valdalor.model.StreamEntry;

import org.junit.Before;
import org.junit.Test;

import java.util.Arrays;
import java.util.Collections;

public class StreamEntryDAOImplTest extends DaoTestCase {
	private StreamEntryDAO m_dao;

	@Before
	public void setUp() {
		m_dao = new StreamEntryDAOImpl( m_context, m_manager);
	}

	/**
	 * Builds an unsaved entry with only text and created_at; add supplies the uuid and scope.
	 */
	static StreamEntry entry( String text, long createdAt) {
		StreamEntry e = new StreamEntry();
		e.m_text = text;
		e.m_created_at = createdAt;
		return e;
	}

	@Test
	public void addReplacesTheEntriesOfThatUuidAndScope() {
		m_dao.add( "u1", Arrays.asList( entry( "old", 1)), "wall");
		m_dao.add( "u1", Arrays.asList( entry( "news", 1)), "news");
		m_dao.add( "u2", Arrays.asList( entry( "other", 1)), "wall");
		// This replaces "old": u1/wall then has 2 entries, u1/news 1 and u2/wall 1, so u1 in any
		// scope counts 3, wall under any uuid counts 3, and the total is 4.
		m_dao.add( "u1", Arrays.asList( entry( "first", 1), entry( "second", 2)), "wall");
		assertEquals( 2, m_dao.count( "u1", "wall"));
		assertEquals( 3, m_dao.count( "u1", null));
		assertEquals( 3, m_dao.count( null, "wall"));
		assertEquals( 4, m_dao.count());
		assertEquals( 3, m_dao.getAll( "u1").size());
		assertEquals( "news", m_dao.getAll( "u1", "news").get( 0).m_text);
		assertEquals( "u2", m_dao.getAll( "u2").get( 0).m_uuid);
		// the newest entry, not the oldest
		assertEquals( "second", m_dao.getMostRecent( "u1", "wall").m_text);

		// An empty list clears the pair instead of being ignored.
		m_dao.add( "u1", Collections.<StreamEntry>emptyList(), "wall");
		assertEquals( 0, m_dao.count( "u1", "wall"));
	}

	@Test
	public void removesByListIdObjectUuidAndAll() {
		m_dao.add( "u1", Arrays.asList( entry( "a", 1), entry( "b", 2), entry( "c", 3), entry( "d", 4)), "s");
		m_dao.add( "u2", Arrays.asList( entry( "e", 1)), "s");
		// Each step removes the first entry listed for u1, so the last assertion holds only if
		// getAll lists them in the order added, with d at the end.
		m_dao.remove( Arrays.asList( m_dao.getAll( "u1").get( 0)));
		m_dao.remove( m_dao.getAll( "u1").get( 0).m_id);
		m_dao.remove( m_dao.getAll( "u1").get( 0));
		assertEquals( "d", m_dao.getAll( "u1").get( 0).m_text);
		m_dao.remove( "u1");
		assertEquals( 1, m_dao.getAll().size());
		m_dao.removeAll();
		assertEquals( 0, m_dao.count());
	}
}
