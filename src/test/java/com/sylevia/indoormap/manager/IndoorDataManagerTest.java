/*
 * Robolectric tests of IndoorDataManager against the local HTTP server and temporary cache root
 * that the StandIns rule sets up for each test. A load must report start, then end, and write the
 * building under public/cache. A later request with checkNewData must reuse the cached version.
 * Version lookup must skip other buildings' folders and remove this building's stale one. Unknown
 * buildings, a missing key and a stopped server each map to their IndoorErrorCode, and payloads
 * with a given length, with none, or cut off are read as traced below.
 */
package com.sylevia.indoormap.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.sylevia.indoormap.TestSupport;
import com.sylevia.indoormap.TestSupport.Recorder;
import com.sylevia.indoormap.model.MallData;
import com.sylevia.indoormap.request.IndoorErrorCode;
import com.sylevia.stubs.IndoorDataServer;

import com.sun.net.httpserver.HttpServer;
import com.sylevia.indoormap.util.IndoorCache;
import com.sylevia.indoormap.util.IndoorServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class IndoorDataManagerTest {
	@Rule
	public TestSupport.StandIns standIns = new TestSupport.StandIns();
	private File cache;

	@Before
	public void setUp() {
		// The manager keeps downloads in public/cache below the root given to setIndoorFolderPath.
		cache = new File(standIns.folder.getRoot(), "public/cache");
	}

	@Test
	public void downloadsTheBuildingIntoTheCache() throws Exception {
		Recorder recorder = TestSupport.load(TestSupport.MALL, false);

		assertEquals(Arrays.asList("start", "end"), recorder.events);
		// 1 is the code loadingEnd receives on success.
		assertEquals(1, recorder.code);
		assertEquals("望京测试广场", recorder.building.getBuildingName());
		assertEquals("3", recorder.building.getVersion());
		// The folder name joins the poiid, the version "3" reported above and a suffix, so each
		// version lands in its own folder.
		File folder = new File(cache, TestSupport.MALL + "_3_150601");
		assertEquals(new File(folder, "building.a").getPath(), recorder.building.getIndoorPath());
		assertTrue(new File(folder, "building.a").isFile());
	}

	@Test
	public void usesTheCacheAndClearsIt() throws Exception {
		TestSupport.load(TestSupport.MALL, false);
		IndoorDataManager manager = IndoorDataManager.CreateDataManager(new MallData(TestSupport.MALL));
		// The version is read back from the folder the first load wrote.
		assertEquals(3, manager.getLocalVersion());

		Recorder recorder = new Recorder();
		manager.addIndoorDataListener(recorder);
		// true makes the manager ask the server for newer data before using the cache.
		manager.requestIndoorData(RuntimeEnvironment.getApplication(), true);
		recorder.await();

		// the server has nothing newer than version 3, so the cached building is delivered
		assertEquals(1, recorder.code);
		assertEquals("望京测试广场", recorder.building.getBuildingName());
		// Clearing deletes the folder, after which the local version falls back to 0.
		manager.clearCurrentCache();
		assertFalse(new File(cache, TestSupport.MALL + "_3_150601").exists());
		assertEquals(0, manager.getLocalVersion());
	}

	@Test
	public void readsOnlyItsOwnNewestCache() throws Exception {
		// a building whose id starts with this one's, and this one's cache from an older SDK
		File other = new File(cache, TestSupport.MALL + "9_20_150601");
		File old = new File(cache, TestSupport.MALL + "_2_150501");
		// mkdirs returns false for a folder that already exists, so this also checks that both
		// start absent.
		assertTrue(other.mkdirs() && old.mkdirs());
		IndoorDataManager manager = IndoorDataManager.CreateDataManager(new MallData(TestSupport.MALL));
		// The neighbour's version 20 is not taken although its name starts with this id, and the
		// older folder is gone once this manager is created.
		assertEquals(0, manager.getLocalVersion());
		assertFalse(old.exists());

		TestSupport.load(TestSupport.MALL, false);
		// A hand-made version 10 folder with a copied building.a outranks version 3, so versions
		// are compared as numbers; as strings "10" sorts before "3".
		File newer = new File(cache, TestSupport.MALL + "_10_150601");
		assertTrue(newer.mkdirs());
		Files.copy(new File(cache, TestSupport.MALL + "_3_150601/building.a").toPath(), new File(newer, "building.a").toPath());
		assertEquals(10, manager.getLocalVersion());
		assertEquals(newer.getPath(), IndoorCache.getLatestCache(TestSupport.MALL));
		// Folders of other buildings are left in place.
		assertTrue(other.exists());
	}

	@Test
	public void reportsDataErrors() throws Exception {
		// An unknown poiid ends in loadingError, with no loadingEnd.
		Recorder unknown = TestSupport.load("B000NOSUCH", false);
		assertEquals(Arrays.asList("start", "error"), unknown.events);
		assertEquals(IndoorErrorCode.INDOOR_NO_DATA, unknown.code);
		assertEquals("没有数据", unknown.message);

		// Without the key in the meta-data the server refuses the load, reported as
		// CLIENT_ERR_SERVER with the server's message.
		TestSupport.app(null);
		Recorder noKey = TestSupport.load(TestSupport.MALL, false);
		assertEquals(IndoorErrorCode.CLIENT_ERR_SERVER, noKey.code);
		assertEquals("用户key非法或过期", noKey.message);

		standIns.server.stop();
		// The key is put back so that only the connection fails.
		TestSupport.app("test-key");
		Recorder down = TestSupport.load(TestSupport.MALL, false);
		assertEquals(IndoorErrorCode.CLIENT_ERR_HTTP_CONNECT, down.code);
	}

	@Test
	public void readsPayloadsWithAndWithoutTheirLength() throws Exception {
		// The encoded building that IndoorDataServer serves for the mall, used to shape the
		// answers below.
		final byte[] building = IndoorDataServer.building(TestSupport.MALL).encode();
		final String[] query = new String[1];
		final AtomicInteger requests = new AtomicInteger();
		// A second server on a free port takes over the data URL so that each answer can be cut
		// differently.
		HttpServer cut = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		cut.createContext("/", exchange -> {
			query[0] = exchange.getRequestURI().getQuery();
			int request = requests.incrementAndGet();
			exchange.getResponseHeaders().set("Content-Type", "application/octet-stream;charset=UTF-8");
			// a short payload of a given length, then chunked ones of no given length: one cut off, one whole
			exchange.sendResponseHeaders(200, request == 1 ? 101 : 0);
			OutputStream out = exchange.getResponseBody();
			out.write(0);
			out.write(building, 0, request < 3 ? 100 : building.length);
			out.flush();
			// Throwing before close drops the connection without the final chunk, so the client's
			// read ends early instead of reaching a complete body.
			if (request == 2) {
				throw new IOException("connection lost");
			}
			out.close();
		});
		cut.start();
		try {
			IndoorServer.setIndoorMapRequestURL("http://127.0.0.1:" + cut.getAddress().getPort());
			IndoorServer.setExtraParams("&from=test");
			Recorder recorder = TestSupport.load(TestSupport.MALL, false);
			assertEquals(Arrays.asList("start", "error"), recorder.events);
			// A complete but short body fails while the building is parsed.
			assertEquals(IndoorErrorCode.CLIENT_ERR_INDOOR_DATA_PARSE, recorder.code);
			// the app's extra parameters follow the signed ones
			assertTrue(query[0].startsWith("key=test-key&poiid=" + TestSupport.MALL));
			assertTrue(query[0].endsWith("&from=test"));

			Recorder lost = TestSupport.load(TestSupport.MALL, false);
			assertEquals(Arrays.asList("start", "error"), lost.events);
			// A cut connection gives CLIENT_ERR_PARSE, a different code from the short whole body.
			assertEquals(IndoorErrorCode.CLIENT_ERR_PARSE, lost.code);
			// The third answer sends the whole building in chunks and loads with code 1, so no
			// length header is needed.
			assertEquals(1, TestSupport.load(TestSupport.MALL, false).code);
		} finally {
			// IndoorServer's settings are static, so the extra parameters are reset for later
			// tests.
			IndoorServer.setExtraParams("");
			cut.stop(0);
		}
	}
}
