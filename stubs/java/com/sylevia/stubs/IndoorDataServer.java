package com.sylevia.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sylevia.indoormap.sdk.binary.Floor;
import com.sylevia.indoormap.sdk.binary.PubCon;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the indoor data server (stubs/, not shipped): an HTTP server on 127.0.0.1 at a free
 * port. /v3/indoor/indoormaps? answers a flag byte (0 data, 1 nothing newer than the client's
 * version, 2 no such building, 3 server error) and the building encoded in IndoorParser's layout;
 * /v3/indoor/indoorroute? computes a route from the request's points and the building's connectors.
 * A request without a key or building id gets a JSON {"info": ...}. The buildings are the text files
 * in stubs/data, named after their poiid. It keeps no list of keys.
 */
public class IndoorDataServer {
	static final String BINARY = "application/octet-stream;charset=UTF-8";
	static final String JSON = "application/json;charset=UTF-8";

	private final HttpServer server;

	public IndoorDataServer() throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/v3/indoor/indoormaps", this::maps);
		server.createContext("/v3/indoor/indoorroute", this::route);
		server.start();
	}

	/** The address to hand IndoorServer.setIndoorMapRequestURL, with no trailing '/'. */
	public String url() {
		return "http://127.0.0.1:" + server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	/** The building of that poiid, or null when stubs/data has none. */
	public static BuildingData building(String poiid) throws IOException {
		InputStream stream = poiid == null || !poiid.matches("[A-Za-z0-9]+") ? null
				: IndoorDataServer.class.getResourceAsStream("/stubs/data/" + poiid + ".txt");
		if (stream == null) {
			return null;
		}
		try {
			return BuildingData.fromText(stream);
		} finally {
			stream.close();
		}
	}

	private void maps(HttpExchange exchange) throws IOException {
		Map<String, String> query = query(exchange);
		if (missing(exchange, query, "poiid")) {
			return;
		}
		byte flag;
		byte[] payload = new byte[0];
		try {
			BuildingData data = building(query.get("poiid"));
			if (data == null) {
				flag = 2;
			} else if (Integer.parseInt(query.getOrDefault("version", "0")) >= data.building.getHeader().getVersion()) {
				flag = 1;
			} else {
				flag = 0;
				payload = data.encode();
			}
		} catch (Exception e) {
			flag = 3;
		}
		byte[] body = new byte[payload.length + 1];
		body[0] = flag;
		System.arraycopy(payload, 0, body, 1, payload.length);
		send(exchange, BINARY, body);
	}

	private void route(HttpExchange exchange) throws IOException {
		Map<String, String> query = query(exchange);
		if (missing(exchange, query, "buildingid")) {
			return;
		}
		BuildingData data = building(query.get("buildingid"));
		String json = null;
		if (data != null) {
			try {
				json = route(data, Integer.parseInt(query.get("startfloor")), point(query.get("start")),
						Integer.parseInt(query.get("stopfloor")), point(query.get("stop")));
			} catch (RuntimeException e) {
				json = info("INVALID_PARAMS");
			}
		}
		send(exchange, JSON, (json == null ? info("NO_AVAILABLE_DATA") : json).getBytes(StandardCharsets.UTF_8));
	}

	/**
	 * On one floor, start to stop. Across floors, start to the nearest connector of the start floor
	 * that also stands on the stop floor, then from it to the stop. Null when no connector joins them.
	 */
	static String route(BuildingData data, int startFloor, double[] start, int stopFloor, double[] stop) {
		Floor from = data.floor(startFloor), to = data.floor(stopFloor);
		if (from == null || to == null) {
			return null;
		}
		String name = data.building.getBuildingInfo().getNameCn();
		String pid = data.building.getBuildingInfo().getPId();
		StringBuilder legs = new StringBuilder();
		double distance;
		if (startFloor == stopFloor) {
			distance = leg(legs, pid, from, data, "到达终点", start, stop);
		} else {
			PubCon best = null, other = null;
			double bestMetres = Double.MAX_VALUE;
			for (PubCon con : from.getConList()) {
				for (PubCon there : to.getConList()) {
					double metres = BuildingData.metres(start[0], start[1], data.lon(con.getPoint()), data.lat(con.getPoint()));
					if (there.getCpId().equals(con.getCpId()) && metres < bestMetres) {
						best = con;
						other = there;
						bestMetres = metres;
					}
				}
			}
			if (best == null) {
				return null;
			}
			double[] via = { data.lon(best.getPoint()), data.lat(best.getPoint()) };
			double[] out = { data.lon(other.getPoint()), data.lat(other.getPoint()) };
			distance = leg(legs, pid, from, data, "乘" + best.getName(), start, via);
			legs.append(',');
			distance += leg(legs, pid, to, data, "到达终点", out, stop);
		}
		return "{\"route\":[{\"status\":\"1\",\"building\":\"" + name + "\",\"buildingId\":\"" + pid
				+ "\",\"distance\":" + Math.round(distance) + ",\"path\":{\"naviInfoList\":[" + legs + "]}}]}";
	}

	private static double leg(StringBuilder json, String pid, Floor floor, BuildingData data, String action,
			double[] a, double[] b) {
		double metres = BuildingData.metres(a[0], a[1], b[0], b[1]);
		int index = floor.getFloorInfo().getIndex();
		json.append("{\"action\":\"").append(action).append("\",\"buildingId\":\"").append(pid)
				.append("\",\"floor\":\"").append(index).append("\",\"fn\":\"")
				.append(data.building.getFloorNonaList().get(data.floors.indexOf(floor)))
				.append("\",\"segDistance\":").append(Math.round(metres)).append(",\"geometry\":[{\"x\":").append(a[0])
				.append(",\"y\":").append(a[1]).append("},{\"x\":").append(b[0]).append(",\"y\":").append(b[1])
				.append("}]}");
		return metres;
	}

	private static double[] point(String value) {
		String[] xy = value.split(",");
		return new double[] { Double.parseDouble(xy[0]), Double.parseDouble(xy[1]) };
	}

	/** Answers the JSON error and returns true when the key or the named id is missing. */
	private static boolean missing(HttpExchange exchange, Map<String, String> query, String id) throws IOException {
		String error = isEmpty(query.get("key")) ? "INVALID_USER_KEY" : isEmpty(query.get(id)) ? "INVALID_PARAMS" : null;
		if (error != null) {
			send(exchange, JSON, info(error).getBytes(StandardCharsets.UTF_8));
		}
		return error != null;
	}

	private static boolean isEmpty(String value) {
		return value == null || value.isEmpty();
	}

	private static String info(String key) {
		return "{\"info\":\"" + key + "\"}";
	}

	private static Map<String, String> query(HttpExchange exchange) throws IOException {
		Map<String, String> query = new HashMap<String, String>();
		String raw = exchange.getRequestURI().getRawQuery();
		if (raw != null) {
			for (String pair : raw.split("&")) {
				int eq = pair.indexOf('=');
				if (eq > 0) {
					query.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
				}
			}
		}
		return query;
	}

	private static void send(HttpExchange exchange, String type, byte[] body) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(200, body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}
}
