/*
 * Loads the mall test building and checks IndoorSearchManager's keyword, alias and type searches,
 * its type-name lookup and its grouping of types into classes. Each test calls init with the
 * application context and the building before searching, and tearDown frees the manager. Results
 * are compared as ordered name@floor lists.
 */
package com.sylevia.indoormap.searchengine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.sylevia.indoormap.TestSupport;
import com.sylevia.indoormap.model.IndoorBuilding;
import com.sylevia.indoormap.sdk.binary.v3.ClassInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class IndoorSearchManagerTest {
	@Rule
	public TestSupport.StandIns standIns = new TestSupport.StandIns();
	/**
	 * JUnit creates a fresh instance for each test, so every test starts with a manager that has
	 * not been initialised.
	 */
	private IndoorSearchManager search = new IndoorSearchManager();
	private IndoorBuilding building;

	@Before
	public void setUp() throws Exception {
		building = TestSupport.load(TestSupport.MALL, false).building;
	}

	@After
	public void tearDown() {
		search.free();
	}

	/**
	 * Formats each hit as its Chinese name, '@' and its floor index, for example 直梯@-1, so the
	 * assertions check both which items come back and their order.
	 */
	private static List<String> names(List<IndoorE> found) {
		List<String> names = new ArrayList<String>();
		for (IndoorE e : found) {
			names.add(e.strName_cn + "@" + e.nFloorIndex);
		}
		return names;
	}

	@Test
	public void searchesTheBuilding() {
		assertTrue(search.init(RuntimeEnvironment.getApplication(), building));

		assertEquals(Arrays.asList("优衣库@1", "优衣库童装@2"), names(search.search("优衣库")));
		// an alias from alias.txt
		assertEquals(Arrays.asList("星巴克@1"), names(search.search("Starbucks")));
		// Without a floor, the lifts of every floor come back, ordered by floor index -1, 1, 2.
		// The two-argument form keeps only the given floor.
		assertEquals(Arrays.asList("直梯@-1", "直梯@1", "直梯@2"), names(search.searchType(990300)));
		List<IndoorE> onF2 = search.searchType(990300, 2);
		assertEquals(Arrays.asList("直梯@2"), names(onF2));
		assertEquals(1, onF2.get(0).nShopType);
		assertEquals("咖啡", search.getTypeData(101020).getTypeName());
		assertNotNull(IndoorSearchManager.getEngineVersion());
	}

	@Test
	public void groupsTheTypesByClass() {
		search.init(RuntimeEnvironment.getApplication(), building);

		ClassInfo[] classes = search.getClassList();
		List<String> grouped = new ArrayList<String>();
		for (ClassInfo info : classes) {
			grouped.add(info.getClassfyType() + info.getClassfyName() + info.getSubTypeList());
		}
		// 555555 has no line in searchtype.txt, so it is left out
		assertEquals(Arrays.asList("1餐饮[101010, 101020]", "2购物[120100]", "3公共设施[200300, 200301, 200302]",
				"4交通设施[990100, 990300]"), grouped);
	}

	@Test
	public void findsNothingBeforeInitOrWithoutAKey() {
		// Before init, with an empty key after init, and after free, the manager must return empty
		// lists rather than fail.
		assertTrue(search.search("优衣库").isEmpty());
		search.init(RuntimeEnvironment.getApplication(), building);
		assertTrue(search.search("").isEmpty());
		search.free();
		assertTrue(search.searchType(990300).isEmpty());
	}
}
